/*
 * Holds type and book_type strings. Nothing here checks or defaults either value, so an empty
 * string passes through unchanged.
 */
package com.garvolix.net.param;

/**
 * NovelBanner/v1/：轮播图（type 位置，book_type 书籍类型 1/0）；NovelIndex/v1、v10：(书籍类型, "")
 */
public class BookBannerParm extends UserParam {
    String type;
    String book_type;

    public BookBannerParm(String type, String book_type) {
        this.type = type;
        this.book_type = book_type;
    }
}
