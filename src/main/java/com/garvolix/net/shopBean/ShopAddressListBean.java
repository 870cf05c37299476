/*
 * Gson maps the address-list reply onto this tree. data holds a list, and each ListBean is one
 * saved address with its contact, region, street text, default flag and coordinates. Every field
 * is a String, so nothing is parsed or checked here, and a key missing from the JSON leaves its
 * field null.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of MallAddressList/v1/. A ListBean is also built empty, and stored with Gson under
 * SHOP_ADDRESS_ITEM / SHOP_ADDRESS_INFO.
 */
public class ShopAddressListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String u_name;
            private String u_phone;
            private String province;
            private String city;
            private String area;
            private String address;
            /**
             * default is a Java keyword, so this annotation binds the JSON key to defaultX.
             * Renaming the field is harmless, but removing the annotation breaks the mapping.
             */
            @SerializedName("default")
            private String defaultX;
            private String latitude;
            private String longitude;

            public String getId() { return id; }
            public String getU_name() { return u_name; }
            public String getU_phone() { return u_phone; }
            public String getProvince() { return province; }
            public String getCity() { return city; }
            public String getArea() { return area; }
            public String getAddress() { return address; }
            public String getDefaultX() { return defaultX; }
            public String getLatitude() { return latitude; }
            public String getLongitude() { return longitude; }
        }
    }
}
