/*
 * Carries the id of the address to remove, along with the fields inherited from UserParam.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallAddressDel/v1/：删除收货地址
 */
public class ShopAddressDelParam extends UserParam {
    String id;

    public ShopAddressDelParam(String id) {
        this.id = id;
    }
}
