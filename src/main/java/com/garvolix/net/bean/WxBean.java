/*
 * Holds seven string fields under data with no logic of its own, so timestamp and the other values
 * are handed on exactly as received.
 */
package com.garvolix.net.bean;

import com.google.gson.annotations.SerializedName;

/** Answer of Payment/v1/, MallPayment/v1/ and UserChong/v1/. */
public class WxBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX, and Gson's SerializedName
         * maps it to and from the JSON key package.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() { return appid; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getPackageX() { return packageX; }
        public String getNoncestr() { return noncestr; }
        public String getTimestamp() { return timestamp; }
        public String getSign() { return sign; }
    }
}
