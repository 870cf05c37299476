/*
 * Holds one book's full details; unlike most answers here it does not extend BaseBean, so it has
 * none of BaseBean's members, only data.
 */
package com.garvolix.ebook.model;

import java.util.List;

/**
 * Answer of NovelIndex/v6: one book; its data.list is a single book.
 */
public class BookDetailModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Despite its name, list is one ListBean object and not a List, so the book is reached
         * directly as getData().getList().
         */
        private ListBean list;

        public ListBean getList() { return list; }

        public static class ListBean {
            /**
             * Reviews reuse BookCommentModel's row type, which carries only nickname, content and
             * photo.
             */
            private List<BookCommentModel.DataBean.ListBean> comment;
            private String type;
            private String name;
            private String synopsis;
            private String author;
            private String info;
            private String major;
            private String nominated_party;
            private String number;
            private String year;
            /**
             * comment_count is a string stored apart from the comment list, so nothing here ties
             * it to that list's size.
             */
            private String comment_count;
            private String free_content;
            private String cover;
            /**
             * shelf and status are the only fields with setters, so they are the only ones that
             * can be changed after the answer is read.
             */
            private String shelf;
            private int status;
            /**
             * f_price and pdf_url are plain strings; nothing here checks or converts them.
             */
            private String f_price;
            private String pdf_url;

            public List<BookCommentModel.DataBean.ListBean> getComment() { return comment; }
            public String getType() { return type; }
            public String getName() { return name; }
            public String getSynopsis() { return synopsis; }
            public String getAuthor() { return author; }
            public String getInfo() { return info; }
            public String getMajor() { return major; }
            public String getNominated_party() { return nominated_party; }
            public String getNumber() { return number; }
            public String getYear() { return year; }
            public String getComment_count() { return comment_count; }
            public String getFree_content() { return free_content; }
            public String getCover() { return cover; }
            public String getShelf() { return shelf; }
            public void setShelf(String shelf) { this.shelf = shelf; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
            public String getF_price() { return f_price; }
            public String getPdf_url() { return pdf_url; }
        }
    }
}
