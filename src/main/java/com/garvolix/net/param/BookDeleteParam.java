/*
 * Holds one ids string; several ids must already be joined into it.
 */
package com.garvolix.net.param;

/**
 * NovelIndex/v15：从书架删除，ids 为逗号分隔的 sid
 */
public class BookDeleteParam extends UserParam {
    String ids;

    public BookDeleteParam(String ids) {
        this.ids = ids;
    }
}
