/*
 * Holds order_id, pay_type and status, all as strings, so order type codes are passed as text, not
 * ints.
 */
package com.garvolix.net.param;

/**
 * Payment/v1/：书籍订单支付（status 订单类型 30/31）
 */
public class BookPayParam extends UserParam {
    String order_id;
    String pay_type;
    String status;

    public BookPayParam(String order_id, String pay_type, String status) {
        this.order_id = order_id;
        this.pay_type = pay_type;
        this.status = status;
    }
}
