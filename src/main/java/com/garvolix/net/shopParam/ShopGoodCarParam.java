/*
 * Carries goods_id, a_ids, count and is_jf as Strings. count is text, so the caller turns its
 * number into a String, and nothing here checks its range.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallAddCart/v1/、MallSettlementGoods/v1/：加入购物车、立即购买
 */
public class ShopGoodCarParam extends UserParam {
    String goods_id;
    String a_ids;
    String count;
    String is_jf;

    public ShopGoodCarParam(String goods_id, String a_ids, String count, String is_jf) {
        this.goods_id = goods_id;
        this.a_ids = a_ids;
        this.count = count;
        this.is_jf = is_jf;
    }
}
