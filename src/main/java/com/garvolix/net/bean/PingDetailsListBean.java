/*
 * Holds comment rows directly as a list under data, each a flat set of nine strings; no row holds
 * nested rows, so any grouping must be built from the fields.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of CommentList/v1/. */
public class PingDetailsListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String content;
        /**
         * A time held as text; ordering needs parsing.
         */
        private String post_time;
        private String headimg;
        /**
         * pid and puname sit beside id and uid as plain strings; nothing here links rows by them.
         */
        private String pid;
        private String puname;
        private String username;
        private String id;
        private String uid;
        private String phone;

        public String getContent() { return content; }
        public String getPost_time() { return post_time; }
        public String getHeadimg() { return headimg; }
        public String getPid() { return pid; }
        public String getPuname() { return puname; }
        public String getUsername() { return username; }
        public String getId() { return id; }
        public String getUid() { return uid; }
        public String getPhone() { return phone; }
    }
}
