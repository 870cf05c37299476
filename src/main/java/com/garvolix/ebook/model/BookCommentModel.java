package com.garvolix.ebook.model;

/**
 * Holds the review row type used in a book's details (BookDetailModel's comment list) and by
 * BookCommentAdapter.
 */
public class BookCommentModel {

    public static class DataBean {

        public static class ListBean {
            private String nickname;
            private String content;
            private String photo;

            public String getNickname() { return nickname; }
            public String getContent() { return content; }
            public String getPhoto() { return photo; }
        }
    }
}
