/*
 * Shows the user's bill list. init posts one request to MallMyBill/v1/, and onSuccess keeps the
 * reply in creditOrderBean; on the SUCCESS code it sizes ComAdapter from the reply's list.
 * ComAdapter's padData then reads each row straight from that stored bean, so the bean has to be
 * assigned before the adapter is built or refreshed, which onSuccess does.
 */
package com.garvolix.shop.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopCreditOrderBean;

public class CreditLineOrderActivity extends BaseActivity {

    private String TAG = "curtain";
    private ListView mListLv;
    private ShopCreditOrderBean creditOrderBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_credit_line_order;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的账单");

        Post("MallMyBill/v1/",new UserParam(),ShopCreditOrderBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "MallMyBill/v1/":
                // The bean is kept in a field because padData reads rows from it later, not from
                // the adapter.
                creditOrderBean = (ShopCreditOrderBean) result;
                if(creditOrderBean.getCode().equals(SUCCESS)){
                    initList(mListLv,creditOrderBean.getData().getList().size(),R.layout.item_shop_credit_line_order_list);
                }else if(creditOrderBean.getCode().equals("104")){
                    ToastInfo(creditOrderBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(creditOrderBean.getCode().equals("105")){

                }else {
                    ToastInfo(creditOrderBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    private ComAdapter adapter;
    /**
     * Builds the adapter on the first reply and afterwards only passes the new row count to
     * notifyDataSetChanged, setting it on the list either way; a first reply with 3 rows creates
     * it with size 3, and a later reply with 5 rows reuses it with size 5.
     */
    private void initList(ListView mListLv,int size, int layoutId) {
        if (adapter == null){
            adapter = new ComAdapter(size,layoutId);
        }else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    private class ComAdapter extends KingAdapter{
        public ComAdapter(int size, int resource) {
            super(size, resource);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder viewHolder = (ComViewHolder) holder;
            // Each row reads entry position of the stored list; the number line gets a fixed label
            // in front, and the price line joins getIcon and getMoney with no separator.
            viewHolder.mTitleTv.setText(creditOrderBean.getData().getList().get(position).getTitle());
            viewHolder.mNumTv.setText("订单编号:"+creditOrderBean.getData().getList().get(position).getNumber());
            viewHolder.mTimeTv.setText(creditOrderBean.getData().getList().get(position).getCreate_at());
            viewHolder.mPriceTv.setText(creditOrderBean.getData().getList().get(position).getIcon()+creditOrderBean.getData().getList().get(position).getMoney());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * Holds the row views that padData fills; padData writes four of them and leaves mImgIv and
     * mSomeTv untouched.
     */
    private class ComViewHolder {
        private String TAG = "lines";

        private ImageView mImgIv;
        private TextView mTitleTv;
        private TextView mNumTv;
        private TextView mTimeTv;
        private TextView mPriceTv;
        private TextView mSomeTv;

    }

}
