/*
 * Holds the notes answer as a list of rows, each with photo, nickname, content, part, name,
 * chapter and create_time, all kept as strings.
 */
package com.garvolix.ebook.model;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of NovelIndex/v19: my notes.
 */
public class BookNoteModel extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * getList hands out this list itself rather than a copy, so changes made through it alter
         * the model.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String photo;
            private String nickname;
            private String content;
            private String part;
            private String name;
            private String chapter;
            /**
             * create_time is a plain string; nothing here parses it as a date.
             */
            private String create_time;

            public String getPhoto() { return photo; }
            public String getNickname() { return nickname; }
            public String getContent() { return content; }
            public String getPart() { return part; }
            public String getName() { return name; }
            public String getChapter() { return chapter; }
            public String getCreate_time() { return create_time; }
        }
    }
}
