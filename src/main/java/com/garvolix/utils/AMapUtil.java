/*
 * Builds deep-link URIs for two map apps and opens them with ACTION_VIEW intents that are pinned
 * to each app's package. isInstallByRead can check that a package is present before either
 * launcher is called. startActivity throws ActivityNotFoundException when no activity matches the
 * intent.
 */
package com.garvolix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garvolix.base.Application;

/**
 * 调起手机上的地图App导航（高德、百度）。
 */
public class AMapUtil {

    /**
     * 问系统的包管理器该App是否安装
     */
    public static boolean isInstallByRead(String packageName) {
        try {
            // getPackageInfo with flags 0 throws NameNotFoundException only when the package is
            // absent, so reaching the next line means the package is installed.
            Application.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德地图导航：poiname 为目的地名称，lat/lon 为目的地坐标，dev 为坐标是否偏移（0/1），style 为导航方式
     */
    public static void goToNaviActivity(Context context, String sourceApplication, String poiname, String lat, String lon, String dev, String style) {
        // Only poiname is URI-encoded here. sourceApplication, lat, lon, dev and style are
        // concatenated as given, so they must already be URI-safe.
        String uri = "androidamap://navi?sourceApplication=" + sourceApplication + "&poiname=" + Uri.encode(poiname)
                + "&lat=" + lat + "&lon=" + lon + "&dev=" + dev + "&style=" + style;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // setPackage limits resolution to that one app, so no chooser appears.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 百度地图路线：origin 为起点（空为当前位置），region 为城市，destination 为终点地址
     */
    public static void invokeNavi2(Context context, String origin, String region, String destination) {
        // All three free-text values are encoded, and the travel mode is always driving.
        String uri = "baidumap://map/direction?origin=" + Uri.encode(origin) + "&region=" + Uri.encode(region)
                + "&destination=" + Uri.encode(destination) + "&mode=driving";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }
}
