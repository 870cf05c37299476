/*
 * Wraps a single page string shared by several paged record lists, stored unchecked.
 */
package com.garvolix.net.param;

/**
 * MyApplies/v1/、MySubjects/v1/、BiaoshuList/v1/、CompanyRegList/v1/、TaxServicesList/v1/：我的记录分页
 */
public class MinePageParam extends UserParam {
    String page;

    public MinePageParam(String page) {
        this.page = page;
    }
}
