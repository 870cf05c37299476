/*
 * Shows a grid of paid service options parsed from stored JSON and launches a payment screen with
 * the chosen option's price and type. init sizes the grid to the service list and preselects index
 * 0. An item tap moves pos, updates price and type, and refreshes the grid so padData redraws the
 * highlight. The commit tap writes the choice into kingData before starting WXPayEntryActivity for
 * a result. onActivityResult then closes this screen, passing on a result code of 100.
 */
package com.garvolix.activity.record;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.wxapi.WXPayEntryActivity;

public class DialogChoosePayActivity extends BaseActivity {

    private String TAG = "found";

    private TextView mTitleTv;
    private GridView mGridGv;
    private RelativeLayout mDialogRl;
    private ImageView nCloseIv;
    private TextView nCommitTv;
    private DialogChoosePayActivity.ComAdapter adapter;
    private FoundPayBean payBean = new FoundPayBean();
    /**
     * Request code for the payment screen. onActivityResult forwards a result only when the
     * returning request carries this value.
     */
    static final int BankSubjectPayCode = 7;
    private String pay_type, price, check_type, cid;
    /**
     * Sent as LEVEL_TYPE. init sets it, with price, from the first service; a tap on a grid item
     * replaces both.
     */
    private String type = "55";
    /**
     * Index of the highlighted service. Starting at 0 keeps the highlight in step with init, which
     * takes price and type from the first service.
     */
    private int pos = 0;
    private TextView mJiaTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_found_choose_pay;
    }

    @Override
    protected void init() {
        super.init();
        pay_type = kingData.getData("BOOK_ADD_VIP", "");
        mTitleTv.setText("充值会员");
        payBean = GsonUtil.Str2Bean(kingData.getData("FOUND_PAY_INFO", ""), FoundPayBean.class);

        // The service list must hold at least one entry, because get(0) below throws
        // IndexOutOfBoundsException on an empty list.
        initList(mGridGv, payBean.getData().getServices().size(), R.layout.item_pay_grid);
        mJiaTv.setText("￥" + payBean.getData().getServices().get(0).getPrice());
        price = payBean.getData().getServices().get(0).getPrice();
        type = payBean.getData().getServices().get(0).getType();
    }

    @Override
    public void onSuccess(String what, Object obj) {
        super.onSuccess(what, obj);
        switch (what) {
            case "LoginOut/v1":
                // On SUCCESS, clears the stored token, phone, password, user info and uid, and the
                // chat account and token. Any other code only shows the server message.
                BaseBean baseBean = (BaseBean) obj;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BankSubjectPayCode && resultCode == 100) {
            setResult(100);
        }
        // Runs for every returned result, so the dialog closes even when the request code or
        // result differs. Only request 7 with result 100 is passed on to the caller.
        animFinsh();
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id) {
            case R.id.ay_found_commit_tv:
                //支付
                kingData.putData("PAY_TYPE", "20");
                kingData.putData("LEVEL_MONEY", price);
                kingData.putData("LEVEL_TYPE", type);
                kingData.putData("xiaoshuo", pay_type);
                startAnimActivityForResult(WXPayEntryActivity.class, BankSubjectPayCode);
                break;
            case R.id.ay_found_close_iv:
                animBottomFinsh();
                break;
        }
    }

    private void initList(GridView mListLv, int count, int layoutId) {
        // The adapter is built once; a repeat call keeps it and only updates its item count.
        if (adapter == null) {
            adapter = new DialogChoosePayActivity.ComAdapter(count, layoutId);
        } else {
            adapter.notifyDataSetChanged(count);
        }
        mListLv.setAdapter(adapter);
        mGridGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pos is recorded before notifyDataSetChanged so that padData marks only this
                // item. For example, a tap on the third item sets pos to 2 and the first item
                // loses its highlight.
                pos = position;
                adapter.notifyDataSetChanged();
                type = payBean.getData().getServices().get(position).getType();
                price = payBean.getData().getServices().get(position).getPrice();
                mJiaTv.setText("￥" + payBean.getData().getServices().get(position).getPrice());
            }
        });
    }

    private class ComViewHolder {
        private String TAG = "pay";
        private TextView mDayTv, mPriceTv;
        private LinearLayout mBgLl;
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int count, int layoutId) {
            super(count, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;
            // Only the item whose position equals pos gets the selected background; every other
            // item gets the normal one.
            if (position == pos) {
                holder.mBgLl.setBackgroundResource(R.mipmap.pay_select);
            } else {
                holder.mBgLl.setBackgroundResource(R.mipmap.pay_nors);
            }
            holder.mDayTv.setText(payBean.getData().getServices().get(position).getName());
            holder.mPriceTv.setText(payBean.getData().getServices().get(position).getPrice());
        }

        @Override
        public Object newHolder() {
            return new DialogChoosePayActivity.ComViewHolder();
        }

    }
}
