/*
 * Maps the book home reply. Here data.list is a single object holding two book lists, best and
 * new, and it is not a list itself. Both lists use the shared BookBean row, which BookKrackModel
 * reuses, so changing BookBean affects both replies.
 */
package com.garvolix.net.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Answer of NovelIndex/v1. */
public class BookHomeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Despite its name, this holds one ListBean and not a List.
         */
        private ListBean list;

        public ListBean getList() { return list; }

        public static class ListBean {
            private List<BookBean> best;
            /**
             * new is a Java keyword, so Gson maps the "new" key onto newX. The field can be
             * renamed, but the annotation value must stay "new".
             */
            @SerializedName("new")
            private List<BookBean> newX;

            public List<BookBean> getBest() { return best; }
            public List<BookBean> getNewX() { return newX; }

            /**
             * Shared row type, also used by BookKrackModel.DataBean.list.
             */
            public static class BookBean {
                private String id;
                /**
                 * sel and id are the only fields with setters, so screens can flag a book as
                 * selected or change its id after parsing.
                 */
                private boolean sel;
                private String status;
                private String name;
                private String pdf_url;
                private String cover;
                private String author;
                private String sid;

                public String getId() { return id; }
                public void setId(String id) { this.id = id; }
                public boolean isSel() { return sel; }
                public void setSel(boolean sel) { this.sel = sel; }
                public String getStatus() { return status; }
                public String getName() { return name; }
                public String getPdf_url() { return pdf_url; }
                public String getCover() { return cover; }
                public String getAuthor() { return author; }
                public String getSid() { return sid; }
            }
        }
    }
}
