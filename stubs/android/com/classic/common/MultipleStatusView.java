/*
 * Stand-in for MultipleStatusView (com.classic.common:multiple-status-view). No registry reachable
 * here serves that library, so this small class gives only the members the app calls.
 */
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A layout that shows either its own children (the content, from XML) or one message: empty or
 * error. The message text is not clickable, so a tap on it reaches this view's OnClickListener.
 */
public class MultipleStatusView extends FrameLayout {
    private TextView messageView;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty() {
        show("暂无数据");
    }

    public void showError() {
        show("加载失败，点击重试");
    }

    /**
     * Shows the content when message is null, else only the message.
     */
    private void show(String message) {
        if (message != null && messageView == null) {
            messageView = new TextView(getContext());
            messageView.setGravity(Gravity.CENTER);
            addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible = (child == messageView) == (message != null);
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (message != null) {
            messageView.setText(message);
        }
    }
}
