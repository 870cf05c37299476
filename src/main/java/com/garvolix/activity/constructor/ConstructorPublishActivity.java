/*
 * Runs a form for publishing a part-time listing. init sets the title from the PUBLISH_TYPE value
 * in kingData, requests PubConfig/v1/ to fill the major and part-time-type lists, and watches
 * CHOOSE_CITY so a city can be chosen in another screen. Clicks open pickers that store string
 * ids, start single-picture selection for one of four image slots, or check the form and post
 * every field to Constru/v1/. All network replies come back through onSuccess, keyed by the
 * endpoint string given to Post. The handler stores upload results, shows the review dialog, or
 * clears saved login data. The major and type pickers look up ids in subjectBean, so the PubConfig
 * reply must arrive before those choices are made.
 */
package com.garvolix.activity.constructor;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.KingConfig;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.NumberPickView;
import com.talvalia.smile.picker.view.TextPickerView;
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
import com.garvolix.net.param.ConstranctorPartParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

/**
 * 一级二级注册建造师兼职发布
 */

public class ConstructorPublishActivity extends BaseActivity {

    public String TAG = "publish";

    private EditText mNameEt;
    private EditText mCardEt;
    private EditText mContactEt;
    private EditText mAddressEt;
    private EditText mPriceEt;
    private EditText mTimeEt;
    private TextView mAreaTv;
    private RelativeLayout nAreaRl;
    private RelativeLayout nRecordRl;
    private RelativeLayout nProfessionRl;
    private RelativeLayout nShebaoRl;
    private RelativeLayout nBRl;
    private RelativeLayout nBtestRl;
    private RelativeLayout nRegisterRl;
    private TextView mRecordTv;
    private TextView mRegisterTv;
    private TextView mProfessionTv;
    private TextView mShebaoTv;
    private TextView mBTv;
    private TextView mBtestTv;
    private EditText mSuggestEt;
    private EditText mRemarkEt;
    private RelativeLayout nPositiveRl;
    private RelativeLayout nZhengRl;
    private RelativeLayout nUpRl;
    private RelativeLayout nDownRl;
    private ImageView nOneIv;
    private ImageView nTwoIv;
    private ImageView nThirdIv;
    private ImageView nFourIv;
    private RelativeLayout mOtherRl;
    private RelativeLayout nTypeRl;
    private TextView mTypeTv;
    private RelativeLayout nLevlRl;
    private TextView nOfficeTv;
    private TextView nMarketTv;

    private TextPickerView PickView;
    private NumberPickView numberPickView;
    /**
     * The picker ids are kept as the strings "1" to "4" and are set only in the showPickData
     * listeners. Until a choice is made they stay null, and they are passed to the submit
     * parameters unchanged.
     */
    private String record_id;
    private String register_id;
    private String she_id;
    private String b_id;
    private String b_test_id;
    /**
     * The order of these labels matches the ids assigned in picker case 1: 高中→"1", 大专→"2", 本科→"3",
     * and anything else→"4".
     */
    private String[] record = {"高中", "大专", "本科", "本科以上"};
    /**
     * This array is shared by pickers 2 and 3. In both, 有 maps to "1" and the other option to "2".
     */
    private String[] she = {"有", "无"};
    private String[] test = {"是", "否"};
    private String[] register_type = {"初始注册", "转注册", "重新注册"};
    /**
     * Both lists hold only display names taken from the PubConfig reply. They are cleared before
     * each refill, and the matching ids are found later by comparing names against subjectBean.
     */
    private ArrayList<String> major = new ArrayList<>();
    private ArrayList<String> part_type = new ArrayList<>();
    /**
     * Set only by the CHOOSE_CITY watcher registered in init.
     */
    private String city_id;
    private String major_id;
    private String type_id;
    /**
     * Selects the image slot, from 1 to 4. It is copied to upload_type when an upload starts.
     */
    private int img_type;
    /**
     * The image slot of the upload in progress, read when the upload response arrives.
     */
    private int upload_type;
    /**
     * Each holds the string returned by a successful upload for its slot. The empty string marks a
     * slot with no image, and the image-view clicks use it to decide between choosing a picture
     * and showing a preview.
     */
    private String imgOne = "";
    private String imgTWo = "";
    private String imgThird = "";
    private String imgFour = "";
    /**
     * Read from kingData in init. ConstructorTypeActivity writes "1", "2" or "3" here, and the
     * value is sent as the first submit field.
     */
    private String publish_type;
    /**
     * Kept from the PubConfig reply so the major and type pickers can turn a chosen name back into
     * its id.
     */
    private SubjectBean subjectBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_constructor_publish;
    }

    @Override
    protected void init() {
        super.init();
        // The default is "" when nothing is stored. Only "1" and "2" set a title, so "3" or an
        // empty value leaves the title unset here.
        publish_type = kingData.getData("PUBLISH_TYPE", "");
        switch (publish_type) {
            case "1":
                initTitle("一级建造师兼职发布");
                break;
            case "2":
                initTitle("二级建造师兼职发布");
                break;
        }
        // The reply is handled in the "PubConfig/v1/" case of onSuccess, which fills major and
        // part_type.
        Post("PubConfig/v1/", new BaseParam(), SubjectBean.class);
        //接受消息变化操作
        kingData.registerWatcher("CHOOSE_CITY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID", "");
                mAreaTv.setText(kingData.getData("CITY_NAME", ""));
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            // Submit reply: SUCCESS shows a dialog whose two buttons both close this screen, "104"
            // shows the message and opens login, "105" shows a dialog whose two buttons both post
            // LoginOut/v1, and any other code only shows the message.
            case "Constru/v1/":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage("已经提交后台等待审核");
                    ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            animFinsh();
                        }
                    });
                    ibuilder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    animFinsh();
                                }
                            });
                    CustomDialog dialog = ibuilder.create();
                    // Because the dialog cannot be cancelled, the user can leave it only through
                    // one of its buttons, and after a successful submit both buttons call
                    // animFinsh.
                    dialog.setCancelable(false);
                    dialog.show();
                } else if (baseBean.getCode().equals("104")) {
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (baseBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(baseBean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The logout reply is handled in the "LoginOut/v1" case below, which
                            // clears the stored session.
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "PubConfig/v1/":
                // Clearing first keeps entries from being duplicated if the config reply arrives
                // more than once.
                major.clear();
                part_type.clear();
                subjectBean = (SubjectBean) result;
                if (subjectBean.getCode().equals(SUCCESS)) {
                    // Only names are copied here. The matching ids stay in subjectBean and are
                    // looked up when a picker choice is made.
                    for (int i = 0; i < subjectBean.getData().getConstru().getZhuanye().size(); i++) {
                        String name = subjectBean.getData().getConstru().getZhuanye().get(i).getName();
                        major.add(name);
                    }
                    for (int j = 0; j < subjectBean.getData().getConstru().getJianzhiType().size(); j++) {
                        String type = subjectBean.getData().getConstru().getJianzhiType().get(j).getName();
                        part_type.add(type);
                    }
                } else {
                    // When the config request fails the lists stay empty, so the major and type
                    // pickers have nothing to show.
                    ToastInfo(subjectBean.getMsg());
                }
                break;
            case "Uploads/v1/":
                ImageBean imageBean = (ImageBean) result;
                if (imageBean.getCode().equals(SUCCESS)) {
                    // upload_type holds the slot chosen when the upload started. Any value other
                    // than 1 to 3 goes to slot four.
                    if (upload_type == 1) {
                        // The returned string is shown through Glide and later sent as this slot's
                        // image in the submit request.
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
            case "LoginOut/v1":
                BaseBean bean = (BaseBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    // Clears the token, phone, password, user info and uid, along with the chat
                    // account and token in Preferences. This case does not navigate anywhere.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // The key is removed and then written as "", so afterwards it exists with an
                    // empty value.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            // CITY_TYPE "1" is set before the city dialog opens. The result comes back through the
            // CHOOSE_CITY watcher.
            case R.id.ay_publish_area_rl:
                kingData.putData("CITY_TYPE", "1");
                startAnimActivity(CityDialogActivity.class);
                break;
            case R.id.ay_publish_record_rl:
                // Picker codes: 1 is education, 2 is 社保, 3 is the B field, 4 is the B test, 5 is
                // major, 6 is part-time type and 7 is registration type.
                showPickData(1);
                break;
            case R.id.ay_publish_profession_rl:
                showPickData(5);
                break;
            case R.id.ay_publish_register_rl:
                showPickData(7);
                break;
            case R.id.ay_publish_shebao_rl:
                showPickData(2);
                break;
            case R.id.ay_publish_b_rl:
                showPickData(3);
                break;
            case R.id.ay_publish_btest_rl:
                showPickData(4);
                break;
            case R.id.ay_publish_type_rl:
                showPickData(6);
                break;
            case R.id.ay_publish_positive_rl:
                // The row clicks always start picture selection, even for a filled slot, which
                // lets an existing image be replaced.
                img_type = 1;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_publish_one_iv:
                img_type = 1;
                // The image-view clicks start selection only for an empty slot. A filled slot
                // opens a preview of the uploaded image instead.
                if (imgOne.equals("")) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nOneIv, imgOne);
                }
                break;
            case R.id.ay_publish_up_rl:
                img_type = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_publish_two_iv:
                img_type = 2;
                if (imgTWo.equals("")) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nTwoIv, imgTWo);
                }
                break;
            case R.id.ay_publish_down_rl:
                img_type = 3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_publish_third_iv:
                img_type = 3;
                if (imgThird.equals("")) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nThirdIv, imgThird);
                }
                break;
            case R.id.ay_publish_zheng_rl:
                img_type = 4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_publish_four_iv:
                img_type = 4;
                if (imgFour.equals("")) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nFourIv, imgFour);
                }
                break;
            case R.id.ay_publish_office_tv:
                // Submitting needs a logged-in user. Without one the login screen opens and
                // nothing is checked or posted.
                if (getUserInfo() != null) {
                    // Both buttons post the same fields in the same order, the office one with release
                    // type "2". The four image strings are sent as they are, so empty strings go out
                    // for slots never filled.
                    if (!isInputError()) Post("Constru/v1/", new ConstranctorPartParam(publish_type, KingText(mNameEt), record_id,
                            KingText(mCardEt), KingText(mContactEt), KingText(mAddressEt), city_id, "", major_id,
                            register_id, she_id, b_id, b_test_id, KingText(mSuggestEt), KingText(mRemarkEt),
                            type_id, imgOne, imgTWo, imgThird, imgFour, KingText(mTimeEt), KingText(mPriceEt), "2"), BaseBean.class);
                } else {
                    startAnimActivity(LoginActivity.class);
                }
                break;
            case R.id.ay_publish_market_tv:
                if (getUserInfo() != null) {
                    // Same request as the office button except for release type "1".
                    if (!isInputError()) Post("Constru/v1/", new ConstranctorPartParam(publish_type, KingText(mNameEt), record_id,
                            KingText(mCardEt), KingText(mContactEt), KingText(mAddressEt), city_id, "", major_id,
                            register_id, she_id, b_id, b_test_id, KingText(mSuggestEt), KingText(mRemarkEt),
                            type_id, imgOne, imgTWo, imgThird, imgFour, KingText(mTimeEt), KingText(mPriceEt), "1"), BaseBean.class);
                } else {
                    startAnimActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        if (null != mPicPaths) {
            // Copying the slot now ties the reply to this upload. For example, choosing slot 2
            // posts an upload with upload_type 2, and the success case then writes imgTWo and
            // nTwoIv. A later selection overwrites upload_type.
            upload_type = img_type;
            switch (img_type) {
                case 1:
                    // These locals hold the encoded picture. The slot fields are set only when
                    // the Uploads response succeeds.
                    String imgOneData = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgOneData, "jpg"), ImageBean.class);
                    // KingConfig.mSelectPhoto is cleared after each upload request is posted.
                    KingConfig.mSelectPhoto = null;
                    break;
                case 2:
                    String imgTwoData = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgTwoData, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 3:
                    String imgThirdData = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgThirdData, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 4:
                    String imgFourData = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgFourData, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
            }
        }
        // super runs whether or not mPicPaths was null.
        super.onPicResult(mPicPaths);
    }

    /**
     * Each call creates a new picker, replacing the one held in PickView or numberPickView. The
     * chosen label is shown in its TextView, and the id field for that choice is set.
     */
    private void showPickData(int i) {
        switch (i) {
            case 1:
                PickView = new TextPickerView(mActivity, record);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // The strings are compared exactly. Any label not matched before falls to
                        // the else branch, so 本科以上 becomes "4".
                        if (date.equals("高中")) {
                            record_id = "1";
                        } else if (date.equals("大专")) {
                            record_id = "2";
                        } else if (date.equals("本科")) {
                            record_id = "3";
                        } else {
                            record_id = "4";
                        }
                        mRecordTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 2:
                PickView = new TextPickerView(mActivity, she);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        if (date.equals("有")) {
                            she_id = "1";
                        } else {
                            she_id = "2";
                        }
                        mShebaoTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 3:
                // Reuses the she array but writes b_id and mBTv, so this picker offers the same
                // two options as picker 2.
                PickView = new TextPickerView(mActivity, she);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        if (date.equals("有")) {
                            b_id = "1";
                        } else {
                            b_id = "2";
                        }
                        mBTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 4:
                PickView = new TextPickerView(mActivity, test);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        if (date.equals("是")) {
                            b_test_id = "1";
                        } else {
                            b_test_id = "2";
                        }
                        mBtestTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 5:
                numberPickView = new NumberPickView(mActivity, major);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mProfessionTv.setText(date);
                        // The loop does not stop at the first match, so if two entries share a
                        // name the last one's id wins. If none match, major_id keeps its earlier
                        // value.
                        for (int i = 0; i < subjectBean.getData().getConstru().getZhuanye().size(); i++) {
                            if (date.equals(subjectBean.getData().getConstru().getZhuanye().get(i).getName())) {
                                major_id = subjectBean.getData().getConstru().getZhuanye().get(i).getId();
                            }
                        }
                    }
                });
                numberPickView.show();
                break;
            case 6:
                numberPickView = new NumberPickView(mActivity, part_type);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mTypeTv.setText(date);
                        // Same lookup as for major: the last name match sets type_id, and with no
                        // match type_id is unchanged.
                        for (int i = 0; i < subjectBean.getData().getConstru().getJianzhiType().size(); i++) {
                            if (date.equals(subjectBean.getData().getConstru().getJianzhiType().get(i).getName())) {
                                type_id = subjectBean.getData().getConstru().getJianzhiType().get(i).getId();
                            }
                        }
                    }
                });
                numberPickView.show();
                break;
            case 7:
                PickView = new TextPickerView(mActivity, register_type);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // 初始注册→"1", 转注册→"2", and any other label, here 重新注册, →"3".
                        if (date.equals("初始注册")) {
                            register_id = "1";
                        } else if (date.equals("转注册")) {
                            register_id = "2";
                        } else {
                            register_id = "3";
                        }
                        mRegisterTv.setText(date);
                    }
                });
                PickView.show();
                break;
        }
    }

    @Override
    public boolean isInputError() {
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
        } else if (KingText(mCardEt).isEmpty()) {
            ToastInfo("身份证号不能为空");
        } else if (CheckUtil.isPhone(mContactEt)) {
            if (KingText(mPriceEt).isEmpty()) {
                ToastInfo("兼职价格不能为空");
            } else if (KingText(mTimeEt).isEmpty()) {
                ToastInfo("兼职时间不能为空");
            } else if (KingText(mRecordTv).isEmpty()) {
                ToastInfo("学历不能为空");
            } else {
                return super.isInputError();
            }
        }
        return true;
    }

}
