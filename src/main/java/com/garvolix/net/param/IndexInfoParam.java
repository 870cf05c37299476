/*
 * Does not extend UserParam, so it carries only subject_id.
 */
package com.garvolix.net.param;

/**
 * Index/v2/：首页信息
 */
public class IndexInfoParam {
    String subject_id;

    public IndexInfoParam(String subject_id) {
        this.subject_id = subject_id;
    }
}
