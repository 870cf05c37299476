/*
 * Menu screen titled for engineer exam registration. One row opens EngineerRegisterActivity and
 * the other opens EngineerProjectActivity.
 */
package com.garvolix.activity.engineer;

import android.widget.RelativeLayout;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

public class EngineerLevelFireActivity extends BaseActivity {

    private String TAG = "fen";

    private RelativeLayout nOneRl;
    private RelativeLayout nTwoRl;

    @Override
    protected int loadLayout() {
        return R.layout.activity_engineer_level_fire;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("注册工程师考试报名");

    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        // The base onClickSet runs first. Ids other than the two rows fall through with no action
        // here.
        switch (viewId) {
            case R.id.ay_fen_one_rl:
                startAnimActivity(EngineerRegisterActivity.class);
                break;
            case R.id.ay_fen_two_rl:
                startAnimActivity(EngineerProjectActivity.class);
                break;
        }
    }
}
