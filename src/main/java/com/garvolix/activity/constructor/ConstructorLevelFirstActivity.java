/*
 * Runs an exam sign-up form, the one titled in init. The user picks a major, optional extra
 * subjects, sex, education, graduation years and work years from pickers, types personal details,
 * and attaches up to five photos. Each photo is uploaded as soon as it is chosen, and the path the
 * server returns is kept for its slot. The submit button validates the text fields, packs
 * everything into a LevelFirstParam and posts it. Replies come back through onSuccess, keyed by
 * request path, and can open the order screen, send the user to login, or end the session.
 * onClickSet sets the shared status and icon fields just before a picker or upload starts, and
 * later callbacks read them.
 */
package com.garvolix.activity.constructor;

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
import com.garvolix.net.param.LevelFirstParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

public class ConstructorLevelFirstActivity extends BaseActivity {

    private RelativeLayout nTimeRl, nSexRl, nYearRl, nSubjectRl, nRecordRl;
    private EditText mCardEt, mCompanyEt, mEmailEt, mJobEt, mNameEt, mPhoneEt;
    private TextView mTimeTv, mSexTv, nCommitTv, nOneTv, nTwoTv, nThreeTv, nFourTv, nFiveTv, mSubjectTv, mRecordTv, mYearTv;
    private ImageView nOneIv, nTwoIv, nThreeIv, nFourIv, nFiveIv, mEconomicIv, mKnowledgeIv, mManagementIv;
    private RelativeLayout nManagementRl, nKnowledgeRl, nEconomicRl;
    /**
     * Chooses which picker showPickData builds: 1 major, 2 sex, 3 graduation years, 4 education, 5
     * work years. onClickSet writes it immediately before each call, so it only matters for the
     * duration of that call.
     */
    private int status;
    private TextPickerView PickView;
    private NumberPickView numberPickView;
    private String imgOnePath, imgTwoPath, imgThreePath, imgFourPath, imgFivePath, TAG = "level";
    /**
     * icon is the photo slot (1–5) the user last chose to fill. upIcon copies it at the moment an
     * upload is posted, so the server's answer is stored in that slot even if icon changes while
     * the request is pending.
     */
    private int icon, upIcon;
    /**
     * True means the subject is not ticked. Each click flips the flag, the check image and the
     * matching id together, so the three always agree.
     */
    private boolean economicUnselected = true, knowledgeUnselected = true, managementUnselected = true;
    private String[] sex = new String[]{"男", "女"};
    private String[] record = new String[]{"初中", "高中", "大专", "本科", "更多"};
    private String[] Year = new String[]{"一年", "二年", "三年", "四年", "五年", "六年"};
    /**
     * Filled with "1" to "20" each time the graduation picker opens.
     */
    private ArrayList<String> time = new ArrayList<>();
    private LevelFirstBean leveFirstBean;
    /**
     * economic_id, knowledge_id and management_id hold "1", "2" and "3" when ticked and ""
     * otherwise, so the length of their concatenation counts the ticked subjects. The other ids
     * stay null until their picker reports a choice.
     */
    private String economic_id = "", knowledge_id = "", management_id = "", subject_id, gander, year_id, graduation_id, record_id, economic, knowledge, management;
    private String[] subject = new String[]{"建筑专业", "市政专业", "公路专业", "水利水电专业", "通信与广电专业", "机电工程专业", "铁路专业", "民航机场专业", "港口与航道专业", "矿业专业"};

    @Override
    protected int loadLayout() {
        return R.layout.activity_construction_level_first;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("一级建造师考试报名");
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "ConstruExam/v1/":
                leveFirstBean = (LevelFirstBean) result;
                // On success the order type "1" and the whole response, serialized by GsonUtil,
                // are stored in kingData before SubmitOrderActivity opens, so that screen can read
                // them from there.
                if (leveFirstBean.getCode().equals(SUCCESS)) {
                    kingData.putData("SUBMIT_OEDER_TYPE", "1");
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(leveFirstBean));
                    startAnimActivity(SubmitOrderActivity.class);
                } else if (leveFirstBean.getCode().equals("104")) {
                    ToastInfo(leveFirstBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (leveFirstBean.getCode().equals("105")) {
                    // For "105" a dialog shows the server message. Both buttons post LoginOut/v1,
                    // so whichever one is tapped, the stored session is cleared when that reply
                    // succeeds.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(leveFirstBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    // The dialog cannot be cancelled, so back or an outside tap cannot close it.
                    // The user must press one of the two logout buttons.
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(leveFirstBean.getMsg());
                }
                break;
            case "Uploads/v1/":
                ImageBean imageBean = (ImageBean) result;
                if (imageBean.getCode().equals(SUCCESS)) {
                    // upIcon is the slot icon named when the upload was sent.
                    if (upIcon == 1) {
                        imgOnePath = imageBean.getData();
                        Glide(imgOnePath, nOneIv);
                    } else if (upIcon == 2) {
                        imgTwoPath = imageBean.getData();
                        Glide(imgTwoPath, nTwoIv);
                    } else if (upIcon == 3) {
                        imgThreePath = imageBean.getData();
                        Glide(imgThreePath, nThreeIv);
                    } else if (upIcon == 4) {
                        imgFourPath = imageBean.getData();
                        Glide(imgFourPath, nFourIv);
                    } else {
                        imgFivePath = imageBean.getData();
                        Glide(imgFivePath, nFiveIv);
                    }
                } else {
                    ToastInfo(imageBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // A successful logout blanks the token, phone, password, user info and uid in
                // SPrefUtil, and the chat account and token in Preferences. The activity itself
                // stays open.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string, so the key
                    // ends up present but blank.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_level_subject_rl:
                status = 1;
                showPickData();
                break;
            case R.id.ay_level_economic_rl:
                // Each tap toggles the subject. Ticking sets its fixed id and the selected image;
                // unticking restores "" and the unselected image.
                if (economicUnselected) {
                    mEconomicIv.setImageResource(R.mipmap.icon_select_point);
                    economicUnselected = false;
                    economic_id = "1";
                } else {
                    mEconomicIv.setImageResource(R.mipmap.icon_unselect_point);
                    economicUnselected = true;
                    economic_id = "";
                }
                break;
            case R.id.ay_level_knowledge_rl:
                if (knowledgeUnselected) {
                    mKnowledgeIv.setImageResource(R.mipmap.icon_select_point);
                    knowledgeUnselected = false;
                    knowledge_id = "2";
                } else {
                    mKnowledgeIv.setImageResource(R.mipmap.icon_unselect_point);
                    knowledgeUnselected = true;
                    knowledge_id = "";
                }
                break;
            case R.id.ay_level_management_rl:
                if (managementUnselected) {
                    mManagementIv.setImageResource(R.mipmap.icon_select_point);
                    managementUnselected = false;
                    management_id = "3";
                } else {
                    mManagementIv.setImageResource(R.mipmap.icon_unselect_point);
                    managementUnselected = true;
                    management_id = "";
                }
                break;
            case R.id.ay_level_sex_rl:
                status = 2;
                showPickData();
                break;
            case R.id.ay_level_record_rl:
                status = 4;
                showPickData();
                break;
            case R.id.ay_level_time_rl:
                status = 3;
                showPickData();
                break;
            case R.id.ay_level_year_rl:
                status = 5;
                showPickData();
                break;
            // A slot's text label always opens the photo picker. The slot's image opens the
            // uploaded picture if there is one, and otherwise falls back to the picker.
            case R.id.ay_level_one_tv:
                icon = 1;
                openSinglePicture(mActivity);
                break;
            // Slot one sets icon only in the branch that opens the picker, while slots two to five
            // set it before the check. Either way, icon is correct whenever a picker opens.
            case R.id.ay_level_one_iv:
                if (imgOnePath != null) {
                    startShowPicActivity(nOneIv, imgOnePath);
                } else {
                    icon = 1;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_level_two_tv:
                icon = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_level_two_iv:
                icon = 2;
                if (imgTwoPath != null) {
                    startShowPicActivity(nTwoIv, imgTwoPath);
                } else {
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_level_three_tv:
                icon = 3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_level_three_iv:
                icon = 3;
                if (imgThreePath != null) {
                    startShowPicActivity(nThreeIv, imgThreePath);
                } else {
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_level_four_tv:
                icon = 4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_level_four_iv:
                icon = 4;
                if (imgFourPath != null) {
                    startShowPicActivity(nFourIv, imgFourPath);
                } else {
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_level_five_tv:
                icon = 5;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_level_five_iv:
                icon = 5;
                if (imgFivePath != null) {
                    startShowPicActivity(nFiveIv, imgFivePath);
                } else {
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_level_commit_tv:
                // isInputError returns false only when the checks pass, so nothing is posted while
                // any text field fails.
                if (!isInputError()) {
                    // Without stored user info the login screen opens, and the form stays as
                    // filled.
                    if (getUserInfo() == null) {
                        startAnimActivity(LoginActivity.class);
                    } else {
                        // one extra for the selected major itself
                        String count = economic_id + knowledge_id + management_id + "1";
                        // Example: with economic and management ticked, count is "131" (length 3),
                        // subNum is "1,,3" and, with major "4", result is "1,,3|4". The empty id
                        // keeps its place between the commas. With nothing ticked, count is "1"
                        // (length 1) and result is "0|4".
                        String subNum = economic_id + knowledge_id + management_id;
                        if (subNum.equals("")) {
                            subNum = "0";
                        } else {
                            subNum = economic_id + "," + knowledge_id + "," + management_id;
                        }
                        String result = subNum + "|" + subject_id;
                        // The first argument is the fixed "1", and the subject count is sent as
                        // the length of count. Image paths are null for any slot that never
                        // received an upload result.
                        Post("ConstruExam/v1/",
                                new LevelFirstParam("1", result, KingText(mNameEt), String.valueOf(count.length()),
                                        gander, record_id, graduation_id, KingText(mCardEt), KingText(mCompanyEt), year_id, KingText(mJobEt), KingText(mPhoneEt),
                                        KingText(mEmailEt), imgOnePath, imgTwoPath, imgThreePath, imgFourPath, imgFivePath), LevelFirstBean.class);
                    }
                }
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        // A null list sends nothing. Otherwise upIcon is fixed to the current slot before the
        // request goes out, which is what onSuccess later routes on.
        if (mPicPaths != null) {
            upIcon = icon;
            switch (icon) {
                case 1:
                    // Only the first path in the list is used. Utils.upLoadPic turns it into the
                    // upload data, which is posted with the type "jpg".
                    String imgData = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgData, "jpg"), ImageBean.class);
                    // The shared selection held in KingConfig.mSelectPhoto is cleared after each
                    // post.
                    KingConfig.mSelectPhoto = null;
                    break;
                case 2:
                    String img1Data = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(img1Data, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 3:
                    String img2Data = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(img2Data, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 4:
                    String img3Data = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(img3Data, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 5:
                    String img4Data = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(img4Data, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
            }
        }
        // The base handler runs in every case, including a null list and an icon outside 1–5.
        super.onPicResult(mPicPaths);
    }

    /**
     * Each call builds a fresh non-cyclic picker, replacing the previous one. The picker's
     * listener turns the chosen label into the id sent on submit and writes the label into the
     * matching TextView. A status outside 1–5 shows nothing.
     */
    private void showPickData() {
        switch (status) {
            case 1:
                PickView = new TextPickerView(mActivity, subject);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Majors map to ids by their position in the subject array: the first
                        // label gives "1", the ninth "9". The tenth label, or any unmatched text,
                        // gives "10".
                        if (date.equals("建筑专业")) {
                            subject_id = "1";
                        } else if (date.equals("市政专业")) {
                            subject_id = "2";
                        } else if (date.equals("公路专业")) {
                            subject_id = "3";
                        } else if (date.equals("水利水电专业")) {
                            subject_id = "4";
                        } else if (date.equals("通信与广电专业")) {
                            subject_id = "5";
                        } else if (date.equals("机电工程专业")) {
                            subject_id = "6";
                        } else if (date.equals("铁路专业")) {
                            subject_id = "7";
                        } else if (date.equals("民航机场专业")) {
                            subject_id = "8";
                        } else if (date.equals("港口与航道专业")) {
                            subject_id = "9";
                        } else {
                            subject_id = "10";
                        }
                        mSubjectTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 2:
                PickView = new TextPickerView(mActivity, sex);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // The first sex label, "男", gives gander "2". Any other label gives "1".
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
                // The list is cleared first so that reopening the picker does not append a second
                // run and grow it to 40 entries.
                time.clear();
                for (int i = 1; i <= 20; i++) {
                    time.add(String.valueOf(i));
                }
                numberPickView = new NumberPickView(mActivity, time);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // The bare number is kept for submission, while the screen shows it with
                        // "年" appended. For example, choosing "3" sends "3" and displays "3年".
                        graduation_id = date;
                        mTimeTv.setText(date + "年");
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
                        // Education labels map to "1"–"4" in array order. The last label, "更多",
                        // reaches the else branch and gives "5".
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
                        // Work-year labels map to "1"–"6" in array order. Text matching none of
                        // them gives "7".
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
        // A true result means an error. The phone field is checked first by CheckUtil.isPhone, and
        // if that check fails, this method returns true without a toast of its own. Next, name,
        // company, ID card, job and email are tested in that order: the first empty one shows its
        // message and the result is true. Only when all of them pass does the base class decide.
        if (CheckUtil.isPhone(mPhoneEt)) {
            if (KingText(mNameEt).isEmpty()) {
                ToastInfo("姓名不能为空");
            } else if (KingText(mCompanyEt).isEmpty()) {
                ToastInfo("工作单位不能为空");
            } else if (KingText(mCardEt).isEmpty()) {
                ToastInfo("身份证号不能为空");
            } else if (KingText(mJobEt).isEmpty()) {
                ToastInfo("工作岗位不能为空");
            } else if (KingText(mEmailEt).isEmpty()) {
                ToastInfo("邮箱不能为空");
            } else {
                return super.isInputError();
            }
        }
        return true;
    }

}
