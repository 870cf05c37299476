/*
 * Adds no behavior to CountDownTimerView and has only the constructor used for XML inflation.
 */
package com.garvolix.weight.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garvolix.weight.view.base.CountDownTimerView;

/**
 * 限时抢购页的倒计时（时:分:秒）
 */
public class SecondDownTimerView extends CountDownTimerView {

    public SecondDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
