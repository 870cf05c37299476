/*
 * Shows one shop order fetched by id and lets the user act on it. init reads the order id from
 * kingData and posts a details request; onSuccess fills the header views, picks the image and the
 * two action buttons from the order status, then calls initList. initList binds the goods list
 * through ComAdapter and sets click listeners that branch on the same status, either opening
 * another screen with values put into kingData or posting an action request. Action responses come
 * back through onSuccess as well. Each action request that succeeds broadcasts through kingData
 * and closes the screen.
 */
package com.garvolix.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.widget.NoScrollListView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.shopBean.ShopOrderDetailsBean;
import com.garvolix.net.shopBean.ShopOrderSureBean;
import com.garvolix.net.shopParam.ShopGetTicketParam;
import com.garvolix.net.shopParam.ShopOrderCancelParam;
import com.garvolix.wxapi.WXPayEntryActivity;

public class OrderDetailsActivity extends BaseActivity {
    private String TAG = "particulars";
    private NoScrollListView mListLv;
    private ComAdapter adapter;
    /**
     * Order id read once in init and reused whenever the details request is sent again.
     */
    private String id;
    private TextView mAddressTv, mNameTv, mPhoneTv, mContentTv, mStatusTv, mFlowTv, mRedTv, mFeeTv, mHuiTv, mOutTv, mCountTv, mPriceTv, mRealTv, mTimesTv, mTimeTv, mJifenTv, mTuikuanTv, mPayTv, mTotalTv;
    private ImageView mImgIv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_order_details;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("订单详情");
        // Falls back to an empty string when no id was stored, so the request is still sent with
        // an empty id.
        id = kingData.getData("ORDER_DETAILS_ID", "");
        Post("MallOrderDetail/v1/", new ShopGetTicketParam(id), ShopOrderDetailsBean.class);
        // Another screen can broadcast this key to make this one reload the same order, for
        // example after a change made elsewhere.
        kingData.registerWatcher("ORDER_DETAILS_SEND", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("MallOrderDetail/v1/", new ShopGetTicketParam(id), ShopOrderDetailsBean.class);
            }
        });
    }

    /**
     * Shared response holder for the four action endpoints; each action branch overwrites it.
     */
    private ShopOrderSureBean shopDataBean;
    /**
     * Latest details response. The click listeners and the adapter read it when they run, not when
     * they are created, so they always see the most recent refresh.
     */
    private ShopOrderDetailsBean shopOrderDetailsBean;

    /**
     * Dispatches on the request path that was passed to Post, so each case string must match its
     * Post call exactly. Each branch handles codes the same way: SUCCESS is acted on, "104" shows
     * the message and opens the login screen, "105" is ignored silently, and any other code only
     * shows the message.
     */
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MallOrderDetail/v1/":
                shopOrderDetailsBean = (ShopOrderDetailsBean) result;
                if (shopOrderDetailsBean.getCode().equals(SUCCESS)) {
                    // Address and the separate number field are joined with no separator between
                    // them.
                    mAddressTv.setText(shopOrderDetailsBean.getData().getList().getAddress() + shopOrderDetailsBean.getData().getList().getU_number());
                    mNameTv.setText(shopOrderDetailsBean.getData().getList().getU_name());
                    mPhoneTv.setText(shopOrderDetailsBean.getData().getList().getU_phone());
                    mContentTv.setText(shopOrderDetailsBean.getData().getList().getRemark());
                    mStatusTv.setText(shopOrderDetailsBean.getData().getList().getS_remark());
                    // Status decides the header image and which buttons are shown and what they
                    // say. A status not listed here, such as "5", leaves the views as the previous
                    // binding or the layout set them.
                    switch (shopOrderDetailsBean.getData().getList().getStatus()) {
                        case "0":
                            mImgIv.setImageResource(R.mipmap.shop_order_detail_wait);
                            mFlowTv.setVisibility(View.VISIBLE);
                            mRedTv.setVisibility(View.VISIBLE);
                            mFlowTv.setText("取消订单");
                            mRedTv.setText("去付款");
                            break;
                        // Status "1" shows only the red button, labelled for evaluation; its click
                        // opens the evaluation screen.
                        case "1":
                            mImgIv.setImageResource(R.mipmap.shop_order_detail_evaluate);
                            mFlowTv.setVisibility(View.GONE);
                            mRedTv.setText("去评价");
                            mRedTv.setVisibility(View.VISIBLE);
                            break;
                        // Status "6" shows only the flow button, labelled to cancel the refund,
                        // and hides the refund entry; its click posts cancel_return.
                        case "6":
                            mFlowTv.setVisibility(View.VISIBLE);
                            mRedTv.setVisibility(View.GONE);
                            mFlowTv.setText("取消退款");
                            mTuikuanTv.setVisibility(View.GONE);
                            mImgIv.setImageResource(R.mipmap.shop_order_detail_send);
                            break;
                        // Status "2" hides both action buttons and shows only the refund entry.
                        case "2":
                            mImgIv.setImageResource(R.mipmap.shop_order_detail_send);
                            mFlowTv.setVisibility(View.GONE);
                            mRedTv.setVisibility(View.GONE);
                            mTuikuanTv.setVisibility(View.VISIBLE);
                            break;
                        case "3":
                            mFlowTv.setVisibility(View.VISIBLE);
                            mRedTv.setVisibility(View.VISIBLE);
                            mFlowTv.setText("查看物流");
                            mRedTv.setText("确认收货");
                            mTuikuanTv.setVisibility(View.VISIBLE);
                            mImgIv.setImageResource(R.mipmap.shop_order_details_accept);
                            break;
                        case "4":
                            mFlowTv.setVisibility(View.VISIBLE);
                            mRedTv.setVisibility(View.VISIBLE);
                            mFlowTv.setText("查看物流");
                            mRedTv.setText("删除订单");
                            mTuikuanTv.setVisibility(View.GONE);
                            mImgIv.setImageResource(R.mipmap.shop_order_detail_send);
                            break;
                        // Status "7" shows only the flow button, labelled to delete the order; its
                        // click posts delOrder.
                        case "7":
                            mFlowTv.setVisibility(View.VISIBLE);
                            mRedTv.setVisibility(View.GONE);
                            mFlowTv.setText("删除订单");
                            mTuikuanTv.setVisibility(View.GONE);
                            mImgIv.setImageResource(R.mipmap.shop_order_detail_send);
                            break;
                    }

                    mCountTv.setText(shopOrderDetailsBean.getData().getList().getNumber());

                    mFeeTv.setText("运费￥" + shopOrderDetailsBean.getData().getList().getFreight());
                    mHuiTv.setText("￥" + shopOrderDetailsBean.getData().getList().getFull_dec());
                    mTimesTv.setText(shopOrderDetailsBean.getData().getList().getCreate_at());
                    // The same creation time is written to two separate views.
                    mTimeTv.setText(shopOrderDetailsBean.getData().getList().getCreate_at());
                    mOutTv.setText("￥" + shopOrderDetailsBean.getData().getList().getCoupon());
                    // When is_jf is "1" the order is paid in points: the points view shows the
                    // negated amount, the goods price shows zero, and the paid amount is the
                    // freight alone. For example, with amounts 200 and freight 8, the views show
                    // "-200", "￥0.00" and "￥8". Otherwise the price comes from all_amounts and the
                    // paid amount comes from amounts.
                    if (shopOrderDetailsBean.getData().getList().getIs_jf().equals("1")) {
                        mJifenTv.setText("-" + shopOrderDetailsBean.getData().getList().getAmounts());
                        mPriceTv.setText("￥0.00");
                        mRealTv.setText("￥" + shopOrderDetailsBean.getData().getList().getFreight());
                    } else {
                        mPriceTv.setText("￥" + shopOrderDetailsBean.getData().getList().getAll_amounts());
                        mRealTv.setText("￥" + shopOrderDetailsBean.getData().getList().getAmounts());
                    }
                    // The goods count becomes the number of list rows; padData reads each row's
                    // data by position from the same response.
                    initList(mListLv, shopOrderDetailsBean.getData().getList().getGoods().size(), R.layout.item_shop_submit_order);
                } else if (shopOrderDetailsBean.getCode().equals("104")) {
                    ToastInfo(shopOrderDetailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (!shopOrderDetailsBean.getCode().equals("105")) {
                    ToastInfo(shopOrderDetailsBean.getMsg());
                }
                break;
            case "MallCancelOrder/v1/":
                shopDataBean = (ShopOrderSureBean) result;
                // On success, listeners of ORDER_CANCEL are told and the screen closes, so the
                // cancelled order is not shown again.
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("ORDER_CANCEL");
                    animFinsh();
                } else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (!shopDataBean.getCode().equals("105")) {
                    ToastInfo(shopDataBean.getMsg());
                }
                break;
            case "MallMakeSureOrder/v1/":
                shopDataBean = (ShopOrderSureBean) result;
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("ORDER_SURE");
                    animFinsh();
                } else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (!shopDataBean.getCode().equals("105")) {
                    ToastInfo(shopDataBean.getMsg());
                }
                break;
            case "MyMallOrder/cancel_return/":
                shopDataBean = (ShopOrderSureBean) result;
                // Both ORDER_UPDATE and ORDER_SURE are broadcast so any listener on either key
                // refreshes, then the server message is shown before closing.
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("ORDER_UPDATE");
                    kingData.sendBroadCast("ORDER_SURE");
                    ToastInfo(shopDataBean.getMsg());
                    animFinsh();
                } else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (!shopDataBean.getCode().equals("105")) {
                    ToastInfo(shopDataBean.getMsg());
                }
                break;
            case "MyMallOrder/delOrder/":
                shopDataBean = (ShopOrderSureBean) result;
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("ORDER_UPDATE");
                    kingData.sendBroadCast("ORDER_SURE");
                    ToastInfo(shopDataBean.getMsg());
                    animFinsh();
                } else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (!shopDataBean.getCode().equals("105")) {
                    ToastInfo(shopDataBean.getMsg());
                }
                break;
        }
    }

    /**
     * Builds the adapter on the first call only; later refreshes reuse it and pass the new row
     * count to notifyDataSetChanged. The adapter is set on the list again on every call.
     */
    private void initList(NoScrollListView mListLv, int size, int lay) {
        if (adapter == null) {
            adapter = new ComAdapter(size, lay);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
        // Listeners are replaced on each refresh. The refund entry stores the image domain and the
        // whole order as JSON for the refund reason screen.
        mTuikuanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kingData.putData("IMG_URL", shopOrderDetailsBean.getData().getDomain());
                kingData.putData("BACK_GOOD_INFO", GsonUtil.Bean2Str(shopOrderDetailsBean.getData().getList()));
                startAnimActivity(ShopBackReasonActivity.class);
            }
        });
        mRedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The red button's action follows the status. Status "1" opens evaluation, "3"
                // posts confirm receipt, "4" posts delete, and "0" goes to payment. Other statuses
                // do nothing here.
                switch (shopOrderDetailsBean.getData().getList().getStatus()) {
                    case "1":
                        kingData.putData("SHOP_GOOD_ORDER_ID", shopOrderDetailsBean.getData().getList().getId());
                        kingData.putData("IMG_URL", shopOrderDetailsBean.getData().getDomain());
                        startAnimActivity(EvaluatePublishActivity.class);
                        break;
                    case "3":
                        Post("MallMakeSureOrder/v1/", new ShopOrderCancelParam(shopOrderDetailsBean.getData().getList().getId()), ShopOrderSureBean.class);
                        break;
                    case "4":
                        Post("MyMallOrder/delOrder/", new ShopOrderCancelParam(shopOrderDetailsBean.getData().getList().getId()), ShopOrderSureBean.class);
                        break;
                    case "0":
                        // Payment inputs are handed over through kingData before the pay screen
                        // starts; PAY_TYPE "5" is the value this screen always sends.
                        kingData.putData("PAY_TYPE", "5");
                        kingData.putData("SHOP_PAY_ORDER_ID", shopOrderDetailsBean.getData().getList().getId());
                        // The amount to pay follows the same rule as the paid amount shown above:
                        // freight for a points order, otherwise amounts. With is_jf "1" and
                        // freight 8, LEVEL_MONEY is 8.
                        kingData.putData("LEVEL_MONEY", shopOrderDetailsBean.getData().getList().getIs_jf().equals("1") ? shopOrderDetailsBean.getData().getList().getFreight() : shopOrderDetailsBean.getData().getList().getAmounts());
                        startAnimActivity(WXPayEntryActivity.class);
                        break;
                }
            }
        });
        mFlowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flow button's action follows the status. Status "2" opens the refund reason
                // screen, "3" and "4" open logistics, "6" posts cancel_return, "0" posts cancel,
                // and "7" posts delete.
                switch (shopOrderDetailsBean.getData().getList().getStatus()) {
                    case "2":
                        kingData.putData("IMG_URL", shopOrderDetailsBean.getData().getDomain());
                        kingData.putData("BACK_GOOD_INFO", GsonUtil.Bean2Str(shopOrderDetailsBean.getData().getList()));
                        startAnimActivity(ShopBackReasonActivity.class);
                        break;
                    case "3":
                        kingData.putData("SHOP_LOGISTICS_ID", shopOrderDetailsBean.getData().getList().getId());
                        startAnimActivity(ShopLogisticsActivity.class);
                        break;
                    case "4":
                        kingData.putData("SHOP_LOGISTICS_ID", shopOrderDetailsBean.getData().getList().getId());
                        startAnimActivity(ShopLogisticsActivity.class);
                        break;
                    case "6":
                        Post("MyMallOrder/cancel_return/", new ShopOrderCancelParam(shopOrderDetailsBean.getData().getList().getId()), ShopOrderSureBean.class);
                        break;
                    case "0":
                        Post("MallCancelOrder/v1/", new ShopOrderCancelParam(shopOrderDetailsBean.getData().getList().getId()), ShopOrderSureBean.class);
                        break;
                    case "7":
                        Post("MyMallOrder/delOrder/", new ShopOrderCancelParam(shopOrderDetailsBean.getData().getList().getId()), ShopOrderSureBean.class);
                        break;
                }
            }
        });

    }

    /**
     * List adapter over the goods of the current order. It gets a row count and a layout id
     * instead of a data list, and pulls each row's data from shopOrderDetailsBean by position.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int nums, int layoutId) {
            super(nums, layoutId);
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }

        @Override
        public void padData(int position, Object object) {
            // The holder object comes from newHolder, so the cast to ComViewHolder always matches.
            ComViewHolder holder = (ComViewHolder) object;
            holder.mNameTv.setText(shopOrderDetailsBean.getData().getList().getGoods().get(position).getGname());
            holder.mCountTv.setText("x" + shopOrderDetailsBean.getData().getList().getGoods().get(position).getNum());
            // Prices are labelled as points for a points order and as currency otherwise, the same
            // is_jf test used for the order totals.
            if (shopOrderDetailsBean.getData().getList().getIs_jf().equals("1")) {
                holder.mPriceTv.setText("积分" + shopOrderDetailsBean.getData().getList().getGoods().get(position).getPrice());
            } else {
                holder.mPriceTv.setText("￥" + shopOrderDetailsBean.getData().getList().getGoods().get(position).getPrice());
            }
            // Image URLs are the response domain followed by the goods image path.
            Glide(shopOrderDetailsBean.getData().getDomain() + shopOrderDetailsBean.getData().getList().getGoods().get(position).getImage(), holder.mImgIv);
            holder.mRuleTv.setText(shopOrderDetailsBean.getData().getList().getGoods().get(position).getAname());
            holder.mWeightTv.setText(shopOrderDetailsBean.getData().getList().getGoods().get(position).getWeight() + "kg");
            // Per row, the button row is hidden for statuses "0" to "4", and the evaluate view is
            // shown only for status "1". Other statuses leave the row's visibility as the layout
            // set it.
            switch (shopOrderDetailsBean.getData().getList().getStatus()) {
                case "2":
                    holder.mBtnLl.setVisibility(View.GONE);
                    holder.mEvaluateTv.setVisibility(View.GONE);
                    break;
                case "3":
                    holder.mBtnLl.setVisibility(View.GONE);
                    holder.mEvaluateTv.setVisibility(View.GONE);
                    break;
                case "0":
                    holder.mBtnLl.setVisibility(View.GONE);
                    break;
                case "4":
                    holder.mBtnLl.setVisibility(View.GONE);
                    break;
                case "1":
                    holder.mBtnLl.setVisibility(View.GONE);
                    holder.mEvaluateTv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Per-row view holder that newHolder creates and padData fills.
     */
    private class ComViewHolder {
        private String TAG = "confirm";
        private ImageView mImgIv;
        private TextView mNameTv, mRuleTv, mPriceTv, mWeightTv, mCountTv, mEvaluateTv;
        private LinearLayout mBtnLl;
    }
}
