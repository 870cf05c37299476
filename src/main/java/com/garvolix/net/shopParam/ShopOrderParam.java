/*
 * Carries one type String that selects which orders to list, plus the UserParam fields.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MyMallOrder/v1/：我的订单
 */
public class ShopOrderParam extends UserParam {
    String type;

    public ShopOrderParam(String type) {
        this.type = type;
    }
}
