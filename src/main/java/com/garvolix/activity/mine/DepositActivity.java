/*
 * Lets a logged-in user request a withdrawal to a bank card and handles the server's reply. Clicks
 * come in through onClickSet. The bank row opens a text picker that writes the chosen bank into a
 * label. The submit button runs isInputError and, only if every check passes, posts the bank, card
 * number, holder name and amount. Replies come back to onSuccess keyed by request path. Code "105"
 * leads to a logout request, and a successful logout reply clears the stored login values.
 */
package com.garvolix.activity.mine;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.TextPickerView;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.DepositBean;
import com.garvolix.net.param.DepositParam;
import com.garvolix.net.param.UserParam;

import java.util.Arrays;

/**
 * 提现
 */

public class DepositActivity extends BaseActivity {

    private String TAG = "deposit";

    private TextView mHangTv, mBiTv, nCommitTv;
    private EditText mCardEt, mNameEt, mCountEt;


    private LinearLayout nHangLl;//选择银行

    /**
     * The picker offers exactly these names, and isInputError accepts the bank label only when its
     * text equals one of them. A bank added here is therefore both selectable and valid, while any
     * other label text, such as whatever shows before a pick, fails the bank check.
     */
    private String[] hang = {"建设银行", "徽商银行", "民生银行", "工商银行", "农业银行"};

    private TextPickerView pickerView;

    @Override
    protected int loadLayout() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("提现");

        // Shows the value stored under DEPOSIT_BI, with an empty string as the fallback.
        mBiTv.setText(kingData.getData("DEPOSIT_BI", ""));
    }


    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_deposit_hang_ll:
                hangMoth();
                break;
            case R.id.ay_deposit_commit_tv:
                // isInputError returns true at the first failing check, so nothing is posted until
                // all four fields and the base check pass.
                if (!isInputError()) {
                    // Arguments go in the order bank, card number, holder name, amount. The path
                    // string must match the onSuccess case exactly, trailing slash included.
                    Post("MemberTixian/v1/", new DepositParam(KingText(mHangTv),
                            KingText(mCardEt), KingText(mNameEt), KingText(mCountEt)),
                            DepositBean.class);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Each case matches the path given to Post; "MemberTixian/v1/" ends with a slash and
        // "LoginOut/v1" does not.
        switch (what) {
            case "MemberTixian/v1/":
                DepositBean depositBean = (DepositBean) result;
                if (depositBean.getCode().equals(SUCCESS)) {
                    //提示提现成功
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提现提示");
                    ibuilder.setMessage("提现成功,等待平台审核！");
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", null);
                    CustomDialog dialog = ibuilder.create();
                    // The back key and outside taps don't close this dialog; it is closed through
                    // its buttons.
                    dialog.setCancelable(false);
                    dialog.show();
                } else if (depositBean.getCode().equals("104")) {
                    //登录
                    ToastInfo(depositBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (depositBean.getCode().equals("105")) {
                    //重新登录
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(depositBean.getMsg());
                    // Both buttons send the logout request, so choosing cancel also logs the user
                    // out. Its reply is handled in the "LoginOut/v1" case.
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
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(depositBean.getMsg());
                }
                break;
            // Only a successful logout clears the saved token, phone, password, user info, uid and
            // the chat account and token. No screen change happens here, and on failure the stored
            // values stay and the server message is shown.
            case "LoginOut/v1":
                BaseBean baseBean=(BaseBean)result;
                if (baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // The key is removed and then written back as an empty string, so afterwards
                    // it holds "" rather than being absent.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }


    private void hangMoth() {
        // A new picker is built on every tap, and the field keeps only the latest one.
        pickerView = new TextPickerView(mContext, hang);
        pickerView.setCyclic(false);
        pickerView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String time) {
                // The argument is the picked entry from hang. It is copied into the label that
                // both isInputError and the submit request read.
                mHangTv.setText(time);
            }
        });
        pickerView.show();
    }


    @Override
    public boolean isInputError() {
        // Checked in this order: amount, card, holder, bank. Only the first missing field is reported.
        // Returning true blocks the submit.
        if (KingText(mCountEt).isEmpty()) {
            ToastInfo("帮学币不能为空");
            return true;
        } else if (KingText(mCardEt).isEmpty()) {
            ToastInfo("银行卡号不能为空");
            return true;
        } else if (KingText(mNameEt).isEmpty()) {
            ToastInfo("银行卡持卡人姓名不能为空");
            return true;
        } else if (!Arrays.asList(hang).contains(KingText(mHangTv))) {
            ToastInfo("请选择银行");
            return true;
        } else {
            // Reached only after all four field checks pass, so the base class's own check has the
            // final say.
            return super.isInputError();
        }
    }

}
