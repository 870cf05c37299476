/*
 * Holds list_type, type and type_id as strings and sex and page as ints. Unlike the other paged
 * params here, page is an int, and the class does not extend UserParam.
 */
package com.garvolix.net.param;

/**
 * NovelIndex/v2：书籍列表（list_type 1、2 排行，3 特价，4 免费，5 原创）
 */
public class BookRankParm {
    String list_type;
    String type;
    String type_id;
    int sex;
    int page;

    public BookRankParm(String list_type, String type, String type_id, int sex, int page) {
        this.list_type = list_type;
        this.type = type;
        this.type_id = type_id;
        this.sex = sex;
        this.page = page;
    }
}
