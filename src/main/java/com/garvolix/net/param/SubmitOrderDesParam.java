/*
 * Packs an order acceptance: the publisher's id, the caller's id as uid, a display name, the order
 * id, a quoted price and a day count.
 */
package com.garvolix.net.param;

/**
 * DesignOrder/v1/、CostOrder/v1/：接单（order_uid 发布人，uid 即本人 id）
 */
public class SubmitOrderDesParam extends UserParam {
    String order_uid;
    String user_name;
    String order_id;
    String price;
    String day;

    /**
     * order_uid and uid are both Strings and adjacent, so swapping them compiles silently; price
     * and day are stored unparsed.
     */
    public SubmitOrderDesParam(String order_uid, String uid, String user_name, String order_id,
                               String price, String day) {
        this.order_uid = order_uid;
        // 调用方传的是本人 id，存入 UserParam 的 uid
        this.uid = uid;
        this.user_name = user_name;
        this.order_id = order_id;
        this.price = price;
        this.day = day;
    }
}
