/*
 * Loads the limited-time goods list and runs a countdown together with it. init posts
 * MallGetGrabGoods/v1/ and sets a finish toast on the timer. The reply sets the timer from the
 * server end time and fills the list. Tapping a row, or its sales label, stores GOOD_DETAILS_TYPE
 * "2" and the goods id in kingData, then opens CategoryDetailsActivity.
 */
package com.garvolix.shop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvalia.smile.base.android.KingAdapter;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.shopBean.ShopLimitGoodBean;
import com.garvolix.weight.view.SecondDownTimerView;
import com.garvolix.weight.view.base.OnCountDownTimerListener;

/**
 * Describe：限时页面
 */
public class TimeLimitActivity extends BaseActivity{
    private String TAG="limit";
    private ShopLimitGoodBean limitGoodBean;
    private TimeLimitActivity.ComAdapter adapter;
    private SecondDownTimerView mSecondSd;
    private ListView mListLv;
    private long time;
    private LinearLayout mLinLl;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_time_limit;
    }

    @Override
    protected void initTitleBar(RelativeLayout nTitleRl, TextView nBackTv, ImageView nLine, TextView nTitleTv, ImageView nAddIv, TextView nExtendTv) {
        super.initTitleBar(nTitleRl, nBackTv, nLine, nTitleTv, nAddIv, nExtendTv);
        nTitleRl.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("限时抢购");
        // This layout section is made visible in code on every init.
        mLinLl.setVisibility(View.VISIBLE);
        Post("MallGetGrabGoods/v1/",new BaseParam(),ShopLimitGoodBean.class);
        // The listener only shows a toast when the countdown reaches zero. The list and the data
        // stay as they are.
        mSecondSd.setDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onFinish() {
                Toast.makeText(TimeLimitActivity.this, "倒计时结束", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "MallGetGrabGoods/v1/":
                limitGoodBean = (ShopLimitGoodBean) result;
                if (limitGoodBean.getCode().equals(SUCCESS)){
                    // Both values are in seconds: the current timestamp from getTime minus the end
                    // time parsed as a long. For example, 1000 − 400 gives 600. The result is cast
                    // to int for the timer.
                    time = getTime() - Long.valueOf(limitGoodBean.getData().getEnd_time());
                    mSecondSd.setDownTime((int) time);
                    mSecondSd.startDownTimer();
                    initList(mListLv,limitGoodBean.getData().getList().size(),R.layout.item_shop_limit_list);
                }else{
                    ToastInfo(limitGoodBean.getMsg());
                }
                break;
        }
    }
    //展示列表
    private void initList(ListView mListLv, int size, int layout) {
        // The adapter is built on the first reply, and later replies only change its row count.
        // The list's adapter and click listener are set again each time.
        if (adapter==null){
            adapter=new TimeLimitActivity.ComAdapter(size,layout);
        }else{
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Type "2" together with the goods id tells CategoryDetailsActivity which details
                // to load. Both must be stored before it starts.
                kingData.putData("GOOD_DETAILS_TYPE","2");
                kingData.putData("SHOP_GOOD_DETAILS_ID",limitGoodBean.getData().getList().get(i).getId());
                startAnimActivity(CategoryDetailsActivity.class);
            }
        });

    }
    //适配器
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(final int position, Object object) {
            TimeLimitActivity.ComViewHolder holder=(TimeLimitActivity.ComViewHolder)object;
            holder.mNameTv.setText(limitGoodBean.getData().getList().get(position).getGname());
            holder.mDayTv.setText("日常价  ￥"+limitGoodBean.getData().getList().get(position).getY_price());
            holder.mPriceTv.setText("￥"+limitGoodBean.getData().getList().get(position).getPrice());
            Glide(limitGoodBean.getData().getDomain()+limitGoodBean.getData().getList().get(position).getImage(),holder.mImgIv);
            // The sales label gets its own listener with the same effect as a row tap. The final
            // position is captured so each label opens its own row's goods.
            holder.mSalesTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    kingData.putData("GOOD_DETAILS_TYPE","2");
                    kingData.putData("SHOP_GOOD_DETAILS_ID",limitGoodBean.getData().getList().get(position).getId());
                    startAnimActivity(CategoryDetailsActivity.class);
                }
            });
        }

        @Override
        public Object newHolder() {
            return new TimeLimitActivity.ComViewHolder();
        }
    }
    private class ComViewHolder{
        private String TAG="limit";
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mDayTv;
        private TextView mPriceTv;
        private TextView mSalesTv;
    }
    //当前时间的秒级时间戳
    public long getTime() {
        // Integer division drops the milliseconds, so 1234567 ms becomes 1234 s. That is the unit
        // the end time is compared in.
        long time=System.currentTimeMillis()/1000;//获取系统时间的10位的时间戳
        return time;
    }

}
