/*
 * Carries the goods id plus page and count, both Strings that the caller formats. Nothing here
 * checks that they are positive.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallGoodsCommentList/v1/：商品评价（count 每页条数）
 */
public class ShopSortEvaluateListParam extends UserParam {
    String id;
    String page;
    String count;

    public ShopSortEvaluateListParam(String id, String page, String count) {
        this.id = id;
        this.page = page;
        this.count = count;
    }
}
