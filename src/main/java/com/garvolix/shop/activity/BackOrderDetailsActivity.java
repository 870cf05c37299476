/*
 * Shows one refund's details: the goods list, attached images, time, reason, count, code and
 * amounts, plus rows that start a chat or a phone call. init reads the refund id that
 * BackOrderActivity stored under SHOP_BACK_ORDER_ID and posts the detail request with it. It also
 * sets up two RecyclerViews whose adapters wrap goodsBeans and images. onSuccess refills both
 * lists in place, notifies the adapters and fills the text views. Code 104 shows the message and
 * opens login, 105 stays silent, and any other code shows the message.
 */
package com.garvolix.shop.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.adapter.ShopBackDetailsAdapter;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.shopBean.ShopOrderBackDetailsBean;
import com.garvolix.net.shopParam.ShopOrderCancelParam;
import com.garvolix.recruitment.adapter.ImgAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款详情
 */

public class BackOrderDetailsActivity extends BaseActivity {

    private String TAG = "sales";
    private RecyclerView mListRv;

    private ShopBackDetailsAdapter mAdapter;

    private ShopOrderBackDetailsBean detailsBean;

    List<ShopOrderBackDetailsBean.DataBean.InfoBean.GoodsBean> goodsBeans = new ArrayList<>();

    private ImgAdapter imgAdapter;
    List<String> images = new ArrayList<>();
    private TextView mCountTv, mNumTv;
    private TextView mTimeTv, mReasonTv;
    private TextView mTotalTv, mPriceTv;
    private RecyclerView mImageRv;
    private LinearLayout nShopLl, nPhoneLl;

    private String id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_back_order_details;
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
        initTitle("退款详情");
        // Reads the id written by the list screen's item click; it is wrapped in
        // ShopOrderCancelParam for the detail request.
        id = kingData.getData("SHOP_BACK_ORDER_ID", "");
        Post("MallRefundDetail/v1/", new ShopOrderCancelParam(id), ShopOrderBackDetailsBean.class);

        mAdapter = new ShopBackDetailsAdapter(this, goodsBeans, R.layout.item_reason_goods);
        mListRv.setLayoutManager(new LinearLayoutManager(this));
        mListRv.setAdapter(mAdapter);

        // The image list is looked up from mRootView here, and this must happen before
        // initAdapter, which attaches the layout manager and adapter to it.
        mImageRv = (RecyclerView) mRootView.findViewById(R.id.ay_sales_image_rv);
        initAdapter();
    }

    void initAdapter() {
        imgAdapter = new ImgAdapter(this, images, R.layout.item_add_image);
        // Three columns, so six images fill two rows. GridLayoutManager is a subclass of
        // LinearLayoutManager, which is why this declared type works.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mImageRv.setLayoutManager(gridLayoutManager);

        mImageRv.setAdapter(imgAdapter);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MallRefundDetail/v1/":
                detailsBean = (ShopOrderBackDetailsBean) result;
                if (detailsBean.getCode().equals(SUCCESS)) {
                    // Both lists are cleared before refilling so a repeated reply does not
                    // duplicate goods or images.
                    goodsBeans.clear();
                    goodsBeans.addAll(detailsBean.getData().getInfo().getGoods());
                    mAdapter.notifyDataSetChanged();
                    images.clear();
                    images.addAll(detailsBean.getData().getInfo().getImages());
                    imgAdapter.notifyDataSetChanged();
                    mTimeTv.setText(detailsBean.getData().getInfo().getCreate_at());
                    mReasonTv.setText(detailsBean.getData().getInfo().getReason());
                    mCountTv.setText(detailsBean.getData().getInfo().getNum());
                    mNumTv.setText(detailsBean.getData().getInfo().getCodeX());
                    // When is_jf is "1", both total and price show the freight value; otherwise
                    // both show amounts. For example, is_jf "1" with freight "12" sets both views
                    // to ￥12.
                    if (detailsBean.getData().getInfo().getIs_jf().equals("1")) {
                        mTotalTv.setText("￥" + detailsBean.getData().getInfo().getFreight());
                        mPriceTv.setText("￥" + detailsBean.getData().getInfo().getFreight());
                    } else {
                        mTotalTv.setText("￥" + detailsBean.getData().getInfo().getAmounts());
                        mPriceTv.setText("￥" + detailsBean.getData().getInfo().getAmounts());
                    }
                } else if (detailsBean.getCode().equals("104")) {
                    ToastInfo(detailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (detailsBean.getCode().equals("105")) {

                } else {
                    ToastInfo(detailsBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_sales_shop_ll:
                // The shop row opens a one-to-one chat session with the fixed account string
                // passed here.
                SessionHelper.startP2PSession(mActivity, "13000000000");
                break;
            case R.id.ay_sales_phone_ll:
                // The phone row hands this fixed number to callPhone.
                callPhone("4000000000", mActivity);
                break;
        }
    }
}
