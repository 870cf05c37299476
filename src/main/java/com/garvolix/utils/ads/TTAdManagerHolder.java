/*
 * Wraps bytedance ad SDK setup with an app id and the app's name, and returns the SDK's ad
 * manager.
 */
package com.garvolix.utils.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import com.garvolix.R;

/**
 * bytedance 广告 SDK 的初始化与 TTAdManager 的取得
 */
public class TTAdManagerHolder {

    /**
     * Returns whatever manager the SDK holds; it is meant to be used after init has run.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * 在 Application 里调用一次
     */
    public static void init(Context context) {
        // The name passed to the SDK comes from the app_name string resource.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .appName(context.getString(R.string.app_name))
                .build());
    }
}
