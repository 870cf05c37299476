/*
 * Builds the user's profile screen. It requests the member record on every resume and whenever the
 * shared "USER" key changes, then fills in the avatar, name, balance, points and membership label.
 * Taps on its entries go either to login or to the matching screen. Network replies return through
 * onSuccess, whose cases match the paths passed to Post, so each new request also needs a case
 * there. It also asks the server which banner to show and, by the ad mode in the reply, loads it
 * with TTAdNative, AdView or UnifiedBannerView into the single mExpressContainer. onDestroyView
 * releases whichever of these objects exist.
 */
package com.garvolix.fragment;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.CircleImageView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.activity.CompanyInfoActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.SettingActivity;
import com.garvolix.activity.mine.DepositActivity;
import com.garvolix.activity.mine.MineBidingActivity;
import com.garvolix.activity.mine.MineCompanyRegisterActivity;
import com.garvolix.activity.mine.MineSocialActivity;
import com.garvolix.activity.mine.MineTaxActivity;
import com.garvolix.activity.mine.MineThesisActivity;
import com.garvolix.activity.mine.MyIntegralActivity;
import com.garvolix.activity.person.MineInviteActivity;
import com.garvolix.activity.person.MineInviteListActivity;
import com.garvolix.activity.person.MineJoinActivity;
import com.garvolix.activity.person.MineJoinWebActivity;
import com.garvolix.activity.person.MinePartActivity;
import com.garvolix.activity.person.MineTestActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.activity.record.RecordPayActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.bean.MinePersonBean;
import com.garvolix.net.param.AddVipParam;
import com.garvolix.net.param.PersonInfoPhotoParam;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.recruitment.activity.MyRecruitmentActivity;
import com.garvolix.utils.ads.DislikeDialog;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;
import com.garvolix.wxapi.WXPayEntryActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements UnifiedBannerADListener so the fragment itself receives the events of the banner
 * created in getBanner; those callbacks are at the end of the class.
 */
public class MineFragment extends BaseFragment implements UnifiedBannerADListener {

    private String TAG = "mine";
    private String flag;
    private CircleImageView nHeaderIv;
    private TextView mNameTv, mBiTv;
    private ImageView nShareIv, nSettingIv;
    private LinearLayout nRechargeLl, nBiLl, nWithdrawalLl,
        nPublishLl, nPartLl, nTestLl, nCompanyLl,
        nBidingLl, nTaxLl, nSocialLl, nThesisLl, nAuthorLl,nInviteLl,nJoinLl;
    private ImageView ivVip;
    private TextView tvHuiyuan ;

    /**
     * Holds the last Member/v1/ reply, whatever its code; the withdrawal entry reads the balance
     * from it and does nothing while it or its data is still null.
     */
    private MinePersonBean minePersonBean;
    /**
     * Shared host for whichever banner gets loaded; each ad failure or close sets it to GONE, and
     * nothing in this class makes it visible again.
     */
    private FrameLayout mExpressContainer;
    private TTAdNative mTTAdNative;
    /**
     * First ad from the last successful express load, kept so onDestroyView can destroy it.
     */
    private TTNativeExpressAd mTTAd;
    private long startTime = 0;
    private TextView tvJifen;


    @Override
    protected int loadLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * Fetching here as well as in init means the header reflects any change made while another
     * screen was on top.
     */
    @Override
    public void onResume() {
        super.onResume();
        Post("Member/v1/", new PersonInfoPhotoParam("1"), MinePersonBean.class);
    }

    @Override
    protected void init() {
        super.init();

        ivVip= (ImageView) mRootView.findViewById(R.id.iv_vip);
        tvHuiyuan = (TextView) mRootView.findViewById(R.id.tv_huiyuan);
        tvJifen= (TextView) mRootView.findViewById(R.id.tv_jifen);


        mExpressContainer = (FrameLayout) mRootView.findViewById(R.id.mExpressContainer);
        // The loader has to exist before the ad/v2 reply arrives, because loadExpressAd uses it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
        TTAdManagerHolder.get().requestPermissionIfNecessary(
            getActivity());

        // Requests the ad configuration; the reply is handled in the ad/v2 case of onSuccess,
        // which decides which banner loader runs.
        Post("ad/v2",new TypeParam("1","2"),AdvertisingModel.class);

        // Any write under the "USER" key in the shared kingData store re-fetches the member
        // record, so the header follows logins and logouts made on other screens.
        kingData.registerWatcher("USER", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("Member/v1/", new PersonInfoPhotoParam("1"), MinePersonBean.class);
            }
        });

        tvJifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null getUserInfo() means no stored login, so the user goes to LoginActivity
                // first; most entries in onClickSet use the same check.
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    startAnimActivity(MyIntegralActivity.class);
                }


            }
        });

        tvHuiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    // Fetches payment details as a FoundPayBean; the CheckMoney/v3 case of
                    // onSuccess opens the pay chooser when the reply succeeds.
                    Post("CheckMoney/v3", new AddVipParam(), FoundPayBean.class);

                }
            }
        });

        mRootView.findViewById(R.id.ft_mine_hyqy_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and address are passed through the shared kingData store rather than
                // intent extras, so both must be put before the activity starts.
                kingData.putData("WEB_TITLE", "会员权益");
                kingData.putData("WEB_URL", "http://app.learnhub.example/news/intro.php?id=1262");
                startAnimActivity(MineJoinWebActivity.class);
            }
        });

        mRootView.findViewById(R.id.ft_mine_jifen_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kingData.putData("WEB_TITLE", "积分说明");
                kingData.putData("WEB_URL", "http://app.learnhub.example/home/award/rule");
                startAnimActivity(MineJoinWebActivity.class);
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            // Checks every returned entry and acts only on ad type 5. Mode "101" loads an express
            // ad, "102" an AdView and "103" a UnifiedBannerView; any other mode hides the
            // container. Several type-5 entries are handled in list order, all into the same
            // container.
            case "ad/v2":
                AdvertisingModel model = (AdvertisingModel) result;
                if (model.getData().size() != 0) {
                    for (AdvertisingModel.DataBean dataBean : model.getData()) {
                        if (dataBean.getAdTypeId() == 5) {
                            if (dataBean.getAdMode().equals("101")) {
                                loadExpressAd(dataBean.getCodeId());
                            } else if (dataBean.getAdMode().equals("102")) {//百度
                                bindBannerView(dataBean.getCodeId());
                            }else if (dataBean.getAdMode().equals("103")){
                                // getBanner has already added the view to the container, so loadAD
                                // only fills it; the outcome arrives through the listener methods
                                // at the end of this class.
                                getBanner(dataBean.getCodeId()).loadAD();
                            }else {
                                mExpressContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }


                break;


            // On SUCCESS the header is filled. Code "105" sends a logout request, and that reply
            // clears the stored credentials. Code "104" only shows the message. Any other code
            // resets the header to the guest texts.
            case "Member/v1/":
                minePersonBean = (MinePersonBean) result;
                if (minePersonBean.getCode().equals(SUCCESS)) {
                    // Level "2" counts as a member, so the label shows the expiry and IS_VIP is
                    // stored as true. Any other level stores false, so readers of IS_VIP always
                    // see the status from the latest reply.
                    if(minePersonBean.getData().getLevel().equals("2")){
                        tvHuiyuan.setText("会员："+minePersonBean.getData().getExpire());
                        SPrefUtil.Function.putData(SPrefUtil.Key.IS_VIP,true);
                    }else {
                        SPrefUtil.Function.putData(SPrefUtil.Key.IS_VIP,false);
                        tvHuiyuan.setText("开通会员");
                    }
                    tvJifen.setText("积分："+minePersonBean.getData().getIntegral());
                    GlideCircle(minePersonBean.getData().getPhoto(), nHeaderIv);
                    mNameTv.setText(minePersonBean.getData().getNickname());
                    // Appending "" turns the balance into its string form whatever its declared
                    // type.
                    mBiTv.setText(minePersonBean.getData().getUsermoney() + "");
                } else if (minePersonBean.getCode().equals("105")) {
                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                } else if (minePersonBean.getCode().equals("104")) {
                    ToastInfo(minePersonBean.getMsg());
                } else {
                    GlideCircle("", nHeaderIv);
                    mNameTv.setText("游客模式  点击登录");
                    mBiTv.setText("0.00");
                    tvHuiyuan.setText("开通会员");
                    tvJifen.setText("0");
                }
                break;

            // Token, phone, password, stored user info, UID and the chat account are cleared only
            // when the logout succeeds; on failure they stay and the message is shown.
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "CheckMoney/v3":
                FoundPayBean payBean = (FoundPayBean) result;
                // The pay details are serialized with GsonUtil and stored with the dialog title in
                // kingData before DialogChoosePayActivity starts.
                if (payBean.getCode().equals(SUCCESS)) {
                    kingData.putData("ALL_DIALOG_TITLE", "开通会员");
                    kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(payBean));
                    startAnimBottomActivity(DialogChoosePayActivity.class);
                } else {
                    ToastInfo(payBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ft_mine_header_iv:
                startAnimActivity(SettingActivity.class);
                break;
            case R.id.ft_mine_setting_iv:
                // WEB_TYPE "1" is set only for the settings icon; the header avatar opens the same
                // activity without putting it.
                kingData.putData("WEB_TYPE", "1");
                startAnimActivity(SettingActivity.class);
                break;
            case R.id.ft_mine_recharge_ll:
                // PAY_TYPE is put into kingData before WXPayEntryActivity starts, and no login
                // check is made for this entry.
                kingData.putData("PAY_TYPE", "2");
                startAnimActivity(WXPayEntryActivity.class);
                break;
            case R.id.ft_mine_bi_ll:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    startAnimActivity(RecordPayActivity.class);
                }
                break;
            case R.id.ft_mine_withdrawal_ll:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    // The balance comes from the last member reply, so until one has arrived a tap
                    // here does nothing.
                    if (minePersonBean == null || minePersonBean.getData() == null) {
                        break;
                    }
                    kingData.putData("DEPOSIT_BI", minePersonBean.getData().getUsermoney());
                    startAnimActivity(DepositActivity.class);
                }
                break;
            case R.id.ft_mine_share_iv:
            startAnimActivity(MineInviteActivity.class);
                break;
            case R.id.ft_mine_publish_ll:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    startAnimActivity(MyRecruitmentActivity.class);
                }
                break;
            case R.id.ft_mine_part_ll:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    startAnimActivity(MinePartActivity.class);
                }
                break;
            case R.id.ft_mine_test_ll:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    startAnimActivity(MineTestActivity.class);
                }
                break;
            case R.id.ft_mine_biding_ll:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    startAnimActivity(MineBidingActivity.class);
                }
                break;
            case R.id.ft_mine_company_ll:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    startAnimActivity(MineCompanyRegisterActivity.class);
                }
                break;
            case R.id.ft_mine_tax_ll:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    startAnimActivity(MineTaxActivity.class);
                }
                break;
            case R.id.ft_mine_social_ll:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    startAnimActivity(MineSocialActivity.class);
                }
                break;
            case R.id.ft_mine_thesis_ll:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    startAnimActivity(MineThesisActivity.class);
                }
                break;
            case R.id.ft_mine_author_ll:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    startAnimActivity(CompanyInfoActivity.class);
                }
                break;

            case R.id.ft_mine_invite_ll:
                if (getUserInfo() == null) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    startAnimActivity(MineInviteListActivity.class);
                }

                break;
            case R.id.ft_mine_join_ll:
                startAnimActivity(MineJoinActivity.class);
                break;
        }
    }

    /**
     * Clears the container, then asks TTAdNative for up to 3 banner express ads at the given
     * accepted sizes. On error the container is left empty. On success only the first ad is used:
     * it slides every 30 * 1000 ms, gets its listeners and is rendered.
     */
    private void loadExpressAd(String codeId) {
        Log.e(TAG, "loadExpressAd: "+codeId);
        mExpressContainer.removeAllViews();
        float expressViewWidth = 350;
        float expressViewHeight = 0;
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(codeId) //广告id
            .setSupportDeepLink(true)
            .setAdCount(3)
            .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
            .setImageAcceptedSize(640, 320)
            .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd =ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // The rendered view reaches the container only through onRenderSuccess, which is
                // why bindAdListener runs before render().
                mTTAd.render();
            }
        });
    }

    /**
     * 设置广告的交互监听
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        // Only onRenderSuccess acts; the click, show and render-failure events are ignored.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            // Removing the old views before adding means a later render replaces the banner
            // instead of stacking a second one.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    /**
     * 设置广告的不喜欢
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // bindAdListener passes false, so this path is not taken there. With true and a non-empty
        // filter-word list, picking a reason in DislikeDialog shows a toast and empties the
        // container.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(getActivity(), words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    TToast.show(mContext, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        }
    }

    /**
     * Releases the ad objects tied to the destroyed view. bv and mAdView are set to null, so
     * getBanner will not destroy an already released banner.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    /**
     * 加载百度横幅广告
     */
    private void bindBannerView(String adPlaceId) {
        // Creates an AdView for the given placement and keeps it in mAdView so onDestroyView can
        // destroy it. The listener only logs, except on failure, which hides the container.
        AdView adView = null;
        adView = new AdView(getActivity(),adPlaceId);
        mAdView = adView;
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
                String text = "onAdSwitch";
                Log.w(TAG, text);
            }

            @Override
            public void onAdShow(JSONObject info) {
                String text = "onAdShow " + info.toString();
                Log.w(TAG, text);
            }

            @Override
            public void onAdReady(AdView adView) {
                String text = "onAdReady " + adView;
                Log.w(TAG, text);
            }

            @Override
            public void onAdFailed(String reason) {
                String text = "onAdFailed " + reason;
                Log.w("", text);
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mExpressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(JSONObject info) {
            }

            @Override
            public void  onAdClose(JSONObject info) {
                String text = "onAdClose";
                Log.w(TAG, text);
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int winW = dm.widthPixels;
        int winH = dm.heightPixels;
        // Example: a 1080 × 1920 screen gives width 1080 and height 1080 * 3 / 20 = 162 pixels;
        // integer division drops any fraction.
        int width = Math.min(winW, winH);
        int height = width * 3 / 20;
        // 广告条宽度取屏幕短边，高度为宽度的 3/20
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, height);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        mExpressContainer.addView(adView, rllp);
    }

    private AdView mAdView;
    UnifiedBannerView bv;
    /**
     * Any earlier banner is detached and destroyed before the next one is created, so this method
     * leaves at most one UnifiedBannerView in the container. This fragment is passed as its
     * listener.
     */
    private UnifiedBannerView getBanner(String posId) {
        if(bv != null) {
            mExpressContainer.removeView(bv);
            bv.destroy();
        }
        bv = new UnifiedBannerView(getActivity(), "YOUR_GDT_APP_ID", posId, this);
        // 将UnifiedBannerView添加到当前的视图中
        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /*
     * 这里设置的广告条宽高比为6.4.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // Example: a screen 1080 pixels wide gives a 1080 × 169 banner, since 1080 / 6.4 = 168.75
        // rounds to 169.
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }
    /***************广点通回调方法*****************/
    @Override
    public void onNoAD(AdError adError) {
        // A failed or empty load hides the whole container, along with any other ad already in it.
        mExpressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }
    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        // Closing the banner hides the container rather than removing the view, so bv stays alive
        // until the next getBanner or onDestroyView.
        mExpressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");
    }

}
