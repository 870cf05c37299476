/*
 * Wraps the single id of the article or news item whose details are fetched.
 */
package com.garvolix.net.param;

/**
 * ArticleDetail/v1/、InformationDetail/v1/：详情
 */
public class TenderDetailsFoundParam extends UserParam {
    String id;

    public TenderDetailsFoundParam(String id) {
        this.id = id;
    }
}
