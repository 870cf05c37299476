/*
 * Holds invitation rows nested as data then list, each with invitename, mobile and creattime as
 * strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of UserInvite/v1/. */
public class InviteListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String invitename;
            private String mobile;
            /**
             * A time kept as text, so ordering or formatting needs parsing first.
             */
            private String creattime;

            public String getInvitename() { return invitename; }
            public String getMobile() { return mobile; }
            public String getCreattime() { return creattime; }
        }
    }
}
