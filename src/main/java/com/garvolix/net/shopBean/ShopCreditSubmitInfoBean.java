/*
 * Serves as one answer class for three submit calls. data carries an int status and a message
 * string, the latter bound to the JSON key msg.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of MallUserInfo/v1/, MallWorkInfo/v1/ and MallRelationship/v1/.
 */
public class ShopCreditSubmitInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int status;
        @SerializedName("msg")
        private String msgX;

        public int getStatus() { return status; }
        public String getMsgX() { return msgX; }
    }
}
