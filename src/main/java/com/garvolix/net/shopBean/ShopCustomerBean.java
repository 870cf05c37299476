/*
 * Gson puts the single kf_phone string into data. If the reply lacks data or the key, the getters
 * return null.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;

/**
 * Answer of MallGetPhone/v1/: the customer-service account.
 */
public class ShopCustomerBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String kf_phone;

        public String getKf_phone() { return kf_phone; }
    }
}
