package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;

/**
 * Answer of MallOrderGoods/v1/ and MallOrder/v1/: the new order id.
 */
public class ShopSubmitOrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String oid;

        public String getOid() { return oid; }
    }
}
