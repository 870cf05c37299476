// Stand-in for the Bytedance open ad SDK (not served by any registry here): the "not interested" choice on an ad, with its callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
