/*
 * Holds a list of id/cname entries, each with count and ucount kept as strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of ErrorList/v1/. */
public class TopicErrorBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String cname;
        /**
         * count and ucount are text, so comparing or subtracting them needs parsing, and a
         * non-numeric value makes that parse fail.
         */
        private String count;
        private String ucount;

        public String getId() { return id; }
        public String getCname() { return cname; }
        public String getCount() { return count; }
        public String getUcount() { return ucount; }
    }
}
