/*
 * Shows the payment-receipt layout, with bank, card, phone and address fields, under a title bar
 * recoloured with tab_tv_click_color1 and titled in init. No request is sent and no click id is
 * acted on here, so taps go only to the base class's onClickSet.
 */
package com.garvolix.shop.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

/**
 * 信用-收款信息
 */

public class ShopCreditReceiveActivity extends BaseActivity {
    private TextView mBankTv;
    private EditText mCardEt;
    private EditText mPhoneEt;
    private EditText mAddressEt;
    private LinearLayout nBankLl;

    private String TAG="receive";

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_credit_receive;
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
        initTitle("收款信息");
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
