/*
 * Shows tracking for one shop order. init reads the order id from shared data under
 * SHOP_LOGISTICS_ID and posts it to MallLogistics. A success response fills the tracking number
 * and courier name and sizes the list by the returned entries. The adapter reads each row straight
 * from shopLogisticsBean, so the bean must be set before the list is built. A click on the
 * customer icon opens a chat session.
 */
package com.garvolix.shop.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.shopBean.ShopLogisticsBean;
import com.garvolix.net.shopParam.ShopOrderCancelParam;

public class ShopLogisticsActivity extends BaseActivity {


    private TextView mCountTv, mNameTv;
    private ImageView nCustomerIv;
    private ListView mListLv;

    private String TAG = "logistics";
    /**
     * Filled in init from shared data stored under SHOP_LOGISTICS_ID; the empty string is the
     * default passed for a missing entry.
     */
    private String id = "";//订单id
    private ShopLogisticsBean shopLogisticsBean;
    private ComAdapter adapter;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_logistics;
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
        initTitle("订单跟踪");
        id = kingData.getData("SHOP_LOGISTICS_ID", "");
        // The order id is wrapped in a ShopOrderCancelParam for this lookup request.
        Post("MallLogistics/v1/",new ShopOrderCancelParam(id),ShopLogisticsBean.class);
    }

    @Override
    protected void onClickSet(int id) {
        // Here the parameter id is the clicked view id, and it hides the order id field inside
        // this method.
        super.onClickSet(id);
        switch (id) {
            case R.id.ay_logistics_customer_iv:
                // Opens a one-to-one session with a fixed account id rather than one taken from
                // the order.
                SessionHelper.startP2PSession(mContext, "10000000000");
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "MallLogistics/v1/":
                shopLogisticsBean = (ShopLogisticsBean) result;
                // Codes 104 and 105 produce no reaction on this screen; any other non-success code
                // shows the server message.
                if (shopLogisticsBean.getCode().equals(SUCCESS)){
                    mCountTv.setText(shopLogisticsBean.getData().getNumber());
                    mNameTv.setText(shopLogisticsBean.getData().getExpName());
                    // Only the entry count is passed; after the first load the existing adapter is
                    // reused with the new count.
                    initList(mListLv, shopLogisticsBean.getData().getList().size(), R.layout.item_shop_logistics_list);
                }else if(shopLogisticsBean.getCode().equals("104")){

                }else if(shopLogisticsBean.getCode().equals("105")){

                }else{
                    ToastInfo(shopLogisticsBean.getMsg());
                }
                break;
        }
    }

    private void initList(ListView mListLv, int size, int resId) {
        if (adapter == null) {
            adapter = new ComAdapter(size, resId);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int listSize, int layoutId) {
            super(listSize, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;
            // Row 0 is coloured with tab_tv_click_color1 and every later row with text_666, so the
            // first entry stands out; with three entries, for example, only the top one is
            // highlighted.
            if (position == 0){
                holder.mNameTv.setText(shopLogisticsBean.getData().getList().get(position).getStatus());
                holder.mTimeTv.setText(shopLogisticsBean.getData().getList().get(position).getTime());
                holder.mTimeTv.setTextColor(KingColor(R.color.tab_tv_click_color1));
                holder.mNameTv.setTextColor(KingColor(R.color.tab_tv_click_color1));
            }else{
                holder.mNameTv.setText(shopLogisticsBean.getData().getList().get(position).getStatus());
                holder.mTimeTv.setText(shopLogisticsBean.getData().getList().get(position).getTime());
                holder.mTimeTv.setTextColor(KingColor(R.color.text_666));
                holder.mNameTv.setTextColor(KingColor(R.color.text_666));
            }

        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private String TAG = "logistics";
        private TextView mTimeTv, mNameTv;
    }

}
