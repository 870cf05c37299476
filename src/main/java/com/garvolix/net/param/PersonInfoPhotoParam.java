/*
 * Wraps a single type string for the profile request.
 */
package com.garvolix.net.param;

/**
 * Member/v1/：本人资料
 */
public class PersonInfoPhotoParam extends UserParam {
    String type;

    public PersonInfoPhotoParam(String type) {
        this.type = type;
    }
}
