/*
 * Application subclass whose onCreate builds the shared location client, initializes the ad SDK
 * through TTAdManagerHolder, and fills the liveness-detection prompt list, in that order. The
 * location client and the prompt list are static, so other classes reach them without an instance.
 */
package com.garvolix.base;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.talvalia.smile.base.android.KingApplication;
import com.garvolix.utils.ads.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的Application：初始化定位、广告和人脸活体检测的设置
 */
public class Application extends KingApplication {

    //高德定位，BaseActivity、BaseFragment 共用
    private static AMapLocationClient mLocClient;

    //人脸活体检测的动作列表，及动作是否随机
    public static List<String> livenessList = new ArrayList<>();
    public static boolean isLivenessRandom = false;

    @Override
    public void onCreate() {
        super.onCreate();
        initLocation();
        //穿山甲广告
        TTAdManagerHolder.init(this);
        // Clearing first leaves the list with exactly these four prompts.
        livenessList.clear();
        livenessList.add("请眨眨眼");
        livenessList.add("请张张嘴");
        livenessList.add("请向左缓慢转头");
        livenessList.add("请向右缓慢转头");
    }

    private void initLocation() {
        mLocClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //需要地址信息（城市、详细地址）
        option.setNeedAddress(true);
        mLocClient.setLocationOption(option);
    }

    /**
     * Returns null until onCreate has run initLocation.
     */
    public static AMapLocationClient getLocClient() {
        return mLocClient;
    }
}
