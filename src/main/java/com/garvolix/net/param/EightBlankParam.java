/*
 * Carries a subject id and a city id for fetching questions; note id comes first here.
 */
package com.garvolix.net.param;

/**
 * EightmemSub/v2/：八大员题目（科目 id、城市）
 */
public class EightBlankParam extends UserParam {
    String id;
    String city_id;

    public EightBlankParam(String id, String city_id) {
        this.id = id;
        this.city_id = city_id;
    }
}
