/*
 * Carries a type and an optional status for type-based queries.
 */
package com.garvolix.net.param;

/**
 * ad/v2、index/getVersion、member/pointsForReading：按类型查询
 */
public class TypeParam extends UserParam {
    String type;
    String status;

    /**
     * Leaves status null; the two-argument form fills it in.
     */
    public TypeParam(String type) {
        this.type = type;
    }

    /**
     * Delegates to the one-argument form so type is set in one place, then adds status.
     */
    public TypeParam(String type, String status) {
        this(type);
        this.status = status;
    }
}
