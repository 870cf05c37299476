/*
 * Shows the user's shop addresses in a list, lets the user add, edit or delete one, and hands a
 * tapped address back to other screens through the shared kingData store. init posts the list
 * request and registers an ADDRESS_UPDATE watcher that posts it again. onSuccess binds the
 * returned rows through initList, and a successful delete broadcasts ADDRESS_UPDATE so the list
 * reloads. Add and edit both open AddAddressActivity and tell it which path was taken through
 * SHOP_ADDRESS_TYPE. The adapter, item clicks and delete all read rows by position from the one
 * list bean held in addressListBean.
 */
package com.garvolix.shop.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopAddressListBean;
import com.garvolix.net.shopBean.ShopDataBean;
import com.garvolix.net.shopParam.ShopAddressDelParam;

/**
 * 地址管理
 */

public class AddressManagerActivity extends BaseActivity {

    private String TAG = "address";
    private TextView nAddTv;
    private ListView mListLv;

    private ComAdapter adapter;
    /**
     * Latest list response. Every list reply replaces it, including failed ones, and row binding
     * and click handlers read it only when they run, so they index into the most recent data.
     */
    private ShopAddressListBean addressListBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_address_manager;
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
        initTitle("地址管理");
        Post("MallAddressList/v1/", new UserParam(), ShopAddressListBean.class);

        // Any screen that broadcasts ADDRESS_UPDATE through kingData, including this one after a
        // delete, makes this watcher fetch the list again with the same request as above.
        kingData.registerWatcher("ADDRESS_UPDATE", new KingData.KingCallBack() {

            @Override
            public void onChange() {
                Post("MallAddressList/v1/", new UserParam(), ShopAddressListBean.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        BaseBean bean;
        switch (what) {
            case "MallAddressList/v1/":
                // Stored before the code check, so even a failed reply replaces the data that row
                // binding reads.
                addressListBean = (ShopAddressListBean) result;
                if (!addressListBean.getCode().equals(SUCCESS) && adapter != null) {
                    adapter.notifyDataSetChanged(0);
                }
                // Only code 101 binds rows; any other code empties a shown list. Code 104 shows
                // the message and opens login, 105 shows no toast, and any other code shows the message.
                if (addressListBean.getCode().equals(SUCCESS)) {
                    // Passes the row count to initList. A list of three addresses gives three
                    // rows, and padData binds them with positions 0 to 2.
                    initList(mListLv, addressListBean.getData().getList().size(), R.layout.item_shop_address_manager);
                } else if (addressListBean.getCode().equals("104")) {
                    ToastInfo(addressListBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (addressListBean.getCode().equals("105")) {

                } else {
                    ToastInfo(addressListBean.getMsg());
                }
                break;
            // A delete reply does not remove the row locally. On success it broadcasts
            // ADDRESS_UPDATE, and the watcher registered in init turns that into a fresh list
            // request.
            case "MallAddressDel/v1/":
                bean = (BaseBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("ADDRESS_UPDATE");
                } else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {

                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_address_add_tv:
                // The two ways of opening AddAddressActivity differ by this type: "1" here and "2"
                // from the edit button. Only the edit path also stores the row under
                // SHOP_ADDRESS_ITEM.
                kingData.putData("SHOP_ADDRESS_TYPE", "1");
                startAnimActivity(AddAddressActivity.class);
                break;
        }
    }

    /**
     * Creates the adapter on the first successful reply and afterwards only passes it the new row
     * count. The adapter and click listener are set on the list each time, and the listener reads
     * addressListBean when tapped, so it sees the newest rows.
     */
    private void initList(final ListView mListLv, int size, int resId) {
        if (adapter == null) {
            adapter = new ComAdapter(size, resId);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row picks that address. The activity finishes, the row is stored as
                // JSON under SHOP_ADDRESS_INFO, and SHOP_ADDRESS_SEND then notifies watchers to
                // read it.
                animFinsh();
                kingData.putData("SHOP_ADDRESS_INFO",
                        GsonUtil.Bean2Str(addressListBean.getData().getList().get(position)));
                kingData.sendBroadCast("SHOP_ADDRESS_SEND");
            }
        });
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            // Every row field comes from addressListBean at this position, so the adapter's size
            // must match that list's size.
            AddressManagerActivity.ComViewHolder holder = (AddressManagerActivity.ComViewHolder) object;
            holder.mNameTv.setText(addressListBean.getData().getList().get(position).getU_name());
            holder.mPhoneTv.setText(addressListBean.getData().getList().get(position).getU_phone());
            holder.mAddressTv.setText(addressListBean.getData().getList().get(position).getAddress());
            // Only a default flag of exactly "1" shows the marker. Any other value hides it with
            // GONE, which also resets a recycled row that showed it before.
            if (addressListBean.getData().getList().get(position).getDefaultX().equals("1")) {
                holder.mDeIv.setVisibility(View.VISIBLE);
            } else {
                holder.mDeIv.setVisibility(View.GONE);
            }
            // Listeners are set again on each bind so the captured position matches the row the
            // holder currently shows.
            holder.mEditLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    kingData.putData("SHOP_ADDRESS_TYPE", "2");
                    kingData.putData("SHOP_ADDRESS_ITEM",
                            GsonUtil.Bean2Str(addressListBean.getData().getList().get(position)));
                    startAnimActivity(AddAddressActivity.class);
                }
            });
            holder.mDelLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion asks first. The cancel button has no listener, and only the confirm
                    // button posts the delete with this row's id and then dismisses the dialog.
                    CustomDialog.Builder cleanBuilder = new CustomDialog.Builder(mContext);
                    cleanBuilder.setTitle("提示");
                    cleanBuilder.setMessage("确认删除记录？");
                    cleanBuilder.setNegativeButton("取消", null);
                    cleanBuilder
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Post("MallAddressDel/v1/",
                                            new ShopAddressDelParam(addressListBean.getData().getList().get(position).getId()), ShopDataBean.class);
                                    dialogInterface.dismiss();
                                }
                            });
                    cleanBuilder.create().show();
                }
            });
        }

        @Override
        public Object newHolder() {
            return new AddressManagerActivity.ComViewHolder();
        }
    }

    /**
     * One holder per row; newHolder creates it and padData fills it.
     */
    private class ComViewHolder {
        private TextView mNameTv;
        private TextView mPhoneTv;
        private TextView mAddressTv;
        private LinearLayout mEditLl;
        private LinearLayout mDelLl;
        private ImageView mDeIv;
        private String TAG = "address";
    }

}
