/*
 * Lets the user pick one of two registration kinds and then opens the matching info screen. The
 * two rows in onClickSet set type and swap the selected and unselected icons, and the commit
 * button reads type to choose the next activity.
 */
package com.garvolix.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

public class RegisterRoleActivity extends BaseActivity {

    private String TAG = "role";
    //注册类型
    private int type = 2;

    private RelativeLayout nCompanyRl;
    private RelativeLayout nPersonRl;
    private ImageView mCompanyIv;
    private ImageView mPersonIv;
    private TextView nCommitTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_register_role;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("注册认证");


    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            case R.id.ay_role_company_rl:
                type = 2;
                mCompanyIv.setImageResource(R.mipmap.icon_register_type_company_select);
                mPersonIv.setImageResource(R.mipmap.icon_register_type_person_unselect);

                break;
            case R.id.ay_role_person_rl:
                type = 1;
                mCompanyIv.setImageResource(R.mipmap.icon_register_type_company_unselect);
                mPersonIv.setImageResource(R.mipmap.icon_register_type_person_select);

                break;
            case R.id.ay_role_commit_tv:
                // Only 1 leads to PersonInfoActivity; any other value, including the default 2,
                // falls through to CompanyInfoActivity.
                if(type == 1){
                    startAnimActivity(PersonInfoActivity.class);

                }else{
                    startAnimActivity(CompanyInfoActivity.class);
                }
                break;
        }
    }

}
