package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the order actions (cancel, confirm, delete, cancel refund), MallQualificate/v1/ and
 * MallCommitExamine/v1/.
 */
public class ShopOrderSureBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        @SerializedName("msg")
        private String msgX;

        public String getMsgX() { return msgX; }
    }
}
