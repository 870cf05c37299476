/*
 * Registration form for the exam: on start it loads a list of job types from PubConfig/v1/, then
 * the user fills text fields, picks values from five pickers and uploads up to five photos, and
 * the whole form is posted to TechnoExam/v1/. Each picker writes a label to a TextView and an id
 * string to a field. Each photo is uploaded as soon as it is picked, and the returned path is kept
 * for the final post. All server answers come back through onSuccess, keyed by request name. A
 * successful submit passes the response to SubmitOrderActivity through kingData; codes 104 and 105
 * lead to login or to a logout dialog.
 */
package com.garvolix.activity.special;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.KingConfig;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.NumberPickView;
import com.talvalia.smile.picker.view.TextPickerView;
import com.talvalia.smile.utils.CheckUtil;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ImageBean;
import com.garvolix.net.bean.LevelFirstBean;
import com.garvolix.net.bean.SubjectBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.EightExamParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

public class SpecialExamActivity extends BaseActivity {
    private EditText mNameEt, mPhoneEt, mCardEt, mCompanyEt, mEmailEt, mJobEt;//姓名
    /**
     * Id strings set by the pickers and sent with the form; each stays null until its picker
     * fires.
     */
    private String gander, graduation_id, record_id, subject_id, year_id;
    /**
     * Server paths returned by Uploads/v1/ for slots 1 to 5. A non-null path makes a tap on the
     * matching image open the viewer instead of the picker.
     */
    private String imgOnePath, imgTwoPath, imgThreePath, imgFourPath, imgFivePath;
    private ImageView nOneIv, nTwoIv, nThreeIv, nFourIv, nFiveIv;
    /**
     * Image slot, 1 to 5, that the next picker result belongs to.
     */
    private int icon;
    private TextView nOneTv, nTwoTv, nThreeTv, nFourTv, nFiveTv, nCommitTv;
    private String TAG = "test";
    /**
     * Latest TechnoExam/v1/ response, serialized into kingData on success.
     */
    private LevelFirstBean leveFirstBean;
    /**
     * Job type config from PubConfig/v1/. The subject picker's callback searches it to turn a
     * chosen name into subject_id, so it has to have arrived before a pick.
     */
    private SubjectBean subjectBean;
    private TextView mSubjectTv, mSexTv, mTimeTv, mRecordTv, mYearTv;
    private TextPickerView PickView;//性别,学历,年限
    private NumberPickView pickView, numberPickView;//工种，进出时间
    private RelativeLayout nSubjectRl, nSexRl, nTimeRl, nRecordRl, nYearRl;
    /**
     * Option labels for the text pickers. The listeners compare the picked label against the same
     * literals, so changing a label here needs the matching branch in showPickData changed too.
     */
    private String[] sex = new String[]{"男", "女"};
    private String[] record = new String[]{"初中", "高中", "大专", "本科", "更多"};
    private String[] Year = new String[]{"一年", "二年", "三年", "四年", "五年", "六年"};
    /**
     * Rebuilt each time picker 3 opens.
     */
    private ArrayList<String> time = new ArrayList<>();//时间选择器
    /**
     * Job type names in server order, filled from PubConfig/v1/ and shown by picker 1.
     */
    private ArrayList<String> possion = new ArrayList<>();
    /**
     * 1 is job type, 2 is sex, 3 is time, 4 is education, 5 is years.
     */
    private int status;//判断弹出哪个选择器

    @Override
    protected int loadLayout() {
        return R.layout.activity_eight_test;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("特种工考试报名");
        // Fetched at start so the job type picker has names; until the answer arrives, possion is
        // empty.
        Post("PubConfig/v1/", new BaseParam(), SubjectBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Uploads are posted as "Uploads/v1/<slot>", so each answer names the slot that started it.
        int slot = what.startsWith("Uploads/v1/") ? Integer.parseInt(what.substring(11)) : 0;
        // For example, what "Uploads/v1/3" gives slot 3 and falls into the upload case, since the
        // prefix is 11 characters long. Every other name gives slot 0 and is matched as it stands.
        switch (slot > 0 ? "Uploads/v1/" : what) {
            case "TechnoExam/v1/":
                leveFirstBean = (LevelFirstBean) result;
                // On success, type "1" and the serialized response are stored in kingData before
                // the order screen opens.
                if (leveFirstBean.getCode().equals(SUCCESS)) {
                    kingData.putData("SUBMIT_OEDER_TYPE", "1");//特种工考试报名
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(leveFirstBean));
                    startAnimActivity(SubmitOrderActivity.class);
                } else if (leveFirstBean.getCode().equals("104")) {
                    ToastInfo(leveFirstBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (leveFirstBean.getCode().equals("105")) {
                    // Non-cancelable dialog; both buttons post LoginOut/v1, so either choice logs
                    // out.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(leveFirstBean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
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
                    // Any other code only toasts the server message.
                    ToastInfo(leveFirstBean.getMsg());
                }
                break;
            case "Uploads/v1/":
                ImageBean imageBean = (ImageBean) result;
                // The slot comes from the request name, not from icon. A later pick that changes
                // icon before this answer arrives therefore doesn't misplace the image.
                if (imageBean.getCode().equals(SUCCESS)) {
                    // Any slot other than 1 to 4 fills slot five.
                    if (slot == 1) {
                        imgOnePath = imageBean.getData();
                        Glide(imgOnePath, nOneIv);
                    } else if (slot == 2) {
                        imgTwoPath = imageBean.getData();
                        Glide(imgTwoPath, nTwoIv);
                    } else if (slot == 3) {
                        imgThreePath = imageBean.getData();
                        Glide(imgThreePath, nThreeIv);
                    } else if (slot == 4) {
                        imgFourPath = imageBean.getData();
                        Glide(imgFourPath, nFourIv);
                    } else {
                        imgFivePath = imageBean.getData();
                        Glide(imgFivePath, nFiveIv);
                    }
                } else {
                    // On failure the slot's previous path and image are left as they were.
                    ToastInfo(imageBean.getMsg());
                }
                break;
            case "PubConfig/v1/":
                // Cleared first so a repeated answer doesn't duplicate names. After a failed
                // answer the list stays empty, and the job type picker opens with nothing to
                // choose.
                possion.clear();
                subjectBean = (SubjectBean) result;
                if (subjectBean.getCode().equals(SUCCESS)) {
                    for (int i = 0; i < subjectBean.getData().getTechno().getJibie().size(); i++) {
                        String name = subjectBean.getData().getTechno().getJibie().get(i).getName();
                        possion.add(name);
                    }
                } else {
                    ToastInfo(subjectBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans = (BaseBean) result;
                // Credentials are blanked only when logout succeeds; the form stays open either
                // way.
                if (beans.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(beans.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_test_subject_rl://工种
                status = 1;
                showPickData();
                break;
            case R.id.ay_test_sex_rl://性别
                status = 2;
                showPickData();
                break;
            // Status numbers don't follow the layout order: education is 4 and time is 3, matching
            // the cases in showPickData.
            case R.id.ay_test_record_rl://文化程度
                status = 4;
                showPickData();
                break;
            case R.id.ay_test_time_rl:
                status = 3;
                showPickData();
                break;
            case R.id.ay_test_year_rl:
                status = 5;
                showPickData();
                break;
            case R.id.ay_test_one_tv:
                // icon has to be set before openSinglePicture, since onPicResult reads it to tag
                // the upload with its slot.
                icon = 1;
                openSinglePicture(mActivity);
                break;
            // A tap on an image views the uploaded photo if a path exists; otherwise it acts like
            // the slot's text button and opens the picker.
            case R.id.ay_test_one_iv:
                if (imgOnePath != null) {
                    startShowPicActivity(nOneIv, imgOnePath);
                } else {
                    icon = 1;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_two_tv:
                icon = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_two_iv:
                if (imgTwoPath != null) {
                    startShowPicActivity(nTwoIv, imgTwoPath);
                } else {
                    icon = 2;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_three_tv:
                icon = 3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_three_iv:
                if (imgThreePath != null) {
                    startShowPicActivity(nThreeIv, imgThreePath);
                } else {
                    icon = 3;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_four_tv:
                icon = 4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_four_iv:
                if (imgFourPath != null) {
                    startShowPicActivity(nFourIv, imgFourPath);
                } else {
                    icon = 4;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_test_five_tv:
                icon = 5;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_test_five_iv:
                if (imgFivePath != null) {
                    startShowPicActivity(nFiveIv, imgFivePath);
                } else {
                    icon = 5;
                    openSinglePicture(mActivity);
                }
                break;
            // Validation runs first. If there is no user info, the user is sent to login and
            // nothing is posted. Otherwise the param gets subject_id, each field's text, the
            // picker ids and all five image paths. subject_id is guaranteed set by isInputError;
            // the other ids and the paths may still be null.
            case R.id.ay_test_commit_tv:
                if (!isInputError()) {
                    if (getUserInfo() == null) {
                        startAnimActivity(LoginActivity.class);
                    } else {
                        Post("TechnoExam/v1/",
                                new EightExamParam(subject_id, KingText(mNameEt), String.valueOf(subject_id.length()), gander, record_id,
                                        graduation_id, KingText(mCardEt), KingText(mCompanyEt),
                                        year_id, KingText(mJobEt), KingText(mPhoneEt), KingText(mEmailEt),
                                        imgOnePath, imgTwoPath, imgThreePath, imgFourPath, imgFivePath), LevelFirstBean.class);
                    }
                }
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        // Only the first path is uploaded. The request name carries icon so the answer maps back
        // to its slot, and KingConfig.mSelectPhoto is cleared after posting. If icon is outside 1
        // to 5, for example 0 before any slot is chosen, nothing is posted. super runs in every
        // case, including a null list.
        if (mPicPaths != null) {
            switch (icon) {
                case 1:
                    String imgData = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/" + icon, "Uploads/v1/", new UpImageParam(imgData, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 2:
                    String img1Data = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/" + icon, "Uploads/v1/", new UpImageParam(img1Data, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 3:
                    String img2Data = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/" + icon, "Uploads/v1/", new UpImageParam(img2Data, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 4:
                    String img3Data = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/" + icon, "Uploads/v1/", new UpImageParam(img3Data, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 5:
                    String img4Data = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/" + icon, "Uploads/v1/", new UpImageParam(img4Data, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
            }
        }
        super.onPicResult(mPicPaths);
    }

    private void showPickData() {
        switch (status) {
            case 1:
                // A new picker is built on each open from possion. On select, the loop doesn't
                // stop at a match, so with duplicate names the id of the last matching entry wins.
                pickView = new NumberPickView(mActivity, possion);
                pickView.setCyclic(false);
                pickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mSubjectTv.setText(date);
                        for (int i = 0; i < subjectBean.getData().getTechno().getJibie().size(); i++) {
                            if (date.equals(subjectBean.getData().getTechno().getJibie().get(i).getName())) {
                                subject_id = subjectBean.getData().getTechno().getJibie().get(i).getId();
                            }
                        }
                    }
                });
                pickView.show();
                break;
            case 2:
                PickView = new TextPickerView(mActivity, sex);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // "男" maps to "2"; any other label, here only "女", maps to "1".
                        if (date.equals("男")) {
                            gander = "2";
                        } else {
                            gander = "1";
                        }
                        mSexTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 3:
                // Options "1年" to "4年" are rebuilt on each open. "1年" to "3年" map to graduation_id
                // "1" to "3", and anything else maps to "4".
                time.clear();
                for (int i = 1; i <= 4; i++) {
                    time.add(String.valueOf(i) + "年");
                }
                numberPickView = new NumberPickView(mActivity, time);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        if (date.equals("1年")) {
                            graduation_id = "1";
                        } else if (date.equals("2年")) {
                            graduation_id = "2";
                        } else if (date.equals("3年")) {
                            graduation_id = "3";
                        } else {
                            graduation_id = "4";
                        }
                        mTimeTv.setText(date);
                    }
                });
                numberPickView.show();

                break;
            case 4:
                PickView = new TextPickerView(mActivity, record);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        if (date.equals("初中")) {
                            record_id = "1";
                        } else if (date.equals("高中")) {
                            record_id = "2";
                        } else if (date.equals("大专")) {
                            record_id = "3";
                        } else if (date.equals("本科")) {
                            record_id = "4";
                        } else {
                            record_id = "5";
                        }
                        mRecordTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 5:
                PickView = new TextPickerView(mActivity, Year);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Each of the six labels maps to its position, "一年" to "1" through "六年" to
                        // "6".
                        if (date.equals("一年")) {
                            year_id = "1";
                        } else if (date.equals("二年")) {
                            year_id = "2";
                        } else if (date.equals("三年")) {
                            year_id = "3";
                        } else if (date.equals("四年")) {
                            year_id = "4";
                        } else if (date.equals("五年")) {
                            year_id = "5";
                        } else if (date.equals("六年")) {
                            year_id = "6";
                        } else {
                            year_id = "7";
                        }
                        mYearTv.setText(date);
                    }
                });
                PickView.show();
                break;
        }
    }

    @Override
    public boolean isInputError() {
        // Checks run in a fixed order and stop at the first failure, so only one message shows:
        // phone, name, company, ID card, email, job, then job type. This method shows no message
        // of its own for the phone check. Gender, education, time, years and photos aren't checked
        // here before super runs.
        if (!CheckUtil.isPhone(mPhoneEt)) {
            return true;
        } else if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
            return true;
        } else if (KingText(mCompanyEt).isEmpty()) {
            ToastInfo("工作单位不能为空");
            return true;
        } else if (KingText(mCardEt).isEmpty()) {
            ToastInfo("身份证号不能为空");
            return true;
        } else if (KingText(mEmailEt).isEmpty()) {
            ToastInfo("邮箱不能为空");
            return true;
        } else if (KingText(mJobEt).isEmpty()) {
            ToastInfo("工作岗位不能为空");
            return true;
        } else if (subject_id == null) {
            ToastInfo("请选择工种");
            return true;
        } else {
            return super.isInputError();
        }
    }

}
