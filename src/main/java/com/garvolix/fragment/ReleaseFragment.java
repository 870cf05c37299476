/*
 * Shows the publish screen: a title bar titled "发布" without its left icon, and four entries that
 * each open a publishing activity. ButterKnife's @OnClick binds the four layout ids to
 * onViewClicked, which starts the activity for the tapped id.
 */
package com.garvolix.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.garvolix.R;
import com.garvolix.base.BaseFragment;
import com.garvolix.recruitment.activity.SendSearchJobActivity;
import com.garvolix.recruitment.activity.SendSearchProjectActivity;
import com.garvolix.recruitment.activity.SendTalentActivity;

public class ReleaseFragment extends BaseFragment {
    private String TAG = "release";

    private RelativeLayout nOneRl, nTwoRl, nThirdRl, nFourRl;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_release;
    }

    /**
     * Runs after the base setup, so the background image and hidden left icon override whatever
     * the base class set.
     */
    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        leftIv.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("发布");
    }

    @OnClick({R.id.ft_release_zgz_rl, R.id.ft_release_zrc_rl, R.id.ft_release_zxm_rl, R.id.ft_release_ztd_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ft_release_zgz_rl:
              startActivity(new Intent(getContext(), SendSearchJobActivity.class));
                break;
            case R.id.ft_release_zrc_rl:
                startActivity(new Intent(getContext(), SendTalentActivity.class));
                break;
            case R.id.ft_release_zxm_rl:
                // Both project entries open SendSearchProjectActivity; only the "type" extra, "3"
                // here and "4" below, tells them apart.
                startActivity(new Intent(getContext(), SendSearchProjectActivity.class).putExtra("type","3"));
                break;
            case R.id.ft_release_ztd_rl:
                startActivity(new Intent(getContext(), SendSearchProjectActivity.class).putExtra("type","4"));
                break;
        }
    }
}
