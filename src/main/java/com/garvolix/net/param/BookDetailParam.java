/*
 * Holds only a book_id string, set once in the constructor.
 */
package com.garvolix.net.param;

/**
 * NovelIndex/v6 详情、v7 购买状态、v16 目录
 */
public class BookDetailParam extends UserParam {
    String book_id;

    public BookDetailParam(String book_id) {
        this.book_id = book_id;
    }
}
