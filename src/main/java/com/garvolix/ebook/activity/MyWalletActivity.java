/*
 * Shows the user's balance and links to recharging. onResume posts the "Member/v1/" profile
 * request each time the screen comes back to the foreground, so the balance refreshes after the
 * user returns from the payment screen. onSuccess writes the usermoney value into the inner
 * TextView of the balance view.
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.MinePersonBean;
import com.garvolix.net.param.PersonInfoPhotoParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.weight.view.MyTextView;
import com.garvolix.wxapi.WXPayEntryActivity;

public class MyWalletActivity extends BaseActivity {


    @BindView(R.id.tv_balance)
    MyTextView tvBalance;
    private String userMoney;
    private TextView textView;

    @Override
    protected int loadLayout() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void init() {
        super.init();
        // Kept so onSuccess can set the text; init runs before the first onResume, so this is set
        // before any reply arrives.
        textView = tvBalance.getTextView();

    }


    public static void newInstance(final Activity activity) {
        Intent intent = new Intent(activity, MyWalletActivity.class);
        activity.startActivityForResult(intent, 10);

    }


    @OnClick({R.id.iv_back, R.id.tv_go_book, R.id.tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_book:
                // Result code 10 tells the caller, which started this screen with request code 10,
                // that the user chose to go to the books.
                setResult(10);
                finish();
                break;
            case R.id.tv_recharge:
                // PAY_TYPE is put into kingData before the pay screen starts.
                kingData.putData("PAY_TYPE", "2");
                startAnimActivity(WXPayEntryActivity.class);
                break;
        }
    }


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Member/v1/":
                MinePersonBean minePersonBean = (MinePersonBean) result;
                if (minePersonBean.getCode().equals(SUCCESS)) {
                    textView.setText(minePersonBean.getData().getUsermoney());
                } else if (minePersonBean.getCode().equals("105")) {
                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                } else if (minePersonBean.getCode().equals("104")) {
                    ToastInfo(minePersonBean.getMsg());
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Post("Member/v1/", new PersonInfoPhotoParam("1"), MinePersonBean.class);
    }
}
