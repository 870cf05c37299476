// Stand-in for the Tencent GDT ad SDK (not served by any registry here): a reward video; loadAD and showAD answer "no ad" through onError.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        noAd();
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void showAD() {
        noAd();
    }

    private void noAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(-1, "no ad for " + posId + ": the ad service is not available")));
    }

    /** No video is loaded, so none expires. */
    public long getExpireTimestamp() {
        return 0;
    }

    /** Extra data of the loaded ad: none, as no ad is loaded. */
    public Map<String, Object> getExts() {
        return new HashMap<>();
    }
}
