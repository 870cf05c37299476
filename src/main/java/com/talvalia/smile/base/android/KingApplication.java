/*
 * Keeps the application Context in a static field and in InitUtil.mAppContext when the process
 * starts.
 */
package com.talvalia.smile.base.android;

import android.app.Application;
import android.content.Context;

import com.talvalia.smile.utils.InitUtil;

/**
 * 框架的Application：保存应用的Context（InitUtil.mAppContext），应用的Application继承本类
 */
public class KingApplication extends Application {

    private static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
        // KingAdapter.getView reads InitUtil.mAppContext. Both fields stay null until this
        // onCreate runs.
        InitUtil.mAppContext = mAppContext;
    }

    /**
     * 应用的Context
     */
    public static Context getAppContext() {
        return mAppContext;
    }

    /**
     * 数据管理者
     */
    public static KingData getDataManager() {
        return KingData.getInstance();
    }
}
