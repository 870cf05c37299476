/*
 * Carries id, page, type and status for the comment list request; all four are strings stored in
 * constructor order.
 */
package com.garvolix.net.param;

/**
 * CommentList/v1/：评论列表（type 2 采购，1 资讯）
 */
public class PingDetailsListParam extends UserParam {
    String id;
    String page;
    String type;
    String status;

    public PingDetailsListParam(String id, String page, String type, String status) {
        this.id = id;
        this.page = page;
        this.type = type;
        this.status = status;
    }
}
