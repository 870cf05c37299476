/*
 * Shows the phone-verification layout under a title bar that is recoloured with
 * tab_tv_click_color1 and titled in init. No click ids are handled and no request is sent, so
 * every tap goes only to the base class's onClickSet.
 */
package com.garvolix.shop.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

/**
 * 信用-手机认证
 */

public class ShopCreditPhoneActivity extends BaseActivity {
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView nSendTv;
    private TextView nSubmitTv;

    private String TAG="phone";

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_credit_phone;
    }

    /**
     * Runs the base title-bar setup first, then replaces only the bar's background colour.
     */
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv,
                                TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundColor(KingColor(R.color.tab_tv_click_color1));
    }

    @Override
    protected void init() {
        super.init();
        initTitle("手机认证");
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id){
            default:
                break;
        }
    }
}
