/*
 * Holds the ad/v2 reply as a list of slot entries, each tying one ad slot to the network that
 * fills it, that network's code id, a display delay, and an optional image and link. Every field
 * has only a getter, so a parsed reply is read-only to callers.
 */
package com.garvolix.model;

import java.util.List;

/**
 * ad/v2 的回复：各广告位的配置。
 */
public class AdvertisingModel {
    /**
     * Not initialized here, so it stays null unless the reply fills it; check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /** 广告位，如 1 开屏、4 首页横幅 */
        private int adTypeId;
        /**
         * Text label sent beside the numeric adTypeId; code can match on either.
         */
        private String adType;
        /** 广告方式："101" 穿山甲、"102" 百度、"103" 腾讯 */
        private String adMode;
        /**
         * Id the chosen network uses for this slot, kept as text.
         */
        private String codeId;
        /** 延迟出现的秒数 */
        private int delay_time;
        private String image;
        private String url;

        public int getAdTypeId() { return adTypeId; }
        public String getAdType() { return adType; }
        public String getAdMode() { return adMode; }
        public String getCodeId() { return codeId; }
        public int getDelay_time() { return delay_time; }
        public String getImage() { return image; }
        public String getUrl() { return url; }
    }
}
