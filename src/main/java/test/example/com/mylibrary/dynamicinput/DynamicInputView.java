/*
 * An AppCompatEditText with nothing of its own; both constructors pass straight to the parent, so
 * XML attributes apply unchanged.
 */
package test.example.com.mylibrary.dynamicinput;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 输入框 (标签, 发布内容)
 */
public class DynamicInputView extends AppCompatEditText {

    public DynamicInputView(Context context) {
        super(context);
    }

    public DynamicInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
