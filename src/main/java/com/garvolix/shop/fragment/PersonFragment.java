/*
 * Builds a shop profile screen: on start it sends three requests (member profile, recommended
 * goods and a customer-service phone), and onSuccess routes each reply by the same path string
 * that was passed to Post. The member reply fills the avatar and nickname and records a VIP flag.
 * A "105" code there chains a logout request whose success wipes stored credentials. The recommend
 * reply is kept in a field that the grid adapter and item-click listener read on every bind or
 * tap. Clicks on the profile rows open other screens, and the customer-service row needs the phone
 * reply to have arrived first.
 */
package com.garvolix.shop.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.NoScrollGridView;
import com.garvolix.R;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.MinePersonBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.PersonInfoPhotoParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopCustomerBean;
import com.garvolix.net.shopBean.ShopGoodRecommendBean;
import com.garvolix.shop.activity.AddressManagerActivity;
import com.garvolix.shop.activity.BackOrderActivity;
import com.garvolix.shop.activity.CategoryDetailsActivity;
import com.garvolix.shop.activity.CreditLinesActivity;
import com.garvolix.shop.activity.OrderManagerActivity;
import com.garvolix.shop.activity.ShopAppreciationActivity;
import com.garvolix.shop.activity.ShopCreditActivity;
import com.garvolix.shop.activity.ShopMineBiActivity;
import com.garvolix.shop.activity.ShopSortGoodTicketActivity;

public class PersonFragment extends BaseFragment {

    private String TAG = "person";

    private LinearLayout nAllLl, nWaitLl, nSendLl, nAcceptLl, nEvaluateLl, nBackLl, nBiLl, nTicketLl, nCreditLl, nCustomerLl,
            nSafeLl, nDaiLl, nAddressLl, nZengLl;

    private ImageView mHeaderIv;
    private TextView mNameTv;
    private NoScrollGridView mGridGv;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_shop_sort;
    }

    @Override
    protected void init() {
        super.init();

        // The three requests are sent together, so their replies may come back in any order; each
        // case below relies only on its own reply.
        Post("Member/v1/", new PersonInfoPhotoParam("1"), MinePersonBean.class);

        Post("MallGetRecommendGoods/v1/", new BaseParam(), ShopGoodRecommendBean.class);

        Post("MallGetPhone/v1/", new BaseParam(), ShopCustomerBean.class);
    }

    private ShopGoodRecommendBean recommendBean;
    private MinePersonBean minePersonBean;
    private ShopCustomerBean shopCustomerBean;
    private ComGoodAdapter adapterGood;

    /**
     * Each case label must match its Post path exactly, including trailing slashes: "LoginOut/v1"
     * has none, unlike the others. A path with no case is ignored.
     */
    @Override
    public void onSuccess(String what, Object info) {
        super.onSuccess(what, info);

        switch (what) {
            case "MallGetRecommendGoods/v1/":
                recommendBean = (ShopGoodRecommendBean) info;

                // The reply is stored before its code is checked, so a failed reply replaces any
                // earlier good list that the adapter and click listener read from.
                if (recommendBean.getCode().equals(SUCCESS)) {

                    // The list size is passed as the adapter's item count, so the grid shows
                    // exactly as many cells as the reply holds.
                    initGoodList(mGridGv, recommendBean.getData().getList().size(), R.layout.item_shop_good);
                } else {
                    ToastInfo(recommendBean.getMsg());
                }
                break;

            case "Member/v1/":
                minePersonBean = (MinePersonBean) info;

                if (minePersonBean.getCode().equals(SUCCESS)) {
                    GlideCircle(minePersonBean.getData().getPhoto(), mHeaderIv);
                    mNameTv.setText(minePersonBean.getData().getNickname());

                    // Only a level of exactly "2" stores IS_VIP as true; any other level,
                    // including one not yet set, stores false.
                    if (minePersonBean.getData().getLevel().equals("2")) {
                        SPrefUtil.Function.putData(SPrefUtil.Key.IS_VIP, true);
                    } else {
                        SPrefUtil.Function.putData(SPrefUtil.Key.IS_VIP, false);
                    }
                } else if (minePersonBean.getCode().equals("105")) {
                    // A "105" code makes this reply start a second request, so the logout case
                    // below runs as a follow-up to the profile reply.
                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                } else if (minePersonBean.getCode().equals("104")) {
                    ToastInfo(minePersonBean.getMsg());
                }
                break;

            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) info;

                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string, so later
                    // reads find an empty value and not a missing key.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");

                    // The chat module's saved account and token are cleared too, alongside the
                    // shared preference keys.
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;

            case "MallGetPhone/v1/":
                shopCustomerBean = (ShopCustomerBean) info;

                if (!shopCustomerBean.getCode().equals(SUCCESS)) {
                    ToastInfo(shopCustomerBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int v) {
        super.onClickSet(v);

        switch (v) {
            // The five order rows open the same screen and differ only in the static index (0 for
            // all through 4 for evaluate), which is set before the launch instead of being passed
            // with it.
            case R.id.ft_person_all_ll:
                OrderManagerActivity.index = 0;
                startAnimActivity(OrderManagerActivity.class);
                break;
            case R.id.ft_person_wait_ll:
                OrderManagerActivity.index = 1;
                startAnimActivity(OrderManagerActivity.class);
                break;
            case R.id.ft_person_send_ll:
                OrderManagerActivity.index = 2;
                startAnimActivity(OrderManagerActivity.class);
                break;
            case R.id.ft_person_accept_ll:
                OrderManagerActivity.index = 3;
                startAnimActivity(OrderManagerActivity.class);
                break;
            case R.id.ft_person_evaluate_ll:
                OrderManagerActivity.index = 4;
                startAnimActivity(OrderManagerActivity.class);
                break;

            case R.id.ft_person_back_ll:
                startAnimActivity(BackOrderActivity.class);
                break;
            case R.id.ft_person_bi_ll:
                startAnimActivity(ShopMineBiActivity.class);
                break;
            case R.id.ft_person_ticket_ll:
                startAnimActivity(ShopSortGoodTicketActivity.class);
                break;
            case R.id.ft_person_dai_ll:
                startAnimActivity(ShopCreditActivity.class);
                break;

            case R.id.ft_person_customer_ll:
                // Nothing happens until a phone reply with data has arrived, so a tap before the
                // request finishes, or after it failed, is silently ignored.
                if (shopCustomerBean != null && shopCustomerBean.getData() != null) {
                    SessionHelper.startP2PSession(mContext, shopCustomerBean.getData().getKf_phone());
                }
                break;
            case R.id.ft_person_address_ll:
                startAnimActivity(AddressManagerActivity.class);
                break;
            case R.id.ft_person_zeng_ll:
                startAnimActivity(ShopAppreciationActivity.class);
                break;
            case R.id.ft_person_credit_ll:
                startAnimActivity(CreditLinesActivity.class);
                break;
        }
    }

    /**
     * The adapter is created on the first good reply only; later replies reuse it and pass the new
     * count to notifyDataSetChanged. The listener is replaced on each call.
     */
    private void initGoodList(NoScrollGridView mGoodGv, int size, int layoutId) {
        if (adapterGood == null) {
            adapterGood = new ComGoodAdapter(size, layoutId);
        } else {
            adapterGood.notifyDataSetChanged(size);
        }
        mGoodGv.setAdapter(adapterGood);
        mGridGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kingData.putData("GOOD_DETAILS_TYPE", "1");
                // The tapped position is looked up in the recommendBean current at click time, so
                // it indexes whatever list the last reply stored.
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
        public void padData(int position, Object holder) {
            ComGoodViewHolder viewHolder = (ComGoodViewHolder) holder;

            // The image URL is the reply's domain joined directly to each item's image path, for
            // example "d/" plus "x.png" gives "d/x.png".
            GlideRoundCircle(recommendBean.getData().getDomain() + recommendBean.getData().getList().get(position).getImage(),
                    viewHolder.mImgIv, 5);
            viewHolder.mNameTv.setText(recommendBean.getData().getList().get(position).getGname());
            // Both prices are shown as the raw strings from the reply with a "￥" prefix added, and
            // no formatting is applied.
            viewHolder.mPriceTv.setText("￥" + recommendBean.getData().getList().get(position).getPrice());

            viewHolder.mCostTv.setText("￥" + recommendBean.getData().getList().get(position).getY_price());
        }

        @Override
        public Object newHolder() {
            return new ComGoodViewHolder();
        }
    }

    /**
     * One holder is created per grid cell by newHolder, and padData casts the holder it receives
     * back to this type before filling it.
     */
    private class ComGoodViewHolder {
        private ImageView mImgIv;
        private TextView mNameTv, mLabelTv, mPriceTv, mCostTv, mDiscountTv, mReductionTv;
        private String TAG = "good";

    }
}
