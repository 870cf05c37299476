/*
 * Small helpers for the screen's pixel width, for reading the system brightness and for setting
 * the brightness of one window.
 */
package com.garvolix.ebook.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕宽度与亮度（阅读页的亮度调节）
 */
public class ScreenUtils {

    /**
     * 只改当前界面的亮度，brightness 为 0-255
     */
    public static void changeAppBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0-255 onto the window's 0-1 scale: 128 gives about 0.5.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 系统亮度 0-255
     */
    public static int getSystemBrightness(Context context) {
        // Falls back to 255 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
