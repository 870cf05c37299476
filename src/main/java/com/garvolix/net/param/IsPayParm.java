/*
 * Wraps the single check_type string naming what to check, stored unchecked.
 */
package com.garvolix.net.param;

/**
 * CheckMoney/v2/、CheckMoney/v3：查询是否已付费（check_type 付费项）
 */
public class IsPayParm extends UserParam {
    String check_type;

    public IsPayParm(String check_type) {
        this.check_type = check_type;
    }
}
