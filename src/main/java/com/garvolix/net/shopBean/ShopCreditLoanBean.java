package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;

/**
 * Answer of MallMyLoan/v1/: loan range and the state of the three application steps.
 */
public class ShopCreditLoanBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int max;
        private int min;
        private String sf;
        private String gz;
        private String rj;

        public int getMax() { return max; }
        public int getMin() { return min; }
        public String getSf() { return sf; }
        public String getGz() { return gz; }
        public String getRj() { return rj; }
    }
}
