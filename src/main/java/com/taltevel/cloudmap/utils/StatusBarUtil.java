package com.taltevel.cloudmap.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: a transparent status bar and dark status bar icons, with plain platform window calls.
 */
public class StatusBarUtil {

    /**
     * 透明状态栏 (Android 5.0 and up). The layout stays below the status bar, so the window
     * background shows through it.
     */
    public static void transparencyBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 状态栏黑色图标
     *
     * @return 1 when the light mode was set (Android 6.0 and up), else 0
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 1;
        }
        return 0;
    }

    /**
     * 状态栏黑色图标 for the given type. No vendor-specific calls: every type uses the platform flag.
     */
    public static void StatusBarLightMode(Activity activity, int type) {
        StatusBarLightMode(activity);
    }
}
