/*
 * Carries nine Strings for a cart order. Compared with ShopGoodSubmitOrderParam, it has no num and
 * no is_jf, and its constructor puts coupon_ids before amounts. All values are sent as given, with
 * no cross-check of the totals.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallOrder/v1/：购物车下单
 */
public class SubmitOrderParam extends UserParam {
    String address_id;
    String ids;
    String remark;
    String coupon_ids;
    String amounts;
    String all_amounts;
    String freight;
    String full_dec;
    String coupon;

    public SubmitOrderParam(String address_id, String ids, String remark, String coupon_ids,
                            String amounts, String all_amounts, String freight, String full_dec,
                            String coupon) {
        this.address_id = address_id;
        this.ids = ids;
        this.remark = remark;
        this.coupon_ids = coupon_ids;
        this.amounts = amounts;
        this.all_amounts = all_amounts;
        this.freight = freight;
        this.full_dec = full_dec;
        this.coupon = coupon;
    }
}
