// Stand-in for the Bytedance open ad SDK (not served by any registry here): the entry point; init keeps the config and gives the one TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    private static TTAdConfig config;

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
