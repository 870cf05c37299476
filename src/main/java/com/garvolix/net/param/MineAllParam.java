/*
 * Holds page then type for the paged record lists, stored unchecked.
 */
package com.garvolix.net.param;

/**
 * ThesisList/v1/、SocialAgencyList/v1/：我的记录分页
 */
public class MineAllParam extends UserParam {
    String page;
    String type;

    public MineAllParam(String page, String type) {
        this.page = page;
        this.type = type;
    }
}
