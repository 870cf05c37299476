/*
 * Wraps the single id of the item whose details are requested.
 */
package com.garvolix.net.param;

/**
 * QualityDetail/v1/、QualityTransferDetail/v1/：详情
 */
public class RingDetailsParam extends UserParam {
    String id;

    public RingDetailsParam(String id) {
        this.id = id;
    }
}
