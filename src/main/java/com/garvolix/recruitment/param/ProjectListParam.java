/*
 * Holds a type and a page string; unlike its neighbours, it does not extend UserParam.
 */
package com.garvolix.recruitment.param;

public class ProjectListParam {
    String type;
    String page;

    public ProjectListParam(String type, String page) {
        this.type = type;
        this.page = page;
    }
}
