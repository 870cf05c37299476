// Stand-in for the Baidu mobads ad SDK (not served by any registry here): a splash ad; its request, made on creation, answers "no ad" through
// onAdFailed later on the main thread.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    public SplashAd(Context context, ViewGroup adsParent, final SplashLpCloseListener listener, final String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed("no ad for " + adPlaceId + ": the ad service is not available"));
    }
}
