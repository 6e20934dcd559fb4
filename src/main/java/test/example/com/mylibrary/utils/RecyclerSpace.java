/*
 * Adds space pixels under every RecyclerView item and, when a colour resource is given, paints
 * that gap in the colour. getItemOffsets reserves the gap and onDraw fills it beneath the items.
 */
package test.example.com.mylibrary.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 间距: a gap of space px below each item, painted in a colour when one is given.
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {
    private int space;
    private int colorResId;
    private Paint paint;

    public RecyclerSpace(int space) {
        this.space = space;
    }

    /**
     * @param colorResId colour resource, resolved when drawing (no Context here)
     */
    public RecyclerSpace(int space, int colorResId) {
        this.space = space;
        this.colorResId = colorResId;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // colorResId stays 0 with the one-argument constructor, and 0 means the gap is left
        // unpainted.
        if (colorResId == 0) {
            return;
        }
        // The Paint is made on the first draw, because resolving the colour needs the Context that
        // only the RecyclerView supplies.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(ContextCompat.getColor(parent.getContext(), colorResId));
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts below the child's bottom margin, so the strip covers exactly the reserved
            // offset. For example, bottom 200, margin 0 and space 10 paint rows 200 to 210.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(child.getLeft(), top, child.getRight(), top + space, paint);
        }
    }
}
