/*
 * Single-method callback interface; implementers react in the argument-less onFinish.
 */
package com.garvolix.weight.view.base;

public interface OnCountDownTimerListener {
    void onFinish();
}
