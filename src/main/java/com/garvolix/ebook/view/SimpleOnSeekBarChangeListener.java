/*
 * Implements all three SeekBar callbacks as empty methods, so a subclass overrides only the one it
 * needs.
 */
package com.garvolix.ebook.view;

import android.widget.SeekBar;

/**
 * SeekBar 监听的空实现，只重写需要的方法
 */
public class SimpleOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
