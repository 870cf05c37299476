/*
 * Adds no behavior to CountDownTimerView and has only the constructor used for XML inflation.
 */
package com.garvolix.weight.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garvolix.weight.view.base.CountDownTimerView;

/**
 * 商品详情里秒杀商品的倒计时（时:分:秒）
 */
public class MainDownTimerView extends CountDownTimerView {

    public MainDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
