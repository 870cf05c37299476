/*
 * Does not extend UserParam, so it declares its own uid field and carries nothing else.
 */
package com.garvolix.net.param;

/**
 * Member/updateToken：为该用户重新取云信 token
 */
public class UpdateTokenParam {
    String uid;

    public UpdateTokenParam(String uid) {
        this.uid = uid;
    }
}
