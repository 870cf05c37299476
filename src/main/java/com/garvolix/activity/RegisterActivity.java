/*
 * Account sign-up screen: the user requests an SMS code for a phone number, then posts phone,
 * password, code and invite code to "Register/v2/". A successful code request starts a 60-second
 * countdown that also locks resending, because the send button only posts while its label shows
 * the idle text. The eye icon switches the password between hidden and plain text. Registration
 * success closes this screen and opens login.
 */
package com.garvolix.activity;

import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalia.smile.utils.CheckUtil;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.RegisterBean;
import com.garvolix.net.param.CodeParam;
import com.garvolix.net.param.RegisterParam;

public class RegisterActivity extends BaseActivity {

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mPwdEt;
    private TextView nSendTv;
    private ImageView nCheckIv;
    private TextView nAgreeTv;
    private TextView nRegisterTv;
    private TextView nLoginTv;
    private EditText mInviteEt;
    private RegisterBean registerBean;
    private CountDownTimer timer;
    private String TAG = "register";

    /**
     * Seconds left, shown on the send button. It drops by one on each tick and goes back to 60
     * when the countdown ends.
     */
    private int time = 60;
    /**
     * True while the password is shown as plain text.
     */
    private boolean flag = false;

    @Override
    protected int loadLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_register_send_tv:
                if(CheckUtil.isPhone(mPhoneEt)){
                    // The button label doubles as state. While the countdown shows "重新发送(n)", taps
                    // only show a wait message and post nothing.
                    if (KingText(nSendTv).equals("获取动态验证码")){
                        Post("Sms/v1/",new CodeParam(KingText(mPhoneEt),"1"), BaseBean.class);
                    }else {
                        ToastInfo("亲，验证码正在路上，请稍等");
                    }
                }
                break;
            case R.id.ay_register_check_iv:
                flag = !flag;
                // After the transformation method is swapped, the cursor is moved to the end of
                // the text so typing continues after the last character.
                if (flag) {
                    mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPwdEt.setSelection(mPwdEt.getText().toString().length());
                    nCheckIv.setImageResource(R.mipmap.icon_password_open);
                } else {
                    mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPwdEt.setSelection(mPwdEt.getText().toString().length());
                    nCheckIv.setImageResource(R.mipmap.icon_password_close);
                }
                break;
            case R.id.ay_register_register_tv:
                if (!isInputError()){
                    Post("Register/v2/",new RegisterParam(KingText(mPhoneEt),KingText(mPwdEt),KingText(mCodeEt),KingText(mInviteEt)),RegisterBean.class);
                }
                break;
            case R.id.ay_register_agree_tv:
                startAnimActivity(RegisterDealActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String what,Object result) {
        super.onSuccess(what,result);
        switch (what) {
            case "Sms/v1/":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)){
                    // One timer is created on the first successful request and restarted on later
                    // ones. CountDownTimer ticks right after start, so the label reads "重新发送(59)"
                    // at once.
                    if (timer==null){
                        timer = new CountDownTimer(60000, 1000) {//第一个参数：一共多长时间，第二个参数：相隔时间

                            @Override
                            public void onTick(long l) {//每隔一个时间间隔就回调一次
                                time--;
                                nSendTv.setText("重新发送("+time+")");
                            }
                            @Override
                            public void onFinish() {//倒计时结束回调
                                // Restoring the idle label is what unlocks the send button again.
                                nSendTv.setText("获取动态验证码");
                                time = 60;
                            }
                        };
                        timer.start();//开始计时
                    }else {
                        timer.start();//开始计时
                    }
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "Register/v2/":
                registerBean = (RegisterBean) result;
                // On success this screen finishes and login opens; any other code only shows the
                // message.
                if (registerBean.getCode().equals(SUCCESS)){
                    animFinsh();
                    startAnimActivity(LoginActivity.class);
                }else {
                    ToastInfo(registerBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the button after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean isInputError() {
        // True means an error. The password must be non-empty and 6 to 16 characters long
        // inclusive, so 5 characters fail and 16 pass. The SMS code must then be non-empty. The
        // phone number and invite code are not checked here.
        if (KingText(mPwdEt).isEmpty()){
            ToastInfo("密码不能为空");
        }else if (KingText(mPwdEt).length()<6 || KingText(mPwdEt).length()>16){
            ToastInfo("密码的长度不正确");
        }else if (KingText(mCodeEt).isEmpty()){
            ToastInfo("验证码不能为空");
        }else {
            return super.isInputError();
        }
        return true;
    }
}
