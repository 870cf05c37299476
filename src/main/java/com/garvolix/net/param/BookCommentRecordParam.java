/*
 * Holds page and type strings; page is text, so callers convert numeric page counters first.
 */
package com.garvolix.net.param;

/**
 * NovelIndex/v13：我的书评
 */
public class BookCommentRecordParam extends UserParam {
    String page;
    String type;

    public BookCommentRecordParam(String page, String type) {
        this.page = page;
        this.type = type;
    }
}
