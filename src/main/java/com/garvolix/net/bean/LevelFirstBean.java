/*
 * Holds one record under data: id, amount, smoney, type, title, total and info as strings, plus
 * subject as a list of name and value pairs.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of TechnoExam/v1/, EngineerExam/v1/, ConstruExam/v1/ and EightmemExam/v1/. Also handed to SubmitOrderActivity as JSON (SUBMIT_ORDER_INFO). */
public class LevelFirstBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;
        /**
         * amount, smoney and total are all text, so any price sum or comparison must parse them;
         * nothing here links them.
         */
        private String amount;
        private String smoney;
        private String type;
        private String title;
        private List<SubjectBean> subject;
        private String total;
        private String info;

        public String getId() { return id; }
        public String getAmount() { return amount; }
        public String getSmoney() { return smoney; }
        public String getType() { return type; }
        public String getTitle() { return title; }
        public List<SubjectBean> getSubject() { return subject; }
        public String getTotal() { return total; }
        public String getInfo() { return info; }

        /**
         * Each pair is two strings, so a value is not typed by its name.
         */
        public static class SubjectBean {
            private String name;
            private String value;

            public String getName() { return name; }
            public String getValue() { return value; }
        }
    }
}
