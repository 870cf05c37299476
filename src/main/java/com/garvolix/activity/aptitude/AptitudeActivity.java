/*
 * Shows the qualification-circle home with two entries. One opens AptitudeEnterActivity directly;
 * the other asks CheckMoney/v3 for the payment status of type "11" before opening
 * AptitudePlatformActivity. When the reply says payment is needed, the type, a dialog title and
 * the serialized reply are put into the shared KingData store and a bottom pay-choice dialog opens
 * instead. Code 104 sends the user to login, and code 105 shows a dialog whose buttons both post
 * LoginOut/v1; a successful logout blanks the stored credentials.
 */
package com.garvolix.activity.aptitude;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.IsPayParm;
import com.garvolix.net.param.UserParam;

/**
 * 说明 : 资质圈首页
 *
 */

public class AptitudeActivity extends BaseActivity {
    private String TAG = "aptitude";
    //zone-----------------------------控件属性----------------------------------------->>>>
    private RelativeLayout nFirstRl;
    private RelativeLayout nSecondRl;
    //endzone<<<-----------------------------控件属性-----------------------------------------

    //zone-----------------------------参数属性----------------------------------------->>>>
    private String check_Type;
    //endzone<<<-----------------------------参数属性-----------------------------------------

    @Override
    protected int loadLayout() {
        return R.layout.activity_aptitude;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        // The base class sets up the bar first, so the calls below replace its background and make
        // the right icon and the 咨询客服 label visible on this screen.
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void init() {
        super.init();

        initTitle("资质圈");
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_aptitude_first_rl://发布入驻
                startAnimActivity(AptitudeEnterActivity.class);
                break;
            case R.id.ay_aptitude_second_rl://加盟平台
                // check_Type is kept in a field because the reply handler forwards it to the pay
                // dialog as JIANZHI_TYPE. The same value is sent in IsPayParm.
                check_Type = "11";
                Post("CheckMoney/v3", new IsPayParm(check_Type), FoundPayBean.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "CheckMoney/v3":
                FoundPayBean bean = (FoundPayBean) result;
                if (bean.getCode().equals(SUCCESS)) {//是否付费 0需要
                    // All four values are put into KingData before the bottom dialog starts, so
                    // they are there when it launches; FOUND_PAY_INFO holds the whole reply as
                    // JSON through GsonUtil. Any IsPay value other than "0" opens the platform
                    // screen directly.
                    if (bean.getData().getIsPay().equals("0")) {
                        kingData.putData("BOOK_ADD_VIP", "1");
                        kingData.putData("JIANZHI_TYPE", check_Type);
                        kingData.putData("ALL_DIALOG_TITLE", "资质圈详情付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(bean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    } else {
                        startAnimActivity(AptitudePlatformActivity.class);
                    }
                } else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(bean.getMsg());
                    // Both buttons post the same logout call and the dialog cannot be cancelled,
                    // so closing it with either button logs out.
                    ibuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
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
                // Success blanks the token, phone, password, user info and uid in SPrefUtil, and
                // the chat account and token in Preferences; failure only toasts the server
                // message.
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

}
