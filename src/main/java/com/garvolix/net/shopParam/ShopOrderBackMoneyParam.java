/*
 * Carries six Strings: id, status, content, reason, type and imgs. status and type are passed as
 * text with no check of their values. The constructor order must be kept, because any two swapped
 * arguments still compile.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallRefundAdd/v1/：申请退款/退货（content 说明，reason 原因，imgs 逗号分隔）
 */
public class ShopOrderBackMoneyParam extends UserParam {
    String id;
    String status;
    String content;
    String reason;
    String type;
    String imgs;

    public ShopOrderBackMoneyParam(String id, String status, String content, String reason,
                                   String type, String imgs) {
        this.id = id;
        this.status = status;
        this.content = content;
        this.reason = reason;
        this.type = type;
        this.imgs = imgs;
    }
}
