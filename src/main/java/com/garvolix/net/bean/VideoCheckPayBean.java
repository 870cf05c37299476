/*
 * Holds a payment check result as data: an int isPay, title and describe texts, and a list of
 * AmountBean options, each with money, name and type as strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of CheckCourse/v2 and CheckMoney/v3. Also handed to VideoSubmitOrderActivity as JSON (VIDEO_PAY_INFO). */
public class VideoCheckPayBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * isPay is an int, so an unset value reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        private int isPay;
        private List<AmountBean> amount;
        private String title;
        private String describe;

        public int getIsPay() { return isPay; }
        public List<AmountBean> getAmount() { return amount; }
        public String getTitle() { return title; }
        public String getDescribe() { return describe; }

        public static class AmountBean {
            private String money;
            private String name;
            private String type;

            public String getMoney() { return money; }
            public String getName() { return name; }
            public String getType() { return type; }
        }
    }
}
