/*
 * Holds book_id and page as strings and does not extend UserParam.
 */
package com.garvolix.net.param;

/**
 * NovelIndex/v8：一本书的评论列表
 */
public class BookCommentParm {
    String book_id;
    String page;

    public BookCommentParm(String book_id, String page) {
        this.book_id = book_id;
        this.page = page;
    }
}
