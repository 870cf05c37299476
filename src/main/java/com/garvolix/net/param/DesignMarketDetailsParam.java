/*
 * Wraps one id used to fetch a demand's details; null or empty ids pass through unchecked.
 */
package com.garvolix.net.param;

/**
 * DesigndemandDetail/v1/、CostdemandDetail/v1/：需求详情
 */
public class DesignMarketDetailsParam extends UserParam {
    String id;

    public DesignMarketDetailsParam(String id) {
        this.id = id;
    }
}
