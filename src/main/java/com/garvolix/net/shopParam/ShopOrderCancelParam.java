/*
 * Carries one id, set once, plus the UserParam fields. Nothing here checks the id.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * 订单操作（确认收货、取消、删除、撤销退款、物流、退款详情）：按 id
 */
public class ShopOrderCancelParam extends UserParam {
    String id;

    public ShopOrderCancelParam(String id) {
        this.id = id;
    }
}
