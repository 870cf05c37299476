/*
 * Callback for noToken: onFinish after a login refresh, onCancel after a cancelled login.
 */
package com.garvolix.base;

public interface OnLoginComplete {
    void onCancel();

    void onFinish();
}
