/*
 * Holds data.fabu, a list of entries each pairing typetab with descs as strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of UserCenter/v1/. */
public class MineReleaseBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<FabuBean> fabu;

        public List<FabuBean> getFabu() { return fabu; }

        /**
         * Only two fields; an entry missing either reads null there.
         */
        public static class FabuBean {
            private String typetab;
            private String descs;

            public String getTypetab() { return typetab; }
            public String getDescs() { return descs; }
        }
    }
}
