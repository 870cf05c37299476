/*
 * Holds a fixed set of twelve price settings under data, each a separate string field with its own
 * getter.
 */
package com.garvolix.net.bean;

/** Answer of PriceConf/v1/. */
public class PriceConfigBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * Nothing maps keys generically, so a new setting needs its own field and getter here, and
     * values must be parsed before arithmetic.
     */
    public static class DataBean {
        /**
         * An absent key reads null, so parsing code must guard each value.
         */
        private String sbgr;
        private String sbqyyg;
        private String sbqyqy;
        private String jszh;
        private String shangwu;
        private String jishu;
        private String dz;
        private String fuwun;
        private String fuwuy;
        private String fuwuxiaon;
        private String fuwuxiaoy;
        private String bylw;

        public String getSbgr() { return sbgr; }
        public String getSbqyyg() { return sbqyyg; }
        public String getSbqyqy() { return sbqyqy; }
        public String getJszh() { return jszh; }
        public String getShangwu() { return shangwu; }
        public String getJishu() { return jishu; }
        public String getDz() { return dz; }
        public String getFuwun() { return fuwun; }
        public String getFuwuy() { return fuwuy; }
        public String getFuwuxiaon() { return fuwuxiaon; }
        public String getFuwuxiaoy() { return fuwuxiaoy; }
        public String getBylw() { return bylw; }
    }
}
