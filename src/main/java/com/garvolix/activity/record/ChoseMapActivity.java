/*
 * Lets the user send a stored address to one of two navigation apps or close the screen. The
 * address is read once in init. Each app tap first checks that the app's package is installed,
 * then hands the address to AMapUtil.
 */
package com.garvolix.activity.record;

import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.utils.AMapUtil;

public class ChoseMapActivity extends BaseActivity {

    private String TAG = "ding";

    private TextView nBaiTv, nGaoTv, nCancelTv;

    private String address;

    @Override
    protected int loadLayout() {
        return R.layout.activity_choose_map;
    }

    @Override
    protected void init() {
        super.init();
        // Every later navigation tap uses this one value. With no stored address, the empty
        // default becomes the destination.
        address = kingData.getData("MAP_ADDRESS_DETAILS", "");
    }


    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id) {
            case R.id.ay_ding_gao_tv:
                //高德
                if (!AMapUtil.isInstallByRead("com.autonavi.minimap")){
                    ToastInfo("请安装高德地图");
                    return;
                }
                AMapUtil.goToNaviActivity(mContext, "", address, "", "", "1", "2");

                break;
            case R.id.ay_ding_bai_tv:
                //百度
                if (!AMapUtil.isInstallByRead("com.baidu.BaiduMap")){
                    ToastInfo("请安装百度地图");
                    return;
                }
                AMapUtil.invokeNavi2(mContext, "", "",  address);
                break;
            case R.id.ay_ding_cancel_tv:
                //取消
                animBottomFinsh();
                break;
        }
    }
}
