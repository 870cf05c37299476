// Stand-in for the Tencent GDT ad SDK (not served by any registry here): a splash ad; fetchAndShowIn answers "no ad" through onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(-1, "no ad for " + posId + ": the ad service is not available")));
    }

    /** Extra data of the shown ad: none, as no ad is shown. */
    public Map<String, String> getExt() {
        return new HashMap<>();
    }
}
