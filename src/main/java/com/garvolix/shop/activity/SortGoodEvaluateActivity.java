/*
 * Lists all reviews of one good, with an overall score, a good-review percentage and a review
 * count. The good id comes from kingData in init, which posts page 1 with a size of 10. On success
 * onSuccess fills the summary widgets and hands the row count to initList. ComAdapter then binds
 * each review and gives its grid an ImgAdapter tied to that review's index. Tapping an image opens
 * a PhotoPagerConfig viewer over all of that review's images, starting at the tapped one.
 */
package com.garvolix.shop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.widget.NoScrollGridView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.shopBean.ShopGoodEvaluateListBean;
import com.garvolix.net.shopParam.ShopSortEvaluateListParam;
import com.garvolix.utils.DeviceUtil;

/**
 * @名称 所有评价
 */

public class SortGoodEvaluateActivity extends BaseActivity {
    private String TAG = "evaluate";

    private ListView mListLv;
    private RatingBar mStarRb;
    private TextView mRateTv;
    private TextView mCountTv;

    private ShopGoodEvaluateListBean evaluateListBean;
    private String id;
    /**
     * Page number and page size sent with the list request; init sends page 1 and 10, and nothing
     * in this class changes them.
     */
    private int page = 1;
    private String count = "10";
    /**
     * Holds only the image adapter of the row bound most recently; each row's grid keeps its own
     * instance.
     */
    private ImgAdapter imgAdapter;

    @Override
    protected int loadLayout() {
        return R.layout.activity_sort_good_evaluate;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("评价详情");
        id = kingData.getData("SHOP_EVALUATE_GOOD_ID", "");
        Post("MallGoodsCommentList/v1/", new ShopSortEvaluateListParam(id, String.valueOf(page), count), ShopGoodEvaluateListBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MallGoodsCommentList/v1/":// 列表
                // The field is replaced before the code is checked, and both adapters read it
                // directly when they bind.
                evaluateListBean = (ShopGoodEvaluateListBean) result;
                if (evaluateListBean.getCode().equals(SUCCESS)) {
                    //设置是小圆点不可点击
                    mStarRb.setIsIndicator(true);
                    mStarRb.setRating(evaluateListBean.getData().getStar());
                    mRateTv.setText(evaluateListBean.getData().getNice() + "%");
                    // Shows the percentage with "%" added and the total in brackets, so nice 98
                    // and count 25 display "98%" and "评价（25)".
                    mCountTv.setText("评价（" + evaluateListBean.getData().getCount() + ")");

                    //评价列表
                    initList(mListLv, evaluateListBean.getData().getList().size(), R.layout.item_shop_sort_good_evaluate_list);
                } else if (evaluateListBean.getCode().equals("104")) {
                    ToastInfo(evaluateListBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else {
                    if (evaluateListBean.getCode().equals("105")) {
                        return;
                    }
                    ToastInfo(evaluateListBean.getMsg());
                }
                break;
        }
    }

    //评价Adapter
    private ComAdapter adapter;

    /**
     * Builds the adapter once and on later calls only resizes it to the new review count.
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
            GlideCircle(evaluateListBean.getData().getList().get(position).getPhoto(), holder.mHeaderIv);
            holder.mNameTv.setText(evaluateListBean.getData().getList().get(position).getNickname());
            holder.mContentTv.setText(evaluateListBean.getData().getList().get(position).getContent());
            holder.mProductTv.setText(evaluateListBean.getData().getList().get(position).getGname());
            holder.mTimeTv.setText(evaluateListBean.getData().getList().get(position).getCreate_at());
            // The star value arrives as a string and is parsed with Integer.valueOf, which throws
            // NumberFormatException for non-integer text.
            holder.mStarRb.setRating(Integer.valueOf(evaluateListBean.getData().getList().get(position).getStar()));
            //设置是小圆点不可点击
            holder.mStarRb.setIsIndicator(true);

            //二级ListView
            imgAdapter = new ImgAdapter(position, evaluateListBean.getData().getList().get(position).getImages().size(), R.layout.item_sort_good_evaluate_img);
            // Each row gets a fresh ImgAdapter bound to its own row index, so the grid shows only
            // this review's images.
            holder.mGridGv.setAdapter(imgAdapter);
            holder.mGridGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    //图片查看器大图+缩略图
                    ArrayList<String> urls = new ArrayList<String>();
                    // The listener uses the row position captured when the row was bound, and
                    // builds full URLs as domain plus each image path.
                    for (int i = 0; i < evaluateListBean.getData().getList().get(position).getImages().size(); i++) {
                        urls.add(evaluateListBean.getData().getDomain() + evaluateListBean.getData().getList().get(position).getImages().get(i));
                    }
                    // The same URL list serves as large and small images, and setPosition(pos)
                    // opens the viewer at the tapped cell.
                    new PhotoPagerConfig.Builder(SortGoodEvaluateActivity.this)
                            .setBigImageUrls(urls)
                            .setSmallImageUrls(urls)
                            .setPosition(pos)
                            .setSavaImage(true)
                            .build();
                }
            });
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private String TAG = "evaluation";

        private ImageView mHeaderIv;
        private TextView mNameTv;
        private RatingBar mStarRb;
        private TextView mTimeTv;
        private TextView mContentTv;
        private NoScrollGridView mGridGv;
        private TextView mProductTv;
    }

    //图片评价Adapter
    private class ImgAdapter extends KingAdapter {
        /**
         * Index of the review row whose images this adapter shows, fixed when it is created.
         */
        private int pos = 0;

        public ImgAdapter(int posi, int size, int layoutId) {
            super(size, layoutId);
            pos = posi;
        }

        @Override
        public void padData(int position, Object object) {
            ImgViewHolder holder = (ImgViewHolder) object;
            // Loads the image at this cell's index from the images of review pos, with the shared
            // domain prepended.
            Glide(evaluateListBean.getData().getDomain() + evaluateListBean.getData().getList().get(pos).getImages().get(position), holder.mImgIv);
            holder.mImgIv.setVisibility(View.VISIBLE);
            // Only mImgIv is shown in this grid; mPictureIv is always hidden.
            holder.mPictureIv.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mImgIv.getLayoutParams();

            // Cell height is the first element of getScreenSize minus 30 dp in pixels, divided by
            // 3 with integer division; if those give 1080 and 90, each cell is 330 px high.
            int cellSize = (DeviceUtil.getScreenSize(SortGoodEvaluateActivity.this)[0] - DeviceUtil.dip2px(SortGoodEvaluateActivity.this, 30)) / 3;
            params.height = cellSize;
            holder.mImgIv.setLayoutParams(params);
        }

        @Override
        public Object newHolder() {
            return new ImgViewHolder();
        }
    }

    private class ImgViewHolder {
        private String TAG = "img";

        private ImageView mImgIv;
        private ImageView mPictureIv;
    }
}
