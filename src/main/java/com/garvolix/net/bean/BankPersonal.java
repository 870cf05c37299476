/*
 * Maps the subject list reply. Each row pairs a cid and a name with a step, a title string and an
 * integer type.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of MySubjects/v1/. */
public class BankPersonal extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String cid;
            /**
             * step is text in this class, while BankSubjectBean keeps its step as an int.
             */
            private String step;
            private String titleString;
            /**
             * The only int in a row; it reads as 0 when the reply omits it.
             */
            private int type;
            private String cname;

            public String getCid() { return cid; }
            public String getStep() { return step; }
            public String getTitleString() { return titleString; }
            public int getType() { return type; }
            public String getCname() { return cname; }
        }
    }
}
