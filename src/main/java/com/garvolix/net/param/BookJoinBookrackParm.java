/*
 * Holds book_id and chapter_id; chapter_id is stored as given, so an empty string is kept rather
 * than replaced with null.
 */
package com.garvolix.net.param;

/**
 * NovelIndex/v11：加入书架（读到的章节，可为 ""）
 */
public class BookJoinBookrackParm extends UserParam {
    String book_id;
    String chapter_id;

    public BookJoinBookrackParm(String book_id, String chapter_id) {
        this.book_id = book_id;
        this.chapter_id = chapter_id;
    }
}
