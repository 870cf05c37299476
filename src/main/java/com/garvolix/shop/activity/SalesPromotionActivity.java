/*
 * Shows a server-supplied list of promotional goods and opens a detail screen for the chosen one.
 * init hides mLinLl and posts the request, and onSuccess stores the response in promotionBean and
 * builds the list through initList. ComAdapter and both click handlers read rows from
 * promotionBean by position, so nothing can be shown or clicked before the first successful
 * response. A row click or a click on mSalesTv stores the item id in kingData and then starts
 * CategoryDetailsActivity.
 */
package com.garvolix.shop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.shopBean.ShopPromotionBean;

public class SalesPromotionActivity extends BaseActivity {

    private String TAG  = "limit";

    private ListView mListLv;
    private LinearLayout mLinLl;

    /**
     * Shared by onSuccess, the adapter and the click listeners; it stays null until the first
     * response arrives and is replaced on each later one.
     */
    private ShopPromotionBean promotionBean;


    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_time_limit;
    }

    @Override
    protected void initTitleBar(RelativeLayout nBar, TextView nLeftTv, ImageView nLeftIv, TextView nTitleTv, ImageView nRightIv, TextView nRightTv) {
        super.initTitleBar(nBar, nLeftTv, nLeftIv, nTitleTv, nRightIv, nRightTv);
        nBar.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("促销活动");
        mLinLl.setVisibility(View.GONE);
        // The path string is also the pWhat key that routes the response to the matching case in
        // onSuccess.
        Post("MallGetActiveGoods/v1/",new BaseParam(),ShopPromotionBean.class);
    }

    @Override
    public void onSuccess(String pWhat, Object pData) {
        super.onSuccess(pWhat, pData);
        switch (pWhat){
            case "MallGetActiveGoods/v1/":
                promotionBean = (ShopPromotionBean) pData;
                // Only the SUCCESS code builds the list; "104" shows the message and opens
                // LoginActivity, "105" is ignored, and any other code only shows the message.
                if (promotionBean.getCode().equals(SUCCESS)){
                    initList(mListLv,promotionBean.getData().getList().size(),R.layout.item_shop_limit_list);
                }else if (promotionBean.getCode().equals("104")){
                    ToastInfo(promotionBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (promotionBean.getCode().equals("105")){

                }else {
                    ToastInfo(promotionBean.getMsg());
                }
                break;

        }
    }

    private ComAdapter adapter;
    /**
     * The first success creates the adapter and later ones reuse it with the new size; size is the
     * row count, so a list of 5 goods gives 5 rows.
     */
    private void initList(ListView mListLv, int size, int layout) {

        if (adapter == null)
            adapter = new ComAdapter(size, layout);
        else
            adapter.notifyDataSetChanged(size);
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both keys are written before the activity starts, so CategoryDetailsActivity
                // finds type "1" and the id of the row at position.
                kingData.putData("GOOD_DETAILS_TYPE","1");
                kingData.putData("SHOP_GOOD_DETAILS_ID",promotionBean.getData().getList().get(position).getId());
                startAnimActivity(CategoryDetailsActivity.class);
            }
        });
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int listSize, int layoutId) {
            super(listSize, layoutId);
        }

        @Override
        public void padData(final int position, Object holder) {
            ComViewHolder viewHolder = (ComViewHolder) holder;
            viewHolder.mNameTv.setText(promotionBean.getData().getList().get(position).getGname());
            viewHolder.mDayTv.setText("日常价  ￥"+promotionBean.getData().getList().get(position).getY_price());
            viewHolder.mPriceTv.setText("￥"+promotionBean.getData().getList().get(position).getPrice());
            Glide(promotionBean.getData().getDomain() +promotionBean.getData().getList().get(position).getImage(),viewHolder.mImgIv);

            // A new listener is set on every bind and captures the final position, so a recycled
            // row always opens the goods it currently shows.
            viewHolder.mSalesTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kingData.putData("GOOD_DETAILS_TYPE","1");
                    kingData.putData("SHOP_GOOD_DETAILS_ID",promotionBean.getData().getList().get(position).getId());
                    startAnimActivity(CategoryDetailsActivity.class);
                }
            });

        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private String TAG = "limit";

        private ImageView mImgIv;
        private TextView mNameTv,mDayTv,mPriceTv,mSalesTv;
    }

}
