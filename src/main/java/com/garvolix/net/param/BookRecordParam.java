/*
 * Holds only a page string; callers convert page numbers to text first.
 */
package com.garvolix.net.param;

/**
 * NovelIndex/v12 已购、v14 消费记录、v19 笔记：分页
 */
public class BookRecordParam extends UserParam {
    String page;

    public BookRecordParam(String page) {
        this.page = page;
    }
}
