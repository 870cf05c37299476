/*
 * Holds the id and type for redoing wrong answers, both stored as given.
 */
package com.garvolix.net.param;

/**
 * ErrorList/v2：重做错题
 */
public class ErrorDaParam extends UserParam {
    String id;
    String type;

    public ErrorDaParam(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
