/*
 * Loads and shows the details of one record whose id another screen stored in the shared kingData
 * store under "VERY_ID". The id is posted to "TechnoDetail/v1/", and the reply fills the text
 * views and four images. Replies come back through onSuccess, keyed by request path, and a failure
 * code can lead to the login screen or to a logout request. A successful logout reply clears the
 * stored login data in SPrefUtil and in the chat Preferences. Clicks open a picture viewer, a map
 * chooser or a chat session; every click except the address row waits until a reply with data has
 * been stored.
 */
package com.garvolix.activity.details;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.ChoseMapActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.VeryDetailsBean;
import com.garvolix.net.param.BuildDetailsParam;
import com.garvolix.net.param.UserParam;

public class VeryDetailsActivity extends BaseActivity {


    private String  TAG ="unit";
    /**
     * Written only in onLocationChanged, and only from a fix whose error code is 0.
     */
    private double latitude, longitude;
    private ImageView nFrontIv,nUpIv,nDownIv,nZiIv;
    private LinearLayout nAddressLl;
    private TextView mNameTv,mCardTv,mPhoneTv,mAddressTv,mCityTv,mSheTv,mRemarkTv,mTypeTv,mTimeTv,mPriceTv,mRegisterTv,nSubmitTv;
    /**
     * Stays null until the first "TechnoDetail/v1/" reply arrives; onClickSet checks it before
     * reading any data.
     */
    private VeryDetailsBean veryDetailsBean;
    private String id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_details_eight;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("特种工市场详情");
        // Location runs alongside the detail request. onLocationChanged stores latitude/longitude
        // from the first usable fix and then stops.
        startLocation();
        // With nothing stored under "VERY_ID" the id is "", and the request is still sent with it.
        id = kingData.getData("VERY_ID","");
        Post("TechnoDetail/v1/",new BuildDetailsParam(id), VeryDetailsBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Each case string must match the path passed to Post, because that path is what comes
        // back as what.
        switch (what){
            case "TechnoDetail/v1/":
                // Assigned before the code is checked, so a failed reply replaces an earlier good
                // one; onClickSet's getData() null check covers that case.
                veryDetailsBean = (VeryDetailsBean) result;
                if (veryDetailsBean.getCode().equals(SUCCESS)){
                    mNameTv.setText(veryDetailsBean.getData().getUsername());
                    mCardTv.setText(veryDetailsBean.getData().getUsercardnum());
                    mPhoneTv.setText(veryDetailsBean.getData().getUserphone());
                    mAddressTv.setText(veryDetailsBean.getData().getUseraddress());
                    mCityTv.setText(veryDetailsBean.getData().getCity());
                    mSheTv.setText(veryDetailsBean.getData().getShebao());
                    mRemarkTv.setText(veryDetailsBean.getData().getRemark());
                    mTypeTv.setText(veryDetailsBean.getData().getParttype());
                    mTimeTv.setText(veryDetailsBean.getData().getParttime());
                    mPriceTv.setText(veryDetailsBean.getData().getPrices());
                    // Glide is a BaseActivity helper that takes an image URL and a target view;
                    // the four calls map usercard, usercard1, usercard2 and profilepic to the four
                    // image views in that order.
                    Glide(veryDetailsBean.getData().getUsercard(),nFrontIv);
                    Glide(veryDetailsBean.getData().getUsercard1(),nUpIv);
                    Glide(veryDetailsBean.getData().getUsercard2(),nDownIv);
                    Glide(veryDetailsBean.getData().getProfilepic(),nZiIv);

                }else if (veryDetailsBean.getCode().equals("104")){
                    ToastInfo(veryDetailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (veryDetailsBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(veryDetailsBean.getMsg());
                    // Both buttons post "LoginOut/v1", so either choice logs the user out; the
                    // labels differ but the effect is the same.
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();

                        }
                    });

                    CustomDialog dialog1 = ibuilder1.create();
                    // With the dialog not cancelable, back or an outside touch cannot close it, so
                    // the user must press one of the two logging-out buttons.
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(veryDetailsBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    // Runs only when the logout reply succeeds; a failed logout keeps every stored
                    // value and only shows a toast.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    // USER_INFO is removed and then written as "", so afterwards the key holds an
                    // empty string rather than being absent.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID", "");
                    // The chat account and token are stored apart from SPrefUtil, so they are
                    // cleared as well.
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        // The address row needs no server data, because it only reads mAddressTv's current text.
        // Every other id returns here until a reply with non-null data is stored, which keeps the
        // getData() calls below from failing.
        if (viewId != R.id.ay_unit_address_ll && (veryDetailsBean == null || veryDetailsBean.getData() == null)) return;
        switch (viewId){
            case R.id.ay_unit_address_ll:
                // The text is handed to ChoseMapActivity under "MAP_ADDRESS_DETAILS"; before data
                // loads it is whatever the view already shows.
                kingData.putData("MAP_ADDRESS_DETAILS", KingText(mAddressTv));
                startAnimBottomActivity(ChoseMapActivity.class);
                break;
            case R.id.ay_unit_front_iv:
                // Only a null URL falls back to the fixed image URL; an empty string is passed to
                // the viewer unchanged.
                if (veryDetailsBean.getData().getUsercard() == null){
                    startShowPicActivity(nFrontIv,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }else {
                    startShowPicActivity(nFrontIv,veryDetailsBean.getData().getUsercard());
                }
                break;
            case R.id.ay_unit_up_iv:
                if (veryDetailsBean.getData().getUsercard1() == null){
                    startShowPicActivity(nUpIv,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }else {
                    startShowPicActivity(nUpIv,veryDetailsBean.getData().getUsercard1());
                }
                break;
            case R.id.ay_unit_down_iv:
                if (veryDetailsBean.getData().getUsercard2() == null){
                    startShowPicActivity(nDownIv,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }else {
                    startShowPicActivity(nDownIv,veryDetailsBean.getData().getUsercard2());
                }
                break;
            case R.id.ay_unit_zi_iv:
                if (veryDetailsBean.getData().getProfilepic() == null){
                    startShowPicActivity(nZiIv,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }else {
                    startShowPicActivity(nZiIv,veryDetailsBean.getData().getProfilepic());
                }
                break;
            case R.id.ay_unit_submit_tv:
                // The chat peer is the phone number from the loaded details, the same value shown
                // in mPhoneTv.
                SessionHelper.startP2PSession(mContext, veryDetailsBean.getData().getUserphone());
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null callback leaves location running. Any non-null callback stops it. Only error code
        // 0 updates latitude/longitude, so on error they keep their earlier values (0.0 if never
        // set).
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                stopLocation();
            } else {
                stopLocation();
            }
        }
    }
}
