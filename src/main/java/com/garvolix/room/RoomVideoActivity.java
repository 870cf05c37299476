/*
 * Shows a course video screen. On start it reads the pay type and course id from the shared
 * kingData store and posts two requests, one for course details and one for a promotional image.
 * It then builds a three-page ViewPager that is kept in step with a CommonTabLayout. Responses
 * come back through onSuccess, keyed by the same path string that was posted; they load the course
 * image and show or hide the promo image and its close button. Clicks are routed by view id in
 * onClickSet, and the static index picks the opening tab.
 */
package com.garvolix.room;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.activity.AboutUsActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.fragment.video.RoomDetailsFragment;
import com.garvolix.fragment.video.RoomDirectoryFragment;
import com.garvolix.fragment.video.RoomOtherFragment;
import com.garvolix.net.bean.RoomClassDetails;
import com.garvolix.net.bean.VideoImgUrlBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.VideoCheckPayParam;

import java.util.ArrayList;

/**
 * 课程视频
 */
public class RoomVideoActivity extends BaseActivity {
    private String TAG = "video";
    /**
     * Pay type sent with the detail request. It starts as "0", is replaced from ROOM_PAY_TYPE in
     * init, and is replaced again whenever the CLASS_BUY watcher fires.
     */
    private String type = "0";

    private ImageView nBackIv, nPhotoIv, nCloseIv,mImgIv;
    private LinearLayout nSignLl, nChatLl;

    private CommonTabLayout mTabCtl;
    private ViewPager mPagerVp;
    private ArrayList<Fragment> fragments;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Tab titles. Their order must match the order of the fragments list, because both the tab bar
     * and the adapter look things up by the same position.
     */
    protected String[] mTitles = {"课程详细", "课程目录", "其他课程"};

    private RoomDetailsFragment detailsFragment;
    private RoomDirectoryFragment directoryFragment;
    private RoomOtherFragment otherFragment;
    /**
     * Static, so it is shared by every instance and can be set before this screen opens. init
     * opens this tab and page, for example 1 opens the directory page.
     */
    public static int index = 0;

    private String id;
    /**
     * Kept as a field because a click on the promo image later reads its link URL. It is assigned
     * only when the CourseLogo response arrives.
     */
    private VideoImgUrlBean videoImgUrlBean;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared tab index so that the next opening starts on the first tab unless a
        // caller sets it again.
        index = 0;
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_room_video;
    }

    @Override
    protected void init() {
        super.init();
        showContent();
        // Only updates the type field when CLASS_BUY is broadcast. The detail request already sent
        // is not repeated.
        kingData.registerWatcher("CLASS_BUY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                type = kingData.getData("CLASS_BUY_TYPE", "");
            }
        });
        type = kingData.getData("ROOM_PAY_TYPE", "");
        id = kingData.getData("ROOM_CLASS_ID", "");
        // The path string is also the key that onSuccess matches, so both places must stay
        // identical.
        Post("Course/getCourseDetail/", new VideoCheckPayParam(id, type), RoomClassDetails.class);
        Post("CourseLogo/v1", new BaseParam(), VideoImgUrlBean.class);
        mTabCtl = (CommonTabLayout) FindViewById(R.id.ay_video_tab_ctl);
        mPagerVp = (ViewPager) FindViewById(R.id.ay_video_pager_vp);

        // The order in which fragments are added fixes page positions 0, 1 and 2, matching
        // mTitles.
        fragments = new ArrayList<>();
        detailsFragment = new RoomDetailsFragment();
        directoryFragment = new RoomDirectoryFragment();
        otherFragment = new RoomOtherFragment();
        fragments.add(detailsFragment);
        fragments.add(directoryFragment);
        fragments.add(otherFragment);
        // The adapter is set before addTab and before setCurrentItem, so the pager already has its
        // three pages when the position is applied.
        mPagerVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        addTab();
        // Moves both the tab bar and the pager to the shared index so that they start in
        // agreement.
        if (mTabCtl != null && mPagerVp != null) {
            mTabCtl.setCurrentTab(index);
            mPagerVp.setCurrentItem(index);
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "Course/getCourseDetail/":
                RoomClassDetails roomClassDetails=(RoomClassDetails)result;
                // Any code other than SUCCESS shows the server message instead of loading the
                // image.
                if(roomClassDetails.getCode().equals(SUCCESS)){
                    Glide(roomClassDetails.getData().getInfo().getImage_url(),mImgIv);
                }else{
                    ToastInfo(roomClassDetails.getMsg());
                }
                break;
            case "CourseLogo/v1":
                videoImgUrlBean=(VideoImgUrlBean)result;
                if(videoImgUrlBean.getCode().equals(SUCCESS)){
                    // A list status of "1" shows the promo image together with its close button.
                    // Any other status hides both.
                    if(videoImgUrlBean.getData().getList().getStatus().equals("1")){
                        nCloseIv.setVisibility(View.VISIBLE);
                        nPhotoIv.setVisibility(View.VISIBLE);
                        Glide(videoImgUrlBean.getData().getList().getImgurl(),nPhotoIv);
                    }else{
                        nCloseIv.setVisibility(View.GONE);
                        nPhotoIv.setVisibility(View.GONE);
                    }
                }else{
                    ToastInfo(videoImgUrlBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_video_back_iv:
                animFinsh();
                break;
            case R.id.ay_video_photo_iv:
                kingData.putData("WEB_TYPE","6");
                // Reads the link from the last CourseLogo response. The photo view is made visible
                // only in that response's success path.
                kingData.putData("BANNER_URL", videoImgUrlBean.getData().getList().getLinkurl());
                startAnimActivity(AboutUsActivity.class);
                break;
            case R.id.ay_video_close_iv:
                nPhotoIv.setVisibility(View.GONE);
                nCloseIv.setVisibility(View.GONE);
                break;
            case R.id.ay_video_chat_ll:
                // Opens a one-to-one chat session with the fixed account id given here.
                SessionHelper.startP2PSession(mActivity, "10000000000");
                break;
        }
    }

    /**
     * 添加导航条
     */
    private void addTab() {
        // Builds one tab entry per title. finalI is a per-iteration copy because the anonymous
        // class can capture only an effectively final variable.
        for (int i = 0; i < mTitles.length; i++) {
            final int finalI = i;
            mTabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTitles[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    // No icon resource id is supplied for either state, so the tabs carry titles
                    // only.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        mTabCtl.setTabData(mTabEntities);
        // Syncs tab to pager. The position check skips setCurrentItem when the pager is already
        // there, which stops this listener and the page listener from re-triggering each other.
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTabCtl.setCurrentTab(position);
                if (mPagerVp.getCurrentItem() != position) {
                    mPagerVp.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Syncs pager to tab after a swipe, with the same guard so that a matching tab is not set
        // again.
        mPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                if (mTabCtl.getCurrentTab() != position) {
                    mTabCtl.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit equal to the title count (3) keeps every page alive, so swiping never tears down
        // and rebuilds a fragment.
        mPagerVp.setOffscreenPageLimit(mTitles.length);
    }

    /**
     * Serves the prebuilt fragments list by position and takes page titles from mTitles at the
     * same index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
