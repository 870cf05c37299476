/*
 * Lets a signed-in user fill in and publish a part-time listing. init posts a config request, and
 * its reply fills the major and part-time type lists that the pickers show. Picker callbacks and a
 * city watcher store the chosen ids in fields. Each picked photo is uploaded at once, and its slot
 * is queued in upTypes so onSuccess can put the returned value into the right one of four image
 * fields and views. The two publish buttons check for stored user info and run isInputError, then
 * post every field with a mode of "1" or "2".
 */
package com.garvolix.activity.eight;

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
import com.garvolix.net.param.EightPartParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

/**
 * 八大员兼职发布
 */
public class EightPartActivity extends BaseActivity {

    public String TAG = "part";

    private TextView nMarketTv;
    private TextView nOfficeTv;
    private TextView mRegisterTv;
    private TextView mShebaoTv;
    private TextView mRecordTv;
    private TextView mTypeTv;
    private TextView mBtestTv;
    private TextView mProfessionTv;
    private TextView mLevelTv;
    private RelativeLayout mOtherRl;
    private RelativeLayout nBRl;
    private TextView mBTv;
    private RelativeLayout nPositiveRl;
    private RelativeLayout nUpRl;
    private RelativeLayout nDownRl;
    private RelativeLayout nZhengRl;
    private ImageView nOneIv;
    private ImageView nTwoIv;
    private ImageView nThirdIv;
    private ImageView nFourIv;

    private EditText mNameEt;
    private EditText mTimeEt;
    private EditText mCardEt;
    private EditText mContactEt;
    private EditText mAddressEt;
    private EditText mPriceEt;
    private EditText mSuggestEt;
    private EditText mRemarkEt;
    private TextView mAreaTv;
    private RelativeLayout nAreaRl;
    private RelativeLayout nRegisterRl;
    private RelativeLayout nShebaoRl;
    private RelativeLayout nRecordRl;
    private RelativeLayout nTypeRl;
    private RelativeLayout nLevlRl;
    private RelativeLayout nBtestRl;
    private RelativeLayout nProfessionRl;


    /**
     * Ids set by the city watcher and the pickers and sent unchanged in EightPartParam; each stays
     * null until its chooser sets it, and isInputError checks none of them.
     */
    private String city_id;
    private String major_id;
    private String record_id;
    private String register_id;
    private String she_id;
    private String type_id;

    /**
     * Values returned by the upload endpoint for slots one to four. A null value means the slot
     * has no upload yet, so a tap on its image view opens the picker instead of the preview.
     */
    private String imgOne,imgTWo,imgThird,imgFour;

    /**
     * Slot, 1 to 4, of the image control tapped last; onPicResult uploads for it, and onSuccess
     * falls back to it when upTypes is empty.
     */
    private int img_type;

    /**
     * Slots of uploads that have been posted but not yet answered, in posting order; onPicResult
     * appends, and each upload reply or error removes the head. Example: picking photos for slot 2
     * and then slot 4 gives [2, 4], so the first reply fills slot 2 and the second fills slot 4.
     */
    private ArrayList<Integer> upTypes = new ArrayList<>();

    /**
     * Their order matches the ids 1 to 4 that the education picker assigns.
     */
    private String[] record = {"高中", "大专", "本科", "本科以上"};

    private String[] she = {"有", "无"};

    /**
     * Filled with the same major names as major, and shown by the register picker, which also
     * resolves its choice among the majors.
     */
    private ArrayList<String> possion = new ArrayList<>();

    private ArrayList<String> major = new ArrayList<>();

    private ArrayList<String> part_type= new ArrayList<>();

    private TextPickerView PickView;

    private NumberPickView pickView;

    private NumberPickView numberPickView;

    /**
     * Stays null until PubConfig/v1/ answers; the major, type and register pickers read it when an
     * item is chosen.
     */
    private SubjectBean subjectBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_eight_part;
    }

    /**
     * Posts the config request on start and registers a watcher so a city chosen elsewhere fills
     * city_id and the area text.
     */
    @Override
    protected void init() {
        super.init();
        initTitle("八大员兼职发布");
        Post("PubConfig/v1/", new BaseParam(), SubjectBean.class);
        //选择城市回调
        kingData.registerWatcher("CHOOSE_CITY_EI", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // Runs when the CHOOSE_CITY_EI key changes; both values are read with "" as the
                // default.
                city_id = kingData.getData("CITY_ID","");
                mAreaTv.setText(kingData.getData("CITY_NAME", ""));
            }
        });
    }

    /**
     * Every error goes to the base class first. Only upload errors also change local state, and
     * the isEmpty guard keeps remove(0) from throwing when nothing is queued.
     */
    @Override
    public void onError(String what) {
        super.onError(what);
        // A failed upload gets no reply, so its slot is dropped to keep later replies in order.
        if (what.equals("Uploads/v1/") && !upTypes.isEmpty()) {
            upTypes.remove(0);
        }
    }

    /**
     * Dispatches each reply by the path it was posted with, casting the result to the bean class
     * that request named.
     */
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "PubConfig/v1/":
                // major and part_type are emptied before refilling, so a second config reply
                // replaces their entries rather than appending to them.
                major.clear();
                part_type.clear();
                part_type.clear();
                subjectBean = (SubjectBean) result;
                if (subjectBean.getCode().equals(SUCCESS)){
                    // Only names are kept for display; the pickers later map a chosen name back to
                    // its id through subjectBean.
                    for (int i = 0; i < subjectBean.getData().getEightmem().getZhuanye().size(); i++) {
                        String name = subjectBean.getData().getEightmem().getZhuanye().get(i).getName();
                        major.add(name);
                    }

                    for (int j = 0; j < subjectBean.getData().getEightmem().getJianzhiType().size(); j++) {
                        String type = subjectBean.getData().getEightmem().getJianzhiType().get(j).getName();
                        part_type.add(type);
                    }

                    for (int m = 0; m < subjectBean.getData().getEightmem().getZhuanye().size(); m++) {
                        String name = subjectBean.getData().getEightmem().getZhuanye().get(m).getName();
                        possion.add(name);
                    }

                }else ToastInfo(subjectBean.getMsg());
                break;
            // Publish reply: SUCCESS shows a dialog whose two buttons both close the screen, "104"
            // opens login, "105" asks and then logs out, and any other code shows the server
            // message.
            case "Eightmem/v1/":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("已经提交后台等待审核");
                    builder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @  Override
                                public void onClick(DialogInterface dialog, int which) {
                                    animFinsh();
                                }
                            });

                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    animFinsh();
                                }
                            });
                    CustomDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else if (baseBean.getCode().equals("104")){
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (baseBean.getCode().equals("105")){

                    CustomDialog.Builder loginBuilder = new CustomDialog.Builder(mContext);
                    loginBuilder.setTitle("提示");
                    loginBuilder.setMessage(baseBean.getMsg());
                    loginBuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @  Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Either button posts a logout; the stored account data is
                                    // cleared only when that request answers with SUCCESS.
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });

                    loginBuilder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog loginDialog = loginBuilder.create();
                    loginDialog.setCancelable(false);
                    loginDialog.show();
                }else ToastInfo(baseBean.getMsg());
                break;
            case "LoginOut/v1":
                BaseBean bean = (BaseBean) result;
                // On SUCCESS the stored token, phone, password, user info, uid and the Preferences
                // account and token are all blanked; on any other code nothing is cleared.
                if (bean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else ToastInfo(bean.getMsg());
                break;
            case "Uploads/v1/":
                ImageBean   imageBean = (ImageBean) result;
                // Takes the head of the queue even when the reply failed, so the queue stays
                // aligned with the uploads still pending. An empty queue falls back to img_type,
                // the slot tapped last.
                int upType = upTypes.isEmpty() ? img_type : upTypes.remove(0);
                if (imageBean.getCode().equals(SUCCESS)) {
                    // The slot is the one recorded when the upload was posted, taken in posting
                    // order. Any value other than 1 to 3 lands in slot four.
                    if (upType==1){
                        imgOne = imageBean.getData();
                        Glide(imgOne, nOneIv);
                    }else if (upType==2){
                        imgTWo = imageBean.getData();
                        Glide(imgTWo, nTwoIv);
                    }else if (upType==3){
                        imgThird = imageBean.getData();
                        Glide(imgThird, nThirdIv);
                    }else {
                        imgFour = imageBean.getData();
                        Glide(imgFour, nFourIv);
                    }
                }else ToastInfo(imageBean.getMsg());
        }
    }

    /**
     * Area and the five picker rows open choosers, the eight image controls pick or preview
     * photos, and the two publish buttons submit.
     */
    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_part_area_rl:
                // Written before CityDialogActivity starts, so it is already in kingData when that
                // screen opens.
                kingData.putData("CITY_TYPE","3");
                startAnimActivity(CityDialogActivity.class);
                break;
            case R.id.ay_part_record_rl:
                // Picker codes: 1 education, 2 social insurance, 5 major, 6 part-time type, 7
                // register.
                showPickData(1);
                break;
            case R.id.ay_part_profession_rl:
                //专业
                showPickData(5);
                break;
            case R.id.ay_part_register_rl:
                showPickData(7);
                break;
            case R.id.ay_part_shebao_rl:
                showPickData(2);
                break;
            case R.id.ay_part_type_rl:
                showPickData(6);
                break;
            case R.id.ay_part_positive_rl:
                // Row controls always open the picker, even when the slot already holds an upload;
                // a successful new upload then replaces that slot's value.
                img_type = 1;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_part_one_iv:
                img_type = 1;
                // A filled slot opens the preview with its current value; an empty one opens the
                // picker, as the row control does.
                if (imgOne == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nOneIv, imgOne);
                }
                break;
            case R.id.ay_part_up_rl:
                img_type = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_part_two_iv:
                img_type = 2;
                if (imgTWo == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nTwoIv, imgTWo);
                }
                break;
            case R.id.ay_part_down_rl:
                img_type = 3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_part_third_iv:
                img_type = 3;
                if (imgThird == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nThirdIv, imgThird);
                }
                break;
            case R.id.ay_part_zheng_rl:
                img_type = 4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_part_four_iv:
                img_type = 4;
                if (imgFour == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nFourIv, imgFour);
                }
                break;
            // Both publish buttons build the same EightPartParam and differ only in the last
            // argument, "1" here and "2" for the office button. A user with no stored info goes to
            // login instead, and nothing is posted while isInputError reports a problem.
            case R.id.ay_part_market_tv:
                if (getUserInfo()!=null) {
                    if (!isInputError()) Post("Eightmem/v1/", new EightPartParam(
                            KingText(mNameEt), record_id,
                            KingText(mCardEt), KingText(mContactEt),
                            KingText(mAddressEt), city_id, major_id, register_id,
                            she_id, KingText(mSuggestEt),
                            KingText(mRemarkEt), type_id, imgOne, imgTWo, imgThird, imgFour,
                            KingText(mTimeEt), KingText(mPriceEt), "1"),
                            BaseBean.class);
                }else {
                    startAnimActivity(LoginActivity.class);
                }
                break;
            case R.id.ay_part_office_tv:
                if (getUserInfo()!=null) {
                    if (!isInputError()) Post("Eightmem/v1/", new EightPartParam(
                            KingText(mNameEt), record_id,
                            KingText(mCardEt), KingText(mContactEt),
                            KingText(mAddressEt), city_id, major_id, register_id,
                            she_id, KingText(mSuggestEt),
                            KingText(mRemarkEt), type_id, imgOne, imgTWo, imgThird, imgFour,
                            KingText(mTimeEt), KingText(mPriceEt), "2"),
                            BaseBean.class);
                }else {
                    startAnimActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Uploads only the first picked path, for the slot in img_type; a value outside 1 to 4 posts
     * and queues nothing. The base method runs afterwards in every case, including a null list.
     */
    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        if (mPicPaths != null) {
            switch (img_type) {
                case 1:
                    // These locals shadow the image fields; the fields are set only from the
                    // upload reply in onSuccess.
                    String imgOne = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgOne,"jpg"), ImageBean.class);
                    // Queued right after posting, so onSuccess can match the reply to this slot.
                    upTypes.add(1);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 2:
                    String imgTWo = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgTWo,"jpg"),ImageBean.class);
                    upTypes.add(2);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 3:
                    String imgThird = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgThird,"jpg"), ImageBean.class);
                    upTypes.add(3);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 4:
                    String imgFour = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgFour,"jpg"), ImageBean.class);
                    upTypes.add(4);
                    KingConfig.mSelectPhoto = null;
                    break;
            }
        }
        super.onPicResult(mPicPaths);
    }

    /**
     * Builds a new picker on each call. Each selection callback stores an id and shows the chosen
     * text, and codes other than 1, 2, 5, 6 and 7 do nothing.
     */
    private void showPickData(int pickType) {
        switch (pickType) {
            case 1:
                PickView = new TextPickerView(mActivity,record);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Maps the text back to its position in record; for example "大专" gives
                        // "2", and any text not matched by the first three, including "本科以上",
                        // gives "4".
                        if (date.equals("高中")) record_id = "1";
                        else if (date.equals("大专")) record_id = "2";
                        else if (date.equals("本科")) record_id = "3";
                        else record_id = "4";
                        mRecordTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 2:
                PickView = new TextPickerView(mActivity,she);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // "有" gives "1"; the other choice gives "2".
                        if (date.equals("有")) she_id = "1";
                        else she_id = "2";
                        mShebaoTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case 5:
                numberPickView = new NumberPickView(mActivity,major);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mProfessionTv.setText(date);
                        // Scans every major without stopping, so if two share a name the last
                        // one's id wins; if none matches, major_id keeps its earlier value.
                        for (int i = 0; i < subjectBean.getData().getEightmem().getZhuanye().size(); i++) {
                            if (date.equals(subjectBean.getData().getEightmem().getZhuanye().get(i).getName())) {
                                major_id = subjectBean.getData().getEightmem().getZhuanye().get(i).getId();
                            }
                        }
                    }
                });
                numberPickView.show();
                break;
            case 6:
                numberPickView = new NumberPickView(mActivity,part_type);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mTypeTv.setText(date);
                        // Same name-to-id scan, over the part-time types.
                        for (int i = 0; i < subjectBean.getData().getEightmem().getJianzhiType().size(); i++) {
                            if (date.equals(subjectBean.getData().getEightmem().getJianzhiType().get(i).getName())) {
                                type_id = subjectBean.getData().getEightmem().getJianzhiType().get(i).getId();
                            }
                        }
                    }
                });
                numberPickView.show();
                break;
            case 7:
                // Lists possion, which holds the major names, and resolves the chosen name to a
                // major id.
                pickView = new NumberPickView(mActivity,possion);
                pickView.setCyclic(false);
                pickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mRegisterTv.setText(date);
                        for (int i = 0; i < subjectBean.getData().getEightmem().getZhuanye().size(); i++) {
                            if (date.equals(subjectBean.getData().getEightmem().getZhuanye().get(i).getName())) {
                                register_id = subjectBean.getData().getEightmem().getZhuanye().get(i).getId();
                            }
                        }
                    }
                });
                pickView.show();
                break;
        }
    }

    /**
     * Checks in a fixed order and stops at the first problem: name, ID card, contact phone, price,
     * time, the education text, then the base class checks. Returns true when something is wrong,
     * so callers post only on false.
     */
    @Override
    public boolean isInputError() {
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
            return true;
        } else if (KingText(mCardEt).isEmpty()) {
            ToastInfo("身份证号不能为空");
            return true;
        } else if (CheckUtil.isPhone(mContactEt)) {
            if (KingText(mPriceEt).isEmpty()) {
                ToastInfo("兼职价格不能为空");
                return true;
            }else if (KingText(mTimeEt).isEmpty()) {
                ToastInfo("兼职时间不能为空");
                return true;
            }else if (KingText(mRecordTv).isEmpty()) {
                ToastInfo("学历不能为空");
                return true;
            }
            return super.isInputError();
        }
        return true;
    }
}
