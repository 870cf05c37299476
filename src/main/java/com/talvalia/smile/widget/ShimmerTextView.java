/*
 * Paints the text through a LinearGradient shader and shifts its white band along x each frame.
 * onSizeChanged rebuilds the gradient a third of the width wide in the current text colour; onDraw
 * moves it and schedules the next frame 60 ms later, so the animation runs for as long as the view
 * keeps being drawn.
 */
package com.talvalia.smile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 闪光文字, 一道亮光从左到右反复扫过文字
 */
public class ShimmerTextView extends TextView {
    private LinearGradient gradient;
    private final Matrix matrix = new Matrix();
    private float translate;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int color = getCurrentTextColor();
        // The gradient runs text colour, white, text colour over the first third; CLAMP extends
        // the text colour beyond it, so only the band lights up.
        gradient = new LinearGradient(0, 0, w / 3f, 0, new int[]{color, 0xffffffff, color}, null, Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient != null) {
            // The light moves a tenth of the width per frame and starts again from the left edge.
            translate += getWidth() / 10f;
            // With width 300 the band moves 30px per frame, and after passing 300 it restarts at
            // -100, fully off the left edge.
            if (translate > getWidth()) {
                translate = -getWidth() / 3f;
            }
            matrix.setTranslate(translate, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(60);
        }
    }
}
