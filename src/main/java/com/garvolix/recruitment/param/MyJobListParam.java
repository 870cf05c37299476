/*
 * Adds one type string to UserParam, stored exactly as passed.
 */
package com.garvolix.recruitment.param;

import com.garvolix.net.param.UserParam;

public class MyJobListParam extends UserParam {
    String type;


    public MyJobListParam(String type) {
        this.type = type;
    }
}
