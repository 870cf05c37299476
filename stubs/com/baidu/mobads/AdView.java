// Stand-in for the Baidu mobads ad SDK (not served by any registry here): a banner view (a plain FrameLayout); its request, made on creation, answers
// "no ad" through onAdFailed later on the main thread, after the caller has set its listener.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdViewListener listener;

    public AdView(Context context, final String adPlaceId) {
        super(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailed("no ad for " + adPlaceId + ": the ad service is not available");
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
