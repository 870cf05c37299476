/*
 * Shows the user's credit limit. init sets the title and posts one credit-limit request, and
 * onSuccess writes the two amounts from the reply, each with a yuan sign.
 */
package com.garvolix.shop.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopMineCreditBean;

//我的额度detail
public class CreditLineDetailActivity extends BaseActivity {
    private String TAG = "figure";
    private TextView mTotalTv, mAmountTv;
    private ShopMineCreditBean creditBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_credit_line_detail;
    }

    /**
     * Only the title bar background changes; the other bar views keep whatever super sets.
     */
    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView tvLeft, ImageView ivLeft, TextView tvTitle, ImageView ivRight, TextView tvRight) {
        super.initTitleBar(titleBg, tvLeft, ivLeft, tvTitle, ivRight, tvRight);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的额度");
        Post("MallCreditLimit/v1/", new UserParam(), ShopMineCreditBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MallCreditLimit/v1/":
                creditBean = (ShopMineCreditBean) result;
                if (creditBean.getCode().equals(SUCCESS)) {
                    mAmountTv.setText("￥" + creditBean.getData().getLoaning());
                    mTotalTv.setText("￥" + creditBean.getData().getLoan());
                } else if (creditBean.getCode().equals("104")) {
                    ToastInfo(creditBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (creditBean.getCode().equals("105")) {

                } else {
                    ToastInfo(creditBean.getMsg());
                }
                break;
        }
    }
}
