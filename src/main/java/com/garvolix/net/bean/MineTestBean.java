/*
 * Holds rows directly as a list under data, each with id, tabid, typetab, examtype, examname and
 * descs as strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of MyApplies/v1/ and MemberBaokao/v1/. */
public class MineTestBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        /**
         * Separate from id; code must pick the one it needs by name, as nothing here relates them.
         */
        private String tabid;
        private String typetab;
        private String examtype;
        private String examname;
        private String descs;

        public String getId() { return id; }
        public String getTabid() { return tabid; }
        public String getTypetab() { return typetab; }
        public String getExamtype() { return examtype; }
        public String getExamname() { return examname; }
        public String getDescs() { return descs; }
    }
}
