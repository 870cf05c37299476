/*
 * Holds one subject_id string chosen by the caller; nothing here checks its value.
 */
package com.garvolix.net.param;

/**
 * CompQualityList/v1/：资质类别（1 总承包，2 专业承包）
 */
public class AgencySelectParam extends UserParam {
    String subject_id;

    public AgencySelectParam(String subject_id) {
        this.subject_id = subject_id;
    }
}
