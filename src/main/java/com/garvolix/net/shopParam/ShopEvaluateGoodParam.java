/*
 * Carries an order id, text, two star values and an image list. stars comes before star in the
 * constructor, and mixing them up compiles silently because both are Strings.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallGoodsCommentAdd/v2/：评价（两个星级，imgs 逗号分隔）
 */
public class ShopEvaluateGoodParam extends UserParam {
    String order_id;
    String content;
    String stars;
    String star;
    String imgs;

    public ShopEvaluateGoodParam(String order_id, String content, String stars, String star,
                                 String imgs) {
        this.order_id = order_id;
        this.content = content;
        this.stars = stars;
        this.star = star;
        this.imgs = imgs;
    }
}
