/*
 * Collects six value-added invoice qualification fields, validates them, and posts them to
 * MallQualificate/v1/ once the agreement box is ticked. A tap on the submit view runs isInputError
 * first, then checks the checkbox, and only then sends the request. onSuccess receives the reply
 * under the same method string. It then closes the screen, opens LoginActivity, or shows the
 * server message. The deal view opens ShopWebActivity.
 */
package com.garvolix.shop.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.utils.CheckUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.shopBean.ShopOrderSureBean;
import com.garvolix.net.shopParam.ShopAppreciationParam;

/**
 * description：增票资质
 */
public class ShopAppreciationActivity extends BaseActivity {
    /**
     * The six fields are read in the order company, code, address, phone, bank, account, which is
     * the argument order ShopAppreciationParam receives at submission.
     */
    private EditText mCompanyEt;
    private EditText mCodeEt;
    private EditText mAddressEt;
    private EditText mPhoneEt;
    private EditText mHangEt;
    private EditText mCountEt;
    /**
     * Must be ticked for a submission to be posted, and it is checked only after every field
     * passes validation.
     */
    private CheckBox mCheckCb;
    private TextView nDealTv;
    private TextView nSubmitTv;

    private String TAG = "appreciation";


    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_appreciation;
    }

    @Override
    protected void initTitleBar(RelativeLayout mContainer, TextView mLeftTv, ImageView mLeftIv, TextView mTitle, ImageView mRightIv, TextView mRightTv) {
        super.initTitleBar(mContainer, mLeftTv, mLeftIv, mTitle, mRightIv, mRightTv);
        mContainer.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("添加增票资质");
    }


    @Override
    protected void onClickSet(int resId) {
        super.onClickSet(resId);
        switch (resId) {
            case R.id.ay_appreciation_deal_tv://条约
               startAnimActivity(ShopWebActivity.class);
                break;
            case R.id.ay_appreciation_submit_tv://提交
                // Validation comes first, so a user with empty fields sees the field message
                // rather than the agreement reminder.
                if (!isInputError()) {
                    if (mCheckCb.isChecked()) {
                        Post("MallQualificate/v1/",new ShopAppreciationParam(KingText(mCompanyEt),KingText(mCodeEt),KingText(mAddressEt),KingText(mPhoneEt),KingText(mHangEt),KingText(mCountEt)), ShopOrderSureBean.class);
                    } else {
                        ToastInfo("请同意增票资质确认书");
                    }
                }
                break;
        }
    }

    private ShopOrderSureBean shopOrderSureBean;
    @Override
    public void onSuccess(String method, Object obj) {
        super.onSuccess(method, obj);
        switch (method) {
            case "MallQualificate/v1/"://增票资质提交
                shopOrderSureBean = (ShopOrderSureBean) obj;
                // Only a success code closes the screen. Code 104 sends the user to LoginActivity
                // after the toast, 105 is ignored, and any other code just shows the server
                // message.
                if (shopOrderSureBean.getCode().equals(SUCCESS)) {
                    ToastInfo(shopOrderSureBean.getMsg());
                    animFinsh();
                } else if (shopOrderSureBean.getCode().equals("104")) {
                    ToastInfo(shopOrderSureBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (shopOrderSureBean.getCode().equals("105")) {

                }else{
                    ToastInfo(shopOrderSureBean.getMsg());
                }

                break;
        }

    }

    @Override
    public boolean isInputError() {
        // Starts as true, so each failing branch below returns a failure without setting it; only
        // the final branch replaces it with the result of the super class check.
        boolean error = true;
        if (KingText(mCompanyEt).isEmpty()){
            ToastInfo("单位名称不能为空");
        }else if(KingText(mCodeEt).isEmpty()){
            ToastInfo("纳税人识别号不能为空");
        }else if(KingText(mAddressEt).isEmpty()){
            ToastInfo("注册地址不能为空");
        }else{
            // bank fields are only checked when the phone number is valid
            if(CheckUtil.isPhone(mPhoneEt)){
                if(KingText(mHangEt).isEmpty()){
                    ToastInfo("开户银行不能为空");
                    return error;
                }
                if(KingText(mCountEt).isEmpty()){
                    ToastInfo("银行账号不能为空");
                    return error;
                }
            }else{
                // CheckUtil has shown why the phone number fails.
                return error;
            }
            // Reached when the bank fields are filled; the final answer comes from the super class.
            error = super.isInputError();
        }

        // For example, an empty company name shows its toast and returns true here without
        // checking any later field.
        return error;

    }
}
