/*
 * Carries data with version, isShow and url, all as strings, so versions are compared and isShow
 * is tested as text, or parsed first.
 */
package com.garvolix.net.bean;

/** Answer of index/getVersion. */
public class DownloadModel extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String version;
        private String isShow;
        private String url;

        public String getVersion() { return version; }
        public String getIsShow() { return isShow; }
        public String getUrl() { return url; }
    }
}
