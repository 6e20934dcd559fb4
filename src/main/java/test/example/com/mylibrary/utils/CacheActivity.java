/*
 * Collects each Activity passed to addActivity in one static, process-wide list, in the order
 * added.
 */
package test.example.com.mylibrary.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的 Activity 列表
 */
public class CacheActivity {
    private static List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }
}
