/*
 * Maps four subject-list replies that share one shape: a list of id/name pairs plus a single step
 * value.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of EngineerSub/v1/, ConstruSub/v1/, EightmemSub/v1/ and TechnoSub/v1/. */
public class BankSubjectBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * step belongs to the whole list, not to each row. As an int it defaults to 0 if the reply
         * omits it.
         */
        private int step;

        public List<ListBean> getList() { return list; }
        public int getStep() { return step; }

        public static class ListBean {
            private String id;
            private String name;

            public String getId() { return id; }
            public String getName() { return name; }
        }
    }
}
