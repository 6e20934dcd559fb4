/*
 * Stand-in for SlideBack (com.oubowu:slideback), swipe-right-to-close for activities. No registry
 * reachable here serves that library, so this small class gives only the members the app calls.
 */
package com.oubowu.slideback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.oubowu.slideback.callbak.OnSlideListener;
import com.oubowu.slideback.widget.SlideBackLayout;

/**
 * Puts an activity's window content inside a SlideBackLayout.
 */
public class SlideBackHelper {

    /**
     * Wraps the decor view's child (the whole window content, so a later setContentView still
     * lands inside) in a SlideBackLayout. With no child yet the layout is returned unattached.
     * The helper and the listener are not needed: no previous screen is shown during the swipe.
     */
    public static SlideBackLayout attach(Activity activity, ActivityHelper helper, SlideConfig config,
                                         OnSlideListener listener) {
        SlideBackLayout layout = new SlideBackLayout(activity, config);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content != null) {
            decor.removeView(content);
            layout.addView(content);
            decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }
}
