/*
 * Collects a franchise application (city, area, funds, name, phone, mail, message) and posts it.
 * The city comes back from CityDialogActivity through the shared kingData store: init registers a
 * watcher that copies CITY_ID and CITY_NAME into this form when they change. Submitting needs a
 * logged-in user and input that passes isInputError. onSuccess handles the submit reply by its
 * code, and a code of 105 leads to a logout request whose successful reply clears the stored login
 * data.
 */
package com.garvolix.activity.person;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.CheckUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.AddJoinParam;
import com.garvolix.net.param.UserParam;

public class MineAddJoinActivity extends BaseActivity {

    private LinearLayout nCityLl;
    private TextView mCityTv;
    private EditText mAreaEt;
    private EditText mPriceEt;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mMailEt;
    private EditText mContentEt;
    private TextView nSubmitTv;

    private String city_id;
    private String TAG = "add";

    @Override
    protected int loadLayout() {
        return R.layout.activity_join_add;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("合作加盟申请");
        // city_id stays null until this watcher fires; missing keys read as empty strings, so the
        // id and label become empty.
        kingData.registerWatcher("JOIN_AAD", new KingData.KingCallBack() {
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
            case R.id.ay_add_city_ll:
                // Written before the picker is started, so the value is already in kingData when
                // it opens.
                kingData.putData("CITY_TYPE", "20");
                startAnimActivity(CityDialogActivity.class);
                break;
            case R.id.ay_add_submit_tv:
                // Without a logged-in user the form is not sent and the login screen opens
                // instead; the typed fields stay as they are.
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                    return;
                }
                if (!isInputError()) {
                    Post("Jiameng/v1/", new AddJoinParam(city_id, KingText(mAreaEt), KingText(mPriceEt),
                            KingText(mNameEt), KingText(mPhoneEt), KingText(mMailEt), KingText(mContentEt)), BaseBean.class);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Jiameng/v1/":
                BaseBean bean = (BaseBean) result;
                // Reply codes: SUCCESS closes the form; 104 shows the server message and opens
                // login; 105 shows a dialog that the back key cannot dismiss; anything else just
                // shows the message.
                if (bean.getCode().equals(SUCCESS)) {
                    ToastInfo("提交成功");
                    animFinsh();
                } else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");

                    ibuilder.setMessage(bean.getMsg());
                    // Both buttons send the same logout request, so the user cannot keep the
                    // current session from this dialog.
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // Clears the saved token, phone, password, user info, uid and chat account and
                // token; USER_INFO is removed and then set to an empty string.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    public boolean isInputError() {

        // Checks run in order and stop at the first failure, returning true so the submit is
        // skipped. The phone check shows no toast here; mail and message content are not checked
        // here, and the final answer comes from super.
        if (!CheckUtil.isPhone(mPhoneEt)) {

            return true;
        } else if (KingText(mAreaEt).isEmpty()) {
            ToastInfo("意向地区不能为空");
            return true;
        } else if (KingText(mPriceEt).isEmpty()) {
            ToastInfo("流动资金不能为空");
            return true;
        } else if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
            return true;
        }
        return super.isInputError();
    }
}
