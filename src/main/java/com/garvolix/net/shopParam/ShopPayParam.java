/*
 * Carries order_id and pay_type as Strings, each set once. pay_type is passed as given, with no
 * check.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallPayment/v1/：商城订单支付
 */
public class ShopPayParam extends UserParam {
    String order_id;
    String pay_type;

    public ShopPayParam(String order_id, String pay_type) {
        this.order_id = order_id;
        this.pay_type = pay_type;
    }
}
