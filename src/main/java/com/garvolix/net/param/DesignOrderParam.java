/*
 * Carries an id and a type string for the request that lists orders on a demand, storing both
 * without validation.
 */
package com.garvolix.net.param;

/**
 * CostOrderAllSure/v1/、DesignOrderAllSure/v1/：需求的接单列表
 */
public class DesignOrderParam extends UserParam {
    String id;
    String type;

    public DesignOrderParam(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
