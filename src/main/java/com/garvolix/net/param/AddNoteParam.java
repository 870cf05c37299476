/*
 * Stores book, chapter, part and content strings; all four are Strings, so argument order is the
 * only guard against mixing them up.
 */
package com.garvolix.net.param;

/**
 * NovelIndex/v18：添加笔记（书、章节、章节片段、笔记内容）
 */
public class AddNoteParam extends UserParam {
    String book_id;
    String chapter_id;
    String part;
    String content;

    public AddNoteParam(String book_id, String chapter_id, String part, String content) {
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        this.part = part;
        this.content = content;
    }
}
