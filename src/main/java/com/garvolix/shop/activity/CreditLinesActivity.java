/*
 * Shows the user's credit amount. init posts to MallCreditLimit/v1/, onSuccess writes the reply's
 * loaning value into mTotalTv on the SUCCESS code, and onClickSet opens the detail or bill screen
 * from two views.
 */
package com.garvolix.shop.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopMineCreditBean;

public class CreditLinesActivity extends BaseActivity {

    private String TAG = "bill";
    private TextView mTotalTv;
    private LinearLayout nBillLl;
    private TextView nDetailTv;
    private ShopMineCreditBean creditBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_credit_line;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        // The title bar background is set to a transparent color here, where the bill list screen
        // uses an image instead.
        titleBg.setBackgroundColor(KingColor(R.color.transparent));
    }

    @Override
    protected void init() {
        super.init();
        initTitle("信用额度");

        Post("MallCreditLimit/v1/",new UserParam(),ShopMineCreditBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "MallCreditLimit/v1/":
                creditBean = (ShopMineCreditBean) result;
                if(creditBean.getCode().equals(SUCCESS)){
                    // The amount is shown as returned with a currency sign in front, so a loaning
                    // value of 500 shows as ￥500.
                    mTotalTv.setText("\uffe5"+creditBean.getData().getLoaning());
                }else if(creditBean.getCode().equals("104")){
                    ToastInfo(creditBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(creditBean.getCode().equals("105")){

                }else {
                    ToastInfo(creditBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch(id){
            case R.id.ay_bill_detail_tv:
                startAnimActivity(CreditLineDetailActivity.class);
                break;
            case R.id.ay_bill_bill_ll:
                startAnimActivity(CreditLineOrderActivity.class);
                break;
            default:
                break;
        }
    }
}
