/*
 * Collects a designer part-time application (name, phone, city, address, major and up to four
 * pictures) and posts it for review. init loads the major list through "PubConfig/v1/" and
 * registers a "DESIGN_S" watcher that copies CITY_ID and CITY_NAME into the form. Each
 * picture-slot click sets img_type; onPicResult copies it to upload_type and uploads the first
 * picked file, and the "Uploads/v1/" answer stores the returned value in that slot and loads it
 * into the slot's image. The commit click validates the form through isInputError and posts
 * everything to "Designpart/v1/"; on success a dialog closes the screen from either button.
 */
package com.garvolix.activity.design;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.KingConfig;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.NumberPickView;
import com.talvalia.smile.utils.CheckUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ImageBean;
import com.garvolix.net.bean.SubjectBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.DesignPartParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

/**
 * 功能描述:
 * 设计师兼职
 */
public class DesignPartActivity extends BaseActivity {

    private String TAG = "quan";

    //姓名Et
    private EditText mNameEt;
    //联系电话Et
    private EditText mPhoneEt;
    //所在区域Tv
    private TextView mAreaTv;
    //地址Et
    private EditText mAddressEt;
    //专业Tv
    private TextView mProTv;

    //所在区域Rl
    private RelativeLayout nAreaRl;
    //第一张图Iv
    private ImageView nOneIv;
    //第一张图Rl
    private RelativeLayout nPositiveRl;
    //第二张图Rl
    private RelativeLayout nUpRl;
    //第二张图Iv
    private ImageView nTwoIv;
    //第三张图Rl
    private RelativeLayout nDownRl;
    //第三张图Iv
    private ImageView nThirdIv;
    //第四张图rl
    private RelativeLayout nZhengRl;
    //第四张图Iv
    private ImageView nFourIv;
    //专业rl
    private RelativeLayout nProRl;
    //提交Tv
    private TextView nCommitTv;

    /**
     * Ids sent on commit: city_id comes from the DESIGN_S watcher and major_id from the major
     * picker; both stay null until set.
     */
    private String city_id;
    private String major_id;

    /**
     * Values returned by the upload answer for each of the four slots; null means no picture yet,
     * so a tap on that slot's image opens the picker instead of the viewer.
     */
    private String imgOne;
    private String imgTWo;
    private String imgThird;
    private String imgFour;

    /**
     * Slot 1 to 4 that the next picked picture goes to.
     */
    private int img_type;
    /**
     * Slot of the picture last posted to "Uploads/v1/". The upload answer is stored under it.
     */
    private int upload_type;

    /**
     * Config answer; the picker callback walks its zhuanye list to turn the picked name back into
     * an id.
     */
    private SubjectBean subjectBean;

    private NumberPickView numberPickView;
    /**
     * Major names in config order, rebuilt on each config answer and handed to the picker.
     */
    private ArrayList<String> major = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.activity_design_part;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("设计兼职发布");

        Post("PubConfig/v1/", new BaseParam(), SubjectBean.class);

        // The callback reads the city id and name from kingData each time it fires, overwriting
        // any earlier choice.
        kingData.registerWatcher("DESIGN_S", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID", "");
                mAreaTv.setText(kingData.getData("CITY_NAME", ""));
            }
        });

    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_quan_area_rl:
                // CITY_TYPE "11" is written to kingData before CityDialogActivity opens.
                kingData.putData("CITY_TYPE","11");
                startAnimActivity(CityDialogActivity.class);
                break;
            case R.id.ay_quan_positive_rl:
                //正面
                img_type = 1;
                openSinglePicture(mActivity);
                break;
            // Tapping an image opens the picker while its slot is empty and shows the uploaded
            // picture once it has one; the row cases always open the picker.
            case R.id.ay_quan_one_iv:
                //正面
                img_type = 1;
                if (imgOne == null) {
                    openSinglePicture(mActivity);
                }else {
                    startShowPicActivity(nOneIv,imgOne);
                }
                break;
            case R.id.ay_quan_up_rl:
                //2
                img_type = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_quan_two_iv:
                // 2
                img_type = 2;
                if (imgTWo == null) {
                    openSinglePicture(mActivity);
                }else {
                    startShowPicActivity(nTwoIv,imgTWo);
                }
                break;
            case R.id.ay_quan_down_rl:
                // 3
                img_type = 3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_quan_third_iv:
                // 3
                img_type = 3;
                if (imgThird == null) {
                    openSinglePicture(mActivity);
                }else {
                    startShowPicActivity(nThirdIv,imgThird);
                }
                break;
            case R.id.ay_quan_zheng_rl:
                // 4
                img_type = 4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_quan_four_iv:
                // 4
                img_type = 4;
                if (imgFour == null) {
                    openSinglePicture(mActivity);
                }else {
                    startShowPicActivity(nFourIv,imgFour);
                }
                break;
            case R.id.ay_quan_pro_rl:
                showPickData(1);
                break;
            case R.id.ay_quan_commit_tv:
                // isInputError returns false only when the form passes; the four images and
                // major_id are sent as they stand.
                if (!isInputError()) {
                    Post("Designpart/v1/", new DesignPartParam(KingText(mNameEt), KingText(mPhoneEt), city_id, KingText(mAddressEt),imgOne,imgTWo,imgThird,imgFour,major_id), BaseBean.class);
                }
                break;
        }
    }


    /**
     * pickType 1 is the only case handled; any other value does nothing.
     */
    private void showPickData(int pickType) {
        switch (pickType) {
            case 1:
                // The picker gets the major list from the last config answer, so it is empty if
                // that answer has not arrived or did not succeed.
                numberPickView = new NumberPickView(mActivity,major);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mProTv.setText(date);
                        // Maps the chosen name back to its id; with duplicate names the last match
                        // wins, and with no match major_id keeps its earlier value.
                        for (int i = 0 ; i < subjectBean.getData().getSheji().getZhuanye().size() ; i++) {
                            if (date.equals(subjectBean.getData().getSheji().getZhuanye().get(i).getName())) {
                                major_id = subjectBean.getData().getSheji().getZhuanye().get(i).getId();
                            }

                        }
                    }
                });
                numberPickView.show();
                break;
        }


    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            // upload_type, not img_type, picks the slot, because img_type changes whenever another
            // slot is tapped while an upload is still pending.
            case "Uploads/v1/":
                ImageBean imageBean = (ImageBean) result;
                if (imageBean.getCode().equals(SUCCESS)) {
                    // Any upload_type other than 1 to 3 is stored in slot four.
                    if (upload_type == 1) {
                        imgOne = imageBean.getData();
                        Glide(imgOne,nOneIv);
                    } else if (upload_type == 2) {
                        imgTWo = imageBean.getData();
                        Glide(imgTWo,nTwoIv);
                    } else if (upload_type == 3) {
                        imgThird = imageBean.getData();
                        Glide(imgThird,nThirdIv);
                    } else {
                        imgFour = imageBean.getData();
                        Glide(imgFour,nFourIv);
                    }
                } else {
                    ToastInfo(imageBean.getMsg());
                }
                break;

            case "PubConfig/v1/":
                // Cleared before the code check, so an answer that fails leaves the picker empty
                // rather than showing earlier names.
                major.clear();
                subjectBean = (SubjectBean) result;
                if (subjectBean.getCode().equals(SUCCESS)) {
                    for (int i = 0 ; i  < subjectBean.getData().getSheji().getZhuanye().size(); i++){
                        String name = subjectBean.getData().getSheji().getZhuanye().get(i).getName();
                        major.add(name);
                    }
                }else {
                    ToastInfo(subjectBean.getMsg());
                }
                break;
            case "Designpart/v1/":
                BaseBean baseBean = (BaseBean) result;
                // The dialog cannot be cancelled, so the user must press a button, and both
                // buttons close the screen.
                if (baseBean.getCode().equals(SUCCESS)) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage("已经提交后台等待审核");
                    ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            animFinsh();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            animFinsh();
                        }

                    });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else if (baseBean.getCode().equals("104")) {
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (baseBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(baseBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }

                    });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            // On success the logout answer clears the stored token, phone, password, user info,
            // uid and chat account and token; otherwise it shows the server message.
            case "LoginOut/v1":
                BaseBean bean = (BaseBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    /**
     * Runs after a picture is chosen; a null list means nothing was picked, so only the base
     * handler runs.
     */
    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        if (mPicPaths != null) {
            // Snapshot of the slot, so the upload answer lands in the slot where this pick began.
            upload_type = img_type;
            switch (img_type) {
                case 1:
                    // Only the first path is used; the result of Utils.upLoadPic is posted as the
                    // image with type "jpg", and KingConfig.mSelectPhoto is set to null after each
                    // post.
                    String imgOne = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgOne, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 2:
                    String imgTWo = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgTWo, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 3:
                    String imgThird = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgThird, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 4:
                    String imgFour = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgFour, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;

            }

        }
        // The base handler runs whether or not a list came back.
        super.onPicResult(mPicPaths);
    }

    /**
     * 错误提示
     *
     * @return
     */
    @Override
    public boolean isInputError() {
        // Checks name, city, phone and address in that order and stops at the first failure,
        // returning true as the error; only when all pass does it defer to the base check. A phone
        // that CheckUtil.isPhone rejects returns true without a toast from this method.
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
        } else if (city_id == null || city_id.isEmpty()) {
            // city_id is set only by the DESIGN_S watcher, so this check fails until that watcher
            // has fired.
            ToastInfo("地址不能为空");
        } else if (CheckUtil.isPhone(mPhoneEt)) {
            if (KingText(mAddressEt).isEmpty()) {
                ToastInfo("具体不能为空");
            } else
                return super.isInputError();
        }
        return true;
    }
}
