/*
 * Holds pay_type, order_id, status and code for paying an order; all four are stored as passed,
 * with no check that order_id is non-empty.
 */
package com.garvolix.net.param;

/**
 * Payment/v1/：订单支付（status 订单类型，code 授权码）
 */
public class PayParam extends UserParam {
    String pay_type;
    String order_id;
    String status;
    String code;

    public PayParam(String pay_type, String order_id, String status, String code) {
        this.pay_type = pay_type;
        this.order_id = order_id;
        this.status = status;
        this.code = code;
    }
}
