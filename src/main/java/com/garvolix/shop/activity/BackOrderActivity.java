/*
 * Lists the user's refund and after-sales orders and opens the detail screen for a tapped one.
 * init posts the refund-list request and sets up the RecyclerView with an adapter over mList. On
 * success, onSuccess replaces mList's contents in place. Code 104 shows the message and opens
 * login, 105 stays silent, and any other code shows the message.
 */
package com.garvolix.shop.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.adapter.ShopBackOrderListAdapter;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopOrderBackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后
 */

public class BackOrderActivity extends BaseActivity {

    private String TAG = "back";
    private RecyclerView mListRv;

    private ShopBackOrderListAdapter mAdapter;
    private ShopOrderBackBean backBean;
    /**
     * Shared with mAdapter. It is cleared and refilled rather than replaced, so the adapter keeps
     * working on the same list object.
     */
    List<ShopOrderBackBean.DataBean.ListBean> mList = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_back_order;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv,
                                ImageView leftIv, TextView titleTv, ImageView rightIv,
                                TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("退款/售后");
        Post("MallMyRefund/v1/", new UserParam(), ShopOrderBackBean.class);

        mAdapter = new ShopBackOrderListAdapter(this, mList, R.layout.item_shop_back_order_list);
        mListRv.setLayoutManager(new LinearLayoutManager(this));
        mListRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                // Stores the tapped refund's id under SHOP_BACK_ORDER_ID; BackOrderDetailsActivity
                // reads it in init to request the details.
                kingData.putData("SHOP_BACK_ORDER_ID", mList.get(i).getId());
                startAnimActivity(BackOrderDetailsActivity.class);
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MallMyRefund/v1/":
                backBean = (ShopOrderBackBean) result;
                if (backBean.getCode().equals(SUCCESS)) {
                    // Clearing first keeps a repeated reply from appending duplicate rows.
                    mList.clear();
                    mList.addAll(backBean.getData().getList());
                    mAdapter.notifyDataSetChanged();
                } else if (backBean.getCode().equals("104")) {
                    ToastInfo(backBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (backBean.getCode().equals("105")) {

                } else {
                    ToastInfo(backBean.getMsg());
                }
                break;
        }
    }
}
