/*
 * Shows the user's shopping cart as a swipe-to-delete list with per-row checkboxes, quantity
 * steppers and a running total, plus a grid of recommended goods. init sends the cart and
 * recommendation requests, and every server reply comes back through onSuccess, keyed by request
 * path. A reply rebuilds the views on success, opens login on code "104", does nothing on "105"
 * and otherwise toasts the message. Quantity changes and deletions post to the server and, on
 * success, broadcast "SHOP_UPDATE_CAR", whose watcher re-fetches the cart. The selection flag
 * lives only in the local shopCarBean, and getPrice, isAllChoose and getIdsAndCount all read it
 * there, so a cart reply must have arrived before any of them runs.
 */
package com.garvolix.shop.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.widget.NoScrollGridView;
import com.talvalia.smile.widget.Slidelistview.KingSlideAdapter;
import com.talvalia.smile.widget.Slidelistview.SlideListView;
import com.talvalia.smile.widget.Slidelistview.wrap.SlideItemWrapLayout;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopCarBean;
import com.garvolix.net.shopBean.ShopDataBean;
import com.garvolix.net.shopBean.ShopGoodRecommendBean;
import com.garvolix.net.shopBean.ShopGoodSubmitBean;
import com.garvolix.net.shopParam.ShopGoodDelParam;
import com.garvolix.net.shopParam.ShopGoodNumParam;
import com.garvolix.net.shopParam.ShopGoodSubmitParam;
import com.garvolix.shop.activity.CategoryDetailsActivity;
import com.garvolix.shop.activity.GoodSubmitOrderActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @description : 购物车
 */

public class ShopCarFragment extends BaseFragment {

    //标记
    private String TAG = "car";

    //购物车侧滑列表
    private SlideListView mListLv;
    //全选框
    private CheckBox mCheckCb;
    //合计金额
    private TextView mTotalTv;
    //猜你喜欢列表
    private NoScrollGridView mGridGv;
    //提交订单
    private TextView nSubmitTv;


    //数字格式
    private DecimalFormat format;

    //商品添加、减少数量请求商品id
    private String good_num_id;
    //商品选择数量
    private int num = 1;

    //总计
    private double price;

    //购物车数据
    private ShopCarBean shopCarBean;
    //修改数量、删除商品的返回信息
    private ShopDataBean shopDataBean;
    //商品推荐（猜你喜欢）
    private ShopGoodRecommendBean recommendBean;
    //购物车提交订单
    private ShopGoodSubmitBean submitBean;


    @Override
    protected int loadLayout() {
        return R.layout.fragment_shop_car;
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);
        leftIv.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("购物车");
        // The "0.00" pattern always prints two decimals, so a total of 12.5 is shown as 12.50.
        format = new DecimalFormat("0.00");
        // Both requests run in parallel, and their replies are told apart in onSuccess by these
        // same path strings.
        Post("MyShopCart/v1/", new UserParam(), ShopCarBean.class);
        Post("MallGetRecommendGoods/v1/", new BaseParam(), ShopGoodRecommendBean.class);

        mCheckCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked gives the new state, and
                // every row's choose flag is set to match it. This relies on shopCarBean having
                // been set by a cart reply.
                if (mCheckCb.isChecked()) {
                    for (int i = 0; i < shopCarBean.getData().getList().size(); i++) {
                        shopCarBean.getData().getList().get(i).setChoose(true);
                    }
                } else {
                    for (int i = 0; i < shopCarBean.getData().getList().size(); i++) {
                        shopCarBean.getData().getList().get(i).setChoose(false);
                    }
                }
                // Redraws the rows so their own checkboxes follow the new flags, then recomputes
                // the total from them.
                adapter.notifyDataSetChanged();
                mTotalTv.setText("¥" + format.format(getPrice()));
            }
        });

        // Any sender of "SHOP_UPDATE_CAR", including this fragment after a quantity change or a
        // deletion, triggers a fresh cart fetch.
        kingData.registerWatcher("SHOP_UPDATE_CAR", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("MyShopCart/v1/", new UserParam(), ShopCarBean.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);

        switch (what) {

            case "MyShopCart/v1/":
                // The previous cart is held here because shopCarBean is replaced on the next line
                // and its choose flags would otherwise be lost.
                ShopCarBean oldBean = shopCarBean;
                shopCarBean = (ShopCarBean) result;
                if (shopCarBean.getCode().equals(SUCCESS)) {
                    // choose is local only, so rows chosen before a reload are chosen again by id.
                    if (oldBean != null && oldBean.getData() != null) {
                        // Each new row is compared with every old row by id. Rows that no longer
                        // exist are dropped, and new rows start unchosen.
                        for (ShopCarBean.DataBean.ListBean row : shopCarBean.getData().getList()) {
                            for (ShopCarBean.DataBean.ListBean old : oldBean.getData().getList()) {
                                if (old.isChoose() && old.getId().equals(row.getId())) {
                                    row.setChoose(true);
                                }
                            }
                        }
                    }
                    // After the first reply the existing adapter is reused and only told the new
                    // row count.
                    initList(mListLv, shopCarBean.getData().getList().size(), R.layout.item_shop_car_list, R.layout.item_del);
                    // isAllChoose returns true for an empty list, so the isEmpty guard keeps the
                    // header box unchecked when the cart is empty.
                    mCheckCb.setChecked(!shopCarBean.getData().getList().isEmpty() && isAllChoose());
                    mTotalTv.setText("¥" + format.format(getPrice()));
                } else if (shopCarBean.getCode().equals("104")) {
                    ToastInfo(shopCarBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (shopCarBean.getCode().equals("105")) {

                } else {
                    ToastInfo(shopCarBean.getMsg());
                }
                break;

            case "MallGetRecommendGoods/v1/":
                recommendBean = (ShopGoodRecommendBean) result;
                if (recommendBean.getCode().equals(SUCCESS)) {
                    initGoodList(mGridGv, recommendBean.getData().getList().size(), R.layout.item_shop_good);
                } else {
                    ToastInfo(recommendBean.getMsg());
                }
                break;

            // The server accepted the new quantity. Instead of patching the list locally, the
            // broadcast re-fetches the cart through the watcher, and the reload keeps chosen rows
            // chosen.
            case "MallSaveCartNum/v1/":
                shopDataBean = (ShopDataBean) result;
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("SHOP_UPDATE_CAR");
                } else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (shopDataBean.getCode().equals("105")) {

                } else {
                    ToastInfo(shopDataBean.getMsg());
                }
                break;

            // A deleted row disappears only after this success broadcast reloads the cart, not
            // when the dialog is confirmed.
            case "MallDelShopCart/v1/":
                shopDataBean = (ShopDataBean) result;
                if (shopDataBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("SHOP_UPDATE_CAR");
                } else if (shopDataBean.getCode().equals("104")) {
                    ToastInfo(shopDataBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (shopDataBean.getCode().equals("105")) {

                } else {
                    ToastInfo(shopDataBean.getMsg());
                }
                break;

            case "MallSettlement/v1/":
                submitBean = (ShopGoodSubmitBean) result;
                if (submitBean.getCode().equals(SUCCESS)) {
                    // The order type "2" and the serialized settlement reply are put into kingData
                    // under these keys before GoodSubmitOrderActivity is started.
                    kingData.putData("SHOP_ORDER_TYPE", "2");
                    kingData.putData("SHOP_GOOD_SUBMIT", GsonUtil.Bean2Str(submitBean));
                    startAnimActivity(GoodSubmitOrderActivity.class);
                } else if (submitBean.getCode().equals("104")) {
                    ToastInfo(submitBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (submitBean.getCode().equals("105")) {

                } else {
                    ToastInfo(submitBean.getMsg());
                }
                break;
        }
    }

    /**
     * 拼接已选商品id（逗号分隔）
     *
     * @return
     */
    private String getIdsAndCount() {
        // Appends each chosen id followed by a comma, then drops the last character. For example,
        // ids 7 and 9 chosen build "7,9," and return "7,9". With nothing chosen the builder stays
        // empty and "" is returned. Only ids are joined, no counts.
        StringBuilder idCount = new StringBuilder();
        List<ShopCarBean.DataBean.ListBean> listBean = shopCarBean.getData().getList();
        for (int i = 0; i < listBean.size(); i++) {
            if (listBean.get(i).isChoose()) {
                idCount.append(listBean.get(i).getId()).append(",");
            }
        }
        String returnStr;
        if (idCount.toString().equals("")) {
            returnStr = "";
        } else {
            returnStr = idCount.toString().substring(0, idCount.length() - 1);
        }
        return returnStr;
    }


    /**
     * 点击事件
     */
    @Override
    protected void onClickSet(int which) {
        super.onClickSet(which);
        switch (which) {
            case R.id.ft_car_submit_tv:
                //提交订单
                if (!getIdsAndCount().equals("")) {
                    // The id string is built once for the emptiness check and again for the
                    // request, from the same choose flags.
                    Post("MallSettlement/v1/", new ShopGoodSubmitParam(getIdsAndCount()), ShopGoodSubmitBean.class);
                } else {
                    ToastInfo("请选择购买商品");
                }
                break;
        }
    }

    private ComAdapter adapter;

    /**
     * 购物车列表
     *
     * @param mListLv
     * @param size
     * @param layout
     * @param layo
     */
    private void initList(SlideListView mListLv, int size, int layout, int rightLayout) {
        // The first call creates the adapter. Later calls pass the new size to the existing one,
        // and setAdapter runs on every call.
        if (null == adapter) {
            adapter = new ComAdapter(size, layout, rightLayout);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }


    /**
     * Rows are read from shopCarBean by position, so the size the adapter holds must match the
     * current list size.
     */
    private class ComAdapter extends KingSlideAdapter {
        public ComAdapter(int size, int layout, int rightLayout) {
            //左侧布局传0，只使用右侧侧滑布局
            super(size, layout, 0, rightLayout);
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }

        @Override
        public SlideListView.SlideMode padMode(int position) {
            // Every row swipes only to the right side, which holds the delete view.
            return SlideListView.SlideMode.RIGHT;
        }

        @Override
        public void padData(final int position, SlideItemWrapLayout view, Object object) {
            final ComViewHolder holder = (ComViewHolder) object;

            //绑定数据
            holder.mCheckCb.setChecked(shopCarBean.getData().getList().get(position).isChoose());
            holder.mNameTv.setText(shopCarBean.getData().getList().get(position).getGname());
            Glide(shopCarBean.getData().getDomain() + shopCarBean.getData().getList().get(position).getImage(), holder.mImgIv);
            holder.mPriceTv.setText("￥" + shopCarBean.getData().getList().get(position).getPrice());
            holder.mCountEt.setText(shopCarBean.getData().getList().get(position).getNum() + "");
            holder.mRuleTv.setText("规格" + shopCarBean.getData().getList().get(position).getAname());
            // Binding each row overwrites the shared num field, so it ends up holding the last
            // bound row's count. For that reason the click handlers below read the count again
            // from their own row.
            num = Integer.valueOf(shopCarBean.getData().getList().get(position).getNum());

            //数量增加
            holder.mAddTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //以当前条目的数量为准
                    num = Integer.valueOf(shopCarBean.getData().getList().get(position).getNum());
                    // Steps up only below stock. With num 4 and stock 5 the count becomes 5 and is
                    // sent. With num 5 and stock 5 the toast is shown and nothing is sent.
                    int stock = Integer.valueOf(shopCarBean.getData().getList().get(position).getStock());
                    if (num < stock) {
                        num = num + 1;
                        holder.mCountEt.setText(num + "");
                        // The local count is updated before the request so that getPrice uses the
                        // new quantity at once, without waiting for the reload.
                        shopCarBean.getData().getList().get(position).setNum(String.valueOf(num));
                        // GoodNumCount reads the good_num_id and num fields, so both must be set
                        // before it is called.
                        good_num_id = shopCarBean.getData().getList().get(position).getId();
                        GoodNumCount();

                        // Either branch recomputes the whole total. An unchosen row adds nothing
                        // to getPrice, so changing its count leaves the sum as it was.
                        if (shopCarBean.getData().getList().get(position).isChoose()) {
                            mTotalTv.setText("￥" + format.format(getPrice()));
                        } else {
                            mTotalTv.setText("￥" + format.format(getPrice()));
                        }

                    } else {
                        ToastInfo("该商品库存不足");
                    }
                }
            });

            //数量减少
            holder.mReductionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //以当前条目的数量为准
                    num = Integer.valueOf(shopCarBean.getData().getList().get(position).getNum());
                    // A count of 1 is the floor: at 1 the toast is shown, and at 3 the count
                    // becomes 2 and is sent.
                    if (num != 1) {
                        num = num - 1;
                        holder.mCountEt.setText(num + "");
                        shopCarBean.getData().getList().get(position).setNum(String.valueOf(num));
                        good_num_id = shopCarBean.getData().getList().get(position).getId();
                        GoodNumCount();

                        if (shopCarBean.getData().getList().get(position).isChoose()) {
                            mTotalTv.setText("￥" + format.format(getPrice()));
                        } else {
                            mTotalTv.setText("￥" + format.format(getPrice()));
                        }
                    } else {
                        ToastInfo("至少选择一个商品");
                    }
                }
            });


            //选择按钮
            holder.mCheckCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips only this row's flag. The header box is then set to checked exactly
                    // when every row is chosen.
                    if (shopCarBean.getData().getList().get(position).isChoose()) {
                        shopCarBean.getData().getList().get(position).setChoose(false);
                    } else {
                        shopCarBean.getData().getList().get(position).setChoose(true);
                    }

                    //判断是否全选
                    if (isAllChoose()) {
                        mCheckCb.setChecked(true);
                    } else {
                        mCheckCb.setChecked(false);
                    }

                    //更新总计
                    mTotalTv.setText("¥" + format.format(getPrice()));
                }
            });

            // 右侧展开菜单(侧滑删除按钮)点击事件
            view.getRightBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The confirm dialog is built on each tap. Only the positive button sends the
                    // delete request.
                    CustomDialog.Builder cleanBuilder = new CustomDialog.Builder(getActivity());
                    cleanBuilder.setTitle("提示");
                    cleanBuilder.setMessage("确认删除记录？");
                    cleanBuilder.setNegativeButton("取消", null);
                    cleanBuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // position is the one captured when this row was bound, so the id
                            // comes from that row of the current shopCarBean.
                            Post("MallDelShopCart/v1/", new ShopGoodDelParam(shopCarBean.getData().getList().get(position).getId()), ShopDataBean.class);
                            dialog.dismiss();
                        }
                    });
                    cleanBuilder.create().show();
                }
            });
        }
    }

    /**
     * 购物车列表item
     */
    private class ComViewHolder {
        //选择
        private CheckBox mCheckCb;
        //图片
        private ImageView mImgIv;
        //名字
        private TextView mNameTv;
        //规格
        private TextView mRuleTv;
        //价格
        private TextView mPriceTv;
        //数量减少
        private TextView mReductionTv;
        //数量
        private EditText mCountEt;
        //数量增加
        private TextView mAddTv;

        private String TAG = "car";
    }


    private ComGoodAdapter adapterGood;

    /**
     * 猜你喜欢
     *
     * @param mGoodGv
     * @param size
     * @param layout
     */
    private void initGoodList(NoScrollGridView mGoodGv, int size, int layout) {
        // Works like initList: one adapter is created, and later calls only update its size before
        // it is set again.
        if (null == adapterGood) {
            adapterGood = new ComGoodAdapter(size, layout);
        } else {
            adapterGood.notifyDataSetChanged(size);
        }
        mGoodGv.setAdapter(adapterGood);

        // The listener is set again on each call. A tap stores type "1" and the tapped
        // recommendation's id under these keys, then opens CategoryDetailsActivity.
        mGridGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kingData.putData("GOOD_DETAILS_TYPE", "1");
                kingData.putData("SHOP_GOOD_DETAILS_ID", recommendBean.getData().getList().get(position).getId());
                startAnimActivity(CategoryDetailsActivity.class);
            }
        });
    }

    private class ComGoodAdapter extends KingAdapter {

        public ComGoodAdapter(int size, int layout) {
            super(size, layout);
        }

        @Override
        public Object newHolder() {
            return new ComGoodViewHolder();
        }

        @Override
        public void padData(int position, Object object) {
            ComGoodViewHolder holder = (ComGoodViewHolder) object;

            //绑定数据
            GlideRoundCircle(recommendBean.getData().getDomain() + recommendBean.getData().getList().get(position).getImage(), holder.mImgIv, 5);
            holder.mNameTv.setText(recommendBean.getData().getList().get(position).getGname());
            holder.mPriceTv.setText("￥" + recommendBean.getData().getList().get(position).getPrice());
            holder.mCostTv.setText("￥" + recommendBean.getData().getList().get(position).getY_price());
        }
    }

    private class ComGoodViewHolder {
        //图片
        private ImageView mImgIv;
        //名字
        private TextView mNameTv;
        //标签
        private TextView mLabelTv;
        //打折
        private TextView mDiscountTv;
        //减免
        private TextView mReductionTv;
        //价格
        private TextView mPriceTv;
        //成本
        private TextView mCostTv;

        private String TAG = "good";
    }


    /**
     * 计算合计
     *
     * @return
     */
    private double getPrice() {
        // Resets the field and sums price times num over the chosen rows. For example, chosen rows
        // "12.50" x "2" and "3.00" x "1" give 28.0, shown as 28.00. A non-numeric price or count
        // makes Double.valueOf throw NumberFormatException.
        price = 0;
        List<ShopCarBean.DataBean.ListBean> listBean = shopCarBean.getData().getList();
        for (int i = 0; i < listBean.size(); i++) {
            if (listBean.get(i).isChoose()) {
                double nPrice = Double.valueOf(listBean.get(i).getPrice());
                price = price + Double.valueOf(listBean.get(i).getNum()) * nPrice;
            }
        }
        return price;
    }


    //检查是否全部选择了
    private boolean isAllChoose() {
        // Starts true and stops at the first unchosen row, so an empty list yields true.
        boolean isChoose = true;
        for (int i = 0; i < shopCarBean.getData().getList().size(); i++) {
            if (!shopCarBean.getData().getList().get(i).isChoose()) {
                isChoose = false;
                break;
            }
        }
        return isChoose;
    }

    //商品数量增加、减少
    private void GoodNumCount() {
        // Sends the absolute new quantity, as a string, together with the row id, not a plus or
        // minus step.
        Post("MallSaveCartNum/v1/", new ShopGoodNumParam(String.valueOf(num), good_num_id), ShopDataBean.class);
    }

}
