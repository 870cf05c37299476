/*
 * Gson puts two strings, domain and url, into data. Both are null when the reply lacks them, and
 * nothing here joins them.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;

/**
 * Answer of MallUpload/v1/: where the uploaded picture lies.
 */
public class ShopImgBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String domain;
        private String url;

        public String getDomain() { return domain; }
        public String getUrl() { return url; }
    }
}
