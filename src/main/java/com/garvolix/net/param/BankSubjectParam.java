/*
 * Holds a subject id and a step; step is kept as text, so callers convert step counters first.
 */
package com.garvolix.net.param;

/**
 * ConstruSub/v1/、EngineerSub/v1/：题库科目的题（科目 id、第几步）
 */
public class BankSubjectParam extends UserParam {
    String id;
    String step;

    public BankSubjectParam(String id, String step) {
        this.id = id;
        this.step = step;
    }
}
