/*
 * Holds keyword and type exactly as given, with no trimming; it does not extend UserParam.
 */
package com.garvolix.net.param;

/**
 * NovelIndex/v4：搜索书籍
 */
public class BookSrarchParm {
    String keyword;
    String type;

    public BookSrarchParm(String keyword, String type) {
        this.keyword = keyword;
        this.type = type;
    }
}
