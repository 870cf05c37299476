/*
 * Holds one exam's details under data as six strings, title through paystatus, read only through
 * getters.
 */
package com.garvolix.net.bean;

/** Answer of ExamDetail/v1/. */
public class ExamDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String title;
        private String profession;
        private String subject;
        private String examtime;
        private String examtype;
        /**
         * A string rather than a boolean or enum, so it is tested by comparing text; an absent
         * value reads as null.
         */
        private String paystatus;

        public String getTitle() { return title; }
        public String getProfession() { return profession; }
        public String getSubject() { return subject; }
        public String getExamtime() { return examtime; }
        public String getExamtype() { return examtype; }
        public String getPaystatus() { return paystatus; }
    }
}
