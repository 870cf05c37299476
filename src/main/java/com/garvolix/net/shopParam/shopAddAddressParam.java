/*
 * Carries an address as Strings, for both adding and editing. The ten-argument constructor leaves
 * id null, which is the adding case. The eleven-argument constructor chains to it and then sets
 * id, which is the editing case.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallAddressAdd/v1/、MallAddressEdit/v1/（带 id）：收货地址（type 1 默认地址）
 */
public class shopAddAddressParam extends UserParam {
    String name;
    String phone;
    String province;
    String city;
    String area;
    String address;
    String type;
    String zip_code;
    String latitude;
    String longitude;
    /**
     * Left null by the shorter constructor; only the longer one assigns it.
     */
    String id;

    public shopAddAddressParam(String name, String phone, String province, String city,
                               String area, String address, String type, String zip_code,
                               String latitude, String longitude) {
        this.name = name;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.area = area;
        this.address = address;
        this.type = type;
        this.zip_code = zip_code;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public shopAddAddressParam(String name, String phone, String province, String city,
                               String area, String address, String type, String zip_code,
                               String latitude, String longitude, String id) {
        // Chaining keeps the ten shared assignments in one place, so a field added there reaches
        // both constructors.
        this(name, phone, province, city, area, address, type, zip_code, latitude, longitude);
        this.id = id;
    }
}
