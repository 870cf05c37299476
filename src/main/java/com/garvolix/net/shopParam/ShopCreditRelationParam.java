/*
 * Carries two contacts as parallel fields: relation, name and phone for the first, and the _two
 * fields for the second. The constructor takes both relations first, then both names, then both
 * phones, rather than one contact at a time.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallRelationship/v1/：两位联系人
 */
public class ShopCreditRelationParam extends UserParam {
    String relation;
    String relation_two;
    String name;
    String name_two;
    String phone;
    String phone_two;

    public ShopCreditRelationParam(String relation, String relation_two, String name,
                                   String name_two, String phone, String phone_two) {
        this.relation = relation;
        this.relation_two = relation_two;
        this.name = name;
        this.name_two = name_two;
        this.phone = phone;
        this.phone_two = phone_two;
    }
}
