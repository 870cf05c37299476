/*
 * Gson maps the reply into data: a balance string and a list of records, each with create_at,
 * title, icon and money as text.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallPayRecord/v1/: coin balance and records.
 */
public class ShopMineBiBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * balance is text, so arithmetic or comparison with a record's money needs parsing first.
         * A missing key gives null.
         */
        private String balance;
        private List<ListBean> list;

        public String getBalance() { return balance; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String create_at;
            private String title;
            private String icon;
            private String money;

            public String getCreate_at() { return create_at; }
            public String getTitle() { return title; }
            public String getIcon() { return icon; }
            public String getMoney() { return money; }
        }
    }
}
