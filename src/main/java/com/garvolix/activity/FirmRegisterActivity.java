/*
 * Collects company registration details, checks them and submits them as an order. init posts
 * PriceConf/v1/, and a successful reply stores the Dz price and shows it. The commit button
 * validates the form with isInputError, then posts CompanyReg/v1/ with the field texts and that
 * stored price. A successful registration saves the reply under SUBMIT_ORDER_INFO with order type
 * "3" and opens SubmitOrderActivity. Other reply codes lead to login, a forced logout or a
 * message.
 */
package com.garvolix.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.CheckUtil;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.PriceConfigBean;
import com.garvolix.net.bean.TenderWriteBen;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.FirmSignParam;
import com.garvolix.net.param.UserParam;

public class FirmRegisterActivity extends BaseActivity {

    private String TAG="firm";
    private TextView mPriceTv;
    private EditText mCompanyEt;
    private EditText mTypeEt;
    private EditText mPriceEt;
    private EditText mAddressEt;
    private EditText mRangeEt;
    private EditText mContactEt;
    private EditText mPhoneEt;
    private PriceConfigBean priceConfigBean;
    /**
     * Set only by a successful PriceConf/v1/ reply. A commit sends whatever this holds at that
     * moment, which is null if no price has arrived yet.
     */
    private String price;
    private TextView nCommitTv;
    private TenderWriteBen tenderWriteBen;

    @Override
    protected int loadLayout() {
        return R.layout.activity_firm_register;
    }

    @Override
    protected void initTitleBar(RelativeLayout title_bgRl, TextView nTitleBackTv, ImageView nTitleBackIv, TextView nTitleTv, ImageView nTitleMoreIv, TextView nTitleMoreTv) {
        super.initTitleBar(title_bgRl, nTitleBackTv, nTitleBackIv, nTitleTv, nTitleMoreIv, nTitleMoreTv);
        title_bgRl.setBackgroundResource(R.mipmap.title_bg);
        nTitleMoreIv.setVisibility(View.VISIBLE);
        nTitleMoreTv.setVisibility(View.VISIBLE);
        nTitleMoreTv.setText("咨询客服");
        nTitleMoreIv.setImageResource(R.mipmap.customer);
        // The more icon opens a chat session with the fixed id "19" through SessionHelper. The
        // text beside it gets no listener here.
        nTitleMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(mActivity, "19");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("公司注册");
        // The price request is sent every time the screen opens, before any submit can happen.
        Post("PriceConf/v1/",new BaseParam(),PriceConfigBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "PriceConf/v1/":
                priceConfigBean= (PriceConfigBean) result;
                if (priceConfigBean.getCode().equals(SUCCESS)) {//101
                    price=priceConfigBean.getData().getDz();
                    // price and the label come from the same Dz value, so the price the user sees
                    // is the one that is submitted.
                    mPriceTv.setText("￥"+priceConfigBean.getData().getDz());
                }else {
                    ToastInfo(priceConfigBean.getMsg());
                }
                break;
            case "CompanyReg/v1/":
                tenderWriteBen= (TenderWriteBen) result;
                if (tenderWriteBen.getCode().equals(SUCCESS)) {//101
                    // Both keys are written to kingData before SubmitOrderActivity starts. The
                    // whole reply is stored as a JSON string.
                    kingData.putData("SUBMIT_OEDER_TYPE","3");
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(tenderWriteBen));
                    startAnimActivity(SubmitOrderActivity.class);
                }
                else if (tenderWriteBen.getCode().equals("104"))  {
                    ToastInfo(tenderWriteBen.getMsg());
                    startAnimActivity(LoginActivity.class);
                }
                else if (tenderWriteBen.getCode().equals("105"))  {
                    CustomDialog.Builder ibuilder1=  new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(tenderWriteBen.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    // The dialog cannot be cancelled, so closing it needs a button press, and
                    // every button sends a logout request.
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(tenderWriteBen.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans= (BaseBean) result;
                // A successful logout blanks the same token, phone, password, USER_INFO, U_UID and
                // chat Preferences values as the other login-gated screens.
                if (beans.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(beans.getMsg());
                }
                break;
        }
    }

    /**
     * 事件点击设置。OnClickSet.
     */
    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id) {
            case R.id.ay_firm_commit_tv:
                // The form is sent only when isInputError returns false. Arguments go in the order
                // mCompanyEt, mTypeEt, mPriceEt, mAddressEt, mRangeEt, price, mContactEt,
                // mPhoneEt, and FirmSignParam's constructor must take them in that order.
                if(!isInputError()){
                    Post("CompanyReg/v1/",new FirmSignParam(KingText(mCompanyEt),KingText(mTypeEt),
                            KingText(mPriceEt),KingText(mAddressEt),KingText(mRangeEt),
                            price,KingText(mContactEt),KingText(mPhoneEt)), TenderWriteBen.class);
                }
                break;
        }
    }

    @Override
    public boolean isInputError() {
        // The phone is checked first. If CheckUtil.isPhone reports false, the method returns true
        // with no message of its own. Otherwise the fields are tested in the order company, type,
        // mPriceEt, range, contact, address. The first empty one shows its toast and makes the
        // result true.
        if (CheckUtil.isPhone(mPhoneEt)) {
            if (KingText(mCompanyEt).isEmpty()) {
                ToastInfo("企业核实不能为空");
            } else if (KingText(mTypeEt).isEmpty()) {
                ToastInfo("注册类型不能为空");
            } else if(KingText(mPriceEt).isEmpty()){
                ToastInfo("注册资金不能为空");
            } else if(KingText(mRangeEt).isEmpty()){
                ToastInfo("注册范围不能为空");
            } else if(KingText(mContactEt).isEmpty()){
                ToastInfo("联系人实不能为空");
            } else if(KingText(mAddressEt).isEmpty()){
                ToastInfo("注册地址不能为空");
            }else {
                // When all six fields are filled, the result is left to the base class check.
                return super.isInputError();
            }
        }
        return true;
    }
}
