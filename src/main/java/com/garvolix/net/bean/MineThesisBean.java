/*
 * Holds rows nested as data then list, each with username, userphone, major and statue as strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of ThesisList/v1/. */
public class MineThesisBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String username;
            private String userphone;
            private String major;
            /**
             * A string rather than an enum, so state checks compare text, and null means unfilled.
             */
            private String statue;

            public String getUsername() { return username; }
            public String getUserphone() { return userphone; }
            public String getMajor() { return major; }
            public String getStatue() { return statue; }
        }
    }
}
