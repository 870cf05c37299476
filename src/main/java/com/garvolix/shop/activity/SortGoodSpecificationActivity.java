/*
 * Shows a goods specification sheet that lets the user pick a spec, set a quantity, claim coupons
 * and confirm the choice. On init it reads the goods id from kingData and posts a details request,
 * and it shows one of four panels according to TICKET_TYPE. The reply in onSuccess fills the
 * price, the image and the spec grid, the coupon list and the explanation list, and takes the
 * starting selection from check_flag. Grid taps and the add and reduce buttons change the shared
 * fields type_id, type_name, stack and count. The confirm button writes those fields back to
 * kingData and broadcasts SPECIFICATION_UPDATA.
 */
package com.garvolix.shop.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.widget.NoScrollGridView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.shopBean.ShopDataBean;
import com.garvolix.net.shopBean.ShopGoodDetailsBean;
import com.garvolix.net.shopParam.ShopGetTicketParam;
import com.garvolix.net.shopParam.ShopGoodDetailsParam;

//商家活动-商品详情页面中选择规格选项卡 事件
public class SortGoodSpecificationActivity extends BaseActivity {
    private String TAG = "explain";
    private SortGoodSpecificationActivity.ComAdapter adapter;
    private ImageView ay_explain_img_iv;
    private ShopDataBean shopDataBean;
    private ShopGoodDetailsBean shopGoodDetailsBean;
    private NoScrollGridView mTypeGv;
    private EditText mCountEt;
    /**
     * Position of the coupon last tapped for claiming; it is set just before the claim request is
     * posted.
     */
    private int flag=-1;
    private ImageView nClosetIv;
    private ImageView nBiIv;
    private TextView nAddTv;
    private TextView nBackTv;
    private TextView nReductionTv;
    private ListView mListLv;
    private LinearLayout mFeeLl;
    private LinearLayout mHuiLl;
    private LinearLayout mAllLl;
    private ScrollView mGoodSv;
    private ImageView nCloseIv;
    private TextView nCauseTv;
    private TextView nCloseTv;
    private ImageView nClosethIv;
    /**
     * type_id, type_name and stack describe the selected spec. They start empty, are filled from
     * position check_flag when details arrive, and are replaced on each grid tap.
     */
    private String type_id="";
    /**
     * Quantity to buy, starting at 1. The buttons and the text watcher keep it in step with
     * mCountEt.
     */
    private int count=1;
    private String cid;
    private TextView mDetailTv;
    private String stack="";
    /**
     * Highlighted grid position. It starts at 0, and each details reply takes the image, price and
     * selection from it, so the highlighted cell agrees with the selected spec.
     */
    private int check_flag=0;
    private String type_name="";
    private ComColorAdapter adapterColor;
    private TextView mPriceTv;
    private TextView mZhongTv;
    private TextView mTotalTv;
    private TextView mAmountTv;
    private TextView mTypeTv;
    private TextView mQianTv;
    private TextView mKmTv;
    private ComAllAdapter adapterAll;
    private ListView mAllLv;
    private ImageView mImgIv;
    private TextView mKuTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_sort_specification;
    }

    //弹出式对话框
    @Override
    protected void init() {
        super.init();
        ay_explain_img_iv = (ImageView) mRootView.findViewById(R.id.ay_explain_img_iv);
        // The goods id comes from kingData, so the screen that opens this one must store
        // SHOP_GOOD_DETAILS_ID first.
        cid = kingData.getData("SHOP_GOOD_DETAILS_ID", "");
        // The reply comes back through onSuccess under the same path string, which is the switch
        // key there.
        Post("MallGoodsDetail/v1/", new ShopGoodDetailsParam(cid), ShopGoodDetailsBean.class);
        // Each of the values 1 to 4 leaves exactly one of the four panels visible. Any other
        // value, including the empty default, leaves visibility as the layout defines it.
        switch (kingData.getData("TICKET_TYPE","")){
            case "1":
                mGoodSv.setVisibility(View.VISIBLE);
                mHuiLl.setVisibility(View.GONE);
                mFeeLl.setVisibility(View.GONE);
                mAllLl.setVisibility(View.GONE);
                break;
            case "2":
                mGoodSv.setVisibility(View.GONE);
                mHuiLl.setVisibility(View.GONE);
                mFeeLl.setVisibility(View.VISIBLE);
                mAllLl.setVisibility(View.GONE);
                break;
            case "3":
                mGoodSv.setVisibility(View.GONE);
                mHuiLl.setVisibility(View.VISIBLE);
                mFeeLl.setVisibility(View.GONE);
                mAllLl.setVisibility(View.GONE);
                break;
            case "4":
                mGoodSv.setVisibility(View.GONE);
                mHuiLl.setVisibility(View.GONE);
                mFeeLl.setVisibility(View.GONE);
                mAllLl.setVisibility(View.VISIBLE);
                break;
        }
        mCountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box resets the quantity to 1. setText("1") fires this watcher
                // again, and that second pass takes the else branch with "1", so count stays 1 and
                // there is no loop.
                if (editable.toString().isEmpty()) {
                    count = 1;
                    mCountEt.setText("1");
                } else {
                    // Typed text becomes the quantity, so later add and reduce taps continue from
                    // the typed value rather than the last button value.
                    count = Integer.valueOf(editable.toString());
                }
            }
        });
    }

    //点击事件
    @Override
    protected void onClickSet(int viewid) {
        super.onClickSet(viewid);
        switch (viewid) {
            case R.id.ay_explain_back_tv:
                animBottomFinsh();
                break;
            case R.id.ay_explain_close_tv:
                animBottomFinsh();
                break;
            case R.id.ay_explain_closeth_iv:
                animBottomFinsh();
                break;
            case R.id.ay_explain_closet_iv:
                animBottomFinsh();
                break;
            case R.id.ay_explain_close_iv:
                animBottomFinsh();
                break;
            // Confirm publishes the selected spec id, its name and the raw text of the quantity
            // box, then broadcasts so listeners can read the new values, and closes the sheet.
            case R.id.ay_explain_cause_tv:
                kingData.putData("SPECIFICATION_A_ID", type_id);
                kingData.putData("SPECIFICATION_NAME", type_name);
                kingData.putData("SPECIFICATION_COUNT", KingText(mCountEt));
                kingData.sendBroadCast("SPECIFICATION_UPDATA");
                animBottomFinsh();
                break;
            case R.id.ay_explain_add_tv:
                // Increment only while stock is known and count is below it. With stock "3",
                // counts 1 and 2 can go up, and at 3 a toast is shown. Before any spec is loaded
                // stack is empty, so every tap is refused.
                if (stack.isEmpty() || count >= Integer.valueOf(stack)) {
                    ToastInfo("库存不足");
                } else {
                    count++;
                    mCountEt.setText("" + count);
                }
                break;
            case R.id.ay_explain_reduction_tv:
                // The quantity never goes below 1 through this button. At 1, a toast appears and
                // nothing changes.
                if (count <= 1) {
                    ToastInfo("至少购买一个商品");
                } else {
                    count--;
                    mCountEt.setText("" + count);
                }
                break;
            case R.id.ay_explain_bi_iv:
                animBottomFinsh();
                break;

        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);

        switch (what) {
            case "MallGoodsDetail/v1/":
                shopGoodDetailsBean = (ShopGoodDetailsBean) result;
                // Response codes: SUCCESS fills the sheet, "104" shows the message and opens
                // login, "105" is ignored, and anything else only shows the message.
                if (shopGoodDetailsBean.getCode().equals(SUCCESS)) {
                    //规格名称
                    if (shopGoodDetailsBean.getData().getAttr().size()!=0){
                        Glide("http://app.lessonhub.example" + shopGoodDetailsBean.getData().getAttr().get(check_flag).getImage(), ay_explain_img_iv);
                        // Is_jf "1" shows the price as points, and any other value shows it with
                        // the currency sign. The grid tap handler uses the same rule.
                        if (shopGoodDetailsBean.getData().getInfo().getIs_jf().equals("1")){
                            mPriceTv.setText("积分"+ shopGoodDetailsBean.getData().getAttr().get(check_flag).getPrice());
                        }else{
                            mPriceTv.setText("￥" + shopGoodDetailsBean.getData().getAttr().get(check_flag).getPrice());
                        }

                        // Seeding the selection from check_flag keeps it matching the highlighted
                        // cell. After a grid tap, a refetch keeps the tapped spec rather than
                        // falling back to the first one.
                        type_id = shopGoodDetailsBean.getData().getAttr().get(check_flag).getA_ids();
                        type_name = shopGoodDetailsBean.getData().getAttr().get(check_flag).getAname();
                        stack = shopGoodDetailsBean.getData().getAttr().get(check_flag).getStock();
                    }
                    // Set on every successful reply. A grid tap then replaces it with the real
                    // stock of the tapped spec.
                    mKuTv.setText("库存充足");
                    //规格、优惠券及说明列表
                    initColorList(mTypeGv, shopGoodDetailsBean.getData().getAttr().size(), R.layout.item_shop_sort_model_grid);
                    initList(mListLv, shopGoodDetailsBean.getData().getCoupon().size(), R.layout.item_sort_good_ticket);
                    initAllList(mAllLv, shopGoodDetailsBean.getData().getInfo().getExplain().size(), R.layout.item_shop_specification_all_list);
                } else if (shopGoodDetailsBean.getCode().equals("104")) {
                    ToastInfo(shopGoodDetailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (shopGoodDetailsBean.getCode().equals("105")) {
                } else {
                    ToastInfo(shopGoodDetailsBean.getMsg());
                }
                break;
            // Reply to a coupon claim. Data 1 means the claim worked, and the details are then
            // fetched again so each coupon's is_have, and its button text, reflect the claim.
            case "MallCouponRecordAdd/v1/":
                shopDataBean = (ShopDataBean) result;
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    if (shopDataBean.getData() == 1) {
                        ToastInfo("领取成功");
                        Post("MallGoodsDetail/v1/", new ShopGoodDetailsParam(cid), ShopGoodDetailsBean.class);
                    } else {
                        ToastInfo("领取失败");
                    }
                    // Runs whether or not the claim worked, so the coupon rows are redrawn from
                    // the current bean straight away.
                    adapter.notifyDataSetChanged();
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

    //优惠券搭配
    private void initList(final ListView mListView, int size, int layout) {
        // The adapter is built once. Later calls only pass it the new row count, while the adapter
        // and the click listener are set again on every call.
        if (adapter == null) {
            adapter = new SortGoodSpecificationActivity.ComAdapter(size, layout);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // is_have 0 marks a coupon not yet claimed, so only then is a claim posted with
                // that coupon's id. Any other value shows an already-claimed toast.
                if (shopGoodDetailsBean.getData().getCoupon().get(i).getIs_have()==0){
                    flag=i;
                    Post("MallCouponRecordAdd/v1/", new ShopGetTicketParam(shopGoodDetailsBean.getData().getCoupon().get(i).getId()), ShopDataBean.class);
                }else{
                    ToastInfo("你已领取");
                }

            }
        });
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            SortGoodSpecificationActivity.ComViewHolder holder = (SortGoodSpecificationActivity.ComViewHolder) object;
            holder.mPriceTv.setText(shopGoodDetailsBean.getData().getCoupon().get(position).getMoney());
            holder.mUseTv.setText("满" + shopGoodDetailsBean.getData().getCoupon().get(position).getFull() + "可使用");
            holder.mTimeTv.setText(shopGoodDetailsBean.getData().getCoupon().get(position).getEtime());
            if (shopGoodDetailsBean.getData().getCoupon().get(position).getIs_have()==0){
                holder.mGetTv.setText("立即领取");
            }else{
                holder.mGetTv.setText("已领取");
            }

        }

        @Override
        public Object newHolder() {
            return new SortGoodSpecificationActivity.ComViewHolder();
        }
    }

    private class ComViewHolder {
        private String TAG = "ticket";
        private TextView mPriceTv;
        private TextView mUseTv;
        private TextView mTimeTv;
        private TextView mGetTv;
    }

    //全部
    private void initAllList(ListView mListLv, int size, int resId) {
        if (adapterAll == null) {
            adapterAll = new SortGoodSpecificationActivity.ComAllAdapter(size, resId);
            mListLv.setAdapter(adapterAll);
        } else {
            adapterAll.notifyDataSetChanged(size);
        }
    }

    private class ComAllAdapter extends KingAdapter {

        public ComAllAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            SortGoodSpecificationActivity.ComAllViewHolder holder = (SortGoodSpecificationActivity.ComAllViewHolder) object;
            holder.mContentTv.setText(shopGoodDetailsBean.getData().getInfo().getExplain().get(position).getContent());
            holder.mNameTv.setText(shopGoodDetailsBean.getData().getInfo().getExplain().get(position).getTitle());
        }

        @Override
        public Object newHolder() {
            return new SortGoodSpecificationActivity.ComAllViewHolder();
        }

    }

    private class ComAllViewHolder {
        private String TAG = "spec";
        private TextView mNameTv;
        private TextView mContentTv;
    }

    //颜色适配器
    private void initColorList(NoScrollGridView mTypeGv, int size, int resId) {
        if (adapterColor == null) {
            adapterColor = new SortGoodSpecificationActivity.ComColorAdapter(size, resId);
        } else {
            adapterColor.notifyDataSetChanged(size);
        }
        mTypeGv.setAdapter(adapterColor);
        mTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // check_flag is updated before the redraw so that padData moves the highlight to
                // the tapped cell.
                check_flag = i;
                adapterColor.notifyDataSetChanged();
                stack = shopGoodDetailsBean.getData().getAttr().get(i).getStock();
                type_id = shopGoodDetailsBean.getData().getAttr().get(i).getA_ids();
                type_name = shopGoodDetailsBean.getData().getAttr().get(i).getAname();
                // A stock of 0 shows a shortage toast and label. Any other value shows the count,
                // for example "库存:5" for a stock of 5.
                if (Integer.valueOf(stack) != 0) {
                    mKuTv.setText("库存:" + stack);
                } else {
                    ToastInfo("库存不足");
                    mKuTv.setText("库存不足");
                }
                mTypeTv.setText(shopGoodDetailsBean.getData().getAttr().get(i).getAname());
                if (shopGoodDetailsBean.getData().getInfo().getIs_jf().equals("1")){
                    mPriceTv.setText("积分" + shopGoodDetailsBean.getData().getAttr().get(i).getPrice());
                }else{
                    mPriceTv.setText("￥" + shopGoodDetailsBean.getData().getAttr().get(i).getPrice());
                }

                Glide("http://app.lessonhub.example" + shopGoodDetailsBean.getData().getAttr().get(i).getImage(), ay_explain_img_iv);
            }
        });
    }

    private class ComColorAdapter extends KingAdapter {

        public ComColorAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            SortGoodSpecificationActivity.ComColorViewHolder holder = (SortGoodSpecificationActivity.ComColorViewHolder) object;
            holder.mNameTv.setText(shopGoodDetailsBean.getData().getAttr().get(position).getAname());
            if (position == check_flag) {
                holder.mNameTv.setTextColor(KingColor(R.color.white));
                holder.mNameTv.setBackgroundResource(R.mipmap.shop_sort_sel);
            } else {
                holder.mNameTv.setTextColor(KingColor(R.color.text_666));
                holder.mNameTv.setBackgroundResource(R.mipmap.shop_sort_nor);
            }

        }

        @Override
        public Object newHolder() {
            return new SortGoodSpecificationActivity.ComColorViewHolder();
        }
    }

    private class ComColorViewHolder {
        private String TAG = "explain";
        private TextView mNameTv;
    }

}
