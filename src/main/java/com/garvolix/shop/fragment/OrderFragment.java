/*
 * Shows the shop orders of one category, chosen by the type given to the constructor, as a list in
 * which each row holds an inner list of that order's goods. init posts the order-list request and
 * registers kingData watchers that post it again. onSuccess receives every response keyed by its
 * request path, stores the list in orderBean and builds or refreshes ComAdapter. Row buttons
 * either post cancel, confirm, cancel-refund or delete requests, or hand an order id to another
 * activity through kingData. A successful action broadcasts ORDER_UPDATE plus one more event,
 * whose watchers fetch the list again. orderBean is the shared state that both adapters and every
 * click handler read when they bind or are clicked.
 */
package com.garvolix.shop.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.widget.NoScrollListView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.net.shopBean.ShopOrderBean;
import com.garvolix.net.shopBean.ShopOrderSureBean;
import com.garvolix.net.shopParam.ShopOrderCancelParam;
import com.garvolix.net.shopParam.ShopOrderParam;
import com.garvolix.shop.activity.OrderDetailsActivity;
import com.garvolix.shop.activity.ShopBackReasonActivity;
import com.garvolix.shop.activity.ShopLogisticsActivity;
import com.garvolix.wxapi.WXPayEntryActivity;

import java.util.List;

/**
 * Lint's ValidFragment check is silenced because the only constructor takes an argument.
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment {

    private String TAG = "order";
    /**
     * Latest list response, replaced on every list response even when it failed. The adapters and
     * handlers read it lazily, so a click acts on the data from the last refresh.
     */
    private ShopOrderBean orderBean;
    /**
     * Order category, sent as a string in every list request.
     */
    private int type;
    private ListView mListLv;
    private ComAdapter adapter;
    private ItemOrderAdapter orderAdapter;
    /**
     * Last action response, reused by the four action cases in onSuccess.
     */
    private ShopOrderSureBean shopDataBean;

    public OrderFragment(int type) {
        this.type = type;
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_shop_order;
    }

    @Override
    protected void init() {
        super.init();
        //进入
        Post("MyMallOrder/v1/", new ShopOrderParam(String.valueOf(type)), ShopOrderBean.class);

        // Each watcher below repeats the same list request, so any of these broadcasts, from
        // whichever code sends them, reloads the list.
        kingData.registerWatcher("ORDER_UPDATE", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("MyMallOrder/v1/", new ShopOrderParam(String.valueOf(type)), ShopOrderBean.class);
            }
        });

        //取消订单
        kingData.registerWatcher("ORDER_CANCEL", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("MyMallOrder/v1/", new ShopOrderParam(String.valueOf(type)), ShopOrderBean.class);
            }
        });

        kingData.registerWatcher("ORDER_CANCEL", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("MyMallOrder/v1/", new ShopOrderParam(String.valueOf(type)), ShopOrderBean.class);
            }
        });

        kingData.registerWatcher("ORDER_SURE", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("MyMallOrder/v1/", new ShopOrderParam(String.valueOf(type)), ShopOrderBean.class);
            }
        });

        kingData.registerWatcher("ORDER_EVALUATE", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("MyMallOrder/v1/", new ShopOrderParam(String.valueOf(type)), ShopOrderBean.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Responses are told apart only by the path string passed to Post, so a new request needs
        // a matching case here.
        switch (what) {
            case "MyMallOrder/v1/":
                orderBean = (ShopOrderBean) result;
                // On success the row count is the length of the returned list, so an empty list
                // gives zero rows. Codes 104 and 105 fail silently here, and any other failure
                // shows the server message.
                if (orderBean.getCode().equals(SUCCESS)) {
                    initList(mListLv, orderBean.getData().getList().size(), R.layout.item_shop_order_list);
                }
                else if (!orderBean.getCode().equals("104") && !orderBean.getCode().equals("105")) {
                    ToastInfo(orderBean.getMsg());
                }
                break;
            // The four action cases share one pattern. Success broadcasts ORDER_UPDATE plus an
            // action event, so the watchers reload the list. Code 104 shows the message and opens
            // LoginActivity, 105 stays silent, and anything else is shown as a toast.
            case "MallCancelOrder/v1/":
                shopDataBean = (ShopOrderSureBean) result;
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("ORDER_UPDATE");
                    kingData.sendBroadCast("ORDER_CANCEL");
                }
                else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }
                else if (!shopDataBean.getCode().equals("105"))
                    ToastInfo(shopDataBean.getMsg());
                break;
            case "MallMakeSureOrder/v1/":
                shopDataBean = (ShopOrderSureBean) result;
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("ORDER_UPDATE");
                    kingData.sendBroadCast("ORDER_SURE");
                }
                else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }
                else if (!shopDataBean.getCode().equals("105"))
                    ToastInfo(shopDataBean.getMsg());
                break;
            // Cancel-refund and delete reuse the ORDER_SURE event rather than one of their own.
            case "MyMallOrder/cancel_return/":
                shopDataBean = (ShopOrderSureBean) result;
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("ORDER_UPDATE");
                    kingData.sendBroadCast("ORDER_SURE");
                }
                else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }
                else if (!shopDataBean.getCode().equals("105"))
                    ToastInfo(shopDataBean.getMsg());
                break;
            case "MyMallOrder/delOrder/":
                shopDataBean = (ShopOrderSureBean) result;
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("ORDER_UPDATE");
                    kingData.sendBroadCast("ORDER_SURE");
                }
                else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }
                else if (!shopDataBean.getCode().equals("105"))
                    ToastInfo(shopDataBean.getMsg());
                break;
        }
    }

    /**
     * Creates the adapter on the first success; later calls only pass it the new row count. The
     * adapter is set and the item listener replaced on every call. The listener reads orderBean
     * when tapped, so position indexes the newest list.
     */
    private void initList(ListView mListLv, int size, int resId) {
        if (adapter == null) {
            adapter = new ComAdapter(size, resId);
        }
        else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kingData.putData("ORDER_DETAILS_ID", orderBean.getData().getList().get(position).getId());
                startAnimActivity(OrderDetailsActivity.class);
            }
        });
    }

    /**
     * Row views for one order, created by newHolder and filled in padData.
     */
    private class ComViewHolder {
        private String TAG = "order";
        private TextView mTimeTv, mTotalTv, mRedTv, mCountTv, mStatusTv, mFlowTv;
        private TextView mJfTv;
        private LinearLayout mJfLl;
        private NoScrollListView mListLv;
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        /**
         * Binds one row from orderBean: it sets labels and buttons by status, then rebuilds the
         * row's goods adapter. Listeners are attached again on every bind, and each reads the
         * status and id at click time for the position bound last.
         */
        @Override
        public void padData( int position,  Object object) {
            final ComViewHolder holder = (ComViewHolder) object;
            holder.mTimeTv.setText(orderBean.getData().getList().get(position).getCreate_at());
            // Provisional text; the is_jf check below always overwrites it.
            holder.mTotalTv.setText("￥" + orderBean.getData().getList().get(position).getAmounts());

            //商品总数量
            holder.mCountTv.setText("共" + orderBean.getData().getList().get(position).getGoodsnum()
                    + "商品");

            // is_jf "1" marks a points order. With amounts 200 and freight 10, the total reads
            // 积分200 邮费￥10 and the points label shows. Any other value shows ￥200 and hides the
            // label.
            if (orderBean.getData().getList().get(position).getIs_jf().equals("1")) {
                holder.mJfTv.setVisibility(View.VISIBLE);
                holder.mTotalTv.setText("积分" + orderBean.getData().getList().get(position).getAmounts()
                        + " 邮费￥" + orderBean.getData().getList().get(position).getFreight());
            }
            else {
                holder.mJfTv.setVisibility(View.GONE);
                holder.mTotalTv.setText("￥" + orderBean.getData().getList().get(position).getAmounts());
            }

            // Statuses without a case, such as "5", clear the status text and hide both buttons.
            switch (orderBean.getData().getList().get(position).getStatus()) {
                // The visibility set in each case decides which cases of the two click handlers
                // below can be reached, so the two switches must stay in step with this one.
                case "0":
                    holder.mStatusTv.setText("待付款");
                    holder.mFlowTv.setText("取消订单");
                    holder.mRedTv.setText("去支付");
                    holder.mFlowTv.setVisibility(View.VISIBLE);
                    holder.mRedTv.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    holder.mStatusTv.setText("待评价");
                    holder.mRedTv.setText("待评价");
                    holder.mFlowTv.setVisibility(View.GONE);
                    holder.mRedTv.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    holder.mStatusTv.setText("待发货");
                    holder.mFlowTv.setText("申请退款");
                    holder.mFlowTv.setVisibility(View.VISIBLE);
                    holder.mRedTv.setVisibility(View.GONE);
                    break;
                case "3":
                    holder.mStatusTv.setText("待收货");
                    holder.mRedTv.setText("确认收货");
                    holder.mFlowTv.setText("查看物流");
                    holder.mFlowTv.setVisibility(View.VISIBLE);
                    holder.mRedTv.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    holder.mStatusTv.setText("已评价");
                    holder.mRedTv.setText("已评价");
                    holder.mFlowTv.setVisibility(View.GONE);
                    holder.mRedTv.setVisibility(View.VISIBLE);
                    break;
                case "6":
                    holder.mStatusTv.setText("退款中");
                    holder.mFlowTv.setText("取消退款");
                    holder.mFlowTv.setVisibility(View.VISIBLE);
                    holder.mRedTv.setVisibility(View.GONE);
                    break;
                case "7":
                    holder.mStatusTv.setText("已退款");
                    holder.mFlowTv.setText("删除订单");
                    holder.mFlowTv.setVisibility(View.VISIBLE);
                    holder.mRedTv.setVisibility(View.GONE);
                    break;
                default:
                    holder.mStatusTv.setText("");
                    holder.mFlowTv.setVisibility(View.GONE);
                    holder.mRedTv.setVisibility(View.GONE);
                    break;
            }

            holder.mRedTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Branches on the status at click time. Status "2" and statuses without a case
                    // do nothing here; for "2" this button is hidden anyway.
                    switch (orderBean.getData().getList().get(position).getStatus()) {
                        case "0": //去付款
                            // Payment details reach WXPayEntryActivity only through kingData, so
                            // they must be stored before that activity starts.
                            kingData.putData("PAY_TYPE", "5");
                            kingData.putData("SHOP_PAY_ORDER_ID", orderBean.getData().getList().get(position).getId());
                            // A points order pays only its freight: amounts 200 and freight 10
                            // store 10 as LEVEL_MONEY, otherwise 200 is stored.
                            if (orderBean.getData().getList().get(position).getIs_jf().equals("1")) {
                                kingData.putData("LEVEL_MONEY", orderBean.getData().getList().get(position).getFreight());
                            }
                            else
                                kingData.putData("LEVEL_MONEY", orderBean.getData().getList().get(position).getAmounts());
                            startAnimActivity(WXPayEntryActivity.class);
                            break;
                        case "1": //待评价
                            kingData.putData("ORDER_DETAILS_ID", orderBean.getData().getList().get(position).getId());
                            startAnimActivity(OrderDetailsActivity.class);
                            break;
                        case "2"://待发货
                            break;
                        case "3"://确认收货
                            // Confirms receipt. The result arrives in onSuccess, whose success
                            // branch broadcasts and so reloads the list.
                            Post("MallMakeSureOrder/v1/", new ShopOrderCancelParam(orderBean.getData().getList().get(position).getId()), ShopOrderSureBean.class);
                            break;
                    }
                }
            });
            holder.mFlowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (orderBean.getData().getList().get(position).getStatus()) {
                        case "0"://取消订单
                            Post("MallCancelOrder/v1/", new ShopOrderCancelParam(orderBean.getData().getList().get(position).getId()), ShopOrderSureBean.class);
                            break;
                        case "1"://查看物流
                            kingData.putData("SHOP_LOGISTICS_ID", orderBean.getData().getList().get(position).getId());
                            startAnimActivity(ShopLogisticsActivity.class);
                            break;
                        case "2"://申请退款
                            // The refund screen gets the image domain and the whole order row,
                            // serialized to a string with GsonUtil.
                            kingData.putData("IMG_URL", orderBean.getData().getDomain());
                            kingData.putData("BACK_GOOD_INFO", GsonUtil.Bean2Str(orderBean.getData().getList().get(position)));
                            startAnimActivity(ShopBackReasonActivity.class);
                            break;
                        case "3"://查看物流
                            kingData.putData("SHOP_LOGISTICS_ID", orderBean.getData().getList().get(position).getId());
                            startAnimActivity(ShopLogisticsActivity.class);
                            break;
                        case "6"://取消退款
                            // Cancel-refund and delete send only the order id, wrapped in
                            // ShopOrderCancelParam like cancel and confirm.
                            Post("MyMallOrder/cancel_return/", new ShopOrderCancelParam(orderBean.getData().getList().get(position).getId()), ShopOrderSureBean.class);
                            break;
                        case "7"://已退款  删除订单
                            Post("MyMallOrder/delOrder/", new ShopOrderCancelParam(orderBean.getData().getList().get(position).getId()), ShopOrderSureBean.class);
                            break;
                    }
                }
            });

            // A fresh goods adapter is built on every bind from this row's index and goods count;
            // orderAdapter only keeps the last one built.
            orderAdapter = new ItemOrderAdapter(position, orderBean.getData().getList().get(position).getGoods().size(), R.layout.item_shop_order_item);
            holder.mListLv.setAdapter(orderAdapter);

            // Tapping the points area or any goods line opens the same order details as tapping
            // the row itself.
            holder.mJfLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kingData.putData("ORDER_DETAILS_ID", orderBean.getData().getList().get(position).getId());
                    startAnimActivity(OrderDetailsActivity.class);
                }
            });

            holder.mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    kingData.putData("ORDER_DETAILS_ID", orderBean.getData().getList().get(position).getId());
                    startAnimActivity(OrderDetailsActivity.class);
                }
            });
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * Views of one goods line inside an order row.
     */
    private class ItemOrderViewHolder {
        private String TAG = "orders";
        private ImageView mImgIv;
        private TextView mNameTv, mPriceTv, mCountTv, mTypeTv;
    }

    /**
     * Lists the goods of one order. pos is the order's row index, and goodsBeans is taken from
     * orderBean once, at construction. The adapter keeps that snapshot until the row is bound
     * again and a new adapter replaces it.
     */
    private class ItemOrderAdapter extends KingAdapter {

        private List<ShopOrderBean.DataBean.ListBean.GoodsBean> goodsBeans;
        private int pos=0;

        public ItemOrderAdapter(int posi,int size, int layoutId) {
            super(size, layoutId);
            pos=posi;
            goodsBeans = orderBean.getData().getList().get(posi).getGoods();
        }

        @Override
        public void padData( int position,  Object object) {
            ItemOrderViewHolder holder = (ItemOrderViewHolder) object;
            holder.mNameTv.setText(goodsBeans.get(position).getGname());
            holder.mPriceTv.setText("￥" + goodsBeans.get(position).getPrice());
            holder.mCountTv.setText("x" + goodsBeans.get(position).getNum());
            holder.mTypeTv.setText(goodsBeans.get(position).getAname());
            // The image URL is the response's domain followed by each goods image path.
            Glide(orderBean.getData().getDomain() + goodsBeans.get(position).getImage(), holder.mImgIv);

            // The price is set again by order type, matching the row total. For price 50, is_jf
            // "1" shows 积分50; otherwise it shows ￥50.
            if (orderBean.getData().getList().get(pos).getIs_jf().equals("1")) {
                holder.mPriceTv.setText("积分" + goodsBeans.get(position).getPrice());
            }
            else
                holder.mPriceTv.setText("￥" + goodsBeans.get(position).getPrice());

        }

        @Override
        public Object newHolder() {
            return new ItemOrderViewHolder();
        }
    }
}
