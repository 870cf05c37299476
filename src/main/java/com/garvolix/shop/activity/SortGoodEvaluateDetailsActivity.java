/*
 * Shows one review in detail: author photo, name, star rating, time, text and a list of its
 * images. The review id is read from kingData in init and posted to the comment-detail endpoint.
 * onSuccess fills the header widgets and calls initList with the image count. ComAdapter then
 * loads one image per row from the same response.
 */
package com.garvolix.shop.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.shopBean.ShopEvaluateDetailsBean;
import com.garvolix.net.shopParam.ShopGetTicketParam;

/**
 * @名称 评价详情
 */

public class SortGoodEvaluateDetailsActivity extends BaseActivity {
    private String TAG = "evaluation";

    private ImageView mHeaderIv;
    private TextView mNameTv;
    private RatingBar mStarsRb;
    private TextView mTimeTv;
    private TextView mContentTv;
    private ListView mListLv;

    /**
     * Latest detail response; ComAdapter reads image paths from it by position.
     */
    private ShopEvaluateDetailsBean evaluateDetailsBean;
    private String id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_sort_good_evaluate_details;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("评价详情");
        // The id is read once here, and this is the only request the activity sends.
        id = kingData.getData("SHOP_EVALUATE_LIST_ID", "");
        Post("MallCommentDetail/v1/", new ShopGetTicketParam(id), ShopEvaluateDetailsBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MallCommentDetail/v1/"://评价详情
                evaluateDetailsBean = (ShopEvaluateDetailsBean) result;
                if (evaluateDetailsBean.getCode().equals(SUCCESS)) {
                    mContentTv.setText(evaluateDetailsBean.getData().getInfo().getContent());
                    GlideCircle(evaluateDetailsBean.getData().getInfo().getPhoto(), mHeaderIv);
                    mNameTv.setText(evaluateDetailsBean.getData().getInfo().getNickname());
                    mStarsRb.setIsIndicator(true);
                    // The star string is parsed with Integer.valueOf, which throws
                    // NumberFormatException on non-integer text.
                    mStarsRb.setRating(Integer.valueOf(evaluateDetailsBean.getData().getInfo().getStar()));
                    mTimeTv.setText(evaluateDetailsBean.getData().getInfo().getCreate_at());

                    initList(mListLv, evaluateDetailsBean.getData().getInfo().getImages().size(), R.layout.item_shop_img_list);
                } else if (evaluateDetailsBean.getCode().equals("104")) {
                    ToastInfo(evaluateDetailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else {
                    if (evaluateDetailsBean.getCode().equals("105")) {
                        return;
                    }
                    ToastInfo(evaluateDetailsBean.getMsg());
                }
                break;
        }
    }

    //ListView Adapter
    private ComAdapter adapter;

    /**
     * Creates the adapter on the first response only; later calls resize it with
     * notifyDataSetChanged(size).
     */
    private void initList(ListView mListLv, int size, int resId) {
        //ListView or GridView 循环容器
        if (adapter == null) {
            adapter = new ComAdapter(size, resId);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    //创建适配器
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;
            // Each row's URL is the response's domain followed by the image path at that row's
            // position.
            Glide(evaluateDetailsBean.getData().getDomain() + evaluateDetailsBean.getData().getInfo().getImages().get(position), holder.mImgIv);
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private String TAG = "imgs";

        private ImageView mImgIv;
    }
}
