/*
 * Holds city, type, day, keyword and page filters for a paged list; an empty keyword is stored as
 * is, and nothing here decides how it is treated.
 */
package com.garvolix.net.param;

/**
 * ArticleList/v1/：采招列表（type 2 采购，1 中标）；也用于 CheckMoney/v3
 */
public class FoundPayParam extends UserParam {
    String city_id;
    String type;
    String day;
    String keyword;
    String page;

    public FoundPayParam(String city_id, String type, String day, String keyword, String page) {
        this.city_id = city_id;
        this.type = type;
        this.day = day;
        this.keyword = keyword;
        this.page = page;
    }
}
