package com.garvolix.room;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.fragment.video.RoomDetailsFragment;
import com.garvolix.fragment.video.RoomDirectoryFragment;
import com.garvolix.fragment.video.RoomOtherFragment;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.RoomClassDetails;
import com.garvolix.net.param.VideoCheckPayParam;

import java.util.ArrayList;

/**
 * 课程播放：上面播放课程回放（课程目录里选择回放后 playVideo），下面是课程详细、课程目录、其他课程三个标签。
 * 读取 ROOM_CLASS_ID、ROOM_PAY_TYPE；从课程列表进入时按 advertising 播放激励视频广告
 */
public class RoomVideoActivity2 extends BaseActivity {
    private String TAG = "play";
    private VideoView mVideoVv;
    private ImageView mImgIv, nBackIv;
    private LinearLayout nChatLl;
    private CommonTabLayout mTabCtl;
    private ViewPager mPagerVp;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] mTitles = {"课程详细", "课程目录", "其他课程"};

    @Override
    protected int loadLayout() {
        return R.layout.activity_room_video2;
    }

    @Override
    protected void init() {
        super.init();
        String id = kingData.getData("ROOM_CLASS_ID", "");
        String type = kingData.getData("ROOM_PAY_TYPE", "");
        // 从“其他课程”换到这里时为 "1"，用过即清除
        boolean isOther = kingData.getData("ROMM_IS_OTHER", "").equals("1");
        kingData.putData("ROMM_IS_OTHER", "0");
        Post("Course/getCourseDetail/", new VideoCheckPayParam(id, type), RoomClassDetails.class);
        mVideoVv.setMediaController(new MediaController(this));

        fragments.add(new RoomDetailsFragment());
        fragments.add(new RoomDirectoryFragment());
        fragments.add(new RoomOtherFragment());
        mPagerVp.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        mPagerVp.setOffscreenPageLimit(mTitles.length);
        addTab();

        if (!isOther) {
            // 课程列表存入的广告位（类型 20），穿山甲的激励视频
            AdvertisingModel.DataBean ad = GsonUtil.Str2Bean(kingData.getData("advertising", ""), AdvertisingModel.DataBean.class);
            if (ad != null && "101".equals(ad.getAdMode())) {
                adShowVideo(ad.getCodeId(), "观看课程", this);
            }
        }
    }

    /**
     * 播放回放的视频流
     */
    public void playVideo(String flow) {
        mImgIv.setVisibility(View.GONE);
        mVideoVv.setVisibility(View.VISIBLE);
        mVideoVv.setVideoURI(Uri.parse(flow));
        mVideoVv.start();
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Course/getCourseDetail/":
                RoomClassDetails roomClassDetails = (RoomClassDetails) result;
                if (roomClassDetails.getCode().equals(SUCCESS)) {
                    Glide(roomClassDetails.getData().getInfo().getImage_url(), mImgIv);
                } else {
                    ToastInfo(roomClassDetails.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_play_back_iv:
                animFinsh();
                break;
            case R.id.ay_play_chat_ll:
                SessionHelper.startP2PSession(mActivity, "10000000000");
                break;
        }
    }

    private void addTab() {
        for (int i = 0; i < mTitles.length; i++) {
            final int finalI = i;
            mTabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTitles[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        mTabCtl.setTabData(mTabEntities);
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mPagerVp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mPagerVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabCtl.setCurrentTab(position);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoVv.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoVv.stopPlayback();
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fm) {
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
    }
}
