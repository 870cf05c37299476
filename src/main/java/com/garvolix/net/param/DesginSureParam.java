/*
 * Wraps the single id of the order to confirm, stored without checks.
 */
package com.garvolix.net.param;

/**
 * CostOrderSucess/v1/、DesignOrderSucess/v1/：确认完成
 */
public class DesginSureParam extends UserParam {
    String id;

    public DesginSureParam(String id) {
        this.id = id;
    }
}
