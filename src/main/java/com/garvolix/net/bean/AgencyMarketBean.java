/*
 * Maps the transfer-list reply. The code and msg come from BaseBean, and data wraps a list of rows
 * with an id, a city and a remark.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of QualityTransferList/v1/. */
public class AgencyMarketBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Stays null unless the reply fills it, so an absent list is null, not empty.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String city;
            /**
             * The remark is the only descriptive text on a row.
             */
            private String zizhiremark;

            public String getId() { return id; }
            public String getCity() { return city; }
            public String getZizhiremark() { return zizhiremark; }
        }
    }
}
