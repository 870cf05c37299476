// Stand-in for the Bytedance open ad SDK (not served by any registry here): hands out the TTAdNative that makes the (always empty) ad requests.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
        // No ad service runs here, so there is no permission it would need.
    }
}
