/*
 * Holds one file string in a private field set only by the constructor.
 */
package com.garvolix.recruitment.param;

public class UploadImageParam {
    private String file;

    public UploadImageParam(String file) {
        this.file = file;
    }
}
