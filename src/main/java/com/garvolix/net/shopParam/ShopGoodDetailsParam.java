/*
 * Carries one goods id, set once, alongside the fields inherited from UserParam.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallGoodsDetail/getGoodsInfo/、MallGoodsDetail/v1/：商品详情
 */
public class ShopGoodDetailsParam extends UserParam {
    String id;

    public ShopGoodDetailsParam(String id) {
        this.id = id;
    }
}
