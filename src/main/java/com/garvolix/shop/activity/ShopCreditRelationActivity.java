/*
 * Edits the user's two contacts for a credit check: a relation, name and phone for each. init
 * fetches the saved pair and fills both rows. Each relation row builds a fresh TextPickerView over
 * the five labels in relataion, and its listener shows the label and records a code from 1 to 5 in
 * firstRelation or secondRelation. Submit runs isInputError, which needs both names, two phones
 * that pass CheckUtil.isPhone and both codes, then posts labels, names and phones; a status of 1
 * broadcasts UPDATE_CREDIT_INFO and closes the screen.
 */
package com.garvolix.shop.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.picker.view.TextPickerView;
import com.talvalia.smile.utils.CheckUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopCreditRelationBean;
import com.garvolix.net.shopBean.ShopCreditSubmitInfoBean;
import com.garvolix.net.shopParam.ShopCreditRelationParam;

/**
 * 信用-人际关系
 */

public class ShopCreditRelationActivity extends BaseActivity {
    private TextView mRelationTv;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private TextView mRelationtTv;
    private EditText mNametEt;
    private EditText mPhonetEt;
    private TextView nSubmitTv;
    private LinearLayout nRelationtLl;
    private LinearLayout nRelationLl;
    private ShopCreditRelationBean relationBean;
    private ShopCreditSubmitInfoBean infoBean;


    private String TAG = "relation";
    /**
     * Order matches the codes: index 0 maps to 1, through index 4 to 5, though the listeners
     * compare by text, not index.
     */
    private String[] relataion = {"配偶", "父母", "子女", "亲属", "朋友"};
    private String type = "1";
    /**
     * Rebuilt on each tap, so it carries the listener for the row last tapped.
     */
    private TextPickerView pickerView;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_credit_relation;
    }

    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv,
                                TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundColor(KingColor(R.color.tab_tv_click_color1));
    }

    @Override
    protected void init() {
        super.init();
        initTitle("人际关系");
        Post("MallCheckRelation/v1/", new UserParam(), ShopCreditRelationBean.class);
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id) {
            case R.id.ay_relation_relation_ll:
                // showChose must run before show because it creates the picker; on the first tap
                // pickerView is still null.
                showChose();
                pickerView.show();
                break;
            case R.id.ay_relation_relationt_ll:
                showChose1();
                pickerView.show();
                break;
            case R.id.ay_relation_submit_tv:
                if (!isInputError()) {
                    // Sends the shown relation labels. firstRelation and secondRelation serve only
                    // the check in isInputError.
                    Post("MallRelationship/v1/", new ShopCreditRelationParam(
                            KingText(mRelationTv), KingText(mRelationtTv),
                            KingText(mNameEt), KingText(mNametEt),
                            KingText(mPhoneEt), KingText(mPhonetEt)), ShopCreditSubmitInfoBean.class);
                }
                break;
        }
    }

    /**
     * Both start empty, and each picker writes only its own field, so choosing the first row twice
     * leaves secondRelation unchanged.
     */
    private String firstRelation = "";
    private String secondRelation = "";

    /**
     * Picker for the first contact, which sets firstRelation. Any label other than the first four
     * maps to "5".
     */
    private void showChose() {
        pickerView = new TextPickerView(mContext, relataion);
        pickerView.setCyclic(false);
        // onTimeSelect receives the chosen label text, not a time.
        pickerView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String str) {
                if (str.equals("配偶")) {
                    mRelationTv.setText(str);
                    firstRelation = "1";
                } else if (str.equals("父母")) {
                    mRelationTv.setText(str);
                    firstRelation = "2";
                } else if (str.equals("子女")) {
                    mRelationTv.setText(str);
                    firstRelation = "3";
                } else if (str.equals("亲属")) {
                    mRelationTv.setText(str);
                    firstRelation = "4";
                } else {
                    mRelationTv.setText(str);
                    firstRelation = "5";
                }
            }
        });
    }

    /**
     * Same as showChose, but for the second contact, and it sets secondRelation.
     */
    private void showChose1() {
        pickerView = new TextPickerView(mContext, relataion);
        pickerView.setCyclic(false);
        pickerView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String str) {
                if (str.equals("配偶")) {
                    mRelationtTv.setText(str);
                    secondRelation = "1";
                } else if (str.equals("父母")) {
                    mRelationtTv.setText(str);
                    secondRelation = "2";
                } else if (str.equals("子女")) {
                    mRelationtTv.setText(str);
                    secondRelation = "3";
                } else if (str.equals("亲属")) {
                    mRelationtTv.setText(str);
                    secondRelation = "4";
                } else {
                    mRelationtTv.setText(str);
                    secondRelation = "5";
                }
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MallCheckRelation/v1/":
                relationBean = (ShopCreditRelationBean) result;
                if (relationBean.getCode().equals(SUCCESS)) {
                    // Expects at least two entries, with index 0 as the first contact and 1 as the
                    // second. firstRelation and secondRelation are not set here, so both pickers
                    // must still be used before submit.
                    mNameEt.setText(relationBean.getData().getList().get(0).getName());
                    mPhoneEt.setText(relationBean.getData().getList().get(0).getPhone());
                    mRelationTv.setText(relationBean.getData().getList().get(0).getRelation());
                    mNametEt.setText(relationBean.getData().getList().get(1).getName());
                    mPhonetEt.setText(relationBean.getData().getList().get(1).getPhone());
                    mRelationtTv.setText(relationBean.getData().getList().get(1).getRelation());
                } else if (relationBean.getCode().equals("104")) {
                    ToastInfo(relationBean.getMsg());
                } else if (relationBean.getCode().equals("105")) {
                } else {
                    ToastInfo(relationBean.getMsg());
                }
                break;
            case "MallRelationship/v1/":
                infoBean = (ShopCreditSubmitInfoBean) result;
                if (infoBean.getCode().equals(SUCCESS)) {
                    // A SUCCESS code is not enough on its own; the status must also be 1 before
                    // the broadcast and close.
                    if(infoBean.getData().getStatus()==1){
                        ToastInfo(infoBean.getData().getMsgX());
                        kingData.sendBroadCast("UPDATE_CREDIT_INFO");
                        animFinsh();
                    }else{
                        ToastInfo("提交失败");
                    }
                } else if (infoBean.getCode().equals("104")) {
                    ToastInfo(infoBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (infoBean.getCode().equals("105")) {
                } else {
                    ToastInfo(infoBean.getMsg());
                }
                break;
        }
    }

    @Override
    public boolean isInputError() {
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
        } else if (KingText(mNametEt).isEmpty()) {
            ToastInfo("姓名不能为空");
        } else if (!CheckUtil.isPhone(mPhoneEt)) {
            ToastInfo("手机号码不能为空");
        } else if (!CheckUtil.isPhone(mPhonetEt)) {
            ToastInfo("手机号码不能为空");
        } else if (firstRelation.equals("")) {
            ToastInfo("与本人关系不能为空");
        } else if (secondRelation.equals("")) {
            ToastInfo("与本人关系不能为空");
        } else {
            // All checks passed, so the base class has the final say.
            return super.isInputError();
        }
        return true;
    }
}
