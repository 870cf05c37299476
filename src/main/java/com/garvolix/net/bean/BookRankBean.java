/*
 * Maps the book ranking reply as a list of detailed book rows with price, purchase, shelf and
 * status fields.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of NovelIndex/v2. */
public class BookRankBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            /**
             * shelf is a String here, while BookSearchBean keeps shelf as an int; code that moves
             * values between the two classes must convert them.
             */
            private String shelf;
            /**
             * f_price and price are both text, so neither is parsed here.
             */
            private String f_price;
            private String name;
            /**
             * buy is text here but an int in BookSearchBean.
             */
            private String buy;
            private String price;
            /**
             * An int that reads as 0 when absent; it has a setter so a screen can change it after
             * an action.
             */
            private int status;
            private String pdf_url;
            private String cover;
            private String info;
            private String major;
            private String nominated_party;
            private String number;
            private String year;
            private String author;

            public String getId() { return id; }
            public String getShelf() { return shelf; }
            /**
             * Lets callers overwrite the shelf value in place after parsing.
             */
            public void setShelf(String shelf) { this.shelf = shelf; }
            public String getF_price() { return f_price; }
            public String getName() { return name; }
            public String getBuy() { return buy; }
            public String getPrice() { return price; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
            public String getPdf_url() { return pdf_url; }
            public String getCover() { return cover; }
            public String getInfo() { return info; }
            public String getMajor() { return major; }
            public String getNominated_party() { return nominated_party; }
            public String getNumber() { return number; }
            public String getYear() { return year; }
            public String getAuthor() { return author; }
        }
    }
}
