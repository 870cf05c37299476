/*
 * Maps the bid-document list reply. Each row has a document, a category, money, a set count and a
 * status, all stored as text.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of BiaoshuList/v1/. */
public class BidingBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String biaoshu;
            private String leibie;
            /**
             * Money and count are strings, so sorting or summing them needs parsing first.
             */
            private String money;
            private String taoshu;
            private String status;

            public String getBiaoshu() { return biaoshu; }
            public String getLeibie() { return leibie; }
            public String getMoney() { return money; }
            public String getTaoshu() { return taoshu; }
            /**
             * Status is compared as text.
             */
            public String getStatus() { return status; }
        }
    }
}
