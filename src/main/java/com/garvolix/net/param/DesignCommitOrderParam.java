/*
 * Pairs zbuid and did for choosing the order taker; both are stored exactly as passed.
 */
package com.garvolix.net.param;

/**
 * CostOrderSure/v1/、DesignOrderSure/v1/：选定接单人
 */
public class DesignCommitOrderParam extends UserParam {
    String zbuid;
    String did;

    public DesignCommitOrderParam(String zbuid, String did) {
        this.zbuid = zbuid;
        this.did = did;
    }
}
