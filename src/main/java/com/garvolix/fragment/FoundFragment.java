/*
 * Shows a discovery screen with three parts: a banner loaded from "Info/v1/", a paged list of
 * information for one city from "InformationList/v1/", and an image that leads to a paid tender
 * service. Each request goes out through Post, and its reply comes back to onSuccess, matched by a
 * key string. The field page holds the next page to request. It resets to 1 on refresh or city
 * change and goes up only after a full page of PAGESIZE items, which is also the only case that
 * enables pull-up loading. infoBean holds the list built up so far; the row adapter, the nested
 * image adapters and the row click handler all read it.
 */
package com.garvolix.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.widget.NoScrollGridView;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.AboutUsActivity;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.activity.record.TenderActivity;
import com.garvolix.activity.record.TenderFoundDetailsActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.net.bean.FoundBean;
import com.garvolix.net.bean.FoundInfoBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.AddVipParam;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.FoundParam;

import java.util.ArrayList;
import java.util.List;

public class FoundFragment extends BaseFragment {
    private String TAG="found";
    private TextView mCityTv;
    private LinearLayout nCityLl;
    private ImageView nImgIv;
    private BGABanner mImgBanner;
    private ListView mTenderLv;
    private ListView mDataLv;
    private FoundBean foundBean;
    private FoundInfoBean infoBean;
    private ComAdapter adapters;
    private XRefreshView mRefreshRv;
    /**
     * Next page number to request. For example, after page 1 returns PAGESIZE items this becomes
     * 2, and the next load-more asks for page 2.
     */
    private int page=1;
    /**
     * Initial city code sent with every list request until the city watcher replaces it.
     */
    private String city_code="340000";
    /**
     * A new image adapter is created for each row that padData binds, so this field only holds the
     * most recently bound one.
     */
    private ImgAdapter imgAdapter;
    private FoundPayBean payBean;
    private String id;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_found;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        leftIv.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("发现");
        mTenderLv.setFocusable(false);
        mCityTv.setText("安徽省");
        Glide("http://media.sample.example/uploads/common/807189170f4ccd0360e4206465cddfc8.png",nImgIv);
        Post("Info/v1/",new BaseParam(),FoundBean.class);
        // Both requests go out together, and their replies are handled in separate onSuccess
        // cases, so they can arrive in either order.
        Post("InformationList/v1/",new FoundParam(String.valueOf(page),city_code),FoundInfoBean.class);
        // When a city is picked elsewhere, this shows its name and reloads the list with the new
        // code from its first page.
        kingData.registerWatcher("FOUND_CITY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_code=kingData.getData("CITY_ID","");
                mCityTv.setText(kingData.getData("CITY_NAME",""));
                page=1;
                Post("InformationList/v1/",new FoundParam(String.valueOf(page),city_code),FoundInfoBean.class);
            }
        });
        // Pull-up loading stays off until a reply brings a full page.
        mRefreshRv.setPullLoadEnable(false);
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh replaces the list with page 1 for the current city.
                super.onRefresh();
                page=1;
                Post("InformationList/v1/",new FoundParam(String.valueOf(page),city_code),FoundInfoBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The first argument is the key the reply is matched by in onSuccess. This sends
                // load-more replies to the branch that appends to the list, while the request
                // still uses the normal list path.
                Post(("InformationList/v1/page"),"InformationList/v1/",new FoundParam(String.valueOf(page),city_code),FoundInfoBean.class);
            }
        });
        mTenderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a detail screen needs a logged-in user; otherwise the login screen opens
                // instead.
                if(getUserInfo()!=null){
                    kingData.putData("TENDER_ID",infoBean.getData().get(position).getId());
                    startAnimActivity(TenderFoundDetailsActivity.class);
                }else {
                    startAnimActivity(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "CheckMoney/v3":
                payBean=(FoundPayBean)result;
                if(payBean.getCode().equals(SUCCESS)){
                    // An isPay of "0" opens the payment dialog and passes payBean to it as a
                    // string made by GsonUtil. Any other value opens the tender screen directly.
                    if(payBean.getData().getIsPay().equals("0")){
                        kingData.putData("BOOK_ADD_VIP","2");
                        kingData.putData("ALL_DIALOG_TITLE","招标投资咨询付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(payBean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    }else {
                        startAnimActivity(TenderActivity.class);
                    }
                }else {
                    ToastInfo(payBean.getMsg());
                }
                break;
            case "InformationList/v1/":
                // Ends the pull-down animation whatever the reply contains.
                mRefreshRv.stopRefresh();
                // Keeps the previous data so that an error reply can put it back, which lets the
                // adapter go on reading a valid list.
                FoundInfoBean last=infoBean;
                infoBean=(FoundInfoBean)result;
                if(infoBean.getCode().equals(SUCCESS)){
                   if(infoBean.getData()!=null){
                       // A full page means more may follow. With PAGESIZE 10, ten items enable
                       // pull-up and move page to 2, while seven items disable it and leave page
                       // unchanged.
                       if(infoBean.getData().size()==PAGESIZE){
                           mRefreshRv.setPullLoadEnable(true);
                           page++;
                       }else {
                           mRefreshRv.setPullLoadEnable(false);
                       }
                   }else {
                       // A success reply with no data shows a toast and an empty list.
                       ToastInfo("暂无数据");
                       mRefreshRv.setPullLoadEnable(false);
                       initList(mTenderLv,0,R.layout.item_found_list);
                   }
                    if(infoBean.getData()!=null){
                        initList(mTenderLv,infoBean.getData().size(),R.layout.item_found_list);
                    }
                }else if(infoBean.getCode().equals("102")){
                    mRefreshRv.setPullLoadEnable(false);
                    initList(mTenderLv,0,R.layout.item_found_list);
                }else {
                    ToastInfo(infoBean.getMsg());
                    // Other codes show the server message and restore the list that was shown
                    // before.
                    infoBean=last;
                }
                break;
            case "InformationList/v1/page":
                // Ends the pull-up animation whatever the reply contains.
                mRefreshRv.stopLoadMore();
                FoundInfoBean bean=(FoundInfoBean)result;
                if(bean.getCode().equals(SUCCESS)){
                    if(bean.getData()!=null){
                        if(bean.getData().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                    }else {
                        ToastInfo("没有更多数据");
                    }
                    if(bean.getData()!=null){
                        // Appends the new page to the held list, so row positions continue past
                        // the old size: 10 rows held plus 10 new rows gives 20.
                        infoBean.getData().addAll(bean.getData());
                    }
                    // Runs even when the page had no data; in that case the count stays the same.
                    adapters.notifyDataSetChanged(infoBean.getData().size());
                }else if(bean.getCode().equals("102")){
                    // On load-more, code "102" only shows a toast; page and the list stay as they
                    // were.
                    ToastInfo("没有更多数据");
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;
            case "Info/v1/":
                foundBean=(FoundBean)result;
                if(foundBean.getCode().equals(SUCCESS)){
                    // The banner is built only after a successful reply, since it reads foundBean.
                    initBannerBga();
                }else {
                    ToastInfo("网络数据有误");
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            case R.id.ft_found_city_ll:
                // Sets the city type before opening the city picker; the chosen city comes back
                // through the "FOUND_CITY" watcher registered in init.
                kingData.putData("CITY_TYPE","23");
                startAnimActivity(CityDialogActivity.class);
                break;
            case R.id.ft_found_img_iv:
                if(getUserInfo()!=null){
                    // The reply to this check, handled in the "CheckMoney/v3" case, decides
                    // between the payment dialog and the tender screen.
                    Post("CheckMoney/v3",new AddVipParam(),FoundPayBean.class);
                }else {
                    startAnimActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Banner pages, rebuilt from scratch each time initBannerBga runs.
     */
    private List<View> views;
    private void initBannerBga() {
        mImgBanner.setTransitionEffect(TransitionEffect.Default);
        mImgBanner.setPageChangeDuration(1000);
        mImgBanner.startAutoPlay();
        views=new ArrayList<>();
        views.clear();
        // One page per banner entry, in order, so the position in a banner click indexes the same
        // entry in foundBean.
        for (int i = 0; i < foundBean.getData().getBanner().size(); i++) {
            views.add(getPageView(foundBean.getData().getBanner().get(i).getImgurl()));

        }
        mImgBanner.setData(views);
        mImgBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // A click stores a web type and that entry's link URL, then opens AboutUsActivity.
                kingData.putData("WEB_TYPE","5");
                kingData.putData("BANNER_URL",foundBean.getData().getBanner().get(position).getLinkurl());
                startAnimActivity(AboutUsActivity.class);
            }
        });
    }

    /**
     * Builds one banner page: an ImageView that loads the image URL through Glide and crops it to
     * fill the page.
     */
    private View getPageView(String url) {
        ImageView imageView=new ImageView(mContext);
        Glide(url,imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * The first call builds the adapter. Later calls only update its row count, and the adapter is
     * attached to the list each time.
     */
    private void initList(ListView mListLv, int size, int layoutId) {
        if(adapters==null){
            adapters=new ComAdapter(size,layoutId);
        }else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder=(ComViewHolder)object;
            holder.mContentTv.setText(infoBean.getData().get(position).getTitle());
            holder.mCountTv.setText(infoBean.getData().get(position).getComments()+"评论");
            // Each row gets its own image grid adapter sized to that row's image count. The row
            // position is passed in so the adapter can find those images in infoBean.
            imgAdapter=new ImgAdapter(position,infoBean.getData().get(position).getImages().size(),R.layout.item_found_imgae);
            holder.mGridGv.setAdapter(imgAdapter);
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ImgAdapter extends KingAdapter{
        /**
         * Index of the row in infoBean whose images this adapter shows.
         */
        private int posi;

        public ImgAdapter(int pos,int size, int layoutId) {
            super(size, layoutId);
            posi=pos;
        }

        @Override
        public void padData(int position, Object object) {
            ComDownViewHolder holder=(ComDownViewHolder)object;
            // Each stored image path is appended to the fixed host string to form the URL that is
            // loaded.
            Glide("http://media.sample.example"+infoBean.getData().get(posi).getImages().get(position),holder.mImgIv);
        }

        @Override
        public Object newHolder() {
            return new ComDownViewHolder();
        }
    }

    private class ComDownViewHolder{
        private String TAG="image";
        private ImageView mImgIv;
    }

    private class ComViewHolder{
        private String TAG="found";
        private TextView mContentTv;
        private TextView mCountTv;
        private NoScrollGridView mGridGv;
    }

}
