/*
 * Holds book_id, page and type strings; it does not extend UserParam.
 */
package com.garvolix.net.param;

/**
 * NovelIndex/v5：推荐书籍
 */
public class BookRecommedParm {
    String book_id;
    String page;
    String type;

    public BookRecommedParm(String book_id, String page, String type) {
        this.book_id = book_id;
        this.page = page;
        this.type = type;
    }
}
