/*
 * Shows an architect's details. On start it reads BUILD_NAME and BUILD_ID from the shared kingData
 * store, sets the title and requests the details. The reply fills the text views and loads four
 * images into their image views. Tapping an image opens it full size, falling back to a fixed URL
 * when no reply data is present or that image's URL is null or empty. Tapping the address passes
 * the shown address to the map screen, and the submit button starts a one-to-one chat keyed by the
 * user's phone. Codes "104" and "105", and the logout reply, are handled as on the design demand
 * page.
 */
package com.garvolix.activity.details;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.ChoseMapActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.BuildDetailsBean;
import com.garvolix.net.param.BuildDetailsParam;
import com.garvolix.net.param.UserParam;

/**
 * Brief:选单，建筑师详情
 */
public class BuildDetailsActivity extends BaseActivity {

    //LinearLayout布局
    private LinearLayout nAddressLl;//当前所在位置，可点击跳转地图

    //ImageView布局
    private ImageView nFrontIv, nUpIv, nDownIv, nZiIv;//正面、反面、手持身份证，以及资质

    //TextView布局
    private TextView mNameTv, mCardTv, mPhoneTv, mAddressTv, mCityTv, mEduTv, mProTv, mSheTv, mBTv, mTestTv, mYeTv;//基本信息
    private TextView mRemarkTv, mTypeTv, mTimeTv, mPriceTv;//建筑信息
    private TextView nSubmitTv;//私信

    /**
     * Read once in init; when nothing is stored it is "" and is still sent in the request.
     */
    private String id;
    /**
     * Null until the detail reply arrives, so every click handler that reads it checks it first.
     */
    private BuildDetailsBean buildDetailsBean;

    private String TAG="detail";
    private double longitude,latitude;

    @Override
    protected int loadLayout() {
        return R.layout.activity_details_build;
    }

    @Override
    protected void init() {
        super.init();
        // Title is the stored name followed by the 详情 suffix; with no stored name only the suffix
        // shows.
        initTitle(kingData.getData("BUILD_NAME","")+"详情");
        id = kingData.getData("BUILD_ID","");
        // The reply reaches onSuccess with `what` equal to this path string.
        Post("ConstruDetail/v1/",new BuildDetailsParam(id),BuildDetailsBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "ConstruDetail/v1/":
                // Assigned before the code is checked, so the click handlers see the last reply
                // whether or not it succeeded; they guard against getData() being null.
                buildDetailsBean = (BuildDetailsBean) result;
                if(buildDetailsBean.getCode().equals(SUCCESS)){
                    mNameTv.setText(buildDetailsBean.getData().getUsername());
                    mCardTv.setText(buildDetailsBean.getData().getUsercardnum());
                    mPhoneTv.setText(buildDetailsBean.getData().getUserphone());
                    mAddressTv.setText(buildDetailsBean.getData().getUseraddress());
                    mCityTv.setText(buildDetailsBean.getData().getCity());
                    mEduTv.setText(buildDetailsBean.getData().getEdu());
                    mProTv.setText(buildDetailsBean.getData().getProfession());
                    mSheTv.setText(buildDetailsBean.getData().getShebao());
                    mBTv.setText(buildDetailsBean.getData().getBcard());
                    mTestTv.setText(buildDetailsBean.getData().getIsbcart());
                    mYeTv.setText(buildDetailsBean.getData().getResults());
                    mRemarkTv.setText(buildDetailsBean.getData().getRemark());
                    mTypeTv.setText(buildDetailsBean.getData().getParttype());
                    mTimeTv.setText(buildDetailsBean.getData().getParttime());
                    mPriceTv.setText(buildDetailsBean.getData().getPrices());
                    // These four URLs are the same ones the image click handlers later open full
                    // size.
                    Glide(buildDetailsBean.getData().getUsercard(),nFrontIv);
                    Glide(buildDetailsBean.getData().getUsercard1(),nUpIv);
                    Glide(buildDetailsBean.getData().getUsercard2(),nDownIv);
                    Glide(buildDetailsBean.getData().getProfilepic(),nZiIv);
                }else if(buildDetailsBean.getCode().equals("104")){
                    ToastInfo(buildDetailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(buildDetailsBean.getCode().equals("105")){
                    // Both buttons post the logout request and the dialog cannot be cancelled, so
                    // closing it always sends that request.
                    CustomDialog.Builder ibuilder1=new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(buildDetailsBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else{
                    ToastInfo(buildDetailsBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // A successful logout clears the stored token, phone, password, user info, uid and
                // the chat account and token; USER_INFO is removed and then written back as "".
                if(baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else{
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            case R.id.ay_detail_address_ll:
                // Passes whatever the address view shows at tap time, so a tap before the reply
                // sends the layout's initial text.
                kingData.putData("MAP_ADDRESS_DETAILS",KingText(mAddressTv));
                startAnimBottomActivity(ChoseMapActivity.class);
                break;
            case R.id.ay_detail_front_iv:
                // The front image uses the fixed placeholder when its URL is empty or missing,
                // or when no reply data is present.
                if(buildDetailsBean != null && buildDetailsBean.getData() != null
                        && !TextUtils.isEmpty(buildDetailsBean.getData().getUsercard())){
                    startShowPicActivity(nFrontIv,buildDetailsBean.getData().getUsercard());
                }else{
                    startShowPicActivity(nFrontIv,"https://timgsa.baidu.com/timg?image" +
                            "&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0" +
                            "&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }
                break;
            case R.id.ay_detail_up_iv:
                // The placeholder is used when no reply data is present or this URL is null or
                // empty.
                if(buildDetailsBean != null && buildDetailsBean.getData() != null && !TextUtils.isEmpty(buildDetailsBean.getData().getUsercard1())){
                    startShowPicActivity(nUpIv,buildDetailsBean.getData().getUsercard1());
                }else{
                    startShowPicActivity(nUpIv,"https://timgsa.baidu.com/timg?image" +
                            "&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0" +
                            "&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }
                break;
            case R.id.ay_detail_down_iv:
                // The placeholder is used when no reply data is present or this URL is null or
                // empty.
                if(buildDetailsBean != null && buildDetailsBean.getData() != null && !TextUtils.isEmpty(buildDetailsBean.getData().getUsercard2())){
                    startShowPicActivity(nDownIv,buildDetailsBean.getData().getUsercard2());
                }else{
                    startShowPicActivity(nDownIv,"https://timgsa.baidu.com/timg?image" +
                            "&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0" +
                            "&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }

                break;
            case R.id.ay_detail_zi_iv:
                // Like the up image, the placeholder is used when no reply data is present or this
                // URL is null or empty.
                if(buildDetailsBean != null && buildDetailsBean.getData() != null && !TextUtils.isEmpty(buildDetailsBean.getData().getProfilepic())){
                    startShowPicActivity(nZiIv,buildDetailsBean.getData().getProfilepic());
                }else{
                    startShowPicActivity(nZiIv,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000" +
                            "&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic" +
                            ".ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                }
                break;
            case R.id.ay_detail_submit_tv:
                // A tap before the reply, or when it has no data, does nothing.
                if(buildDetailsBean != null && buildDetailsBean.getData() != null){
                    // The user's phone number is passed as the chat account to open the session
                    // with.
                    SessionHelper.startP2PSession(mContext, buildDetailsBean.getData().getUserphone());
                }
                break;
        }
    }
}
