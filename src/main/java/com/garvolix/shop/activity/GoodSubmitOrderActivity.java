/*
 * Confirms a shop order before payment. Earlier screens leave a JSON payload and flags in the
 * shared kingData store. init reads them, parses one of two bean shapes depending on
 * SHOP_ORDER_TYPE, and fills the address, fee, discount, count and total views plus the goods
 * list. A watcher on SHOP_ADDRESS_SEND swaps in a newly chosen address. Submit posts to one of two
 * endpoints, and onSuccess, keyed by endpoint path, stores the order id, pay type and amount in
 * kingData before opening the payment screen. init must run first, because the submit handler, the
 * id helpers and the adapter all read the beans parsed there.
 */
package com.garvolix.shop.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.widget.NoScrollListView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.shopBean.ShopAddressListBean;
import com.garvolix.net.shopBean.ShopGoodSubmitBean;
import com.garvolix.net.shopBean.ShopGoodSubmitDetailsBean;
import com.garvolix.net.shopBean.ShopSubmitOrderBean;
import com.garvolix.net.shopParam.ShopGoodSubmitOrderParam;
import com.garvolix.net.shopParam.SubmitOrderParam;
import com.garvolix.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method branches on the same type flag, so only the bean parsed for the current mode is
 * ever read.
 */
public class GoodSubmitOrderActivity extends BaseActivity {
    private TextView mHuiTv;
    private TextView mOutTv;
    private TextView mSumTv;
    private TextView mAmountTv;
    private TextView mTotalTv;
    /**
     * Filled only when type is "1"; submitBean stays null in that mode.
     */
    private ShopGoodSubmitDetailsBean detailsBean;
    /**
     * In type "1" mode this holds exactly one entry, the single goods item from detailsBean, so
     * the list shows one row.
     */
    private List<ShopGoodSubmitDetailsBean.DataBean.GoodsBean> listBean = new ArrayList<>();
    private ComAdapter adapter;
    private TextView mCountTv;
    private TextView mFeeTv;
    private CheckBox mCheckCb;
    private TextView nSubmitTv;
    private NoScrollListView mListLv;
    private TextView mWordEt;
    /**
     * Filled only when type is not "1"; detailsBean stays null in that mode.
     */
    private ShopGoodSubmitBean submitBean;
    /**
     * Stays empty until an address is preselected or chosen, and is sent as-is with the order.
     */
    private String address_id = "";
    private TextView nDealTv;
    private TextView nAddTv;
    private RelativeLayout nAddressRl;
    private TextView mAddressTv;
    private TextView mNameTv;
    private TextView mPhoneTv;
    private ShopSubmitOrderBean shopDataBean;
    private String TAG = "confirm";
    private String type = "";
    /**
     * Text form of getAmounts captured in init; later stored as LEVEL_MONEY on the MallOrder/v1/
     * success path.
     */
    private String amount = "";
    /**
     * "1" switches prices to a points display with postage shown separately, and is passed through
     * to the goods order param.
     */
    private String isJf;
    private ShopAddressListBean.DataBean.ListBean addressBean = new ShopAddressListBean.DataBean.ListBean();

    @Override
    protected int loadLayout() {
        return R.layout.activity_sort_submit_order;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("确认订单");
        isJf = kingData.getData("SHOP_GOOD_ISJF", "");
        type = kingData.getData("SHOP_ORDER_TYPE", "");
        // Any value other than "1", including the empty default, takes the ShopGoodSubmitBean
        // branch.
        if (type.equals("1")) {
            detailsBean = GsonUtil.Str2Bean(kingData.getData("SHOP_GOOD_SUBMIT", ""), ShopGoodSubmitDetailsBean.class);
            if (detailsBean.getData() != null) {
                listBean.clear();
                // Only one goods object exists in this shape, so the list always has size one
                // here.
                listBean.add(detailsBean.getData().getGoods());
                initList(mListLv, listBean.size(), R.layout.item_shop_submit_order);
                // Only the first returned address is preselected; an empty list leaves the address
                // views blank and address_id as "".
                if (detailsBean.getData().getAddress().size() != 0) {
                    mAddressTv.setText(detailsBean.getData().getAddress().get(0).getAddress());
                    mNameTv.setText(detailsBean.getData().getAddress().get(0).getU_name());
                    mPhoneTv.setText(detailsBean.getData().getAddress().get(0).getU_phone());
                    address_id = detailsBean.getData().getAddress().get(0).getId();
                }
                mFeeTv.setText("快递+￥" + detailsBean.getData().getFreight());
                mHuiTv.setText("-￥" + detailsBean.getData().getCoupon());
                mOutTv.setText("-￥" + detailsBean.getData().getFull_dec());
                mCountTv.setText("共" + listBean.size() + "件商品");
                mSumTv.setText(listBean.size() + "");
                // Example: amounts 120 and freight 10 with isJf "1" shows "积分120  邮费￥10" in both
                // the amount and total labels; otherwise both show "￥120".
                if (isJf.equals("1")) {
                    mAmountTv.setText("积分" + detailsBean.getData().getAmounts() + "  邮费￥" + detailsBean.getData().getFreight());
                    mTotalTv.setText("积分" + detailsBean.getData().getAmounts() + "  邮费￥" + detailsBean.getData().getFreight());
                } else {
                    mAmountTv.setText("￥" + detailsBean.getData().getAmounts());
                    mTotalTv.setText("￥" + detailsBean.getData().getAmounts());
                }
                // Concatenating "" turns whatever getAmounts returns into text for later use as
                // LEVEL_MONEY.
                amount = detailsBean.getData().getAmounts() + "";
            }
        } else {
            submitBean = GsonUtil.Str2Bean(kingData.getData("SHOP_GOOD_SUBMIT", ""), ShopGoodSubmitBean.class);
            if (submitBean.getData() != null) {
                // The row count equals the number of goods entries, and padData reads submitBean
                // by the same position.
                initList(mListLv, submitBean.getData().getGoods().size(), R.layout.item_shop_submit_order);
                if (submitBean.getData().getAddress().size() != 0) {
                    mAddressTv.setText(submitBean.getData().getAddress().get(0).getAddress());
                    mNameTv.setText(submitBean.getData().getAddress().get(0).getU_name());
                    mPhoneTv.setText(submitBean.getData().getAddress().get(0).getU_phone());
                    address_id = submitBean.getData().getAddress().get(0).getId();
                }
                mFeeTv.setText("快递+￥" + submitBean.getData().getFreight());
                mHuiTv.setText("-￥" + submitBean.getData().getCoupon());
                mOutTv.setText("-￥" + submitBean.getData().getFull_dec());
                mCountTv.setText("共" + submitBean.getData().getGoods().size() + "件商品");
                mSumTv.setText(submitBean.getData().getGoods().size() + "");
                // This mode has no points branch, so prices always show with the currency sign.
                mAmountTv.setText("￥" + submitBean.getData().getAmounts());
                mTotalTv.setText("￥" + submitBean.getData().getAmounts());
                amount = submitBean.getData().getAmounts() + "";
            }
        }
        // Runs each time SHOP_ADDRESS_SEND is signalled. It re-parses SHOP_ADDRESS_INFO and
        // overwrites both the shown address and the address_id used at submit.
        kingData.registerWatcher("SHOP_ADDRESS_SEND", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                addressBean = GsonUtil.Str2Bean(kingData.getData("SHOP_ADDRESS_INFO", ""), ShopAddressListBean.DataBean.ListBean.class);
                mAddressTv.setText(addressBean.getAddress());
                mNameTv.setText(addressBean.getU_name());
                mPhoneTv.setText(addressBean.getU_phone());
                address_id = addressBean.getId();
            }
        });
    }

    @Override
    protected void initTitleBar(RelativeLayout title, TextView left_tv, ImageView left_iv, TextView mid_tv, ImageView rgit_iv, TextView right_tv) {
        super.initTitleBar(title, left_tv, left_iv, mid_tv, rgit_iv, right_tv);
        title.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MallOrder/v1/":
                shopDataBean = (ShopSubmitOrderBean) result;
                // On success the order is finished here, and the cart refresh is broadcast before
                // the payment data is stored and the payment screen opens.
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    animFinsh();
                    // Only the cart order path broadcasts SHOP_UPDATE_CAR; the single-goods path
                    // below does not.
                    kingData.sendBroadCast("SHOP_UPDATE_CAR");
                    // PAY_TYPE "5", the order id and LEVEL_MONEY are written before the payment
                    // activity starts, so they are in kingData when it opens.
                    kingData.putData("PAY_TYPE", "5");
                    kingData.putData("SHOP_PAY_ORDER_ID", shopDataBean.getData().getOid());
                    kingData.putData("LEVEL_MONEY", amount);
                    startAnimActivity(WXPayEntryActivity.class);
                } else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (shopDataBean.getCode().equals("105")) {

                } else {
                    ToastInfo(shopDataBean.getMsg());
                }
                break;
            case "MallOrderGoods/v1/":
                shopDataBean = (ShopSubmitOrderBean) result;
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    animFinsh();
                    kingData.putData("PAY_TYPE", "5");
                    kingData.putData("SHOP_PAY_ORDER_ID", shopDataBean.getData().getOid());
                    // In points mode the amount handed to payment is the freight rather than the
                    // total amounts, matching the points-plus-postage display built in init.
                    if (isJf.equals("1")) {
                        kingData.putData("LEVEL_MONEY", detailsBean.getData().getFreight());
                    } else {
                        kingData.putData("LEVEL_MONEY", detailsBean.getData().getAmounts());
                    }
                    startAnimActivity(WXPayEntryActivity.class);
                } else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (shopDataBean.getCode().equals("105")) {

                } else {
                    ToastInfo(shopDataBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int i) {
        super.onClickSet(i);
        switch (i) {
            case R.id.ay_confirm_address_rl:
                // Choosing from the address list comes back through the SHOP_ADDRESS_SEND watcher
                // registered in init.
                startAnimActivity(AddressManagerActivity.class);
                break;
            case R.id.ay_confirm_add_tv:
                // Sets SHOP_ADDRESS_TYPE to "1" before opening AddAddressActivity, which can then
                // read it from kingData.
                kingData.putData("SHOP_ADDRESS_TYPE", "1");
                startAnimActivity(AddAddressActivity.class);
                break;
            case R.id.ay_confirm_submit_tv:
                // The agreement checkbox must be ticked; otherwise only a toast appears and
                // nothing is posted.
                if (mCheckCb.isChecked()) {
                    if (type.equals("1")) {
                        // The goods path takes its quantity from the single listBean entry and its
                        // coupon ids from detailsBean. Numeric totals are turned into strings with
                        // String.valueOf before being sent.
                        Post("MallOrderGoods/v1/", new ShopGoodSubmitOrderParam(address_id, getIdsOAndCount(),
                                listBean.get(0).getNum(), KingText(mWordEt), String.valueOf(detailsBean.getData().getAmounts()), getGIdCompons(),
                                detailsBean.getData().getAll_amounts(), String.valueOf(detailsBean.getData().getFreight()),
                                String.valueOf(detailsBean.getData().getFull_dec()), String.valueOf(detailsBean.getData().getCoupon()), isJf), ShopSubmitOrderBean.class);
                    } else {
                        // The cart path sends comma-joined goods ids and coupon ids together with
                        // the amounts, freight and discounts from submitBean.
                        Post("MallOrder/v1/", new SubmitOrderParam(address_id, getIdsAndCount(), KingText(mWordEt), getIdCompons(),
                                String.valueOf(submitBean.getData().getAmounts()), submitBean.getData().getAll_amounts(), String.valueOf(submitBean.getData().getFreight()),
                                String.valueOf(submitBean.getData().getFull_dec()), String.valueOf(submitBean.getData().getCoupon())), ShopSubmitOrderBean.class);
                    }
                } else {
                    ToastInfo("请同意用户购买协议");
                }
                break;
        }
    }

    /**
     * Joins only the goods ids, with no counts. For ids 3 and 7 the builder holds "3,7,", and the
     * substring drops the trailing comma to give "3,7". It expects at least one goods entry.
     */
    private String getIdsAndCount() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < submitBean.getData().getGoods().size(); i++) {
            builder.append(submitBean.getData().getGoods().get(i).getId());
            builder.append(",");
        }
        return builder.toString().substring(0, builder.length() - 1);
    }

    /**
     * Joins coupon ids the same way, but returns "" when there are no coupons instead of trimming
     * an empty builder.
     */
    private String getIdCompons() {
        String id = "";
        if (submitBean.getData().getCoupons().size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < submitBean.getData().getCoupons().size(); i++) {
                builder.append(submitBean.getData().getCoupons().get(i).getId());
                builder.append(",");
            }
            id = builder.toString().substring(0, builder.length() - 1);
        }
        return id;
    }

    /**
     * Same join over listBean; in type "1" mode it holds one item, so the result is just that id
     * with no comma.
     */
    private String getIdsOAndCount() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < listBean.size(); i++) {
            builder.append(listBean.get(i).getId());
            builder.append(",");
        }
        return builder.toString().substring(0, builder.length() - 1);
    }

    /**
     * Coupon ids for the single-goods path, taken from detailsBean; "" when the list is empty.
     */
    private String getGIdCompons() {
        String id = "";
        if (detailsBean.getData().getCoupons().size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < detailsBean.getData().getCoupons().size(); i++) {
                builder.append(detailsBean.getData().getCoupons().get(i).getId());
                builder.append(",");
            }
            id = builder.toString().substring(0, builder.length() - 1);
        }
        return id;
    }

    /**
     * Builds the adapter on the first call and only updates its row count after that. The adapter
     * is set on the list view in both cases.
     */
    private void initList(NoScrollListView mListLv, int size, int id) {
        if (adapter == null) {
            adapter = new ComAdapter(size, id);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    /**
     * Binds one order row per position, reading listBean or submitBean depending on type.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layout) {
            super(size, layout);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder hodler = (ComViewHolder) holder;
            // The back view in the row layout is always hidden on this screen.
            hodler.mBackTv.setVisibility(View.GONE);
            if (type.equals("1")) {
                // The image address is the response domain followed by the item's image path.
                Glide(detailsBean.getData().getDomain() + listBean.get(position).getImage(), hodler.mImgIv);
                hodler.mNameTv.setText(listBean.get(position).getGname());
                hodler.mCountTv.setText("x" + listBean.get(position).getNum());
                hodler.mRuleTv.setText(listBean.get(position).getAname());
                // Weight is shown with a "kg" suffix.
                hodler.mWeightTv.setText(listBean.get(position).getWeight() + "kg");
                // A points item shows "积分" before the price instead of the currency sign.
                if (isJf.equals("1")) {
                    hodler.mPriceTv.setText("积分" + listBean.get(position).getPrice());
                } else {
                    hodler.mPriceTv.setText("￥" + listBean.get(position).getPrice());
                }
            } else {
                // Cart mode indexes submitBean's goods list directly by row position.
                Glide(submitBean.getData().getDomain() + submitBean.getData().getGoods().get(position).getImage(), hodler.mImgIv);
                hodler.mNameTv.setText(submitBean.getData().getGoods().get(position).getGname());
                hodler.mCountTv.setText("x" + submitBean.getData().getGoods().get(position).getNum());
                hodler.mPriceTv.setText("￥" + submitBean.getData().getGoods().get(position).getPrice());
                hodler.mRuleTv.setText(submitBean.getData().getGoods().get(position).getAname());
                hodler.mWeightTv.setText(submitBean.getData().getGoods().get(position).getWeight() + "kg");
            }
        }

        @Override
        public Object newHolder() {
            // A fresh holder is created per row, and padData casts it back to ComViewHolder.
            return new ComViewHolder();
        }
    }

    /**
     * Holds the row views that padData writes into.
     */
    private class ComViewHolder {
        private String TAG = "confirm";
        private TextView mPriceTv;
        private TextView mBackTv;
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mCountTv;
        private TextView mRuleTv;
        private TextView mWeightTv;
    }
}
