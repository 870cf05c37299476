/*
 * Holds the spending-record answer as a list of rows, each with name, money, paytype and
 * create_time.
 */
package com.garvolix.ebook.model;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of NovelIndex/v14: my spending records.
 */
public class PayRecordModel extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String name;
            /**
             * money is a string and must be parsed before it is summed or compared as a number.
             */
            private String money;
            private String paytype;
            private String create_time;

            public String getName() { return name; }
            public String getMoney() { return money; }
            public String getPaytype() { return paytype; }
            public String getCreate_time() { return create_time; }
        }
    }
}
