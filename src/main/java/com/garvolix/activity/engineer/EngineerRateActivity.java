/*
 * Collects an engineer title review application from text fields, picker-chosen codes and up to
 * five uploaded images, then submits it and hands the returned order to the payment screen. Clicks
 * reach onClickSet, which either sets status and opens a picker in showPickData, or sets icon and
 * opens the gallery. onPicResult uploads the chosen image, and onSuccess stores the returned path
 * in the slot named by uploadIcon. Submission validates through isInputError, needs a logged-in
 * user, and posts every field and image path. onSuccess dispatches on the request path string, so
 * each Post path must match its case label exactly.
 */
package com.garvolix.activity.engineer;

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
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ImageBean;
import com.garvolix.net.bean.LevelFirstBean;
import com.garvolix.net.param.EngineerParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;
import com.garvolix.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

/*
 * 职称工程师职称等级评审
 * */
public class EngineerRateActivity extends BaseActivity {

    private EditText mPhoneEt;
    private EditText mNameEt;
    private RelativeLayout nSexRl;
    private TextView mSexTv;
    private EditText mJobEt;
    private EditText mCardEt;
    private TextView mRecordTv;
    private TextView mTimeTv;
    private TextView mSubjectTv;
    private EditText mProjectEt;
    private TextView mYearTv;
    private EditText mEmailEt;
    private ImageView mKnowledgeIv;

    private ImageView mManagementIv;
    private ImageView mEconomicIv;
    private RelativeLayout nRecordRl;
    private RelativeLayout nTimeRl;
    private RelativeLayout nSubjectRl;
    private RelativeLayout nYearRl;
    private RelativeLayout nKnowledgeRl;
    private RelativeLayout nManagementRl;
    private RelativeLayout nEconomicRl;
    private ImageView nOneIv;
    private ImageView nTwoIv;
    private ImageView nThreeIv;
    private ImageView nFourIv;
    private ImageView nFiveIv;
    private TextView nOneTv;
    private TextView nTwoTv;
    private TextView nThreeTv;
    private TextView nFourTv;
    private TextView nFiveTv;
    private TextView nCommitTv;
    /**
     * Selects which of the five attachment slots, 1 to 5, the next picked image goes to; 0 until
     * a slot is tapped.
     */
    private int icon; //点图标的参数
    /**
     * Copy of icon taken when an upload is posted; onSuccess reads this, not icon, to choose the
     * slot for the returned path.
     */
    private int uploadIcon;
    private String TAG = "rate";
    /**
     * Paths returned by the upload request for slots one to five. Each stays null until that
     * slot's upload succeeds, which lets an image tap choose between preview and picking. They are
     * passed to EngineerParam on submit, nulls included.
     */
    private String imgOnePath, imgTwoPath, imgThreePath, imgFourPath, imgFivePath;
    /**
     * Gender picker labels; the listener in showPickData maps 男 to "2" and any other choice to
     * "1".
     */
    private String[] sex = {"男", "女"};
    /**
     * Education labels, mapped in list order to "1" through "5".
     */
    private String[] record = {"初中", "高中", "大专", "本科", "更多"};
    /**
     * Years labels, mapped by position from 一年 = "1" to 六年 = "6".
     */
    private String[] Year = {"一年", "二年", "三年", "四年", "五年", "六年"};
    /**
     * Graduation-time labels, rebuilt each time picker 3 opens.
     */
    private ArrayList<String> time = new ArrayList<>();
    /**
     * Level labels, mapped in order to "1", "2" and "3".
     */
    private String[] subject = {"助理级", "中级", "高级"};
    /**
     * Codes sent on submit. Only the picker callbacks set them, so each stays null until its
     * picker is confirmed; the checks written in isInputError here do not look at them.
     */
    private String gander, record_id, subject_id, graduation_id, year_id;
    /**
     * Picker selector set by onClickSet before showPickData: 1 level, 2 gender, 3 graduation time,
     * 4 education, 5 years. Any other value opens nothing.
     */
    private int status;
    /**
     * A fresh picker is built on each open, so its listener writes the field that matches the
     * current status.
     */
    private TextPickerView PickView;
    /**
     * Reply to the last submission, read only in onSuccess.
     */
    private LevelFirstBean levelFirstBean;
    private NumberPickView numberPickView;

    @Override
    protected int loadLayout() {
        return R.layout.activity_engineer_rate;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("职称工程师评审报名");
    }


    /**
     * 显示数据
     */
    private void showPickData() {
        // Each case builds a new picker over its label list, turns off wrap-around, and attaches a
        // listener. The listener converts the chosen label into its numeric code and echoes the
        // label into the matching TextView.
        switch (status) {
            case 1:
                PickView = new TextPickerView(mActivity, subject);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Any label other than the first two falls through to "3", so 高级 gives
                        // "3".
                        if (date.equals("助理级")) {
                            subject_id = "1";
                        } else if (date.equals("中级")) {
                            subject_id = "2";
                        } else {
                            subject_id = "3";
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
                        // Choosing 女 takes the else branch and leaves gander as "1".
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
                // time is a field, so it is cleared first. Without this, each reopening would
                // append another 1年 to 4年 run, giving 8 entries on the second open.
                time.clear();
                // Builds 1年, 2年, 3年, 4年 by appending the 年 suffix to i.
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
                            // 4年 and any unmatched label both give "4".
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
                            // 更多, the fifth label, takes this branch and gives "5".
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

    /**
     * 状态变换
     */
    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);

        // Picker rows set status and then open the picker. The numbers do not follow row order
        // (education is 4, time is 3), but they match the cases in showPickData.
        switch (viewId) {
            case R.id.ay_rate_subject_rl:
                status = 1;
                showPickData();
                break;

            case R.id.ay_rate_sex_rl:
                status = 2;
                showPickData();
                break;

            case R.id.ay_rate_record_rl:
                status = 4;
                showPickData();

                break;

            case R.id.ay_rate_time_rl:
                status = 3;
                showPickData();

                break;

            case R.id.ay_rate_year_rl:
                status = 5;
                showPickData();

                break;

            // A label tap always opens the gallery for that slot and replaces any uploaded image;
            // the image tap below previews instead once a path exists.
            case R.id.ay_rate_one_tv:
                icon = 1;
                openSinglePicture(mActivity);
                break;

            case R.id.ay_rate_one_iv:
                // A null path means nothing has been uploaded to slot one yet, so the tap picks an
                // image instead of previewing.
                if (imgOnePath != null){
                    startShowPicActivity(nOneIv, imgOnePath);
                }else {
                    icon = 1;
                    openSinglePicture(mActivity);
                }
                break;

            case R.id.ay_rate_two_tv:
                icon = 2;
                openSinglePicture(mActivity);

                break;

            case R.id.ay_rate_two_iv:
                if (imgTwoPath != null){
                    startShowPicActivity(nTwoIv, imgTwoPath);
                }else {
                    icon = 2;
                    openSinglePicture(mActivity);
                }
                break;

            case R.id.ay_rate_three_tv:
                icon = 3;
                openSinglePicture(mActivity);

                break;

            case R.id.ay_rate_three_iv:
                if (imgThreePath != null){
                    startShowPicActivity(nThreeIv, imgThreePath);
                }else {
                    icon = 3;
                    openSinglePicture(mActivity);
                }
                break;

            case R.id.ay_rate_four_tv:
                icon = 4;
                openSinglePicture(mActivity);

                break;

            case R.id.ay_rate_four_iv:
                if (imgFourPath != null){
                    startShowPicActivity(nFourIv, imgFourPath);
                }else {
                    icon = 4;
                    openSinglePicture(mActivity);
                }
                break;


            case R.id.ay_rate_five_tv:
                icon = 5;
                openSinglePicture(mActivity);

                break;

            case R.id.ay_rate_five_iv:
                if (imgFivePath != null){
                    startShowPicActivity(nFiveIv, imgFivePath);
                }else {
                    icon = 5;
                    openSinglePicture(mActivity);
                }
                break;

            case R.id.ay_rate_commit_tv:
                // isInputError returns true on a problem, so only a passing form goes on. A null
                // getUserInfo sends the user to login without posting anything.
                if (!isInputError()) {
                    if (getUserInfo() == null) {
                        startAnimActivity(LoginActivity.class);
                    } else {
                        // count.length() of "1" is 1, so the value sent in that position is always
                        // the string "1".
                        String count = "1";
                        // onSuccess matches this reply by "EngineerExam/v1/", so the trailing
                        // slash must stay identical in both places or the reply goes unhandled.
                        Post("EngineerExam/v1/", new EngineerParam("3", KingText(mProjectEt), KingText(mNameEt), String.valueOf(count.length()), gander, record_id, graduation_id, KingText(mCardEt),
                                KingText(mJobEt), year_id, KingText(mJobEt), KingText(mPhoneEt), KingText(mEmailEt), imgOnePath, imgTwoPath, imgThreePath, imgFourPath, imgFivePath), LevelFirstBean.class);
                    }
                }
                break;
        }
    }

    /**
     * 选择相册结果
     */
    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        // A null list skips the upload but still reaches super.onPicResult below.
        if (mPicPaths != null) {
            uploadIcon = icon;
            // All five cases send the same request; icon, kept in uploadIcon, decides which slot
            // receives the result when the response arrives. An icon of 0 uploads nothing.
            switch (icon) {
                case 1:
                    // Only the first selected path is used; Utils.upLoadPic turns it into the data
                    // that UpImageParam carries, tagged as jpg.
                    String imgData = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgData, "jpg"), ImageBean.class);
                    // KingConfig.mSelectPhoto is reset after each posted upload and left unchanged
                    // when icon is 0.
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
        // Runs for every result, null included, after any upload has been posted.
        super.onPicResult(mPicPaths);
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Uploads/v1/":
                // The cast holds because the upload Post is the only request in this class that
                // asks for ImageBean.
                ImageBean imageBean = (ImageBean) result;
                // The slot is the one recorded when this upload was posted; any value other
                // than 1 to 4 fills slot five.
                if (imageBean.getCode().equals(SUCCESS)) {
                    if (uploadIcon == 1) {
                        // getData holds the stored image path. It replaces any earlier path for
                        // the slot, and Glide shows it in that slot's ImageView.
                        imgOnePath = imageBean.getData();
                        Glide(imgOnePath, nOneIv);
                    } else if (uploadIcon == 2) {
                        imgTwoPath = imageBean.getData();
                        Glide(imgTwoPath, nTwoIv);
                    } else if (uploadIcon == 3) {
                        imgThreePath = imageBean.getData();
                        Glide(imgThreePath, nThreeIv);
                    } else if (uploadIcon == 4) {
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
            case "EngineerExam/v1/":
                // On SUCCESS, the order id, amount, smoney and type go into kingData as strings
                // under fixed keys, along with PAY_TYPE "3", and then the payment activity is
                // started.
                levelFirstBean = (LevelFirstBean) result;
                if (levelFirstBean.getCode().equals(SUCCESS)) {
                    kingData.putData("PAY_TYPE", "3");
                    kingData.putData("ORDER_ID", levelFirstBean.getData().getId());
                    kingData.putData("LEVEL_MONEY", String.valueOf(levelFirstBean.getData().getAmount()));
                    kingData.putData("LEVEL_LEVEL_MONEY", String.valueOf(levelFirstBean.getData().getSmoney()));
                    kingData.putData("LEVEL_TYPE", String.valueOf(levelFirstBean.getData().getType()));
                    startAnimActivity(WXPayEntryActivity.class);
                } else if (levelFirstBean.getCode().equals("104")) {
                    ToastInfo(levelFirstBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (levelFirstBean.getCode().equals("105")) {
                    // Code "105" shows a dialog with the server message, and both buttons post the
                    // logout request, so closing it either way starts a logout.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(levelFirstBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialogInterface.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog1 = ibuilder1.create();
                    // With cancel disabled, back or an outside tap cannot close the dialog, so
                    // pressing one of the two buttons, and with it the logout post, is the only
                    // way out.
                    dialog1.setCancelable(false);
                    dialog1.show();

                } else {
                    ToastInfo(levelFirstBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On success, every stored credential is blanked: token, phone, password, the
                // user-info entry and U_UID, plus the chat account and token in Preferences.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string, so later
                    // reads get "" instead of a missing entry.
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

    /**
     * 判断输入是否为空
     */
    @Override
    public boolean isInputError() {
        // Starts as true and stays true unless every local check passes, in which case the base
        // class decides.
        boolean isError = true;
        // If CheckUtil.isPhone rejects the number, isError stays true and this method shows no
        // toast.
        if (!CheckUtil.isPhone(mPhoneEt)) {
        } else if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
        } else if (KingText(mJobEt).isEmpty()) {
            ToastInfo("工作单位不能为空");
        } else if (KingText(mCardEt).isEmpty()) {
            ToastInfo("身份证号不能为空");
        } else if (KingText(mEmailEt).isEmpty()) {
            ToastInfo("邮箱不能为空");

        } else {
            // Reached only when phone, name, employer, ID number and email all pass. Because the
            // checks run in order, only the first failing field's message is shown.
            isError = super.isInputError();
        }

        return isError;
    }
}
