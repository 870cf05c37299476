/*
 * Carries the id of the cart entry to remove, set once, plus the UserParam fields.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallDelShopCart/v1/：删除购物车商品
 */
public class ShopGoodDelParam extends UserParam {
    String id;

    public ShopGoodDelParam(String id) {
        this.id = id;
    }
}
