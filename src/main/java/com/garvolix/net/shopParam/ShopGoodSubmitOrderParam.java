/*
 * Carries eleven Strings for a direct order: an address, goods ids and count, a remark, coupon
 * ids, the money fields amounts, all_amounts, freight, full_dec and coupon, and is_jf. Values are
 * sent as given, and nothing here recomputes or checks that the totals agree. Every parameter is a
 * String, so the long constructor order must be followed exactly.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallOrderGoods/v1/：立即购买下单
 */
public class ShopGoodSubmitOrderParam extends UserParam {
    String address_id;
    String ids;
    String num;
    String remark;
    String amounts;
    String coupon_ids;
    String all_amounts;
    String freight;
    String full_dec;
    String coupon;
    String is_jf;

    public ShopGoodSubmitOrderParam(String address_id, String ids, String num, String remark,
                                    String amounts, String coupon_ids, String all_amounts,
                                    String freight, String full_dec, String coupon, String is_jf) {
        this.address_id = address_id;
        this.ids = ids;
        this.num = num;
        this.remark = remark;
        this.amounts = amounts;
        this.coupon_ids = coupon_ids;
        this.all_amounts = all_amounts;
        this.freight = freight;
        this.full_dec = full_dec;
        this.coupon = coupon;
        this.is_jf = is_jf;
    }
}
