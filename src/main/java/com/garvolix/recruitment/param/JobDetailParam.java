/*
 * Wraps a single id string, stored as given and read by no method here.
 */
package com.garvolix.recruitment.param;

public class JobDetailParam {
    String id;

    public JobDetailParam(String id) {
        this.id = id;
    }
}
