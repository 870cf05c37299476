/*
 * Holds an int status and a message from the answer. Gson leaves a primitive at its default when
 * the key is missing, so an absent status reads as 0.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of MallRefundAdd/v1/ and MallGoodsCommentAdd/v2/.
 */
public class ShopOrderBackMoneyBean extends BaseBean {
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
