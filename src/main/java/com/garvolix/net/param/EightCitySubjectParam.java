/*
 * Carries city, id and step strings for the subject request; city_id is the first argument here,
 * unlike the question param, which takes id first.
 */
package com.garvolix.net.param;

/**
 * EightmemSub/v1/、TechnoSub/v1/：按城市的题库科目
 */
public class EightCitySubjectParam extends UserParam {
    String city_id;
    String id;
    String step;

    public EightCitySubjectParam(String city_id, String id, String step) {
        this.city_id = city_id;
        this.id = id;
        this.step = step;
    }
}
