/*
 * Stores and reads string values in one private SharedPreferences file.
 */
package com.garvolix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的字符串存取（SharedPreferences）
 */
public class SharedPrefHelper {

    private static final String NAME = "garvolix_pref";

    /**
     * Each call opens the same private file named by NAME.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * 没有存过时返回空字符串
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
