/*
 * Holds a new nickname and photo value for the profile edit, both stored unchanged.
 */
package com.garvolix.net.param;

/**
 * UserEdit/v1/：修改昵称、头像
 */
public class EditInfoParam extends UserParam {
    String nickname;
    String photo;

    public EditInfoParam(String nickname, String photo) {
        this.nickname = nickname;
        this.photo = photo;
    }
}
