package com.taltevel.cloudmap.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具, times as the backend sends them: "yyyy-MM-dd HH:mm".
 */
public class TimeUtils {

    /**
     * @return true when now lies within [startTime, endTime]; false when a time can't be parsed
     */
    public static boolean compare(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            Date now = new Date();
            return !now.before(start) && !now.after(end);
        } catch (Exception e) {
            return false;
        }
    }
}
