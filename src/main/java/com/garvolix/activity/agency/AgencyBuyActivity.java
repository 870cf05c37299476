/*
 * Runs the qualification purchase-request form: the user picks a city through CityDialogActivity,
 * fills in price, content and phone, and submits them to "Purchase/v1/". init registers a "BUY"
 * watcher whose callback copies CITY_ID and CITY_NAME from kingData into city_id and the city
 * label. On the submit reply, success closes the screen, code 104 opens login, code 105 shows a
 * logout-only dialog, and anything else shows a toast. "LoginOut/v1" replies clear the stored
 * credentials.
 */
package com.garvolix.activity.agency;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.AgencyBuyParam;
import com.garvolix.net.param.UserParam;

/**
 * 资质求购
 */
public class AgencyBuyActivity extends BaseActivity {

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_buy;
    }

    private String TAG = "buy";
    private EditText mPriceEt, mContentEt, mPhoneEt;
    private TextView mCityTv, nCommitTv, nCallTv;
    private LinearLayout nCityLl;

    @Override
    protected void init() {
        super.init();
        initTitle("资质求购");
        kingData.registerWatcher("BUY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID", "");
                mCityTv.setText(kingData.getData("CITY_NAME", ""));
            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            //点击城市下拉按钮
            case R.id.ay_buy_city_ll:
                kingData.putData("CITY_TYPE", "21");
                // The chosen city comes back only through the "BUY" watcher registered in init,
                // not through an activity result.
                startAnimActivity(CityDialogActivity.class);
                break;
            //立即提交按钮
            case R.id.ay_buy_commit_tv:
                // The argument order is phone, city id, price, content. city_id is still null if
                // no city was picked, so an early submit sends a null city.
                Post("Purchase/v1/", new AgencyBuyParam(KingText(mPhoneEt), city_id,
                        KingText(mPriceEt), KingText(mContentEt)),
                        BaseBean.class);
                break;
            //联系电话
            case R.id.ay_buy_call_tv:
                callPhone("4000-000-000", mContext);
                break;
        }
    }

    /**
     * Set only by the "BUY" watcher, and null before a city is picked.
     */
    private String city_id;

    /**
     * Handles the submit reply and the logout that code 105 triggers.
     */
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Purchase/v1/":
                BaseBean commitBean = (BaseBean) result;
                if (commitBean.getCode().equals(SUCCESS)) {
                    // Success closes the form with the screen's exit animation.
                    animFinsh();
                } else if (commitBean.getCode().equals("104")) {
                    ToastInfo(commitBean.getMsg());
                    //跳转到登陆界面
                    startAnimActivity(LoginActivity.class);
                } else if (commitBean.getCode().equals("105")) {
                    //展示Dialog提示框
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(commitBean.getMsg());
                    //设置你的操作项
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder1.create();
                    // Back presses and outside taps cannot close the dialog, so the user must
                    // press a button, and both buttons log out.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(commitBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean logoutBean = (BaseBean) result;
                //判断是否登出
                if (logoutBean.getCode().equals(SUCCESS)) {
                    // A successful logout blanks the stored token, phone, password and user
                    // entries and clears the chat account and token, but leaves this screen open.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(logoutBean.getMsg());
                }
                break;
        }
    }
}
