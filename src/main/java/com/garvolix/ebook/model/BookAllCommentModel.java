/*
 * Read-only holder for a book's review answer: the top level carries the cover, average and rater
 * count, and list carries one row per review.
 */
package com.garvolix.ebook.model;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of NovelIndex/v8: a book's reviews, its cover, average score and number of raters.
 */
public class BookAllCommentModel extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String cover;
        /**
         * The average is a double, while each row's score and the rater count are strings that
         * must be parsed before any arithmetic.
         */
        private double avg;
        private String number;
        /**
         * getList returns this list itself, not a copy.
         */
        private List<ListBean> list;

        public String getCover() { return cover; }
        public double getAvg() { return avg; }
        public String getNumber() { return number; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String photo;
            private String score;
            private String content;
            private String nickname;
            private String create_time;

            public String getPhoto() { return photo; }
            public String getScore() { return score; }
            public String getContent() { return content; }
            public String getNickname() { return nickname; }
            public String getCreate_time() { return create_time; }
        }
    }
}
