/*
 * Menu screen with three entries and a customer-service button in the title bar. The exam and part
 * entries open their screens directly. The market entry first posts "CheckMoney/v2/" with type
 * "8", and the reply decides between a bottom payment dialog and the market screen. check_Type
 * carries the type from the click to the reply.
 */
package com.garvolix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.utils.GsonUtil;
import com.garvolix.R;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.IsPayParm;

/**
 * 特种工
 */
public class SpecialActivity extends BaseActivity {

    private String TAG="special";
    /**
     * Set before the pay check is posted and read again in its reply, where it is stored as
     * JIANZHI_TYPE for the payment dialog.
     */
    private String check_Type;
    private RelativeLayout nExamRl;
    private RelativeLayout nPartRl;
    private RelativeLayout nMarketRl;

    @Override
    protected int loadLayout() {
        return R.layout.activity_special;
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
                // Opens a one-to-one chat session with account "19".
                SessionHelper.startP2PSession(mActivity, "19");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("特种工");
    }


    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_special_exam_rl:
                startAnimActivity(SpecialExamActivity.class);
                break;
            case R.id.ay_special_part_rl:
                startAnimActivity(SpecialPartActivity.class);
                break;
            case R.id.ay_special_market_rl:
                check_Type="8";
                Post("CheckMoney/v2/",new IsPayParm(check_Type),FoundPayBean.class);
                break;

        }
    }


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "CheckMoney/v2/":
                FoundPayBean foundPayBean= (FoundPayBean) result;
                if (foundPayBean.getCode().equals("101")){
                    // An isPay of "0" stages the pay flag, type, dialog title and serialized reply
                    // in kingData before the dialog opens. Any other value opens the market screen
                    // directly.
                    if (foundPayBean.getData().getIsPay().equals("0")) {
                        kingData.putData("IS_PAY","1");
                        kingData.putData("JIANZHI_TYPE",check_Type);
                        kingData.putData("ALL_DIALOG_TITLE","特种工兼职详情付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    }else {
                        startAnimActivity(SpecialMarketActivity.class);
                    }
                }else {
                    ToastInfo(foundPayBean.getMsg());
                }
                break;
        }
    }
}
