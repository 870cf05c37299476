/*
 * Static helpers for device identity, package version, screen metrics, view snapshots and activity
 * transitions with paired enter and exit animations. Several methods use the context cached in
 * mAppContext when the class loads. The screen-size, status-bar and transition helpers instead use
 * the Activity or Context passed in. startAnimActivity and animFinish map a TransitionMode to
 * pairs of animation resources, and animFinish plays the opposite direction so a screen leaves the
 * way it came. Package lookups that fail return marker strings rather than throwing.
 */
package com.talvalia.smile.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.talvalia.smile.R;
import com.talvalia.smile.xlog.XLog;

import java.lang.reflect.Method;

public class AndroidUtil {

    /**
     * Captured once when the class first loads. InitUtil.mAppContext must therefore be set before
     * any AndroidUtil method runs, and later changes to it are not seen here.
     */
    private static Context mAppContext = InitUtil.mAppContext;

    /**
     * 获取当前的Activity名称
     */
    public static String getRunningActivityName() {
        // Takes the first entry of a task list capped at one entry, which is the most recently
        // active task. An empty list would throw IndexOutOfBoundsException.
        ActivityManager activityManager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
        return runningTaskInfo.topActivity.getClassName();
    }

    public static Bitmap convertViewToBitmap(View view) {
        // Drops any stale cache first, so the bitmap reflects the view's current state.
        view.destroyDrawingCache();
        // UNSPECIFIED specs let the view report its own preferred size, and layout then applies
        // that size from origin (0,0). This lets the method work on a view that has not been laid
        // out by a parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        // The returned bitmap belongs to the view's drawing cache, and a later destroyDrawingCache
        // on the same view releases it. Copy the bitmap to keep it.
        return view.getDrawingCache(true);

    }

    /**
     * 获取屏幕的宽和高
     */
    public static int[] getScreenSize(Activity activity) {
        // Index 0 holds the width and index 1 the height, both in pixels of the default display.
        int[] size = new int[2];
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);

        size[0] = metric.widthPixels;  // 屏幕宽度（像素）
        size[1] = metric.heightPixels;    // 屏幕高度（像素）

        return size;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimen by name. getIdentifier returns 0 when the name is absent,
        // and the result then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    public static int getScrenWidth() {
        WindowManager wm = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScrenHeight() {
        WindowManager wm = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Prefixes the telephony device ID with "ANDROID:". A null ID becomes the text "ANDROID:null"
     * through string concatenation.
     */
    public static String getDeviceID() {
        // 实例化TelephonyManager对象
        TelephonyManager telephonyManager = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
        // 获取IMEI号
        return "ANDROID:" + telephonyManager.getDeviceId();
    }

    public static String getVerName() {
        PackageManager pm = mAppContext.getPackageManager();
        PackageInfo pi;
        // Returns "error" when the package is not found, "error1" when no info comes back, and
        // "not set" when versionName is null, so the result is never null.
        try {
            pi = pm.getPackageInfo(mAppContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi == null) return "error1";
        } catch (PackageManager.NameNotFoundException e) {
            XLog.e("Error while collect package info", e);

            return "error";
        }
        String versionName = pi.versionName;
        return versionName == null ? "not set" : versionName;
    }

    /**
     * Same lookup as getVerName. The int versionCode is returned as decimal text, and failures
     * give the same "error" and "error1" markers.
     */
    public static String getVerCode() {
        PackageManager pm = mAppContext.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(mAppContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi == null) return "error1";
        } catch (PackageManager.NameNotFoundException e) {
            XLog.e("Error while collect package info", e);

            return "error";
        }
        int versionCode = pi.versionCode;
        return String.valueOf(versionCode);
    }

    public static String getOsVer() {
        return Build.VERSION.RELEASE;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获得设备的IMEI号
     *
     * @return IMEI号
     */
    @SuppressLint("HardwareIds")
    public static String getIMEI() {
        TelephonyManager tm = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 获得设备的AndroidId
     *
     * @return AndroidId
     */
    public static String getAndroidId() {
        return Settings.System.getString(mAppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获得设备序列号
     *
     * @return 序列号
     */
    public static String getDeviceSerialno() {
        String serial = "";

        try {
            // SystemProperties is a hidden platform class, so it is reached through reflection.
            // Any failure, such as a missing class or method or a denied access, leaves serial as
            // the empty string.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // get is a static method, so the receiver passed to invoke is ignored.
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception ignored) {

        }

        return serial;
    }

    /**
     * overridePendingTransition must directly follow startActivity to apply to that launch. The
     * returned Intent has already been used, so changing it afterwards has no effect.
     */
    public static Intent startAnimActivity(Activity mActivity, Class<?> cla, TransitionMode mode) {
        Intent intent = new Intent(mActivity, cla);
        mActivity.startActivity(intent);
        switch (mode) {
            case LEFT:
                mActivity.overridePendingTransition(R.anim.left_from_in, R.anim.left_from_out); // 左滚动
                break;
            case RIGHT:
                mActivity.overridePendingTransition(R.anim.right_from_in, R.anim.right_from_out); // 右滚动
                break;
            case TOP:
                mActivity.overridePendingTransition(R.anim.top_from_in, R.anim.top_from_out); // 上滚动
                break;
            case BOTTOM:
                mActivity.overridePendingTransition(R.anim.bottom_from_in, R.anim.bottom_from_out); // 下滚动
                break;
            case SCALE:
                mActivity.overridePendingTransition(R.anim.scale_from_in, R.anim.scale_from_out);
                break;
            case FADE:
                mActivity.overridePendingTransition(R.anim.fade_from_in, R.anim.fade_from_out);
                break;
            case COMBINE:
                mActivity.overridePendingTransition(R.anim.scale_rotate, R.anim.my_alpha_action); // 缩放旋转
                break;
            case EXTEND:
                mActivity.overridePendingTransition(R.anim.scale_translate, R.anim.my_alpha_action); // 弹出
                break;
            case SHRINK:
                mActivity.overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out); // 放大推进
                break;
            case CROSS:
                mActivity.overridePendingTransition(R.anim.slide_left, R.anim.slide_right); // 慢慢交叉
                break;
            default:
                break;
        }
        return intent;
    }

    /**
     * finish runs before overridePendingTransition, so the chosen pair applies to this exit.
     */
    public static void animFinish(Activity mActivity, TransitionMode mode) {
        mActivity.finish();
        // Directions are swapped relative to startAnimActivity: LEFT exits with the right pair and
        // TOP with the bottom pair, so the screen leaves back the way it came. SCALE and FADE use
        // their own disappear animations.
        switch (mode) {
            case LEFT:
                mActivity.overridePendingTransition(R.anim.right_from_in, R.anim.right_from_out); // 左滚动
                break;
            case RIGHT:
                mActivity.overridePendingTransition(R.anim.left_from_in, R.anim.left_from_out); // 右滚动
                break;
            case TOP:
                mActivity.overridePendingTransition(R.anim.bottom_from_in, R.anim.bottom_from_out); // 上滚动
                break;
            case BOTTOM:
                mActivity.overridePendingTransition(R.anim.top_from_in, R.anim.top_from_out); // 下滚动
                break;
            case SCALE:
                mActivity.overridePendingTransition(R.anim.scale_in_disappear, R.anim.scale_out_disappear);
                break;
            case FADE:
                mActivity.overridePendingTransition(R.anim.fade_in_disappear, R.anim.fade_out_disappear);
                break;
            // COMBINE, EXTEND, SHRINK and CROSS have no exit pair here and keep the system default
            // transition.
            default:
                break;
        }
    }

    /**
     * 动画类型
     */
    public enum TransitionMode {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
        SCALE,
        FADE,
        COMBINE,
        EXTEND,
        SHRINK,
        CROSS
    }
}
