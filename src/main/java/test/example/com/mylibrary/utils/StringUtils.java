package test.example.com.mylibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或 长度为 0
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * null 或 全是空白
     */
    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 大陆手机号: 11 digits, starting with 1 and a second digit from 3 to 9
     */
    public static boolean isChinaPhoneLegal(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /**
     * unix time in seconds -> "yyyy-MM-dd"; a value that is not a number is returned unchanged
     */
    public static String getDate2(String addtime) {
        try {
            long seconds = Long.parseLong(addtime);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            return addtime;
        }
    }
}
