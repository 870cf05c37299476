/*
 * A PanelView that adds nothing, giving the reader's menu panel its own type.
 */
package com.garvolix.ebook.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 阅读页的菜单面板（顶部栏 rl_reader_top、底部菜单 bottom_menu 放在它里面），点击书页时显示
 */
public class MenuView extends PanelView {

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
