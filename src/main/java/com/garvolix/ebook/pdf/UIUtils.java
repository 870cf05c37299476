/*
 * Converts dip to pixels using a screen density that is read once and then cached. Also makes a
 * window draw behind transparent system bars and hides its action bar.
 */
package com.garvolix.ebook.pdf;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * UI相关的工具类
 */

public class UIUtils {

    //dip和px转换
    public static int dip2px(Context context, float dip) {
        float density = getDensity(context);
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28.0, which becomes 28.
        int px = (int) (dip * density + 0.5f);
        return px;
    }

    /**
     * Zero means the density has not been read yet; the first getDensity call fills it from the
     * display metrics and later calls reuse it.
     */
    private static float density;

    private static float getDensity(Context context) {
        try {
            if (density == 0) {
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                density = dm.density;
            }
            return density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if reading the metrics throws. Density stays 0, so the next call tries
        // again, and dip2px treats dip as pixels for this call.
        return 1;
    }

    /**
     * 初始化窗体属性
     *
     * @param window 当前窗体
     */
    public static void initWindowStyle(Window window, ActionBar actionBar) {
        if (null != window) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = window.getDecorView();
                // Lets content lay out under the status and navigation bars, which are then made
                // transparent; this runs only on Lollipop and later, while the action bar is
                // hidden on any version when one is passed.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.setNavigationBarColor(Color.TRANSPARENT);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            if (null != actionBar) {
                actionBar.hide();
            }
        }
    }
}
