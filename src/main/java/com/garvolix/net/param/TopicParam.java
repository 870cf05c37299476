/*
 * Wraps the type string choosing which question list to fetch.
 */
package com.garvolix.net.param;

/**
 * ErrorList/v1/：错题（1）、做题记录（2）
 */
public class TopicParam extends UserParam {
    String type;

    public TopicParam(String type) {
        this.type = type;
    }
}
