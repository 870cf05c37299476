/*
 * Wraps the subject_id whose paid status is checked, stored unchecked.
 */
package com.garvolix.net.param;

/**
 * CheckMoney/v3：科目是否已付费
 */
public class SubjectFeeParam extends UserParam {
    String subject_id;

    public SubjectFeeParam(String subject_id) {
        this.subject_id = subject_id;
    }
}
