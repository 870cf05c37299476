/*
 * Stores the group, teacher and phone strings given to the constructor; the fields are
 * package-private, with no getters or setters.
 */
package com.garvolix.net.param;

/**
 * AddInGroup/v1/：加入直播群（群、讲师、本人手机号）
 */
public class AddGroupParam extends UserParam {
    String group_id;
    String teacher_id;
    String phone;

    public AddGroupParam(String group_id, String teacher_id, String phone) {
        this.group_id = group_id;
        this.teacher_id = teacher_id;
        this.phone = phone;
    }
}
