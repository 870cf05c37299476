/*
 * Gson maps the reply into data, a list of entries that each hold title, number, create_at, icon
 * and money, all kept as the raw strings the server returned.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallMyBill/v1/: the credit bills.
 */
public class ShopCreditOrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String title;
            private String number;
            private String create_at;
            private String icon;
            /**
             * money is text, so totals or sign checks need parsing by the caller.
             */
            private String money;

            public String getTitle() { return title; }
            public String getNumber() { return number; }
            public String getCreate_at() { return create_at; }
            public String getIcon() { return icon; }
            public String getMoney() { return money; }
        }
    }
}
