package com.taltevel.cloudmap.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储: one SharedPreferences file behind a singleton. MyApplication calls {@link #init(Context)}
 * once, after that {@link #getInstance()} needs no Context.
 */
public class SPUtils {
    private static final String NAME = "cloudmap";
    private static SPUtils instance;
    private SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 初始化, called from MyApplication.onCreate
     */
    public static void init(Context context) {
        instance = new SPUtils(context.getApplicationContext());
    }

    public static SPUtils getInstance() {
        return instance;
    }

    /**
     * @return the stored value, or "" when the key is missing
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
