/*
 * A TextView that shows a seconds count as HH:MM:SS and counts it down with an Android
 * CountDownTimer. setDownTime stores and shows the start value, and startDownTimer builds a fresh
 * timer from it. The timer refreshes the text each second and notifies the listener at zero.
 * Detaching the view cancels the timer.
 */
package com.garvolix.weight.view.base;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 倒计时文字（时:分:秒），每秒刷新，到 0 时回调 OnCountDownTimerListener.onFinish
 */
public class CountDownTimerView extends AppCompatTextView {

    /**
     * Starting value in seconds, never negative; read by startDownTimer.
     */
    private long mSeconds;
    private CountDownTimer mTimer;
    private OnCountDownTimerListener mListener;

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    /**
     * 倒计时的秒数；调用方传的是“现在 - 结束时间”（结束前为负），所以取其相反数，已过结束时间则为 0
     */
    public void setDownTime(int seconds) {
        // Cast to long before negating so Integer.MIN_VALUE does not overflow: -120 gives 120, and
        // zero or a positive value gives 0.
        mSeconds = seconds < 0 ? -(long) seconds : 0;
        show(mSeconds);
    }

    /**
     * 从 setDownTime 的秒数开始倒数，再次调用会重新开始
     */
    public void startDownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // With mSeconds at 0, the timer has zero length and goes almost straight to onFinish.
        mTimer = new CountDownTimer(mSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds up to whole seconds: 59,400 ms shows 60. So
                // 00:00:01 is the last tick value before onFinish writes 00:00:00.
                show((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                show(0);
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    private void show(long seconds) {
        // Hours are not capped at 24: 90,061 s shows 25:01:01.
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks and onFinish once the view leaves the window. Nothing restarts the timer on
        // reattach.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
