/*
 * Carries cid, rank, s_volume, keyword and a price range as l_price and h_price, all Strings.
 * Nothing here checks that l_price is below h_price or that any value is numeric.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallGetGoodsByCid/v1/：商品筛选
 */
public class ShopSearchGoodParam extends UserParam {
    String cid;
    String rank;
    String s_volume;
    String keyword;
    String l_price;
    String h_price;

    public ShopSearchGoodParam(String cid, String rank, String s_volume, String keyword,
                               String l_price, String h_price) {
        this.cid = cid;
        this.rank = rank;
        this.s_volume = s_volume;
        this.keyword = keyword;
        this.l_price = l_price;
        this.h_price = h_price;
    }
}
