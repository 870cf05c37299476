package com.garvolix.net.bean;

/** Answer of ConstruAnswer/v1/. Its data goes to TopicGradeActivity as JSON (DRADE_INFO). */
public class TopicCommitBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String score;
        private String corrects;
        private String errors;

        public String getScore() { return score; }
        public String getCorrects() { return corrects; }
        public String getErrors() { return errors; }
    }
}
