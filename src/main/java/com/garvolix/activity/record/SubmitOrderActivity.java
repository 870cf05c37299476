/*
 * Shows an order summary before payment and passes the payment values on to the WeChat pay screen.
 * init reads the order kind and a JSON order description from kingData, then parses the JSON into
 * the bean for that kind and fills the summary fields. Pressing pay writes the order id, amounts
 * and pay type back into kingData under fixed keys, opens WXPayEntryActivity and closes this
 * screen. The order-kind field ties the two steps together: both switches branch on it, so the
 * bean read on pay is the one parsed in init.
 */
package com.garvolix.activity.record;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.widget.NoScrollListView;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.AgencyPreserveBean;
import com.garvolix.net.bean.LevelFirstBean;
import com.garvolix.net.bean.TenderWriteBen;
import com.garvolix.net.bean.VideoPayBean;
import com.garvolix.wxapi.WXPayEntryActivity;

/**
 * 提交订单
 */

public class SubmitOrderActivity extends BaseActivity {

    private TextView mTypeTv, mApplyTv, mZongTv, mWeiTv, mPriceTv, mBaoTv, mServiceTv, mTotalTv, mContentTv, nCodeTv, nCancleTv, nPayTv;

    private LinearLayout mApplyLl, mCodeLl, mChengLl;

    private NoScrollListView mListLv;

    private TextView mCountTv;//承担明细份数

    private EditText mCodeEt;

    /**
     * Each bean starts as an empty instance. init replaces the one that matches the order kind
     * with the parsed SUBMIT_ORDER_INFO JSON.
     */
    private LevelFirstBean levelFirstBean = new LevelFirstBean();
    private TenderWriteBen tenderWriteBen = new TenderWriteBen();
    private AgencyPreserveBean agencyPreserveBean = new AgencyPreserveBean();
    private VideoPayBean videoPayBean = new VideoPayBean();

    /**
     * Order kind read from SUBMIT_OEDER_TYPE. A value no case matches leaves the layout untouched
     * and makes the pay button do nothing.
     */
    private String type;

    private String TAG = "submit";

    @Override
    protected int loadLayout() {
        return R.layout.activity_submit_order;
    }


    @Override
    protected void init() {
        super.init();
        initTitle("提交订单");
        type = kingData.getData("SUBMIT_OEDER_TYPE", "");
        switch (type) {
            // Kind 1 shows the apply row and the subject list, which has one row per subject.
            // Total fills both total fields, amount fills mBaoTv and smoney fills mServiceTv. If
            // data is null, nothing is filled.
            case "1":
                mApplyLl.setVisibility(View.VISIBLE);
                mChengLl.setVisibility(View.GONE);
                mListLv.setVisibility(View.VISIBLE);
                mTypeTv.setText("金额");
                levelFirstBean = (LevelFirstBean) GsonUtil.Str2Bean(kingData.getData("SUBMIT_ORDER_INFO", ""), LevelFirstBean.class);
                if (levelFirstBean.getData() != null) {
                    mApplyTv.setText(levelFirstBean.getData().getTitle());
                    mWeiTv.setText(levelFirstBean.getData().getTitle());
                    initList(mListLv, levelFirstBean.getData().getSubject().size(), R.layout.item_submit_list);
                    mZongTv.setText("￥" + levelFirstBean.getData().getTotal());
                    mTotalTv.setText("￥" + levelFirstBean.getData().getTotal());
                    mContentTv.setText(levelFirstBean.getData().getInfo());
                    mBaoTv.setText("￥" + levelFirstBean.getData().getAmount());
                    mServiceTv.setText("￥" + levelFirstBean.getData().getSmoney());

                }

                break;
            //代理机构
            case "2": //交委托保证金
                // Kind 2 hides the apply row and the list and shows mChengLl. mZongTv and mPriceTv
                // show the amount, while mTotalTv shows the total.
                mApplyLl.setVisibility(View.GONE);
                mChengLl.setVisibility(View.VISIBLE);
                mListLv.setVisibility(View.GONE);
                String count = kingData.getData("XIANGSHU", "");
                // The value "des" in XIANGSHU hides the count view; any other value is shown as
                // the count text.
                if (count.equals("des")){
                    mCountTv.setVisibility(View.GONE);
                }else {
                    mCountTv.setVisibility(View.VISIBLE);
                    mCountTv.setText(count);
                }
                mTypeTv.setText("诚意金");
                agencyPreserveBean = (AgencyPreserveBean) GsonUtil.Str2Bean(kingData.getData("SUBMIT_ORDER_INFO", ""), AgencyPreserveBean.class);
                mZongTv.setText("￥" + agencyPreserveBean.getData().getAmount());
                mTotalTv.setText("￥" + agencyPreserveBean.getData().getTotal());
                mContentTv.setText(agencyPreserveBean.getData().getInfo());
                mWeiTv.setText(agencyPreserveBean.getData().getTitle());
                mPriceTv.setText("￥" + agencyPreserveBean.getData().getAmount());
                mApplyTv.setText("");
                break;

            case "3":
                // Kind 3 has no list. The amount fills mZongTv, mTotalTv and mBaoTv alike.
                mApplyLl.setVisibility(View.VISIBLE);
                mChengLl.setVisibility(View.GONE);
                mListLv.setVisibility(View.GONE);
                mTypeTv.setText("金额");
                tenderWriteBen = (TenderWriteBen) GsonUtil.Str2Bean(kingData.getData("SUBMIT_ORDER_INFO", ""), TenderWriteBen.class);
                if (tenderWriteBen.getData() != null) {
                    mApplyTv.setText(tenderWriteBen.getData().getTitle());
                    mZongTv.setText("￥" + tenderWriteBen.getData().getAmount());
                    mTotalTv.setText("￥" + tenderWriteBen.getData().getAmount());
                    mContentTv.setText(tenderWriteBen.getData().getInfo());
                    mBaoTv.setText("￥" + tenderWriteBen.getData().getAmount());
                    mServiceTv.setText("￥" + tenderWriteBen.getData().getSmoney());
                }
                break;

        }
    }

    @Override
    protected void onClickSet(int resId) {
        super.onClickSet(resId);
        switch (resId) {
            case R.id.ay_submit_cancle_tv:
                animFinsh();
                break;

            case R.id.ay_submit_pay_tv: //提交订单
                // Every case writes the same five keys before opening the pay screen. Kind 1
                // writes PAY_TYPE "3", its amount and its smoney. Kind 2 writes "1", its total and
                // "0". Kind 3 writes "1", its amount and its smoney.
                switch (type){
                    case "1":
                        kingData.putData("PAY_TYPE", "3");
                        // Reads getData() without a check, so init must have parsed non-null data
                        // for this kind.
                        kingData.putData("ORDER_ID", levelFirstBean.getData().getId());
                        kingData.putData("LEVEL_MONEY", String.valueOf(levelFirstBean.getData().getAmount()));
                        kingData.putData("LEVEL_LEVEL_MONEY", String.valueOf(levelFirstBean.getData().getSmoney()));
                        kingData.putData("LEVEL_TYPE", String.valueOf(levelFirstBean.getData().getType()));
                        startAnimActivity(WXPayEntryActivity.class);
                        animFinsh();
                        break;

                    case "2"://代理机构
                        kingData.putData("PAY_TYPE", "1");
                        kingData.putData("ORDER_ID", agencyPreserveBean.getData().getId());
                        kingData.putData("LEVEL_MONEY", String.valueOf(agencyPreserveBean.getData().getTotal()));
                        kingData.putData("LEVEL_LEVEL_MONEY", "0");
                        kingData.putData("LEVEL_TYPE", String.valueOf(agencyPreserveBean.getData().getType()));
                        startAnimActivity(WXPayEntryActivity.class);
                        animFinsh();
                        break;

                    case "3":
                        kingData.putData("PAY_TYPE", "1");
                        kingData.putData("ORDER_ID", tenderWriteBen.getData().getId());
                        kingData.putData("LEVEL_MONEY", String.valueOf(tenderWriteBen.getData().getAmount()));
                        kingData.putData("LEVEL_LEVEL_MONEY", String.valueOf(tenderWriteBen.getData().getSmoney()));
                        kingData.putData("LEVEL_TYPE", String.valueOf(tenderWriteBen.getData().getType()));
                        kingData.putData("SUBMIT_TYPE", kingData.getData("SUBMIT_TYPE", ""));
                        startAnimActivity(WXPayEntryActivity.class);
                        animFinsh();
                        break;

                    case "4":
                        kingData.putData("PAY_TYPE", "3");
                        kingData.putData("ORDER_ID", videoPayBean.getData().getId());
                        kingData.putData("LEVEL_MONEY", String.valueOf(videoPayBean.getData().getAmount()));
                        kingData.putData("LEVEL_LEVEL_MONEY", "0");
                        kingData.putData("LEVEL_TYPE", String.valueOf(videoPayBean.getData().getType()));
                        startAnimActivity(WXPayEntryActivity.class);
                        animFinsh();
                        break;
                }
                break;

            case R.id.ay_submit_code_tv://优惠码
                // Reveals the code entry row, hides the button that opened it and blanks the pay
                // button's text.
                mCodeLl.setVisibility(View.VISIBLE);
                nCodeTv.setVisibility(View.GONE);
                nPayTv.setText("");


                break;

        }

    }

    private ComAdapter adapter;

    /**
     * Only kind 1 calls this, so the adapter and list exist for that kind alone.
     */
    private void initList(ListView mListLv, int size, int layout) {
        if (adapter == null) {
            adapter = new ComAdapter(size, layout);
            mListLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int i, Object o) {
            ComViewHolder holder = (ComViewHolder) o;
            // Row i shows the name and value of subject i from levelFirstBean, which matches the
            // row count set for kind 1.
            holder.mNameTv.setText(levelFirstBean.getData().getSubject().get(i).getName());
            holder.mContentTv.setText(levelFirstBean.getData().getSubject().get(i).getValue());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private TextView mNameTv, mContentTv;

        private String TAG = "submit";
    }
}
