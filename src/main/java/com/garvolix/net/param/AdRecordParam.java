/*
 * Takes a code id, an ad type and an ad mode in its constructor; adTypeId is the only int field.
 */
package com.garvolix.net.param;

/**
 * ad/setAdRecord：点击的广告（代码位、广告类型、广告方式）
 */
public class AdRecordParam extends UserParam {
    String codeId;
    int adTypeId;
    String adMode;

    public AdRecordParam(String codeId, int adTypeId, String adMode) {
        this.codeId = codeId;
        this.adTypeId = adTypeId;
        this.adMode = adMode;
    }
}
