/*
 * Gson fills data with two strings, loaning and loan. Either is null if the reply omits it, so
 * display code should guard.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;

/**
 * Answer of MallCreditLimit/v1/.
 */
public class ShopMineCreditBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String loaning;
        private String loan;

        public String getLoaning() { return loaning; }
        public String getLoan() { return loan; }
    }
}
