/*
 * Carries only cid. Unlike most params here, it does not extend UserParam.
 */
package com.garvolix.net.shopParam;

/**
 * MallGetAllGoodsByCid/v1/：分类下的商品
 */
public class ShopCategoryGoodParam {
    String cid;

    public ShopCategoryGoodParam(String cid) {
        this.cid = cid;
    }
}
