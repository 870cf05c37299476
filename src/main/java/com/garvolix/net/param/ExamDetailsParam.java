/*
 * Carries type, id and tab_id strings for an exam details request, copied without checks.
 */
package com.garvolix.net.param;

/**
 * ExamDetail/v1/：报考详情
 */
public class ExamDetailsParam extends UserParam {
    String type;
    String id;
    String tab_id;

    public ExamDetailsParam(String type, String id, String tab_id) {
        this.type = type;
        this.id = id;
        this.tab_id = tab_id;
    }
}
