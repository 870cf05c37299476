/*
 * Adds a course id and type to the inherited login fields, storing both exactly as passed.
 */
package com.garvolix.net.param;

/**
 * Course/getCourseDetail/、CheckMoney/v3、CheckCourse/v2：课程（是否已购）
 */
public class VideoCheckPayParam extends UserParam {
    String id;
    String type;

    public VideoCheckPayParam(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
