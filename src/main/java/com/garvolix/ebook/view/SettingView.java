/*
 * A PanelView that adds nothing, giving the reader's settings panel its own type.
 */
package com.garvolix.ebook.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 阅读页的设置面板（亮度 ll_light、字号/背景/翻页/字体 ll_other，容器 setting_container 放在它里面）
 */
public class SettingView extends PanelView {

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
