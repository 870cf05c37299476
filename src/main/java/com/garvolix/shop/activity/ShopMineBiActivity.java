/*
 * Shows the user's balance and record list from a single "MallPayRecord/v1/" request. init posts
 * the request, and onSuccess keeps the response in shopMineBiBean and fills the balance and the
 * list. ComAdapter then reads each row back from that same field by position. The adapter is only
 * built inside onSuccess, after the field is set, so rows never bind before a response exists.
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
import com.garvolix.net.shopBean.ShopMineBiBean;

public class ShopMineBiActivity extends BaseActivity {

    private String TAG = "bi";
    private TextView mPriceTv;
    private ListView mListLv;
    private ComAdapter adapter;
    /**
     * Latest response, shared with ComAdapter, which reads rows from it at bind time instead of
     * holding its own copy.
     */
    private ShopMineBiBean shopMineBiBean;

    private class ComViewHolder{
        private String TAG = "bi";
        private TextView mTypeTv;
        private TextView mTimeTv;
        private TextView mOutTv;
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_mine_bi;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundColor(KingColor(R.color.transparent));
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的帮学币");
        // The path string is also the key that onSuccess switches on, so both must match exactly.
        Post("MallPayRecord/v1/",new UserParam(), ShopMineBiBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "MallPayRecord/v1/":
                shopMineBiBean = (ShopMineBiBean)result;
                // Only a success code fills the screen: "104" shows the message and opens login,
                // "105" is ignored, and any other code just shows the message.
                if(shopMineBiBean.getCode().equals(SUCCESS)){
                    mPriceTv.setText(shopMineBiBean.getData().getBalance());
                    initList(mListLv,shopMineBiBean.getData().getList().size(),R.layout.item_shop_mine_bi);
                }else if(shopMineBiBean.getCode().equals("104")){
                    ToastInfo(shopMineBiBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(shopMineBiBean.getCode().equals("105")){
                }else{
                    ToastInfo(shopMineBiBean.getMsg());
                }
                break;
        }
    }

    private void initList(ListView mListLv, int size, int id) {
        // The adapter is built once with the row count; a later response only passes the new
        // count, e.g. 5 records and then 8 records updates the list to 8 rows.
        if (adapter == null) {
            adapter = new ComAdapter(size,id);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int listRows, int layoutId) {
            super(listRows, layoutId);
        }

        @Override
        public void padData(int positon, Object obj) {
            ComViewHolder holder = (ComViewHolder) obj;
            // Each row takes record positon from the list, e.g. icon "+" with money 20 shows
            // "+20帮学币".
            holder.mTimeTv.setText("时间："+shopMineBiBean.getData().getList().get(positon).getCreate_at());
            holder.mTypeTv.setText(shopMineBiBean.getData().getList().get(positon).getTitle());
            holder.mOutTv.setText(shopMineBiBean.getData().getList().get(positon).getIcon()+shopMineBiBean.getData().getList().get(positon).getMoney()+"帮学币");
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }
}
