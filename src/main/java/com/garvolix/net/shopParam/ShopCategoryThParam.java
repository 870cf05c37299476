/*
 * Carries only cid and, unlike most params here, does not extend UserParam.
 */
package com.garvolix.net.shopParam;

/**
 * MallGetGoodsByCid/v1/：租赁分类下的商品
 */
public class ShopCategoryThParam {
    String cid;

    public ShopCategoryThParam(String cid) {
        this.cid = cid;
    }
}
