/*
 * Formats the current system time as text with a caller-supplied SimpleDateFormat pattern, and
 * offers ready-made patterns in Pattern.
 */
package com.talvalia.smile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 获取当前时间
     *
     * @param pattern 时间格式
     * @return 当前时间
     */
    public static String getCurrentTime(String pattern) {
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        // A new formatter is created on every call, because SimpleDateFormat keeps mutable state
        // and must not be shared across threads. An invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * YYYY_MM_DD separates the date parts with underscores. The other two give the date plus
     * 24-hour time, and YMDSMSS adds milliseconds.
     */
    public static class Pattern {
        public static String YYYY_MM_DD = "yyyy_MM_dd";
        public static String YMDSMS = "yyyy-MM-dd HH:mm:ss";
        public static String YMDSMSS = "yyyy-MM-dd HH:mm:ss.SSS";
    }
}
