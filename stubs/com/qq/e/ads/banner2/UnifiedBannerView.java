// Stand-in for the Tencent GDT ad SDK (not served by any registry here): a banner view (a plain FrameLayout); loadAD answers "no ad" through onNoAD.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNoAD(new AdError(-1, "no ad for " + posId + ": the ad service is not available"));
        });
    }

    /** After destroy the listener hears nothing more. */
    public void destroy() {
        listener = null;
    }
}
