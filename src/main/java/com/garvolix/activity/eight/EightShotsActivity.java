/*
 * Serves a menu screen with three entries: two open their screens directly, and the third first
 * asks the server whether the user has paid. check_Type is set just before that request and read
 * again in its response, so the two steps share it. A paid result opens the market screen. An
 * unpaid result writes payment details into kingData and opens the payment chooser. Codes 104 and
 * 105 send the user to login or force a logout request, and a successful logout response wipes the
 * stored credentials.
 */
package com.garvolix.activity.eight;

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

/**
 * 八大员
 */
public class EightShotsActivity extends BaseActivity {

    private RelativeLayout nTestRl;
    private RelativeLayout nPartRl;
    private RelativeLayout nMarketRl;

    private String TAG="eight";
    /**
     * Written as "7" right before the CheckMoney/v3 request and read again in its response to fill
     * JIANZHI_TYPE, so the value sent and the value stored always match.
     */
    private String check_Type;

    @Override
    protected int loadLayout() {
        return R.layout.activity_eight_shots;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView tvLeft, ImageView ivLeft, TextView tvTitle, ImageView ivRight, TextView tvRight) {
        super.initTitleBar(titleBg, tvLeft, ivLeft, tvTitle, ivRight, tvRight);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        ivRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("咨询客服");
        ivRight.setImageResource(R.mipmap.customer);
        // The right title icon opens a one-to-one chat session with a fixed account id. The right
        // text is made visible but gets no click listener here.
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionHelper.startP2PSession(mActivity, "13000000000");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("八大员");
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id){
            case R.id.ay_eight_test_rl:
                startAnimActivity(EightTestActivity.class);
                break;
            case R.id.ay_eight_part_rl:
                startAnimActivity(EightPartActivity.class);
                break;
            case R.id.ay_eight_market_rl:
                // Only this tile checks payment first, and the market screen opens only after the
                // response comes back in onSuccess.
                check_Type="7";
                Post("CheckMoney/v3",new IsPayParm(check_Type),FoundPayBean.class);
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object obj) {
        super.onSuccess(tag, obj);
        switch (tag) {
            case "CheckMoney/v3":
                FoundPayBean foundPayBean= (FoundPayBean) obj;
                // Only SUCCESS looks at the pay flag. 104 and 105 are handled on their own, and
                // any other code just shows the server message.
                if (foundPayBean.getCode().equals(SUCCESS)){
                    // isPay "0" stores four kingData keys and only then opens the bottom-sheet pay
                    // chooser, with the whole response serialized under FOUND_PAY_INFO. Any other
                    // isPay value opens EightMartActivity without touching kingData.
                    if (foundPayBean.getData().getIsPay().equals("0")) {
                        kingData.putData("BOOK_ADD_VIP", "1");
                        kingData.putData("JIANZHI_TYPE",check_Type);
                        kingData.putData("ALL_DIALOG_TITLE", "八大员兼职详情付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    } else {
                        startAnimActivity(EightMartActivity.class);
                    }
                }else if (foundPayBean.getCode().equals("104")){
                    ToastInfo(foundPayBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (foundPayBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(foundPayBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(foundPayBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean bean= (BaseBean) obj;
                // On success, token, phone and password are blanked. USER_INFO is removed and then
                // stored as an empty string, and the chat preferences account and token are
                // cleared too. No screen change follows, and a failed logout only shows the
                // message.
                if (bean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else{
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }
}
