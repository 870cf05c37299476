/*
 * Static helpers for the app name, package version, OS and hardware identifiers, matching the
 * same-named methods of AndroidUtil. Unlike AndroidUtil, each method that needs a context reads
 * InitUtil.mAppContext at call time instead of caching it when the class loads, so a context set
 * later is still picked up.
 */
package com.talvalia.smile.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talvalia.smile.xlog.XLog;

import java.lang.reflect.Method;

public class AndroidUtils {

    /**
     * 获取应用程序名称
     */
    public static String getAppName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = InitUtil.mAppContext.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(InitUtil.mAppContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        // Returns the application label that PackageManager resolves for this package, cast to
        // String.
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    public static String getVerName() {
        PackageManager pm = InitUtil.mAppContext.getPackageManager();
        PackageInfo pi;
        // Returns "error", "error1" or "not set" in the same cases as AndroidUtil.getVerName, so
        // the result is never null.
        try {
            pi = pm.getPackageInfo(InitUtil.mAppContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi == null) return "error1";
        } catch (PackageManager.NameNotFoundException e) {
            XLog.e("Error while collect package info", e);

            return "error";
        }
        String versionName = pi.versionName;
        return versionName == null ? "not set" : versionName;
    }

    public static String getVerCode() {
        PackageManager pm = InitUtil.mAppContext.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(InitUtil.mAppContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi == null) return "error1";
        } catch (PackageManager.NameNotFoundException e) {
            XLog.e("Error while collect package info", e);

            return "error";
        }
        // versionCode is returned as decimal text, so 12 becomes "12". Lookup failures give the
        // same marker strings as getVerName.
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
        TelephonyManager tm = (TelephonyManager) InitUtil.mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 获得设备的AndroidId
     *
     * @return AndroidId
     */
    public static String getAndroidId() {
        return Settings.System.getString(InitUtil.mAppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获得设备序列号
     *
     * @return 序列号
     */
    public static String getDeviceSerialno() {
        String serial = "";

        // Reads the hidden ro.serialno property by reflection. Any exception leaves the empty
        // string as the result.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception ignored) {

        }

        return serial;
    }
}
