/*
 * Lists three engineer types; tapping one stores ENGINEER_TYPE as "1", "2" or "3" in kingData and
 * opens EngineerJobActivity, which starts with that value in place. The title bar adds a customer
 * service button that opens a one-to-one chat.
 */
package com.garvolix.activity.engineer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;

/**
 *工程师
 */
public class EngineerTypeActivity extends BaseActivity {
    private String TAG="cost";
    private RelativeLayout nOneRl;
    private RelativeLayout nTwoRl;
    private RelativeLayout nThreeRl;

    @Override
    protected int loadLayout() {
        return R.layout.activity_engineer_publish_type;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        // The right icon and text are made visible and given the customer service label, but only
        // the icon gets a click listener.
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a one-to-one chat session with the fixed account "19".
                SessionHelper.startP2PSession(mActivity,"19");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("工程师");
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            // kingData is written before the activity starts, so EngineerJobActivity can read the
            // type once it is running.
            case R.id.ay_cost_one_rl:
                kingData.putData("ENGINEER_TYPE","1");
                startAnimActivity(EngineerJobActivity.class);
                break;
            case R.id.ay_cost_two_rl:
                kingData.putData("ENGINEER_TYPE","2");
                startAnimActivity(EngineerJobActivity.class);
                break;
            case R.id.ay_cost_three_rl:
                kingData.putData("ENGINEER_TYPE","3");
                startAnimActivity(EngineerJobActivity.class);
                break;
        }
    }
}
