/*
 * Holds payment rows nested as data then list, each with tablename, creattime and umoney as
 * strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of PayRecord/v1/. */
public class PayRecordBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String tablename;
            private String creattime;
            /**
             * Text, so totals across rows need each value parsed first.
             */
            private String umoney;

            public String getTablename() { return tablename; }
            public String getCreattime() { return creattime; }
            public String getUmoney() { return umoney; }
        }
    }
}
