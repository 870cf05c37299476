/*
 * Holds one article as data with id, title, addtime and content, all strings. One class serves
 * both detail answers, so callers cannot tell from the type which answer arrived.
 */
package com.garvolix.net.bean;

/** Answer of ArticleDetail/v1/ and InformationDetail/v1/. */
public class TenderDetailsFoundBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String content;
        private String id;
        private String addtime;
        private String title;

        public String getContent() { return content; }
        public String getId() { return id; }
        public String getAddtime() { return addtime; }
        public String getTitle() { return title; }
    }
}
