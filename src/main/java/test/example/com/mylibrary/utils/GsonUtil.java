/*
 * Turns JSON into an instance of the given class, using one shared Gson instance.
 */
package test.example.com.mylibrary.utils;

import com.google.gson.Gson;

/**
 * Gson 解析
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * json 转成 bean
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
