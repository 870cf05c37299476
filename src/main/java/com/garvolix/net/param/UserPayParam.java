/*
 * Pairs a payment type and an amount with the login fields that the superclass constructor fills
 * first.
 */
package com.garvolix.net.param;

/**
 * UserChong/v1/：充值
 */
public class UserPayParam extends UserParam {
    String pay_type;
    String money;

    public UserPayParam(String pay_type, String money) {
        this.pay_type = pay_type;
        this.money = money;
    }
}
