/*
 * Models a course detail answer as one data object with three parts: an info block, a list of
 * entries that each carry their own nested back list, and a hot list. Reading goes through
 * getData, then getInfo, getList or getHot. Any level can be null when nothing filled it, because
 * reference fields default to null.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of Course/getCourseDetail/ and AddInGroup/v1/. */
public class RoomClassDetails extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private InfoBean info;
        private List<ListBean> list;
        private List<HotBean> hot;

        public InfoBean getInfo() { return info; }
        public List<ListBean> getList() { return list; }
        public List<HotBean> getHot() { return hot; }

        public static class InfoBean {
            private String image_url;
            private String url;

            public String getImage_url() { return image_url; }
            public String getUrl() { return url; }
        }

        /**
         * Each ListBean carries its own BackBean list, so replay items are reached per entry
         * through getBack, and that list may be null or empty.
         */
        public static class ListBean {
            private String sort;
            private String title;
            private String live_time;
            private String teacher_uid;
            private String group_id;
            /**
             * islive is the only int in this class, so an unset value reads as 0 rather than null
             * and cannot be told apart from an explicit 0.
             */
            private int islive;
            private List<BackBean> back;
            private String id;
            private String type;

            public String getSort() { return sort; }
            public String getTitle() { return title; }
            public String getLive_time() { return live_time; }
            public String getTeacher_uid() { return teacher_uid; }
            public String getGroup_id() { return group_id; }
            public int getIslive() { return islive; }
            public List<BackBean> getBack() { return back; }
            public String getId() { return id; }
            public String getType() { return type; }

            public static class BackBean {
                private String title;
                private String id;

                public String getTitle() { return title; }
                public String getId() { return id; }
            }
        }

        /**
         * Hot items are a separate type from ListBean: they have their own pid and image_url
         * fields and no back list.
         */
        public static class HotBean {
            private String type;
            private String pid;
            private String title;
            private String image_url;

            public String getType() { return type; }
            public String getPid() { return pid; }
            public String getTitle() { return title; }
            public String getImage_url() { return image_url; }
        }
    }
}
