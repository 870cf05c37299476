/*
 * Carries a single id, set once, plus the UserParam fields. Nothing here checks it for null or
 * empty.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallOrderDetail/v1/、MallCommentDetail/v1/、MallCouponRecordAdd/v1/：按 id
 */
public class ShopGetTicketParam extends UserParam {
    String id;

    public ShopGetTicketParam(String id) {
        this.id = id;
    }
}
