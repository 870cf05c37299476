// Stand-in for the Bytedance open ad SDK (not served by any registry here): the SDK settings given to TTAdSdk.init; keeps what the builder is given.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId, appName;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }

        public TTAdConfig build() {
            return config;
        }
    }
}
