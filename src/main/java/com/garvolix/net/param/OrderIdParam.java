/*
 * Carries level_type and pay_type strings used to create the membership order, stored unchanged.
 */
package com.garvolix.net.param;

/**
 * LevelRecharge/v1：生成会员订单
 */
public class OrderIdParam extends UserParam {
    String level_type;
    String pay_type;

    public OrderIdParam(String level_type, String pay_type) {
        this.level_type = level_type;
        this.pay_type = pay_type;
    }
}
