/*
 * Holds one id string; several lookups that need only an id share this class.
 */
package com.garvolix.net.param;

/**
 * CompQualityDetail/v1/、ConstruSub/v2/、EngineerSub/v2/、TechnoSub/v2/、Course/v2/、Course/v3/：按 id 查询
 */
public class AgencyParam extends UserParam {
    String id;

    public AgencyParam(String id) {
        this.id = id;
    }
}
