/*
 * Maps the qualification-detail reply as a list of rows. Each row carries a title, a person, a
 * status, two ids and a money figure.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of CompQualityDetail/v1/. */
public class AgencySelectBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        /**
         * Unlike the other list rows in this package, every field here has a setter, so a row can
         * be built or edited in code as well as parsed from the reply.
         */
        public static class ListBean {
            private String title;
            private String person;
            /**
             * Status is text, so comparisons against it must use string equality.
             */
            private String status;
            /**
             * cid and id are separate values, both kept as text; do not confuse one with the other
             * when passing them on.
             */
            private String cid;
            private String id;
            /**
             * Money stays text and must be parsed before any sum is taken.
             */
            private String money;
            private String type;

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getPerson() { return person; }
            public void setPerson(String person) { this.person = person; }
            public String getStatus() { return status; }
            public void setStatus(String status) { this.status = status; }
            public String getCid() { return cid; }
            public void setCid(String cid) { this.cid = cid; }
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getMoney() { return money; }
            public void setMoney(String money) { this.money = money; }
            public String getType() { return type; }
            public void setType(String type) { this.type = type; }
        }
    }
}
