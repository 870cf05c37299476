/*
 * Shows the user's certification screen, setting the layout, the title text and a background image
 * on the title bar.
 */
package com.garvolix.activity.person;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

/**
 * Describe:我的认证
 */

public class MineAuthorActivity extends BaseActivity {

    @Override
    protected int loadLayout() {
        return R.layout.activity_mine_author;
    }

    @Override
    protected void initTitleBar(RelativeLayout rlBg, TextView tvLeft, ImageView ivLeft, TextView tvCenter, ImageView ivRight, TextView tvRight) {
        super.initTitleBar(rlBg, tvLeft, ivLeft, tvCenter, ivRight, tvRight);
        // Replaces whatever background super.initTitleBar left with the title_bg image.
        rlBg.setBackgroundResource(R.mipmap.title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的认证");
    }
}
