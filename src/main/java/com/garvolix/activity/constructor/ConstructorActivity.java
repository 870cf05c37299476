/*
 * Category menu screen: three rows open their sub-screens directly, while the market row first
 * posts a pay check to the server. onSuccess routes each reply by the endpoint string it was
 * posted with. A pay-check reply either opens a payment screen with its inputs left in kingData,
 * opens the market, sends the user to login, or shows a confirm dialog whose buttons both post a
 * logout. A successful logout reply clears the stored credentials.
 */
package com.garvolix.activity.constructor;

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
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.IsPayParm;
import com.garvolix.net.param.UserParam;

public class ConstructorActivity extends BaseActivity {
    private String TAG = "constructor";
    private RelativeLayout nFirstRl;
    private RelativeLayout nSecondRl;
    private RelativeLayout nPartRl;
    private RelativeLayout nMarketRl;
    /**
     * Category code for the pay check, set just before the request so onSuccess stores the same
     * value for the payment screen.
     */
    private String check_Type;

    @Override
    protected int loadLayout() {
        return R.layout.activity_constructor;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a peer-to-peer chat with a fixed account id for customer service.
                SessionHelper.startP2PSession(mActivity, "10000000000");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("建造师");
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        // View ids not listed here get only the superclass handling.
        switch (viewId) {
            case R.id.ay_constructor_first_rl:
                startAnimActivity(ConstructorLevelFirstActivity.class);
                break;
            case R.id.ay_constructor_second_rl:
                startAnimActivity(ConstructorLevelSecondActivity.class);
                break;
            case R.id.ay_constructor_part_rl:
                startAnimActivity(ConstructorTypeActivity.class);
                break;
            case R.id.ay_constructor_market_rl:
                check_Type = "5";
                // The market screen is gated behind this request; its reply is handled in
                // onSuccess under the same "CheckMoney/v3" string.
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
                if (bean.getCode().equals(SUCCESS)) {
                    // An IsPay of "0" leads to the payment screen; any other value opens the
                    // market directly.
                    if (bean.getData().getIsPay().equals("0")) {
                        // These entries are written before the launch, since the activity is
                        // started without extras; the whole reply is serialized back to JSON so
                        // that screen has the full pay data.
                        kingData.putData("BOOK_ADD_VIP","1");
                        kingData.putData("JIANZHI_TYPE",check_Type);
                        kingData.putData("ALL_DIALOG_TITLE","建造师兼职详情付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(bean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    } else {
                        startAnimActivity(ConstructorMarketActivity.class);
                    }
                } else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {
                    // Logged in elsewhere: confirm, then log out either way
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialogInterface.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog1 = ibuilder1.create();
                    // Not cancelable, so the dialog closes only through a button, and both buttons
                    // post the logout.
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    // Any other code only shows the server message.
                    ToastInfo(bean.getMsg());
                }
                break;

            // A logout reply clears stored credentials only on success; otherwise only the message
            // is shown and nothing is cleared.
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written again as an empty string, so the key
                    // ends up present but empty.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    // The chat module's saved account and token are cleared as well, alongside the
                    // app's own preferences.
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }

    }

}
