/*
 * Carries one price String, taken as given with no check, alongside the UserParam fields.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallCommitExamine/v1/：提交授信审核
 */
public class ShopApplyLoanParam extends UserParam {
    String price;

    public ShopApplyLoanParam(String price) {
        this.price = price;
    }
}
