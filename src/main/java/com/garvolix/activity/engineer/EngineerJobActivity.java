/*
 * Lets a logged-in user fill in and submit a part-time engineer posting. The category comes from
 * ENGINEER_TYPE in kingData, and the form offers pickers for education, social insurance,
 * profession, job nature and registration, a city chosen in CityDialogActivity, and up to four
 * photos. init shapes the form for the category and requests PubConfig/v1/. That reply fills major
 * and part_type and keeps subjectBean so picked names can be turned back into ids. Photo picks go
 * through img_type and upload_type so each Uploads/v1/ reply fills the slot it was sent for. The
 * two submit buttons post Engineer/v1/, and onSuccess routes every reply by the path it was posted
 * under.
 */
package com.garvolix.activity.engineer;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garvolix.net.param.EngineerPartParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

/**
 * Each Post call here is answered in onSuccess under the same path string, so a new request needs
 * a matching case there.
 */
public class EngineerJobActivity extends BaseActivity {

    private String TAG = "job";

    private RelativeLayout nLevlRl;
    private TextView mLeiTv;
    private TextView mLevelTv;
    private EditText mSuggestEt;
    private TextView nMarketTv;
    private TextView nOfficeTv;
    private RelativeLayout nShebaoRl;
    private RelativeLayout nRecordRl;
    private RelativeLayout nAreaRl;
    private RelativeLayout nPositiveRl;
    private RelativeLayout nBRl;
    private RelativeLayout nUpRl;
    private RelativeLayout nDownRl;
    private RelativeLayout nZhengRl;
    private LinearLayout mOtherLl;
    private RelativeLayout mOtherRl;
    private EditText mTimeEt;
    private EditText mPriceEt;
    private EditText mOtherEt;
    private EditText mNameEt;
    private EditText mCardEt;
    private EditText mContactEt;
    private EditText mAddressEt;
    private TextView mShebaoTv;
    private TextView mRecordTv;
    private TextView mAreaTv;
    private TextView mTypeTv;
    private RelativeLayout nTypeRl;
    private TextView mProfessionTv;
    private RelativeLayout nProfessionRl;
    private TextView mRegisterTv;
    private RelativeLayout nRegisterRl;
    private ImageView nOneIv;
    private ImageView nTwoIv;
    private ImageView nThirdIv;
    private ImageView nFourIv;
    private EditText mRemarkEt;
    private TextView mBTv;
    private RelativeLayout nBtestRl;
    private TextView mBtestTv;
    private TextPickerView PickView;
    /**
     * Picker choices. The ids 1, 2, 3... that showPickData assigns follow the order shown here,
     * but they are worked out by comparing the chosen label, not by its position.
     */
    private String[] record = {"高中", "大专", "本科", "本科以上"};
    private String[] she = {"有", "无"};
    private String[] register_type = {"初始注册", "转注册", "重新注册"};
    private String[] register = {"助理级", "中级", "高级"};
    /**
     * Display names copied from the PubConfig/v1/ reply. They stay empty until that reply
     * succeeds.
     */
    private ArrayList<String> major = new ArrayList<>();
    private ArrayList<String> part_type = new ArrayList<>();

    private String publish_type; // 发布类别 1.消防工程师兼职 2.造价工程师兼职 3.职称工程师兼职
    private String record_id; // 学历 1.高中 2.大专 3.本科 4本科以上
    private String she_id; // 1.有 2.无
    private String register_id; // 1.初始注册 2.转注册 3.重新注册
    /**
     * city_id is set by the CHOOSE_CITY_EN watcher, and major_id and type_id by a name lookup in
     * subjectBean when a picker item is chosen. Each is null until then and is sent as it is.
     */
    private String city_id;
    private String major_id;
    private String type_id;

    /**
     * Kept from the last PubConfig/v1/ reply so the pickers can map a chosen name back to its id.
     * It is null before the reply and is assigned even when the reply code is not SUCCESS.
     */
    private SubjectBean subjectBean;

    /**
     * Values returned by Uploads/v1/ for each slot. An empty string means no photo yet, and the
     * image clicks use that to choose between picking a photo and viewing it.
     */
    private String imgOne = "", imgTWo = "", imgThird = "", imgFour = "";
    /**
     * Image slot (1 to 4) that the next picked photo belongs to.
     */
    private int img_type;
    /**
     * Image slot (1 to 4) that the last upload request was sent for.
     */
    private int upload_type;
    /**
     * The profession and job-nature pickers share this field, and each opening replaces it.
     */
    private NumberPickView numberPickView;

    @Override
    protected int loadLayout() {
        return R.layout.activity_engineer_job;
    }

    @Override
    protected void init() {
        super.init();

        // The remark field is hidden for every category, yet its text is still read and sent with
        // the posting.
        mRemarkEt.setVisibility(View.GONE);

        // An empty or unknown value matches no case below, leaving the layout's defaults and no
        // title.
        publish_type = kingData.getData("ENGINEER_TYPE", "");
        // Only category 2 shows the profession row, and only category 3 shows the extra block
        // mOtherLl and relabels mLeiTv.
        switch (publish_type) {
            case "1":
                mOtherLl.setVisibility(View.GONE);
                nProfessionRl.setVisibility(View.GONE);
                initTitle("消防工程师兼职发布");
                mLeiTv.setText("注册类别");
                break;
            case "2":
                mOtherLl.setVisibility(View.GONE);
                nProfessionRl.setVisibility(View.VISIBLE);
                initTitle("造价工程师兼职发布");
                mLeiTv.setText("注册类别");
                break;
            case "3":
                mOtherLl.setVisibility(View.VISIBLE);
                nProfessionRl.setVisibility(View.GONE);
                initTitle("职称工程师兼职发布");
                mLeiTv.setText("级别");
                break;
        }

        // Requests the profession and job-nature lists. The reply is handled in onSuccess under
        // the same path.
        Post("PubConfig/v1/", new BaseParam(), SubjectBean.class);

        // On each change the watcher reads CITY_ID and CITY_NAME fresh from kingData, so whatever
        // values were written last are shown and kept.
        kingData.registerWatcher("CHOOSE_CITY_EN", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                //选择岗位区域
                city_id = kingData.getData("CITY_ID", "");
                mAreaTv.setText(kingData.getData("CITY_NAME", ""));
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        // The base handling runs first, then the reply is routed by the request path it came from.
        super.onSuccess(what, result);
        switch (what) {
            // The slot is the one recorded in upload_type when the upload was sent. Any value
            // other than 1 to 3 lands in slot four.
            case "Uploads/v1/":
                ImageBean imageBean = (ImageBean) result;
                if (imageBean.getCode().equals(SUCCESS)) {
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
                // Both lists are cleared before refilling, so a repeated PubConfig/v1/ reply does
                // not duplicate entries.
                major.clear();
                part_type.clear();
                subjectBean = (SubjectBean) result;
                if (subjectBean.getCode().equals(SUCCESS)) {
                    // Names keep the server's order. The pickers later search the same lists in
                    // subjectBean by name to get the id.
                    for (int i = 0; i < subjectBean.getData().getEngineer().getZhuanye().size(); i++) {
                        String name = subjectBean.getData().getEngineer().getZhuanye().get(i).getName();
                        major.add(name);
                    }

                    for (int j = 0; j < subjectBean.getData().getEngineer().getJianzhiType().size(); j++) {
                        String type = subjectBean.getData().getEngineer().getJianzhiType().get(j).getName();
                        part_type.add(type);
                    }
                } else {
                    ToastInfo(subjectBean.getMsg());
                }
                break;
            case "Engineer/v1/":
                BaseBean baseBean = (BaseBean) result;
                // On success the posting waits for review. Both buttons close the activity, and
                // because the dialog is not cancellable, the user has to press one.
                if (baseBean.getCode().equals(SUCCESS)) {

                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage("已经提交后台等待审核");
                    ibuilder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    animFinsh();
                                }
                            });

                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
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
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(baseBean.getMsg());
                    ibuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialogInterface.dismiss();
                                }
                            });

                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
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
            case "LoginOut/v1":
                BaseBean bean = (BaseBean) result;
                // A successful logout clears the stored token, phone, password, user info, uid and
                // chat account values, and this screen stays open.
                if (bean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written again as an empty string, so it ends
                    // up as an empty entry rather than absent.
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
        // Picker rows pass codes 1, 2, 5, 6 and 7 to showPickData, which has no case for any other
        // code.
        switch (viewId) {
            case R.id.ay_job_area_rl:
                // CITY_TYPE 2 is written before the city dialog opens. The chosen city comes back
                // through the CHOOSE_CITY_EN watcher set up in init.
                kingData.putData("CITY_TYPE", "2");
                startAnimActivity(CityDialogActivity.class);
                break;
            case R.id.ay_job_record_rl:
                showPickData(1);
                break;
            case R.id.ay_job_profession_rl:
                showPickData(5);
                break;
            case R.id.ay_job_register_rl:
                showPickData(7);
                break;
            case R.id.ay_job_shebao_rl:
                showPickData(2);
                break;
            case R.id.ay_job_type_rl:
                showPickData(6);
                break;
            // Each slot has a row that always picks a new photo, and an image view that picks only
            // while the slot is empty and otherwise opens the uploaded image. Both set img_type
            // first so onPicResult knows the slot.
            case R.id.ay_job_positive_rl:
                img_type = 1;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_job_one_iv:
                img_type = 1;
                if (imgOne.equals("")) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nOneIv, imgOne);
                }
                break;
            case R.id.ay_job_up_rl:
                img_type = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_job_two_iv:
                img_type = 2;
                if (imgTWo.equals("")) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nTwoIv, imgTWo);
                }
                break;
            case R.id.ay_job_down_rl:
                img_type = 3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_job_third_iv:
                img_type = 3;
                if (imgThird.equals("")) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nThirdIv, imgThird);
                }
                break;
            case R.id.ay_job_zheng_rl:
                img_type = 4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_job_four_iv:
                img_type = 4;
                if (imgFour.equals("")) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nFourIv, imgFour);
                }
                break;

            // Both submit buttons need a stored user, stop on isInputError and send the same
            // fields. Only the final argument differs: "1" here and "2" for ay_job_office_tv. Ids
            // that were never picked go as null and missing photos as empty strings.
            case R.id.ay_job_market_tv:
                if (getUserInfo() != null) {
                    if (!isInputError()) Post("Engineer/v1/", new EngineerPartParam(publish_type, KingText(mNameEt), record_id, KingText(mCardEt), KingText(mContactEt), KingText(mAddressEt), city_id, major_id, register_id, she_id, KingText(mSuggestEt), KingText(mRemarkEt), type_id, imgOne, imgTWo, imgThird, imgFour, KingText(mTimeEt), KingText(mPriceEt), "1"), BaseBean.class);
                } else {
                    startAnimActivity(LoginActivity.class);
                }
                break;
            case R.id.ay_job_office_tv:
                if (getUserInfo() != null) {
                    if (!isInputError()) Post("Engineer/v1/", new EngineerPartParam(publish_type, KingText(mNameEt), record_id, KingText(mCardEt), KingText(mContactEt), KingText(mAddressEt), city_id, major_id, register_id, she_id, KingText(mSuggestEt), KingText(mRemarkEt), type_id, imgOne, imgTWo, imgThird, imgFour, KingText(mTimeEt), KingText(mPriceEt), "2"), BaseBean.class);
                } else {
                    startAnimActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        if (mPicPaths != null) {
            upload_type = img_type;
            switch (img_type) {
                case 1:
                    // These locals shadow the image fields, so imgOne to imgFour stay unchanged
                    // until the upload reply sets them in onSuccess.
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
        // The base handling runs after the upload has been posted.
        super.onPicResult(mPicPaths);
    }

    /**
     * A new picker is built on every call. Text pickers map the chosen label to a fixed id by
     * comparing strings, while list pickers look the id up in subjectBean.
     */
    private void showPickData(int i) {
        switch (i) {
            case 1://学历
                PickView = new TextPickerView(mActivity, record);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Any label that is not one of the first three maps to "4". For example,
                        // the fourth entry of record fails all three equals checks and takes the
                        // else branch.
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
            case 2://社保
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
            case 5://所属专业
                numberPickView = new NumberPickView(mActivity, major);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mProfessionTv.setText(date);
                        // subjectBean is read directly, so this relies on the PubConfig/v1/ reply
                        // having been handled. The loop does not stop at a match, so if two
                        // professions share a name, the later one's id is kept.
                        for (int i = 0; i < subjectBean.getData().getEngineer().getZhuanye().size(); i++) {
                            if (date.equals(subjectBean.getData().getEngineer().getZhuanye().get(i).getName())) {
                                major_id = subjectBean.getData().getEngineer().getZhuanye().get(i).getId();
                            }
                        }
                    }
                });
                numberPickView.show();
                break;
            case 6://岗位性质
                numberPickView = new NumberPickView(mActivity, part_type);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mTypeTv.setText(date);
                        // Same lookup as the profession picker: when names are duplicated, the
                        // last match in getJianzhiType sets type_id.
                        for (int i = 0; i < subjectBean.getData().getEngineer().getJianzhiType().size(); i++) {
                            if (date.equals(subjectBean.getData().getEngineer().getJianzhiType().get(i).getName())) {
                                type_id = subjectBean.getData().getEngineer().getJianzhiType().get(i).getId();
                            }
                        }
                    }
                });
                numberPickView.show();
                break;
            case 7://注册类型
                // Categories 1 and 2 both pick from register_type, and category 3 picks from
                // register. Either way the first two labels give "1" and "2" and anything else
                // gives "3". Any other category opens no picker.
                switch (publish_type) {
                    case "1":
                        PickView = new TextPickerView(mActivity, register_type);
                        PickView.setCyclic(false);
                        PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                            @Override
                            public void onTimeSelect(String date) {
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
                    case "2":
                        PickView = new TextPickerView(mActivity, register_type);
                        PickView.setCyclic(false);
                        PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                            @Override
                            public void onTimeSelect(String date) {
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
                    case "3":
                        PickView = new TextPickerView(mActivity, register);
                        PickView.setCyclic(false);
                        PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                            @Override
                            public void onTimeSelect(String date) {
                                if (date.equals("助理级")) {
                                    register_id = "1";
                                } else if (date.equals("中级")) {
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

                break;
        }
    }

    @Override
    public boolean isInputError() {
        // Checks stop at the first failure and return true, which blocks the Post. The contact
        // field goes through CheckUtil.isPhone with no toast here. Education is judged by the text
        // shown in mRecordTv, not by record_id.
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
            return true;
        } else if (KingText(mCardEt).isEmpty()) {
            ToastInfo("身份证号不能为空");
            return true;
        } else if (!CheckUtil.isPhone(mContactEt)) {
            return true;
        } else if (KingText(mPriceEt).isEmpty()) {
            ToastInfo("兼职价格不能为空");
            return true;
        } else if (KingText(mTimeEt).isEmpty()) {
            ToastInfo("兼职时间不能为空");
            return true;
        } else if (KingText(mRecordTv).isEmpty()) {
            ToastInfo("学历不能为空");
            return true;
        }
        // Reached only when every check above passes, so the base class gives the final answer.
        return super.isInputError();
    }
}
