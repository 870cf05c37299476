/*
 * Holds one id string; several detail lookups share this single-field shape.
 */
package com.garvolix.net.param;

/**
 * ConstruDetail/v1/、EightmemDetail/v1/、EngineerDetail/v1/、TechnoDetail/v1/：详情
 */
public class BuildDetailsParam extends UserParam {
    String id;

    public BuildDetailsParam(String id) {
        this.id = id;
    }
}
