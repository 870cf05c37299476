/*
 * Carries num and id, with num first in the constructor. Both are Strings, so swapping them still
 * compiles.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallSaveCartNum/v1/：修改购物车数量
 */
public class ShopGoodNumParam extends UserParam {
    String num;
    String id;

    public ShopGoodNumParam(String num, String id) {
        this.num = num;
        this.id = id;
    }
}
