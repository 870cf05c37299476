/*
 * Holds the app Context statically; PixelUtil reads it, so it must be set before use.
 */
package com.talvalia.smile.utils;

import android.content.Context;

/**
 * 框架初始化：保存应用的Context，框架的工具类都从这里取
 */
public class InitUtil {
    public static Context mAppContext;
}
