// Stand-in for the Baidu mobads ad SDK (not served by any registry here): callbacks of a SplashAd, including the close of its landing page.
package com.baidu.mobads;

public interface SplashLpCloseListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();

    void onLpClosed();
}
