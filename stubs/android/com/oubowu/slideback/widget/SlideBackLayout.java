/*
 * Stand-in for SlideBack (com.oubowu:slideback), swipe-right-to-close for activities. No registry
 * reachable here serves that library, so this small class gives only the members the app calls.
 */
package com.oubowu.slideback.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.oubowu.slideback.SlideConfig;

/**
 * Takes over a rightward swipe (from the left edge area when the config says edgeOnly, else from
 * anywhere), moves the content with the finger, and finishes the activity when the swipe ends
 * past slideOutPercent of the width. Locked, it leaves every touch to its children.
 */
public class SlideBackLayout extends FrameLayout {
    private final Activity activity;
    private final SlideConfig config;
    private final int touchSlop;
    private boolean lock;
    private boolean canSlide;
    private float downX;
    private float downY;

    public SlideBackLayout(Activity activity, SlideConfig config) {
        super(activity);
        this.activity = activity;
        this.config = config;
        this.lock = config.isLock();
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void lock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lock) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                canSlide = !config.isEdgeOnly() || downX <= getWidth() * config.getEdgePercent();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                return canSlide && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lock || !canSlide) {
            return false;
        }
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                slideTo(dx);
                break;
            case MotionEvent.ACTION_UP:
                if (dx > getWidth() * config.getSlideOutPercent()) {
                    activity.finish();
                } else {
                    slideTo(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                slideTo(0);
                break;
        }
        // Also true for a down no child took, so the rest of that swipe comes here.
        return true;
    }

    private void slideTo(float x) {
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationX(x);
        }
    }
}
