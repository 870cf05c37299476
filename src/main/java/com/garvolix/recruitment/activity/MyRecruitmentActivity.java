/*
 * Shows the user's recruitment screen as four tabs, one per entry in titles.
 * MyRecruitmentPageAdapter supplies the pages through the ViewPager, and the TabLayout is then
 * linked to that pager so tab labels and swipes stay in step. init calls initTab after the base
 * class setup.
 */
package com.garvolix.recruitment.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.recruitment.adapter.MyRecruitmentPageAdapter;

public class MyRecruitmentActivity extends BaseActivity {
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.vp_recruitment)
    ViewPager vpRecruitment;

    String[] titles = new String[]{"找人才", "找工作", "找项目", "找团队"};

    @Override
    protected int loadLayout() {
        return R.layout.activity_home_recruitment;
    }

    @Override
    protected void init() {
        super.init();
        initTab();
    }

    @Override
    protected void initTitleBar(RelativeLayout llTitleBg, TextView tvTitleLeft, ImageView ivTitleLeft, TextView tvTitleMiddle, ImageView ivTitleRight, TextView tvTitleRight) {
        super.initTitleBar(llTitleBg, tvTitleLeft, ivTitleLeft, tvTitleMiddle, ivTitleRight, tvTitleRight);
        llTitleBg.setBackgroundResource(R.mipmap.title_bg);
        tvTitleMiddle.setText("我的求职招聘");
    }

    //tab
    void initTab() {
        //设置适配器
        MyRecruitmentPageAdapter pageAdapter = new MyRecruitmentPageAdapter(getSupportFragmentManager(), titles);
        vpRecruitment.setAdapter(pageAdapter);
        //ViewPager预加载页数
        vpRecruitment.setOffscreenPageLimit(4);
        //绑定
        tabs.setupWithViewPager(vpRecruitment);
    }
}
