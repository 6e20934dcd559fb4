/*
 * Stand-in for androidtagview (co.lujun:androidtagview). No registry reachable here serves that
 * library, so this small class gives only the members the app calls.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag: its text on a rounded, coloured background.
 */
public class TagView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    /**
     * What a TagContainerLayout tells about its tags. Only onTagClick is called here (on a tap).
     */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (12 * density);
        int padV = (int) (6 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(0xFF333333);
        setText(text);
        background.setCornerRadius(15 * density);
        background.setColor(0xFFEEEEEE);
        setBackground(background);
    }

    public void setTagBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }
}
