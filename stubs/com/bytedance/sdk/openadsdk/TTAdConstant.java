// Stand-in for the Bytedance open ad SDK (not served by any registry here): the constants the app compares with or passes in.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** An ad whose click downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
    /** Portrait playback for AdSlot.Builder.setOrientation. */
    public static final int VERTICAL = 1;
}
