/*
 * Holds the review-list answer as rows, each giving a reviewer's photo and nickname with a
 * review's score, content, name and create_time.
 */
package com.garvolix.ebook.model;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of NovelIndex/v13: my reviews.
 */
public class ReviewListModel extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        /**
         * getList hands out this list itself, not a copy.
         */
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String photo;
            /**
             * score is a string here, unlike the double average in BookAllCommentModel.
             */
            private String score;
            private String nickname;
            private String content;
            private String name;
            private String create_time;

            public String getPhoto() { return photo; }
            public String getScore() { return score; }
            public String getNickname() { return nickname; }
            public String getContent() { return content; }
            public String getName() { return name; }
            public String getCreate_time() { return create_time; }
        }
    }
}
