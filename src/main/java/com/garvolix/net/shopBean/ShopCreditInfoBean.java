/*
 * Gson reads the reply into data: a domain string and a list whose entries each hold name,
 * address, city, card, z_card, f_card and face, all as text.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallCheckUserInfo/v1/: the saved identity step of the loan application.
 */
public class ShopCreditInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String domain;
        /**
         * Callers reading one record must guard against a null or empty list, since Gson leaves it
         * null when the key is absent.
         */
        private List<ListBean> list;

        public String getDomain() { return domain; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String name;
            private String address;
            private String city;
            private String card;
            private String z_card;
            private String f_card;
            private String face;

            public String getName() { return name; }
            public String getAddress() { return address; }
            public String getCity() { return city; }
            public String getCard() { return card; }
            public String getZ_card() { return z_card; }
            public String getF_card() { return f_card; }
            public String getFace() { return face; }
        }
    }
}
