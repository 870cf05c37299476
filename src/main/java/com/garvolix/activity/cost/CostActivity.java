/*
 * Hub screen for the cost circle: each of three rows opens its own screen through
 * startAnimActivity, and the title bar carries a customer service entry. Tapping its icon opens a
 * one-to-one chat session with a fixed account id.
 */
package com.garvolix.activity.cost;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;

/**
 * 造价圈
 */
public class CostActivity extends BaseActivity {


    private String TAG="build";
    private RelativeLayout nPartRl;
    private RelativeLayout nRemandRl;
    private RelativeLayout nMarkRl;


    @Override
    protected int loadLayout() {
        return R.layout.activity_cost;
    }

    /**
     * Calls super first so the base title setup runs, then overrides the background and shows the
     * right icon and text. Only the icon gets a click listener, so the chat opens from the icon
     * and not from the text.
     */
    @Override
    protected void initTitleBar(RelativeLayout mIv_title_bg, TextView mTv_left, ImageView mIv_left, TextView mTv_title, ImageView mIv_title_right, TextView mTv_title_right) {
        super.initTitleBar(mIv_title_bg, mTv_left, mIv_left, mTv_title, mIv_title_right, mTv_title_right);
        mIv_title_bg.setBackgroundResource(R.mipmap.title_bg);
        mIv_title_right.setVisibility(View.VISIBLE);
        mTv_title_right.setVisibility(View.VISIBLE);
        mTv_title_right.setText("咨询客服");
        mIv_title_right.setImageResource(R.mipmap.customer);
        mIv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionHelper.startP2PSession(mActivity, "10000000001");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("造价圈");
    }

    /**
     * Runs the base handling first, then maps a clicked row id to its screen; ids other than these
     * three rows do nothing here.
     */
    @Override
    protected void onClickSet(int res) {
        super.onClickSet(res);
        switch (res){
            //项目与造价师配对
            case R.id.ay_build_part_rl:
                startAnimActivity(CostPartActivity.class);
                break;
                //项目提需求
            case R.id.ay_build_remand_rl:
                startAnimActivity(CostRemandActivity.class);
                break;
                //造价师寻找兼职市场
            case R.id.ay_build_mark_rl:
                startAnimActivity(CostMarketActivity.class);
                break;
        }
    }
}
