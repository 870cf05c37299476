/*
 * Resets a forgotten password in two network steps that share the phone field. A click on the send
 * view posts the phone number to the SMS endpoint, and a success reply starts a 60-second
 * countdown. The countdown's label text also decides whether another code may be requested. A
 * click on the submit view runs isInputError and, only if that passes, posts phone, new password
 * and code to the reset endpoint. onSuccess routes each reply by the endpoint string given to
 * Post, so the two strings must match exactly.
 */
package com.garvolix.activity;

import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalia.smile.utils.CheckUtil;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ForgetBean;
import com.garvolix.net.param.CodeParam;
import com.garvolix.net.param.RegisterParam;

public class ForgetPwdActivity extends BaseActivity {

    private String TAG = "forget";
    /**
     * Seconds left shown on the send label; onTick decrements it and onFinish puts it back to 60,
     * so a restarted timer counts from 60 again.
     */
    private int time = 60;
    /**
     * True while the password is shown as plain text; each eye-icon click flips it.
     */
    private boolean flag = false;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView nSendTv;
    private EditText mPwdEt;
    private ImageView nCheckIv;
    private EditText mInviteEt;
    private TextView nAgreeTv;
    private TextView nRegisterTv;
    private TextView nLoginTv;
    /**
     * Created on the first successful SMS reply, reused for later sends and cancelled in
     * onDestroy.
     */
    private CountDownTimer timer;

    @Override
    protected int loadLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("忘记密码");
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_forget_send_tv:
                // 发送验证码
                if (CheckUtil.isPhone(mPhoneEt)) {
                    // The label reads the default prompt only when no countdown is running, so
                    // this text comparison decides whether a new code may be requested; during a
                    // countdown it reads e.g. 重新发送(42).
                    if (KingText(nSendTv).equals("获取动态验证码")) {
                        // The reply comes back under the same "Sms/v1/" key in onSuccess.
                        Post("Sms/v1/", new CodeParam(KingText(mPhoneEt), "2"), BaseBean.class);
                    } else {
                        ToastInfo("亲，验证码正在路上，请稍等");
                    }
                }
                break;
            case R.id.ay_forget_check_iv:
                flag = !flag;
                if (flag){
                    mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor after the last character so typing continues at the end
                    // after the switch.
                    mPwdEt.setSelection(mPwdEt.getText().toString().length());
                    nCheckIv.setImageResource(R.mipmap.icon_password_open);
                }else {
                    mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPwdEt.setSelection(mPwdEt.getText().toString().length());
                    nCheckIv.setImageResource(R.mipmap.icon_password_close);
                }

                break;
            case R.id.ay_forget_register_tv:
                // The request is sent only when every field check passes; on a failure
                // isInputError has already shown its own toast.
                if (!isInputError()) {
                    // The fourth RegisterParam argument is passed empty on this call, and the
                    // reply arrives under "UserReset/v1/".
                    Post("UserReset/v1/",
                            new RegisterParam(KingText(mPhoneEt), KingText(mPwdEt), KingText(mCodeEt), ""), ForgetBean.class);
                }
                break;
        }
    }

    //系统下键盘的显示方式（当显示edittext时，默认弹出软键盘）

    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Sms/v1/":
                BaseBean baseBean = (BaseBean) result;
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable at once.
                if (baseBean.getCode().equals(SUCCESS)) {
                    if (timer == null) {
                        // 60000 ms in 1000 ms steps: the first tick turns 60 into 59, and the
                        // label counts down once a second until onFinish restores the prompt.
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {
                                time--;
                                nSendTv.setText("重新发送(" + time + ")");
                            }

                            @Override
                            public void onFinish() {
                                nSendTv.setText("获取动态验证码");
                                time = 60;
                            }
                        };
                        timer.start();
                    } else {
                        // A finished timer is started again; onFinish already reset time to 60, so
                        // the count restarts from the top.
                        timer.start();
                    }
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "UserReset/v1/":
                ForgetBean bean = (ForgetBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    ToastInfo("修改成功");
                    // This screen closes before the login screen opens, so going back from login
                    // does not return here.
                    animFinsh();
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo("修改密码失败");
                }
                break;
        }
    }

    @Override
    public boolean isInputError() {
        // Checks run in order and stop at the first failure, each with its own toast: empty
        // password, then length outside 6 to 16 (5 characters fail, 16 pass), then empty code,
        // empty confirmation and mismatch.
        if (KingText(mPwdEt).isEmpty()) {
            ToastInfo("密码不能为空");
            return true;
        } else if (KingText(mPwdEt).length() < 6 || KingText(mPwdEt).length() > 16) {
            ToastInfo("密码的长度不正确");
            return true;
        } else if (KingText(mCodeEt).isEmpty()) {
            ToastInfo("验证码不能为空");
            return true;
        } else if (KingText(mInviteEt).isEmpty()) {
            // mInviteEt is used as the repeat-password field in these checks.
            ToastInfo("再次输入密码不能为空");
            return true;
        } else if (!KingText(mInviteEt).equals(KingText(mPwdEt))) {
            ToastInfo("两次输入的密码不一致");
            return true;
        }
        // Once all local checks pass, the base class gives the final answer.
        return super.isInputError();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer update the label after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
