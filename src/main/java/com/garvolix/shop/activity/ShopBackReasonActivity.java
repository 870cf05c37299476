/*
 * Shows the goods of one refund request in a list and offers contact and follow-up actions. init
 * reads the item as JSON from kingData under BACK_GOOD_INFO and turns it back into a ListBean with
 * GsonUtil. It then hands the item's goods to ShopBackReasonAdapter with the item_reason_goods row
 * layout. Click handlers open a chat session, dial a phone number, or move on to
 * ShopRefundActivity or SalesReturnActivity.
 */
package com.garvolix.shop.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.utils.GsonUtil;
import com.garvolix.R;
import com.garvolix.adapter.ShopBackReasonAdapter;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.shopBean.ShopOrderDetailsBean;

/**
 * desc:退款详情
 */
public class ShopBackReasonActivity extends BaseActivity {
    private RecyclerView mListLv;
    private LinearLayout nShopLl;
    private LinearLayout nPhoneLl;
    private RelativeLayout nCountRl;
    private RelativeLayout nGoodRl;


    private String TAG = "reason";
    private String url = "";
    /**
     * Filled in init from BACK_GOOD_INFO, and init calls getGoods() on it at once, so that key
     * must hold JSON for a ListBean before this screen opens.
     */
    private ShopOrderDetailsBean.DataBean.ListBean goodsBean;
    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_back_reason;
    }

    @Override
    protected void initTitleBar(RelativeLayout mContainer, TextView mLeftTv, ImageView mLeftIv, TextView mTitle, ImageView mRightIv, TextView mRightTv) {
        super.initTitleBar(mContainer, mLeftTv, mLeftIv, mTitle, mRightIv, mRightTv);
        mContainer.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("退款详情");
        url = kingData.getData("IMG_URL", "");
        goodsBean = (ShopOrderDetailsBean.DataBean.ListBean) GsonUtil.Str2Bean(kingData.getData("BACK_GOOD_INFO", ""),ShopOrderDetailsBean.DataBean.ListBean.class);
        ShopBackReasonAdapter mAdapter = new ShopBackReasonAdapter(this,goodsBean.getGoods(),R.layout.item_reason_goods);
        // A RecyclerView lays out no rows without a layout manager, so one is set before the
        // adapter, and the rows stack vertically.
        mListLv.setLayoutManager(new LinearLayoutManager(this));
        mListLv.setAdapter(mAdapter);

    }

    @Override
    protected void onClickSet(int resId) {
        super.onClickSet(resId);
        switch (resId) {
            case R.id.ay_reason_shop_ll:
                // Opens a one-to-one chat session with a fixed account id.
                SessionHelper.startP2PSession(mActivity, "13800000000");
                break;
            case R.id.ay_reason_phone_ll:
                callPhone("4000000000", mActivity);
                break;
            case R.id.ay_reason_count_rl:
                url = kingData.getData("IMG_URL", "");
                kingData.getData("BACK_GOOD_INFO", GsonUtil.Bean2Str(goodsBean));
                // No intent extras are passed here; the refund screen is opened only through
                // startAnimActivity.
                startAnimActivity(ShopRefundActivity.class);
                break;
            case R.id.ay_reason_good_rl:
                url = kingData.getData("IMG_URL", "");
                kingData.getData("BACK_GOOD_INFO", GsonUtil.Bean2Str(goodsBean));
                startAnimActivity(SalesReturnActivity.class);
                break;
        }
    }


}
