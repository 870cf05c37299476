/*
 * Gathers app and device details at the moment it is built, for a crash report. The constructor
 * fills every field except the crash dump and the exception name, which the caller sets
 * afterwards. Most getters return their value prefixed with a Chinese label, ready to be joined as
 * one report line.
 */
package com.talvalia.smile.xlog;

import com.talvalia.smile.utils.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 异常模型(封装设备信息)
 */
class CrashModel {
    // 日志时间
    private String logTime;
    // 应用版本名称
    private String appVerName;
    // 应用版本号
    private String appVerCode;
    // 手机操作系统版本号
    private String OsVer;
    // 手机供应商
    private String vendor;
    //手机型号
    private String model;
    private String imei;
    //手机ID
    private String androidId;
    //设备序列号
    private String deviceSerialno;
    //堆栈
    private String crashDump;
    //导致崩溃的异常名称
    private String exception;

    public CrashModel() {
        super();
        // Each instance records its own creation time, so a model built while a crash is handled
        // stamps the report with that moment.
        this.logTime = getCurrentTime("yyyy-MM-dd HH:mm:ss");
        this.appVerName = AndroidUtils.getVerName();
        this.appVerCode = AndroidUtils.getVerCode();
        this.OsVer = AndroidUtils.getOsVer();
        this.vendor = AndroidUtils.getVendor();
        this.model = AndroidUtils.getModel();
        this.imei=AndroidUtils.getIMEI();
        this.androidId = AndroidUtils.getAndroidId();
        this.deviceSerialno = AndroidUtils.getDeviceSerialno();
    }

    public void setCrashDump(String crashDump) {
        this.crashDump = crashDump;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getLogTime() {
        return "日志时间:"+logTime;
    }

    public String getAppVerName() {
        return "app版本名:"+appVerName;
    }

    public String getAppVerCode() {
        return "app版本号:"+appVerCode;
    }

    public String getOsVer() {
        return "手机操作系统版本号:" + OsVer;
    }

    public String getVendor() {
        return "手机厂商:" + vendor;
    }

    public String getModel() {
        return "手机厂商和型号:" + model;
    }

    /**
     * Unlike the labelled getters, this returns the raw value, as do getCrashDump and
     * getException.
     */
    public String getImei() {
        return imei;
    }

    public String getAndroidId() {
        return "手机ID:" + androidId;
    }

    public String getDeviceSerialno() {
        return "手机设备号:" + deviceSerialno;
    }

    public String getCrashDump() {
        return crashDump;
    }

    public String getException() {
        return exception;
    }

    /**
     * 获取时间
     * 可根据需要自行截取数据显示
     *
     * @return 按pattern格式化的当前时间
     */
    private String getCurrentTime(String pattern) {
        // A new SimpleDateFormat is made on each call, using the default locale; the constructor's
        // pattern yields year, month, day, hour, minute and second as one 19-character string.
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

        return sdf.format(date);
    }
}
