/*
 * Shows one shop category as a horizontal strip of subcategory tabs above a grid of goods. init
 * reads the category type, id and title from kingData and requests the subcategories; onSuccess
 * then either builds the tab strip and loads the first subcategory's goods, or hides the strip and
 * loads goods for the category id itself. Each goods response replaces categoryGoodBean, which the
 * grid adapter reads row by row. Tapping a tab re-requests goods and moves the highlight through
 * flag, and tapping a good stores its id in kingData and opens the details page.
 */
package com.garvolix.shop.activity;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.shopBean.ShopCategoryGoodBean;
import com.garvolix.net.shopBean.ShopCategoryTBean;
import com.garvolix.net.shopBean.ShopRentBean;
import com.garvolix.net.shopParam.ShopCategoryGoodParam;
import com.garvolix.net.shopParam.ShopCategoryParam;

public class CategoryActivity extends BaseActivity {
    private String TAG = "category";

    private GridView mGridGv;
    private RecyclerView mRecyclerRv;
    private String type, id;
    private ShopCategoryTBean categoryTBean;
    private ShopCategoryGoodBean categoryGoodBean;

    private ComGoodAdapter adapterGood;
    /**
     * Index of the highlighted tab; it starts at 0 because the first goods request after the
     * subcategory response is for list item 0.
     */
    private int flag = 0;//标志位
    private CategoryTabAdapter categoryTabAdapter;
    private ShopRentBean rentBean;
    private OnItemClickLitener mOnItemClickLitener;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_category;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv,
                                TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        // Type, id and title are read from kingData under these keys, with "" when a key is
        // absent.
        type = kingData.getData("SHOP_CATEGORY", "");
        id = kingData.getData("SHOP_CATEGORY_ID", "");
        initTitle(kingData.getData("SHOP_CATEGORY_TITLE", ""));
        // Types "1" to "5" all post the same subcategory request for id; any other type sends
        // nothing here, so onSuccess is never reached for it.
        switch (type) {
            case "1":
                Post("MallGetCategoryByPid/v1/", new ShopCategoryParam(id), ShopCategoryTBean.class);
                break;
            case "2":
                Post("MallGetCategoryByPid/v1/", new ShopCategoryParam(id), ShopCategoryTBean.class);
                break;
            case "3":
                Post("MallGetCategoryByPid/v1/", new ShopCategoryParam(id), ShopCategoryTBean.class);
                break;
            case "4":
                Post("MallGetCategoryByPid/v1/", new ShopCategoryParam(id), ShopCategoryTBean.class);
                break;
            case "5":
                Post("MallGetCategoryByPid/v1/", new ShopCategoryParam(id), ShopCategoryTBean.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MallGetCategoryByPid/v1/":
                categoryTBean = (ShopCategoryTBean) result;
                // A failed code only shows the server message; neither the tabs nor the grid are
                // touched.
                if (categoryTBean.getCode().equals(SUCCESS)) {
                    if (categoryTBean.getData().getList().size() != 0) {
                        initCategoryTabs();
                        // With subcategories present, the grid first shows the goods of the first
                        // tab, which matches flag starting at 0.
                        Post("MallGetAllGoodsByCid/v1/", new ShopCategoryGoodParam(categoryTBean.getData().getList().get(0).getId()), ShopCategoryGoodBean.class);
                    } else {
                        mRecyclerRv.setVisibility(View.GONE);
                        // With no subcategories the strip is hidden and the grid lists goods filed
                        // directly under the opened category id.
                        Post("MallGetAllGoodsByCid/v1/", new ShopCategoryGoodParam(id), ShopCategoryGoodBean.class);
                    }
                } else {
                    ToastInfo(categoryTBean.getMsg());
                }
                break;
            case "MallGetAllGoodsByCid/v1/":
                categoryGoodBean = (ShopCategoryGoodBean) result;
                if (categoryGoodBean.getCode().equals(SUCCESS)) {
                    // The row count is the size of the new list; each row is later read from
                    // categoryGoodBean by position.
                    initGoodList(mGridGv, categoryGoodBean.getData().getList().size(), R.layout.item_shop_good);
                } else {
                    ToastInfo(categoryGoodBean.getMsg());
                }
                break;
        }
    }

    private void initCategoryTabs() {
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerRv.setLayoutManager(linerLayoutManager);
        categoryTabAdapter = new CategoryTabAdapter();
        mRecyclerRv.setAdapter(categoryTabAdapter);
        //添加点击事件
        categoryTabAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, String test) {
                // The position indexes categoryTBean's list, the same list the strip counts, so
                // tab n always asks for subcategory n's goods.
                Post("MallGetAllGoodsByCid/v1/", new ShopCategoryGoodParam(categoryTBean.getData().getList().get(position).getId()), ShopCategoryGoodBean.class);
                // The highlight moves at once and notifyDataSetChanged rebinds every row against
                // the new flag, while the grid only changes when the goods response arrives.
                flag = position;
                categoryTabAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 定义点击事件借口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, String test);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /******************************************
     * 类型列表相关
     **************************************************/
    private class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabAdapter.ViewHolder> {
        //声明点击事件借口
        private OnItemClickLitener mOnItemClickLitener;

        @Override
        public CategoryTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_shop_sort_recycler, parent, false);
            CategoryTabAdapter.ViewHolder viewHolder = new CategoryTabAdapter.ViewHolder(view);
            return viewHolder;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The listener is read at bind time, so a row bound before setOnItemClickLitener was
            // called carries no click handler until it is rebound.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured when the row was bound, and the text
                        // argument is always empty here.
                        mOnItemClickLitener.onItemClick(v, position, "");
                    }
                });
            }

            // Tab names come from rentBean when type is "6" and from categoryTBean otherwise.
            if (type.equals("6")) {
                holder.mNameTv.setText(rentBean.getData().getList().get(position).getCname());
            } else {
                holder.mNameTv.setText(categoryTBean.getData().getList().get(position).getCname());
            }
            //设置选中效果
            if (position == flag) {
                holder.mNameTv.setTextColor(KingColor(R.color.tab_tv_click_color1));
                holder.mLineTv.setVisibility(View.VISIBLE);
            } else {
                holder.mNameTv.setTextColor(KingColor(R.color.text_333));
                holder.mLineTv.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the same list the strip was built from, which is never empty
            // when initCategoryTabs runs.
            return categoryTBean.getData().getList().size();
        }

        //赋值点击事件接口
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mNameTv;
            private TextView mLineTv;

            public ViewHolder(View itemView) {
                super(itemView);
                mNameTv = itemView.findViewById(R.id.item_sort_name_tv);
                mLineTv = itemView.findViewById(R.id.item_sort_line_tv);
            }
        }
    }

    /******************************************
     * 商品列表相关
     **************************************************/
    private class ComGoodAdapter extends KingAdapter {
        /**
         * size is the number of grid cells and layoutId the cell layout, both handed on to
         * KingAdapter.
         */
        public ComGoodAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new ComGoodViewHolder();
        }

        @Override
        public void padData(int position, Object object) {
            ComGoodViewHolder holder = (ComGoodViewHolder) object;
            // Rows read categoryGoodBean directly, so after a new goods response the same adapter
            // shows the new list.
            holder.mNameTv.setText(categoryGoodBean.getData().getList().get(position).getGname());

            // The image address is the response domain joined to the item's image path, e.g.
            // domain "A/" and image "b.jpg" give "A/b.jpg".
            Glide(categoryGoodBean.getData().getDomain() + categoryGoodBean.getData().getList().get(position).getImage(), holder.mImgIv);
            // When is_jf is "1" the price is shown with a 积分 (points) prefix instead of ￥; the
            // original price y_price is shown with ￥ in both cases.
            if (categoryGoodBean.getData().getList().get(position).getIs_jf().equals("1")) {
                holder.mPriceTv.setText("积分" + categoryGoodBean.getData().getList().get(position).getPrice());
                holder.mCostTv.setText("￥" + categoryGoodBean.getData().getList().get(position).getY_price());
            } else {
                holder.mPriceTv.setText("￥" + categoryGoodBean.getData().getList().get(position).getPrice());
                holder.mCostTv.setText("￥" + categoryGoodBean.getData().getList().get(position).getY_price());
            }
        }
    }

    /**
     * Per-cell view references, filled in and reused by ComGoodAdapter through newHolder and
     * padData.
     */
    private class ComGoodViewHolder {
        private String TAG = "good";

        private ImageView mImgIv;
        private TextView mReductionTv;
        private TextView mNameTv;
        private TextView mDiscountTv;
        private TextView mLabelTv;
        private TextView mPriceTv;
        private TextView mCostTv;
    }

    private void initGoodList(GridView mGoodGv, int size, int resId) {

        // The first goods response creates the adapter, and later ones reuse it and only pass the
        // new size, since the cells already read the latest categoryGoodBean.
        if (adapterGood == null)
            adapterGood = new ComGoodAdapter(size, resId);
        else
            adapterGood.notifyDataSetChanged(size);
        mGoodGv.setAdapter(adapterGood);
        // Opens the details page of the tapped good
        mGoodGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Details type "1" and the good's id are stored before the page starts, which is
                // where the details screen can read them.
                kingData.putData("GOOD_DETAILS_TYPE", "1");
                // position indexes the current goods list, so a tap always refers to the latest
                // response shown in the grid.
                kingData.putData("SHOP_GOOD_DETAILS_ID", categoryGoodBean.getData().getList().get(position).getId());
                startAnimActivity(CategoryDetailsActivity.class);

            }
        });
    }

}
