/*
 * Carries pid, set once, plus the fields it inherits from UserParam.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallGetCategoryByPid/v1/：下级分类
 */
public class ShopCategoryParam extends UserParam {
    String pid;

    public ShopCategoryParam(String pid) {
        this.pid = pid;
    }
}
