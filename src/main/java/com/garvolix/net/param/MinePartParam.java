/*
 * Holds type then page for the part-time list; the argument order is the reverse of MineAllParam.
 */
package com.garvolix.net.param;

/**
 * MemberJianzhi/v1/：我的兼职（type 1 资质，2 设计，3 造价）
 */
public class MinePartParam extends UserParam {
    String type;
    String page;

    public MinePartParam(String type, String page) {
        this.type = type;
        this.page = page;
    }
}
