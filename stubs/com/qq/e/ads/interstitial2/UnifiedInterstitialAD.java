// Stand-in for the Tencent GDT ad SDK (not served by any registry here): an interstitial ad; loadAD and show answer "no ad" through onNoAD.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        noAd();
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void show() {
        noAd();
    }

    public void close() {
        // Nothing is ever on screen, so there is nothing to close.
    }

    /** After destroy the listener hears nothing more. */
    public void destroy() {
        listener = null;
    }

    private void noAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNoAD(new AdError(-1, "no ad for " + posId + ": the ad service is not available"));
        });
    }
}
