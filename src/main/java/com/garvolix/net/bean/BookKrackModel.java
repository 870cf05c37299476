/*
 * Maps a book reply with two lists: last_data rows that carry a synopsis and a per value, and a
 * list of the shared BookHomeBean book rows.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of NovelIndex/v10. */
public class BookKrackModel extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Uses its own row type, LastDataBean, not BookBean.
         */
        private List<LastDataBean> last_data;
        /**
         * Reuses BookHomeBean's BookBean, so a change to that class changes this parsing too.
         */
        private List<BookHomeBean.DataBean.ListBean.BookBean> list;

        public List<LastDataBean> getLast_data() { return last_data; }
        public List<BookHomeBean.DataBean.ListBean.BookBean> getList() { return list; }

        public static class LastDataBean {
            private String id;
            private String name;
            private String cover;
            /**
             * per is kept as text and is not parsed as a number here.
             */
            private String per;
            private String synopsis;
            private String status;
            private String pdf_url;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getCover() { return cover; }
            public String getPer() { return per; }
            public String getSynopsis() { return synopsis; }
            public String getStatus() { return status; }
            public String getPdf_url() { return pdf_url; }
        }
    }
}
