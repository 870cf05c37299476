/*
 * Shows which credit-loan documents the server has on record and submits the loan application once
 * the required ones are in. init shows the stored amount and posts MallMyLoan/v1/. onSuccess turns
 * the sf, gz and rj fields into 未提交 or 已提交 labels with matching colours. The same request is
 * repeated whenever UPDATE_CREDIT_INFO changes. Each row opens the screen for one item, and a
 * submit tap reads the labels to decide whether to post MallCommitExamine/v1/ with the stored
 * amount.
 */
package com.garvolix.shop.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.utils.ToastUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopCreditLoanBean;
import com.garvolix.net.shopBean.ShopOrderSureBean;
import com.garvolix.net.shopParam.ShopApplyLoanParam;

/**
 * description：商贷提交资料
 */
public class ShopCreditCommitActivity extends BaseActivity {
    private String TAG = "line";
    private LinearLayout nCardLl;
    private TextView mCardTv;
    private LinearLayout nWordLl;
    private TextView mWordTv;
    private TextView mRelationTv;
    private LinearLayout nRelationLl;
    private LinearLayout nReceiveLl;
    private TextView mReceiveTv;
    private LinearLayout nPhoneLl;
    private TextView mPhoneTv;
    private TextView nSubmitTv;
    /**
     * Headline view that shows the chosen amount inside a fixed sentence.
     */
    private TextView mPriceTv;


    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_credit_commit;
    }

    @Override
    protected void initTitleBar(RelativeLayout mContainer, TextView mLeftTv, ImageView mLeftIv, TextView mTitle, ImageView mRightIv, TextView mRightTv) {
        super.initTitleBar(mContainer, mLeftTv, mLeftIv, mTitle, mRightIv, mRightTv);
        mContainer.setBackgroundColor(KingColor(R.color.transparent));
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的信用贷");
        // Shows the amount ShopCreditActivity stored under SHOP_CREDIT_INFO inside the fixed sentence.
        mPriceTv.setText("极速认证，立获"+kingData.getData("SHOP_CREDIT_INFO","")+"元额度");
        Post("MallMyLoan/v1/", new UserParam(), ShopCreditLoanBean.class);
        // Any change under UPDATE_CREDIT_INFO reposts the status request, so the labels follow
        // items saved later without reopening this screen.
        kingData.registerWatcher("UPDATE_CREDIT_INFO", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("MallMyLoan/v1/", new UserParam(), ShopCreditLoanBean.class);
            }
        });
    }

    private ShopCreditLoanBean shopCreditLoanBean;
    private ShopOrderSureBean orderSureBean;
    @Override
    public void onSuccess(String method, Object obj) {
        super.onSuccess(method, obj);
        switch (method) {
            case "MallMyLoan/v1/"://我的信用贷款
                shopCreditLoanBean = (ShopCreditLoanBean) obj;
                if (shopCreditLoanBean.getCode().equals(SUCCESS)) {
                    // Only the exact text 未提交 counts as missing; any other value of sf, gz or rj
                    // is shown as 已提交 in the highlight colour.
                    if(shopCreditLoanBean.getData().getSf().equals("未提交")){
                        mCardTv.setText("未提交");
                        mCardTv.setTextColor(KingColor(R.color.text_666));

                    }else{
                        mCardTv.setText("已提交");
                        mCardTv.setTextColor(KingColor(R.color.tab_tv_click_color1));
                    }

                    if(shopCreditLoanBean.getData().getGz().equals("未提交")){
                        mWordTv.setText("未提交");
                        mWordTv.setTextColor(KingColor(R.color.text_666));

                    }else{
                        mWordTv.setText("已提交");
                        mWordTv.setTextColor(KingColor(R.color.tab_tv_click_color1));
                    }

                    if(shopCreditLoanBean.getData().getRj().equals("未提交")){
                        mRelationTv.setText("未提交");
                        mRelationTv.setTextColor(KingColor(R.color.text_666));

                    }else{
                        mRelationTv.setText("已提交");
                        mRelationTv.setTextColor(KingColor(R.color.tab_tv_click_color1));
                    }

                } else if (shopCreditLoanBean.getCode().equals("104")) {
                    // Code 104 shows the message and opens LoginActivity, while code 105 leaves
                    // the screen unchanged.
                    ToastInfo(shopCreditLoanBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (shopCreditLoanBean.getCode().equals("105")) {

                }else{
                    ToastInfo(shopCreditLoanBean.getMsg());
                }

                break;
            case "MallCommitExamine/v1/"://信用贷提交审核
                orderSureBean = (ShopOrderSureBean) obj;
                if (orderSureBean.getCode().equals(SUCCESS)) {
                    // Here the success text comes from msgX inside data, not from the top-level
                    // message used by the other branches.
                    ToastInfo(orderSureBean.getData().getMsgX());
                    // The screen closes only after a successful submission.
                    animFinsh();
                } else if (orderSureBean.getCode().equals("104")) {
                    ToastInfo(orderSureBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (orderSureBean.getCode().equals("105")) {

                }else{
                    ToastInfo(orderSureBean.getMsg());
                }

                break;
        }
    }

    @Override
    protected void onClickSet(int resId) {
        super.onClickSet(resId);
        switch (resId) {
            // Each row opens the screen for one item. No row changes the labels directly; they are
            // refreshed only by MallMyLoan replies.
            case R.id.ay_line_card_ll://个人信息
                startAnimActivity(ShopCreditIdentityInfoActivity.class);
                break;
            case R.id.ay_line_word_ll://上传工资流水
                startAnimActivity(ShopCreditWordActivity.class);
                break;
            case R.id.ay_line_relation_ll://填写联系人
                startAnimActivity(ShopCreditRelationActivity.class);
                break;
            case R.id.ay_line_receive_ll://收货地址
                startAnimActivity(ShopCreditReceiveActivity.class);
                break;
            case R.id.ay_line_phone_ll://绑定手机号
                startAnimActivity(ShopCreditPhoneActivity.class);
                break;
            case R.id.ay_line_submit_tv://提交审核
                // Only the identity, salary and contact labels gate submission, and the address
                // and phone rows are not checked. The test compares label text, so it depends on
                // onSuccess writing exactly 未提交.
                if(mCardTv.getText().toString().equals("未提交") || mWordTv.getText().toString().equals("未提交") || mRelationTv.getText().toString().equals("未提交") ){
                    ToastUtil.ToastInfo("请完善用户信息");
                }else{
                    // The amount sent is the stored SHOP_CREDIT_INFO string, read again at tap
                    // time rather than taken from the headline.
                    Post("MallCommitExamine/v1/", new ShopApplyLoanParam(kingData.getData("SHOP_CREDIT_INFO","")), ShopOrderSureBean.class);
                }
                break;
        }
    }
}
