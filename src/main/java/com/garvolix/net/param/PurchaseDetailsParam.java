/*
 * Wraps the single id of the purchase entry to fetch.
 */
package com.garvolix.net.param;

/**
 * PurchaseInfo/v1/：求购详情
 */
public class PurchaseDetailsParam extends UserParam {
    String id;

    public PurchaseDetailsParam(String id) {
        this.id = id;
    }
}
