/*
 * Carries a single ids String built by the caller, plus the UserParam fields.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallSettlement/v1/：购物车结算（ids 逗号分隔）
 */
public class ShopGoodSubmitParam extends UserParam {
    String ids;

    public ShopGoodSubmitParam(String ids) {
        this.ids = ids;
    }
}
