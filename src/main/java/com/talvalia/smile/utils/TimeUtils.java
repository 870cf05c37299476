/*
 * Formats the current time with a caller-supplied SimpleDateFormat pattern and the default locale;
 * for example, "yyyy-MM-dd" gives today's date.
 */
package com.talvalia.smile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * @param strF 格式化的模式
     * */

    public static String getCurrentTime(String strF){
        long generalTime = System.currentTimeMillis();
        Date date = new Date(generalTime);
        SimpleDateFormat sdf = new SimpleDateFormat(strF, Locale.getDefault());
        return sdf.format(date);
    }
}
