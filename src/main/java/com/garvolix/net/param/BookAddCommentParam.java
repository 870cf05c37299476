/*
 * Holds book_id, content and score strings; score is text, so a rating value must be converted
 * before construction.
 */
package com.garvolix.net.param;

/**
 * NovelIndex/v9：发表书评（评分 score）
 */
public class BookAddCommentParam extends UserParam {
    String book_id;
    String content;
    String score;

    public BookAddCommentParam(String book_id, String content, String score) {
        this.book_id = book_id;
        this.content = content;
        this.score = score;
    }
}
