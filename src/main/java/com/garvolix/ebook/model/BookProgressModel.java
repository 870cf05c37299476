package com.garvolix.ebook.model;

import org.litepal.crud.DataSupport;

/**
 * Reading progress of one book, kept with LitePal: one record per bookId with the chapter and the
 * page within it.
 */
public class BookProgressModel extends DataSupport {
    private String bookId;
    private int chapter;
    private int pageNo;

    /** For LitePal, which builds records it reads back. */
    public BookProgressModel() {
    }

    public BookProgressModel(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() { return chapter; }
    public void setChapter(int chapter) { this.chapter = chapter; }
    public int getPageNo() { return pageNo; }
    public void setPageNo(int pageNo) { this.pageNo = pageNo; }
}
