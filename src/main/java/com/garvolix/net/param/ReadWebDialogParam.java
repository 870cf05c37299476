/*
 * Stores the notice index and read status unchanged; the constructor does not restrict status to
 * the read value.
 */
package com.garvolix.net.param;

/**
 * UserRead/v1/：阅读须知（type 第几项，status "1" 为已读）
 */
public class ReadWebDialogParam extends UserParam {
    String type;
    String status;

    public ReadWebDialogParam(String type, String status) {
        this.type = type;
        this.status = status;
    }
}
