/*
 * Collects a worker's details for a special-trade part-time posting and submits them. init posts
 * "PubConfig/v1/", and that response fills the picker lists. init also registers a watcher that
 * receives the city picked in CityDialogActivity. Row clicks open pickers that turn the chosen
 * text into an id, or open a photo picker whose result is uploaded and stored in one of four image
 * slots. The two submit buttons check isInputError and post "Techno/v1/". onSuccess switches on
 * the same strings that Post is called with, so each response is handled by the case whose label
 * equals its request path ("LoginOut/v1" has no trailing slash).
 */
package com.garvolix.activity.special;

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

/*****************
 * @Detail 填写个人信息
 ****************/
public class SpecialPartActivity extends BaseActivity {

    public String TAG = "part";
    /**
     * Position in this array sets record_id: the education picker maps the four entries to "1"
     * through "4" in this order.
     */
    private String[] record = {"高中","大专","本科","本科以上"};
    /**
     * "有" becomes she_id "1"; any other choice becomes "2".
     */
    private String[] she = {"有","无"};
    /**
     * Filled from the same Jibie list as major, so the position picker offers exactly the names
     * the profession picker does.
     */
    private ArrayList<String> possion = new ArrayList<>();
    private ArrayList<String> major = new ArrayList<>();
    /**
     * Names from the config's JianzhiType list, in response order.
     */
    private ArrayList<String> part_type = new ArrayList<>();

    private TextView mRecordTv;
    private EditText mNameEt;
    private EditText mCardEt;
    private EditText mContactEt;
    private EditText mAddressEt;
    private TextView mAreaTv;
    private TextView mProfessionTv;
    private TextView mRegisterTv;
    private TextView mShebaoTv;
    private EditText mSuggestEt;
    private RelativeLayout mOtherRl;
    private EditText mRemarkEt;
    private TextView mTypeTv;
    private EditText mPriceEt;
    private EditText mTimeEt;
    private TextView mBTv;
    private TextView mBtestTv;
    private TextView mLevelTv;
    private TextView nMarketTv;
    private TextView nOfficeTv;
    //选择城市
    private RelativeLayout nAreaRl;
    //选择学历
    private RelativeLayout nRecordRl;
    //选择有无社保
    private RelativeLayout nShebaoRl;
    //选择选择有无B证
    private RelativeLayout nBRl;
    //选择有无驾照
    private RelativeLayout nBtestRl;
    //选择水平
    private RelativeLayout nLevlRl;
    //选择证件照
    private RelativeLayout nZhengRl;
    private ImageView nOneIv;
    private ImageView nTwoIv;
    private ImageView nThirdIv;
    private ImageView nFourIv;
    //选择专业
    private RelativeLayout nProfessionRl;
    //选择工种
    private RelativeLayout nTypeRl;
    //选择职位
    private RelativeLayout nRegisterRl;
    //选择正面照
    private RelativeLayout nPositiveRl;
    private RelativeLayout nUpRl;
    private RelativeLayout nDownRl;
    /**
     * The id fields stay null until their picker fires, and they are passed to EightPartParam as
     * they stand.
     */
    private String record_id;
    private String she_id;
    private String major_id;
    private String register_id;
    private String type_id;
    /**
     * Uploaded image URLs, null until an upload for that slot succeeds; the thumbnail click
     * handlers use null to choose between picking a picture and showing the stored one.
     */
    private  String imgOne;
    private String imgTWo;
    private String imgThird;
    private String imgFour;
    /**
     * Replaced by a new picker on every education or social-insurance click.
     */
    private TextPickerView PickView;
    /**
     * img_type selects the picture slot (1 to 4) shared by the click handlers and onPicResult;
     * up_type keeps it for the upload response.
     */
    private int img_type, up_type;
    private NumberPickView numberPickView;
    /**
     * Separate from numberPickView, which cases 5 and 6 share; only the position picker (case 7)
     * uses this one.
     */
    private NumberPickView pickView;
    /**
     * Assigned from every config response, even a failed one. In that case the lists above were
     * just cleared and stay empty. The picker callbacks read it to map a chosen name back to its
     * id.
     */
    private SubjectBean subjectBean;
    /**
     * Written only by the CHOOSE_CITY_SP watcher registered in init.
     */
    private String city_id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_eight_part;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("特种工兼职发布");
        // The config request runs once per activity start; until it answers, the profession, type
        // and position pickers have empty lists.
        Post("PubConfig/v1/",new BaseParam(),SubjectBean.class);
        // When "CHOOSE_CITY_SP" changes, the watcher copies CITY_ID into city_id and shows
        // CITY_NAME. Both are read with an empty-string default.
        kingData.registerWatcher("CHOOSE_CITY_SP", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("CITY_ID","");
                mAreaTv.setText(kingData.getData("CITY_NAME",""));
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "LoginOut/v1":
                // A successful logout blanks token, phone, password and uid. It removes USER_INFO
                // and then writes it back as an empty string, and clears the chat account and
                // token. The screen stays open either way.
                BaseBean beans = (BaseBean) result;
                if(beans.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(beans.getMsg());
                }
                break;
            case "Uploads/v1/":
                ImageBean imageBean = (ImageBean) result;
                if(imageBean.getCode().equals(SUCCESS)){
                    // up_type is the slot img_type named when the request was sent. The else
                    // branch covers 4 and any other value.
                    if(up_type == 1){
                        imgOne = imageBean.getData();
                        Glide(imgOne,nOneIv);
                    }else if(up_type == 2){
                        imgTWo = imageBean.getData();
                        Glide(imgTWo,nTwoIv);
                    }else if(up_type == 3){
                        imgThird = imageBean.getData();
                        Glide(imgThird,nThirdIv);
                    }else {
                        imgFour = imageBean.getData();
                        Glide(imgFour,nFourIv);
                    }
                }else {
                    ToastInfo(imageBean.getMsg());
                }
                break;
            case "PubConfig/v1/":
                // The lists are cleared before any check, so a repeated or failed config response
                // never leaves duplicate or stale entries.
                major.clear();
                part_type.clear();
                possion.clear();
                subjectBean = (SubjectBean) result;
                if(subjectBean.getCode().equals(SUCCESS)){
                    // major and possion get identical name lists from the same Jibie data; the id
                    // lookups in showPickData scan that same list.
                    for(int i=0;i<subjectBean.getData().getTechno().getJibie().size();i++){
                        String name = subjectBean.getData().getTechno().getJibie().get(i).getName();
                        major.add(name);
                    }
                    for(int j=0;j<subjectBean.getData().getTechno().getJianzhiType().size();j++){
                        String type = subjectBean.getData().getTechno().getJianzhiType().get(j).getName();
                        part_type.add(type);
                    }
                    for(int i=0;i<subjectBean.getData().getTechno().getJibie().size();i++){
                        String name = subjectBean.getData().getTechno().getJibie().get(i).getName();
                        possion.add(name);
                    }
                }else {
                    ToastInfo(subjectBean.getMsg());
                }
                break;
            case "Techno/v1/":
                BaseBean baseBean = (BaseBean) result;
                if(baseBean.getCode().equals(SUCCESS)){
                    // On a successful submission this dialog is non-cancelable, and both of its
                    // buttons close the activity. The back key cannot dismiss it without leaving
                    // the screen.
                    CustomDialog.Builder ibuilder =new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage("已经提交后台等待审核");
                    ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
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
                } else if(baseBean.getCode().equals("104")) {
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else {
                    // For "105", both dialog buttons post a logout and dismiss the dialog. Its
                    // result lands in the "LoginOut/v1" case, which clears the stored session. Any
                    // other code only shows the message.
                    if(baseBean.getCode().equals("105")){
                        CustomDialog.Builder loginBuilder =new CustomDialog.Builder(mContext);
                        loginBuilder.setTitle("提示");
                        loginBuilder.setMessage(baseBean.getMsg());
                        loginBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Post("LoginOut/v1",new UserParam(),BaseBean.class);
                                dialogInterface.dismiss();
                            }
                        });

                        loginBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Post("LoginOut/v1",new UserParam(),BaseBean.class);
                                dialog.dismiss();
                            }
                        });

                        CustomDialog loginDialog = loginBuilder.create();
                        loginDialog.setCancelable(false);
                        loginDialog.show();
                    }else {
                        ToastInfo(baseBean.getMsg());
                    }
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            case R.id.ay_part_market_tv:
                // Without stored user info the submit button only opens login; no validation runs.
                if(getUserInfo()!=null) {
                    // The two submit buttons send identical fields except the last argument: "1"
                    // here, "2" for the office button. They post once isInputError passes.
                    if (!isInputError()) Post("Techno/v1/", new EightPartParam(KingText(mNameEt),record_id,KingText(mCardEt),KingText(mContactEt),KingText(mAddressEt),city_id,major_id,register_id,she_id,KingText(mSuggestEt),KingText(mRemarkEt),type_id,imgOne,imgTWo, imgThird,imgFour,KingText(mTimeEt),KingText(mPriceEt),"1"),BaseBean.class);
                }else {
                    startAnimActivity(LoginActivity.class);
                }
                break;
            case R.id.ay_part_office_tv:
                if(getUserInfo()!=null) {
                    if (!isInputError()) Post("Techno/v1/", new EightPartParam(KingText(mNameEt),record_id,KingText(mCardEt),KingText(mContactEt),KingText(mAddressEt),city_id,major_id,register_id,she_id,KingText(mSuggestEt),KingText(mRemarkEt),type_id,imgOne,imgTWo, imgThird,imgFour,KingText(mTimeEt),KingText(mPriceEt),"2"),BaseBean.class);
                }else {
                    startAnimActivity(LoginActivity.class);
                }
                break;
            case R.id.ay_part_area_rl:
                // Sets CITY_TYPE to "4" in kingData before opening the city dialog. The selection
                // comes back through the CHOOSE_CITY_SP watcher set up in init.
                kingData.putData("CITY_TYPE","4");
                startAnimActivity(CityDialogActivity.class);
                break;
            case R.id.ay_part_shebao_rl:
                // showPickData codes: 1 education, 2 social insurance, 5 profession, 6 work type,
                // 7 position.
                showPickData(2);
                break;
            case R.id.ay_part_record_rl:
                showPickData(1);
                break;
            case R.id.ay_part_profession_rl:
                showPickData(5);
                break;
            case R.id.ay_part_type_rl:
                showPickData(6);
                break;
            case R.id.ay_part_register_rl:
                showPickData(7);
                break;
            case R.id.ay_part_positive_rl:
                // img_type is set before the picker opens so that onPicResult knows which of the
                // four slots the returned picture fills. Each slot has a row that always picks and
                // a thumbnail that shows the stored image once its URL exists.
                img_type = 1;
                openSinglePicture(mActivity);
                break;
            // Thumbnail click for slot 1: it picks a new picture only while imgOne is still null,
            // otherwise it opens the current upload for viewing. Slots 2 to 4 follow the same
            // pattern.
            case R.id.ay_part_one_iv:
                img_type = 1;
                if(imgOne ==null){
                    openSinglePicture(mActivity);
                }else {
                    startShowPicActivity(nOneIv,imgOne);
                }
                break;
            case R.id.ay_part_up_rl:
                img_type = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_part_two_iv:
                img_type = 2;
                if(imgTWo ==null){
                    openSinglePicture(mActivity);
                }else {
                    startShowPicActivity(nTwoIv,imgTWo);
                }
                break;
            case R.id.ay_part_down_rl:
                img_type = 3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_part_third_iv:
                img_type = 3;
                if(imgThird ==null){
                openSinglePicture(mActivity);
                }else {
                    startShowPicActivity(nThirdIv,imgThird);
                }
                break;
            case R.id.ay_part_zheng_rl:
                img_type = 4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_part_four_iv:
                img_type = 4;
                if(imgFour ==null){
                    openSinglePicture(mActivity);
                }else {
                    startShowPicActivity(nFourIv,imgFour);
                }
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        if(mPicPaths!=null){
            // up_type is captured when the picture comes back, not when the response arrives. A
            // later click that changes img_type while the upload is pending therefore does not
            // redirect the returned URL to another slot.
            up_type = img_type;
            // Only the first path is used, so a non-null list needs at least one entry. If
            // img_type is still 0 because no picture click has happened, no case matches and
            // nothing is uploaded.
            switch (img_type){
                case 1:
                    // A local holds the encoded picture; the slot's field takes the URL the upload
                    // answers, which submission and the thumbnail clicks read.
                    String imgOne = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/",new UpImageParam(imgOne,"jpg"), ImageBean.class);
                    // KingConfig.mSelectPhoto is reset after every upload request, whichever slot
                    // sent it.
                    KingConfig.mSelectPhoto = null;
                    break;
                case 2:
                    String imgTWo = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/",new UpImageParam(imgTWo,"jpg"),ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 3:
                    String imgThird = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/",new UpImageParam(imgThird,"jpg"),ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 4:
                    String imgFour = Utils.upLoadPic(mPicPaths.get(0));
                    Post("Uploads/v1/",new UpImageParam(imgFour,"jpg"),ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
            }
        }
        // The base handler runs after the upload is posted, and also when mPicPaths is null.
        super.onPicResult(mPicPaths);
    }
    /**
     * Any code other than 1, 2, 5, 6 or 7 matches no case and shows nothing.
     */
    private void showPickData(int i) {
        switch (i){
            case 1:
                PickView = new TextPickerView(mActivity,record);
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Maps the picked text to the education id by comparing strings. Example:
                        // "本科" gives "3". Anything not matched earlier gives "4", which covers
                        // "本科以上".
                        if(date.equals("高中")){
                            record_id="1";
                        }else if(date.equals("大专")){
                            record_id="2";
                        }else if(date.equals("本科")){
                            record_id="3";
                        }else {
                            record_id="4";
                        }
                        // mRecordTv's text is what isInputError checks, so picking an education
                        // level is what clears the "学历不能为空" error.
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
                        if(date.equals("有")){
                            she_id="1";
                        }else {
                            she_id="2";
                        }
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
                        // The whole list is scanned, so with duplicate names the last match's id
                        // wins. If no name matches, major_id keeps its previous value.
                        for(int i=0;i<subjectBean.getData().getTechno().getJibie().size();i++){
                            if(date.equals(subjectBean.getData().getTechno().getJibie().get(i).getName())){
                                major_id = subjectBean.getData().getTechno().getJibie().get(i).getId();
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
                        // Resolves type_id against the JianzhiType list that part_type was built
                        // from, in the same order.
                        for(int i=0;i<subjectBean.getData().getTechno().getJianzhiType().size();i++){
                            if(date.equals(subjectBean.getData().getTechno().getJianzhiType().get(i).getName())){
                                type_id = subjectBean.getData().getTechno().getJianzhiType().get(i).getId();
                            }
                        }
                    }
                });
                numberPickView.show();
                break;
            case 7 :
                pickView = new NumberPickView(mActivity,possion);
                pickView.setCyclic(false);
                pickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        mRegisterTv.setText(date);
                        // The position id is looked up in the Jibie list, the same list the
                        // profession picker uses, so the same name gives the same id in both.
                        for(int i=0;i<subjectBean.getData().getTechno().getJibie().size();i++){
                            if(date.equals(subjectBean.getData().getTechno().getJibie().get(i).getName())){
                                register_id = subjectBean.getData().getTechno().getJibie().get(i).getId();
                            }
                        }
                    }
                });
                pickView.show();
                break;
        }
    }
    /**
     * Checks run in order: name, ID card, contact, price, time, education, then the base class.
     * The first failure returns true, which blocks the Post in onClickSet. Most failures show a
     * toast here.
     */
    @Override
    public boolean isInputError() {
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
            return true;
        }
        if (KingText(mCardEt).isEmpty()) {
            ToastInfo("身份证号不能为空");
            return true;
        }
        // When isPhone rejects the contact field, the method skips all remaining checks and
        // returns true at the end, without a toast of its own.
        if (CheckUtil.isPhone(mContactEt)) {
            if (KingText(mPriceEt).isEmpty()) {
                ToastInfo("兼职价格不能为空");
                return true;
            }
            if (KingText(mTimeEt).isEmpty()) {
                ToastInfo("兼职时间不能为空");
                return true;
            }
            // The education field is a TextView filled only by the education picker, so this
            // passes only after a selection has been made.
            if (KingText(mRecordTv).isEmpty()) {
                ToastInfo("学历不能为空");
                return true;
            }
            // Only after every local check passes does the base class's isInputError decide the
            // result. City, the picker ids and the images are not checked in this method.
            return super.isInputError();
        }
        return true;
    }
}
