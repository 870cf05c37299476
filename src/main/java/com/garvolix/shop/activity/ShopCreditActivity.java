/*
 * Lets the user pick a credit-loan amount in steps of 1000 above a server minimum and hands it on
 * to ShopCreditCommitActivity. init posts MallMyLoan/v1/, and onSuccess stores the minimum and
 * maximum in low and maxLoan. The seek bar and the plus and minus buttons share the step count
 * flag, and each rebuilds the shown amount as low + flag * 1000. Submit saves the shown amount
 * under SHOP_CREDIT_INFO before opening the next screen.
 */
package com.garvolix.shop.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingData;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopCreditLoanBean;

/**
 * description：我的信用贷款
 */
public class ShopCreditActivity extends BaseActivity {
    private TextView nSubmitTv;
    private TextView mPriceTv;
    private TextView mTimeTv;
    private ImageView nAddIv;
    private ImageView nRemoverIv;
    private TextView mCountTv;
    private SeekBar mBarSb;
    private String TAG = "credibility";
    /**
     * Count of 1000 steps above low, shared by the seek bar and both buttons; 0 means the minimum
     * amount.
     */
    private int flag = 0;
    private int maxLoan;    //最大贷款
    private int low;        //最低贷款
    private int count;


    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_credit;
    }

    @Override
    protected void initTitleBar(RelativeLayout mContainer, TextView mLeftTv, ImageView mLeftIv, TextView mTitle, ImageView mRightIv, TextView mRightTv) {
        super.initTitleBar(mContainer, mLeftTv, mLeftIv, mTitle, mRightIv, mRightTv);
        mContainer.setBackgroundColor(KingColor(R.color.transparent));
    }

    @Override
    protected void init() {
        super.init();
        NoSlide();
        initTitle("我的信用贷款");
        Post("MallMyLoan/v1/", new UserParam(), ShopCreditLoanBean.class);

        mBarSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                flag = progress;
                // For example, low 5000 and progress 3 give 8000 in the price view.
                count = low + (progress * 1000);
                mPriceTv.setText(count + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Any change under UPDATE_CREDIT_INFO reposts the loan request, which reloads low and
        // maxLoan.
        kingData.registerWatcher("UPDATE_CREDIT_INFO", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("MallMyLoan/v1/", new UserParam(), ShopCreditLoanBean.class);

            }
        });
    }

    private ShopCreditLoanBean shopCreditLoanBean;
    @Override
    public void onSuccess(String method, Object obj) {
        super.onSuccess(method, obj);
        switch (method) {
            case "MallMyLoan/v1/"://我的信用贷款
                shopCreditLoanBean = (ShopCreditLoanBean) obj;
                if (shopCreditLoanBean.getCode().equals(SUCCESS)) {
                    maxLoan = shopCreditLoanBean.getData().getMax();
                    low = shopCreditLoanBean.getData().getMin();
                    // The shown amount restarts at the minimum whenever the limits arrive.
                    mPriceTv.setText(shopCreditLoanBean.getData().getMin()+"");
                } else if (shopCreditLoanBean.getCode().equals("104")) {
                    ToastInfo(shopCreditLoanBean.getMsg());
                    startAnimActivity(LoginActivity.class);

                }else if (shopCreditLoanBean.getCode().equals("105")) {

                }else{
                    ToastInfo(shopCreditLoanBean.getMsg());
                }

                break;
        }
    }

    @Override
    protected void onClickSet(int resId) {
        super.onClickSet(resId);
        switch (resId) {
            case R.id.ay_credibility_remover_iv://减
                // At step 0 the minus button keeps the minimum amount and only shows a toast.
                if (flag <= 0) {
                    ToastInfo("已是最低借款");
                    flag = 0;
                } else {
                    flag -= 1;
                }
                count = low + (flag * 1000);
                mPriceTv.setText(count + "");
                // Moving the seek bar fires onProgressChanged when the progress changes, which
                // writes the same flag and amount again.
                mBarSb.setProgress(flag);
                break;
            case R.id.ay_credibility_add_iv://加
                // Increments are allowed while the next step stays within maxLoan, so this
                // button stops at the highest step not above the server maximum.
                if(low + ((flag + 1) * 1000) > maxLoan ){
                    ToastInfo("已达到最高借款");
                }else {
                    flag = flag + 1;
                }
                // With low 5000 and maxLoan 9500, steps stop at 4 and show 9000, because a fifth
                // step would give 10000.
                count = low + (flag * 1000);
                mPriceTv.setText(count + "");
                mBarSb.setProgress(flag);
                break;
            case R.id.ay_credibility_submit_tv://提交
                // The text of the price view is stored, so the next screen receives the amount as
                // a string under SHOP_CREDIT_INFO.
                kingData.putData("SHOP_CREDIT_INFO",KingText(mPriceTv));
                startAnimActivity(ShopCreditCommitActivity.class);
                break;
        }
    }
}
