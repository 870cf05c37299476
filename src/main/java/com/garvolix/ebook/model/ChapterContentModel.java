package com.garvolix.ebook.model;

import java.util.List;

/**
 * Answer of NovelIndex/v17 (GET): one chapter; its first list entry holds the HTML text.
 */
public class ChapterContentModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String c_content;

            public String getC_content() { return c_content; }
        }
    }
}
