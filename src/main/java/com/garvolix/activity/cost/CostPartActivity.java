/*
 * Collects a name, phone number, city, major and up to four pictures, and posts them to the
 * Costpart endpoint. On start it requests the shared config to fill the major list, and it
 * registers a watcher that copies the chosen city into city_id and the area label. Each picture
 * slot sets img_type before the picker opens. onPicResult copies that slot into upload_type and
 * uploads the picture, and onSuccess stores the returned value in that slot. Submission runs
 * isInputError first. The response code then leads to a confirmation dialog, the login screen or a
 * logout that clears stored credentials.
 */
package com.garvolix.activity.cost;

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
import com.garvolix.net.param.CostPartParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

/**
 * Description: 造价兼职发布
 */

public class CostPartActivity extends BaseActivity {
    private String TAG = "zao";
    private RelativeLayout nUpRl;
    private RelativeLayout nPositiveRl;
    private RelativeLayout nDownRl;
    private RelativeLayout nZhengRl;
    private ImageView nOneIv;
    private ImageView nTwoIv;
    private ImageView nThirdIv;
    private ImageView nFourIv;
    private RelativeLayout nProRl;
    private RelativeLayout nAreaRl;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private TextView mProTv;
    private TextView mAreaTv;
    private EditText mAddressEt;
    private TextView nCommitTv;
    private NumberPickView numberPickView;
    /**
     * Display names of the majors, appended in config order by the PubConfig response. The picker
     * shows this list, and a chosen name is mapped back to an id through subjectBean. Until that
     * response arrives the list is empty, so the picker has nothing to show.
     */
    private ArrayList<String> major = new ArrayList<>();
    /**
     * The last config response, kept so the picker callback can look up the id of a chosen name.
     * It is null until the PubConfig response arrives.
     */
    private SubjectBean subjectBean;
    /**
     * Id of the chosen major, set only by the picker callback. It goes into the submission exactly
     * as it stands, including null when nothing was picked.
     */
    private String major_id;
    /**
     * Written by the COST_P watcher from the shared CITY_ID entry. isInputError blocks submission
     * while it is null or empty.
     */
    private String city_id;
    /**
     * Values returned by the upload endpoint, one per slot. Null means the slot has no picture
     * yet, so a tap on that slot's image opens the picker instead of the viewer.
     */
    private String imgOne, imgTWo, imgThird, imgFour;
    /**
     * This holds the slot, 1 to 4, that the next picked picture belongs to. It is set before the
     * picker opens. It is read again when the picture comes back.
     */
    private int img_type;//图片编号
    /**
     * This holds the slot, 1 to 4, of the upload most recently sent. The upload response is
     * stored in this slot.
     */
    private int upload_type;

    @Override
    protected int loadLayout() {
        return R.layout.activity_cost_part;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("造价兼职发布");
        // The response is handled under the same key in onSuccess, where it fills major.
        Post("PubConfig/v1/", new BaseParam(), SubjectBean.class);
        // Runs when the shared store signals a change under COST_P. It reads CITY_ID and
        // CITY_NAME, so it picks up whatever city the city dialog last wrote.
        kingData.registerWatcher("COST_P", new KingData.KingCallBack() {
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
            case R.id.ay_zao_area_rl: //获取地区
                // CITY_TYPE is written before the dialog starts so the value is already in the
                // shared store when the dialog opens. The chosen city comes back through the
                // COST_P watcher, not through an activity result.
                kingData.putData("CITY_TYPE", "14");
                startAnimActivity(CityDialogActivity.class);
                break;
            // Each of the four row layouts always opens the picker, replacing any picture already
            // in its slot. Each matching image view opens the picker only while its slot is empty,
            // and otherwise shows the stored picture.
            case R.id.ay_zao_positive_rl:
                img_type = 1;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_zao_one_iv:
                img_type = 1;
                if (imgOne == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nOneIv, imgOne);
                }
                break;
            case R.id.ay_zao_up_rl:
                img_type = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_zao_two_iv:
                img_type = 2;
                if (imgTWo == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nTwoIv, imgTWo);
                }
                break;
            case R.id.ay_zao_down_rl:
                img_type = 3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_zao_third_iv:
                img_type = 3;
                if (imgThird == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nThirdIv, imgThird);
                }
                break;
            case R.id.ay_zao_zheng_rl:
                img_type = 4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_zao_four_iv:
                img_type = 4;
                if (imgFour == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nFourIv, imgFour);
                }
                break;
            case R.id.ay_zao_pro_rl:  //获取专业
                showPickData(1);
                break;
            case R.id.ay_zao_commit_tv: //提交
                // isInputError returns false only when every check passes. Image slots left null
                // are sent as null.
                if (!this.isInputError()) {
                    Post("Costpart/v1/",
                            new CostPartParam(KingText(mNameEt), KingText(mPhoneEt),
                                    city_id, imgOne,
                                    imgTWo, imgThird, imgFour, major_id), BaseBean.class);
                }
                break;
        }
    }


    /**
     * 弹出选择框
     */
    private void showPickData(int i) {
        switch (i) {
            case 1:
                // A new picker is built on every tap over the current contents of major.
                numberPickView = new NumberPickView(mActivity, major);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mProTv.setText(date);
                        // Every entry is compared without stopping early. With duplicate names the
                        // last match sets major_id, and with no match major_id keeps its earlier
                        // value.
                        for (int j = 0; j < subjectBean.getData().getZaojia().getZhuanye().size(); j++) {
                            if (date.equals(subjectBean.getData().getZaojia().getZhuanye().get(j).getName())) {
                                major_id = subjectBean.getData().getZaojia().getZhuanye().get(j).getId();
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
            case "Uploads/v1/":
                // upload_type, not img_type, picks the slot. Another tap may already have changed
                // img_type before this response arrives.
                ImageBean imageBean = (ImageBean) result;
                if (imageBean.getCode().equals(SUCCESS)) {
                    // The slot is the one recorded when the request was sent. Any value other
                    // than 1, 2 or 3 lands in slot four.
                    if (upload_type == 1) {
                        imgOne = imageBean.getData();
                        Glide(imgOne, nOneIv);
                    } else if (upload_type == 2) {
                        imgTWo = imageBean.getData();
                        Glide(imgTWo, nTwoIv);
                    } else if (upload_type == 3) {
                        imgThird = imageBean.getData();
                        Glide(imgThird, nThirdIv);
                    } else {
                        imgFour = imageBean.getData();
                        Glide(imgFour, nFourIv);
                    }
                } else {
                    ToastInfo(imageBean.getMsg());
                }

                break;
            case "PubConfig/v1/":
                subjectBean = (SubjectBean) result;
                if (subjectBean.getCode().equals(SUCCESS)) {
                    // Only the names are copied. Ids stay in subjectBean for the lookup in
                    // showPickData.
                    for (int i = 0; i < subjectBean.getData().getZaojia().getZhuanye().size(); i++) {
                        String name = subjectBean.getData().getZaojia().getZhuanye().get(i).getName();
                        major.add(name);
                    }
                } else {
                    ToastInfo(subjectBean.getMsg());
                }
                break;
            case "Costpart/v1/":
                BaseBean baseBean = (BaseBean) result;
                // On success a dialog opens whose two buttons both run animFinsh, so either choice
                // closes this screen.
                if (baseBean.getCode().equals(SUCCESS)) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage("已经提交后台等待审核");
                    ibuilder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    animFinsh();
                                }
                            });
                    ibuilder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    animFinsh();
                                }
                            });
                    CustomDialog dialog = ibuilder.create();
                    // The dialog cannot be cancelled, so the user must press one of the buttons,
                    // and both of them close the screen.
                    dialog.setCancelable(false);
                    dialog.show();

                } else if (baseBean.getCode().equals("104")) {
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (baseBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(baseBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean logoutBean = (BaseBean) result;
                // On success the stored token, phone, password, USER_INFO and U_UID are blanked,
                // and the account and token kept in Preferences are cleared too. The screen itself
                // stays open.
                if (logoutBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string, so afterwards
                    // the key is present with an empty value.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    //云信退出登录
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(logoutBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        // Only the first path is used, because each slot holds one picture.
        if (mPicPaths != null) {
            switch (img_type) {
                case 1:
                    // The value Utils.upLoadPic builds from the first path is sent with the type
                    // jpg.
                    String imgOne1 = Utils.upLoadPic(mPicPaths.get(0));
                    // The slot is recorded before the request goes out so onSuccess can route the
                    // response. It is overwritten by any later upload.
                    upload_type = 1;
                    Post("Uploads/v1/", new UpImageParam(imgOne1, "jpg"), ImageBean.class);
                    // Every slot branch clears this shared picker field after it sends the upload.
                    KingConfig.mSelectPhoto = null;
                    break;
                case 2:
                    String imgTWo1 = Utils.upLoadPic(mPicPaths.get(0));
                    upload_type = 2;
                    Post("Uploads/v1/", new UpImageParam(imgTWo1, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 3:
                    String imgThird1 = Utils.upLoadPic(mPicPaths.get(0));
                    upload_type = 3;
                    Post("Uploads/v1/", new UpImageParam(imgThird1, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 4:
                    String imgFour1 = Utils.upLoadPic(mPicPaths.get(0));
                    upload_type = 4;
                    Post("Uploads/v1/", new UpImageParam(imgFour1, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
            }
        }
        // The superclass runs after any upload has been posted, and it runs whether or not the
        // list was null.
        super.onPicResult(mPicPaths);
    }

    @Override
    public boolean isInputError() {
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
        } else if (city_id == null || city_id.isEmpty()) {
            ToastInfo("地址不能为空");
        } else if (CheckUtil.isPhone(mPhoneEt)) {
            return super.isInputError();
        }
        return true;
    }
}
