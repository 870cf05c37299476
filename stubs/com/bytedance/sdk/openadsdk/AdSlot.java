// Stand-in for the Bytedance open ad SDK (not served by any registry here): the ad request settings; keeps what the builder is given.
package com.bytedance.sdk.openadsdk;

/**
 * Builder setters write into the one AdSlot the builder holds, so every build() returns that same
 * object; only the code id is readable.
 */
public class AdSlot {
    private String codeId, rewardName, userID, mediaExtra;
    private boolean supportDeepLink;
    private int adCount = 1, imageWidth, imageHeight, rewardAmount, orientation;
    private float expressWidth, expressHeight;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        public Builder setSupportDeepLink(boolean support) { slot.supportDeepLink = support; return this; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        public Builder setImageAcceptedSize(int width, int height) { slot.imageWidth = width; slot.imageHeight = height; return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { slot.expressWidth = width; slot.expressHeight = height; return this; }
        public Builder setRewardName(String name) { slot.rewardName = name; return this; }
        public Builder setRewardAmount(int amount) { slot.rewardAmount = amount; return this; }
        public Builder setUserID(String userID) { slot.userID = userID; return this; }
        public Builder setMediaExtra(String extra) { slot.mediaExtra = extra; return this; }
        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }

        public AdSlot build() {
            return slot;
        }
    }
}
