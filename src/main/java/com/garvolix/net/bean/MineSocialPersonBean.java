/*
 * Holds rows nested as data then list, each with username, userphone, creattime, socialtype,
 * statue and members as strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of SocialAgencyList/v1/. */
public class MineSocialPersonBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String username;
            private String userphone;
            /**
             * A time held as text; sorting rows by it needs parsing.
             */
            private String creattime;
            private String socialtype;
            /**
             * Not typed as an enum, so states are compared as text.
             */
            private String statue;
            /**
             * Kept as a string, so any numeric use needs parsing first.
             */
            private String members;

            public String getUsername() { return username; }
            public String getUserphone() { return userphone; }
            public String getCreattime() { return creattime; }
            public String getSocialtype() { return socialtype; }
            public String getStatue() { return statue; }
            public String getMembers() { return members; }
        }
    }
}
