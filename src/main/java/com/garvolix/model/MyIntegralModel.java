/*
 * Maps the points reply. The top level carries its own code, because this class does not extend
 * BaseBean. Beneath it, data holds the running total and a list of dated records.
 */
package com.garvolix.model;

import java.util.List;

/**
 * Member/getIntegralRecord 的回复：积分总数与积分记录。
 */
public class MyIntegralModel {
    /**
     * A String and not inherited, so success checks compare text here exactly as they do for
     * BaseBean replies.
     */
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Total sent by the server as text; nothing here sums it from the record list.
         */
        private String integral;
        private List<ListBean> list;

        public String getIntegral() { return integral; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            /** 1 为获得积分 */
            private int type_status;
            private String type_text;
            private String add_time;
            /**
             * Amount of a single record as text, to be read together with type_status.
             */
            private String integral;

            public int getType_status() { return type_status; }
            public String getType_text() { return type_text; }
            public String getAdd_time() { return add_time; }
            public String getIntegral() { return integral; }
        }
    }
}
