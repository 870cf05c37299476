/*
 * Collects a user's identity details for a credit check: name, city, ID card number, address,
 * photos of both card sides and a face image from a liveness check. init asks the server for saved
 * details, and onSuccess fills the form from them. Each photo is uploaded through MallUpload/v1/,
 * and the returned relative URL is kept in upPath, downPath or face_url. The shared type field
 * records which of the three images is being captured, so the upload reply goes to the matching
 * ImageView and path. Submit posts every field and the three paths only after isInputError finds
 * nothing empty, then broadcasts UPDATE_CREDIT_INFO and closes on success.
 */
package com.garvolix.shop.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.talvalia.smile.base.android.KingData;
import com.garvolix.R;
import com.garvolix.activity.CityActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.Application;
import com.garvolix.base.BaseActivity;
import com.garvolix.face.Config;
import com.garvolix.face.FaceLivenessExpActivity;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopCreditInfoBean;
import com.garvolix.net.shopBean.ShopCreditSubmitInfoBean;
import com.garvolix.net.shopBean.ShopImgBean;
import com.garvolix.net.shopParam.ShopCreditInfoParam;
import com.garvolix.net.shopParam.ShopImgParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信用-身份信息
 */

public class ShopCreditIdentityInfoActivity extends BaseActivity {
    private EditText mNameEt;
    private TextView mCityTv;
    private EditText mCardEt;
    private EditText mAddressEt;
    private ImageView nUpIv;
    private ImageView nDownIv;
    private ImageView nFaceIv;
    private TextView nSubmitTv;
    private LinearLayout nCityLl;
    private ShopCreditInfoBean creditInfoBean;
    private ShopImgBean imageBean;
    private ShopCreditSubmitInfoBean infoBean;

    private String TAG="identity";
    /**
     * Only checked for emptiness in isInputError; the submit request sends the city text from
     * mCityTv, not this value.
     */
    private String city_code="";
    /**
     * Replaced in onResume by the Config.Img map itself, which is keyed by image name such as
     * bestImage0.
     */
    private Map<String,String> Img=new HashMap<>();
    /**
     * Server-relative path of the face image, filled from the saved details or from an upload
     * reply; it is sent on submit.
     */
    private String face_url="";

    @Override
    protected int loadLayout() {
        return R.layout.activity_credit_identity_info;
    }

    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv,
                                TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundColor(KingColor(R.color.tab_tv_click_color1));
    }

    @Override
    protected void init() {
        super.init();

        initTitle("身份信息");
        // The reply is matched in onSuccess by this same path string, which is how every request
        // here is paired with its handler.
        Post("MallCheckUserInfo/v1/",new UserParam(),ShopCreditInfoBean.class);

        // When CREDIT_CITY changes, the name stored under CITY_INDEX is shown and the id under
        // CREDIT_CITY_ID becomes city_code, which clears the city check in isInputError.
        kingData.registerWatcher("CREDIT_CITY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                mCityTv.setText(kingData.getData("CITY_INDEX",""));
                city_code=kingData.getData("CREDIT_CITY_ID","");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Config.Img is filled by the face liveness screen. On every resume while it holds
        // bestImage0, that image is uploaded. The reply lands in the face branch because type is
        // "3" after the face button.
        if(Config.Img!=null&&Config.Img.get("bestImage0")!=null){
            Img=Config.Img;
            String face=Img.get("bestImage0");
            Post("MallUpload/v1/",new ShopImgParam(face,"jpg"),ShopImgBean.class);
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            // Expects at least one list entry; only index 0 is read to fill the form.
            case "MallCheckUserInfo/v1/":
                creditInfoBean=(ShopCreditInfoBean)result;
                if (creditInfoBean.getCode().equals(SUCCESS)){
                    mNameEt.setText(creditInfoBean.getData().getList().get(0).getName());
                    mCityTv.setText(creditInfoBean.getData().getList().get(0).getCity());
                    // city_code takes the saved city text here, so a saved city alone passes the
                    // city check.
                    city_code=creditInfoBean.getData().getList().get(0).getCity();
                    mCardEt.setText(creditInfoBean.getData().getList().get(0).getCard());
                    mAddressEt.setText(creditInfoBean.getData().getList().get(0).getAddress());
                    // An image is shown and its path kept only when the server value is non-empty,
                    // so an empty value leaves that path blank and submit blocked until a new
                    // upload.
                    if(!creditInfoBean.getData().getList().get(0).getZ_card().equals("")){
                        // The shown URL is domain plus the relative path; only the relative path
                        // is stored and later submitted.
                        Glide(creditInfoBean.getData().getDomain()+creditInfoBean.getData().getList().get(0).getZ_card(),nUpIv);
                        upPath=creditInfoBean.getData().getList().get(0).getZ_card();
                    }
                    if(!creditInfoBean.getData().getList().get(0).getF_card().equals("")){
                        Glide(creditInfoBean.getData().getDomain()+creditInfoBean.getData().getList().get(0).getF_card(),nDownIv);
                        downPath=creditInfoBean.getData().getList().get(0).getF_card();
                    }
                    if(!creditInfoBean.getData().getList().get(0).getFace().equals("")){
                        Glide(creditInfoBean.getData().getDomain()+creditInfoBean.getData().getList().get(0).getFace(),nFaceIv);
                        face_url=creditInfoBean.getData().getList().get(0).getFace();
                    }
                }else if (creditInfoBean.getCode().equals("104")) {
                } else if (creditInfoBean.getCode().equals("105")) {
                } else {
                    ToastInfo(creditInfoBean.getMsg());
                }
                break;
            // type picks the target: 1 is the front card, 2 the back card, and anything else (3
            // after the face button) the face. Example: tapping ay_identity_down_iv sets type to
            // 2, the picked photo is uploaded, and this reply lands in nDownIv and downPath.
            case "MallUpload/v1/":
                imageBean=(ShopImgBean)result;
                if(imageBean.getCode().equals(SUCCESS)){
                    if(type.equals("1")){
                        Glide(imageBean.getData().getDomain()+imageBean.getData().getUrl(),nUpIv);
                        upPath=imageBean.getData().getUrl();
                    }else if(type.equals("2")){
                        Glide(imageBean.getData().getDomain()+imageBean.getData().getUrl(),nDownIv);
                        downPath=imageBean.getData().getUrl();
                    }else{
                        Glide(imageBean.getData().getDomain()+imageBean.getData().getUrl(),nFaceIv);
                        face_url=imageBean.getData().getUrl();
                        // Clearing Config.Img keeps onResume from uploading the same face image
                        // again.
                        Config.Img.clear();
                    }

                }else{
                    ToastInfo(imageBean.getMsg());
                }
                break;
            case "MallUserInfo/v1/":
                infoBean=(ShopCreditSubmitInfoBean)result;
                // A SUCCESS code is not enough on its own; the status must also be 1 for the
                // submit to count.
                if (infoBean.getCode().equals(SUCCESS)) {
                    if(infoBean.getData().getStatus()==1){
                        ToastInfo(infoBean.getData().getMsgX());
                        kingData.sendBroadCast("UPDATE_CREDIT_INFO");
                        Config.Img.clear();
                        animFinsh();
                    }else{
                        ToastInfo("提交失败");
                    }
                } else if (infoBean.getCode().equals("104")) {
                    ToastInfo(infoBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (infoBean.getCode().equals("105")) {
                } else {
                    ToastInfo(infoBean.getMsg());
                }
                break;

        }
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id) {
            // CHOOSE_CITY is set to 2 before the city list opens; the choice returns through the
            // CREDIT_CITY watcher registered in init.
            case R.id.ay_identity_city_ll:
                kingData.putData("CHOOSE_CITY","2");
                startAnimActivity(CityActivity.class);
                break;
            case R.id.ay_identity_up_iv:
                // type must be set before the picker opens, because onPicResult and the upload
                // reply both read it.
                type="1";
                openSinglePicture(mContext);
                break;
            case R.id.ay_identity_down_iv:
                type="2";
                openSinglePicture(mContext);
                break;
            case R.id.ay_identity_face_iv:
                // The face result comes back through Config.Img and is uploaded in onResume.
                type="3";
                startItemActivity(FaceLivenessExpActivity.class);
                break;
            case R.id.ay_identity_submit_tv:
                if(!isInputError()){
                    Post("MallUserInfo/v1/",new ShopCreditInfoParam(KingText(mNameEt),KingText(mCardEt),KingText(mCityTv),
                            KingText(mAddressEt),upPath,downPath,face_url),ShopCreditSubmitInfoBean.class);
                }
                break;
        }
    }

    @Override
    public boolean isInputError() {
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
        } else if (KingText(mCardEt).isEmpty()) {
            ToastInfo("身份证号不能为空");
        } else if (KingText(mAddressEt).isEmpty()){
            ToastInfo("请填写详细地址");
        } else if(city_code.equals("")){
            ToastInfo("请上想选择省份");
        } else if(upPath.equals("")){
            ToastInfo("请上传身份证正面");
        } else if(downPath.equals("")){
            ToastInfo("请上传身份证反面");
        } else if(face_url.equals("")){
            ToastInfo("请去验证人脸识别");
        } else {
            return super.isInputError();
        }
        return true;
    }

    /**
     * setFaceConfig runs first so the liveness screen starts with these thresholds.
     */
    private void startItemActivity(Class<?> cls) {
        setFaceConfig();
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 图片质量参数调整
     */
    private void setFaceConfig() {
        // Reads the SDK's current config, changes it and sets it back, so settings not touched
        // here keep their current values.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 模糊度阈值
        config.setBlurnessValue(0.5f);
        // 光照阈值
        config.setBrightnessValue(40);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸 pitch、roll、yaw 角度阈值
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 最小检测人脸大小
        config.setMinFaceSize(200);
        // 非人脸阈值
        config.setNotFaceValue(0.6f);
        // 人脸遮挡阈值
        config.setOcclusionValue(0.5f);
        // 活体动作列表及是否随机
        config.setLivenessTypeList(Application.livenessList);
        config.setLivenessRandom(Application.isLivenessRandom);
        // 开启人脸质量检测
        config.setCheckFaceQuality(true);
        // 照片解码线程数
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * 1 front card, 2 back card, 3 face; starts at 1.
     */
    private String type="1";
    private String upPath="";
    private String downPath="";
    /**
     * Holds the picker's list only long enough to read its first entry.
     */
    private List<String> path=new ArrayList<>();

    /**
     * 选择图片后上传
     */
    @Override
    protected void onPicResult(ArrayList<String> photos) {
        super.onPicResult(photos);
        // Both branches do the same: pass the first picked path through Utils.upLoadPic and upload
        // the result as jpg. type is not sent along, so the reply is routed by whatever type holds
        // when it arrives.
        if(photos!=null){
            if(type.equals("1")){
                path=photos;
                String up_path=Utils.upLoadPic(path.get(0));
                Post("MallUpload/v1/",new ShopImgParam(up_path,"jpg"),ShopImgBean.class);
                // path refers to this same list, so clearing photos empties it too.
                photos.clear();
            }else{
                path=photos;
                String down_path=Utils.upLoadPic(path.get(0));
                Post("MallUpload/v1/",new ShopImgParam(down_path,"jpg"),ShopImgBean.class);
                photos.clear();
            }
        }
    }
}
