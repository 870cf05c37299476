/*
 * Collects a personal verification form (name, gender, address, phone, ID card number and two
 * photos) and posts it to "RegisterExp/v1/" for the logged-in user. Each photo is uploaded on its
 * own through "Uploads/v1/" as soon as it is picked. The server path that comes back is kept in
 * upPath or downPath and later sent with the form. The slot chosen in onClickSet decides which
 * photo a pick fills, onPicResult freezes that slot into upType, and onSuccess routes the upload
 * reply by it. A "105" reply on submit leads to a logout request, whose success blanks the stored
 * credentials.
 */
package com.garvolix.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.KingConfig;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.TextPickerView;
import com.talvalia.smile.utils.CheckUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ImageBean;
import com.garvolix.net.param.RegisterPersonParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

public class PersonInfoActivity extends BaseActivity {

    private EditText mNameEt;
    private TextView mSexTv;
    private EditText mAddressEt;
    private EditText mPhoneEt;
    private EditText mCardEt;
    private ImageView nUpIv;
    private ImageView nDownIv;
    private TextView nCommitTv;
    private RelativeLayout nSexRl;

    private String TAG = "person";
    private String uid;
    /**
     * Server path of the slot 1 photo, set only when an upload for that slot succeeds. While it is
     * null, tapping the image opens the picker instead of a preview.
     */
    private String upPath;
    private String downPath;
    /**
     * Gender code sent with the form: "2" for "男" and "1" for any other pick. It stays null until
     * the picker has been used.
     */
    private String gander;
    /**
     * Slot for the next picked image: 1 means upPath/nUpIv, 2 means downPath/nDownIv. onPicResult
     * copies it into upType when an upload starts, and onSuccess routes the answer by that copy.
     */
    private int type = 1;
    /**
     * Kept apart from type so that tapping the other slot's button before the upload reply arrives
     * does not send the reply to the wrong slot.
     */
    private int upType = 1;
    private TextPickerView PickView;
    private TextView nUpTv;
    private TextView nDownTv;
    /**
     * Picker labels; the listener maps the first to "2" and the other to "1".
     */
    private String[] sex = new String[]{"男","女"};

    /**
     * Paths of the latest pick for slot 2 (img) and slot 1 (photo). Each is cleared before
     * refilling, and only its first entry is uploaded.
     */
    private ArrayList<String>         img          = new ArrayList<>();
    private ArrayList<String>         photo        = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("个人认证");
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_person_sex_rl:
                // A new picker is built on every tap, and its choice sets both the shown text and
                // the gender code.
                PickView = new TextPickerView(mActivity,sex);
                //设置是否循环
                PickView.setCyclic(false);
                PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Picking "男" stores "2", while "女", the only other label, stores "1".
                        if (date.equals("男")){
                            gander = "2";
                        }else {
                            gander = "1";
                        }
                        mSexTv.setText(date);
                    }
                });
                PickView.show();
                break;
            case R.id.ay_person_up_tv:
                type = 1;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_person_up_iv:
                // Once a photo exists, tapping the image previews it instead of re-picking; the
                // slot's text button still opens the picker so the photo can be replaced.
                if (upPath!=null){
                    startShowPicActivity(nUpIv,upPath);
                }else {
                    type = 1;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_person_down_tv:
                type = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_person_down_iv:
                if (downPath!=null){
                    startShowPicActivity(nDownIv,downPath);
                }else {
                    type = 2;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_person_commit_tv:
                // Needs a logged-in user; with none, the login screen opens and nothing is posted.
                // isInputError returning false means the form passed. The request carries the
                // fixed first value "1", then the user id and the form fields, with the two server
                // photo paths last.
                if (getUserInfo()!=null){
                    if (!isInputError()){
                        Post("RegisterExp/v1/",new RegisterPersonParam("1",getUserInfo().getId(),KingText(mNameEt),gander,KingText(mAddressEt),KingText(mPhoneEt),KingText(mCardEt),upPath,downPath),BaseBean.class);
                    }
                }else {
                    startAnimActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String what,Object result) {
        super.onSuccess(what,result);
        switch (what) {
            // On code "101" the returned data becomes the path of the slot upType names, and the
            // image is loaded from it. Any other code only shows the message.
            case "Uploads/v1/":
                ImageBean bean = (ImageBean) result;
                if (bean.getCode().equals(SUCCESS)){
                    if (upType==1){
                        upPath = bean.getData();
                        Glide(upPath,nUpIv);
                    }else {
                        downPath = bean.getData();
                        Glide(downPath,nDownIv);
                    }
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;
            case "RegisterExp/v1/":
                BaseBean baseBean = (BaseBean) result;
                // Success closes the screen. "104" shows the message and opens login. "105" raises
                // a dialog whose two buttons both post the logout request. Any other code only
                // shows the message.
                if (baseBean.getCode().equals(SUCCESS)){
                    animFinsh();
                }else if (baseBean.getCode().equals("104")){
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (baseBean.getCode().equals("105")){
                    final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(baseBean.getMsg());
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });

                    CustomDialog dialog = builder.create();
                    // With cancelling off, back presses and outside taps do not close the dialog,
                    // so it can only be left through a button, and each button posts the logout.
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans = (BaseBean) result;
                if (beans.getCode().equals(SUCCESS)){
                    // On logout success the token, phone and password keys are blanked, USER_INFO
                    // is removed and then rewritten as empty, U_UID is blanked, and the chat
                    // account and token are reset.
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
            default:
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        // A null list means nothing was picked. No upload starts and upType keeps its previous
        // slot, but the base handler below still runs.
        if (mPicPaths!=null){
            upType = type;
            // Both branches do the same work on their own list: they convert only the first picked
            // path, post it as "jpg", then clear the shared KingConfig.mSelectPhoto.
            if (type==1){
                photo.clear();
                photo.addAll(mPicPaths);
                String imgData = Utils.upLoadPic(photo.get(0));
                Post("Uploads/v1/",new UpImageParam(imgData,"jpg"),ImageBean.class);
                KingConfig.mSelectPhoto = null;
            }else {
                img.clear();
                img.addAll(mPicPaths);
                String imgData = Utils.upLoadPic(img.get(0));
                Post("Uploads/v1/",new UpImageParam(imgData,"jpg"),ImageBean.class);
                KingConfig.mSelectPhoto = null;
            }
        }
        super.onPicResult(mPicPaths);
    }

    @Override
    public boolean isInputError() {
        // Returns true when the input is wrong. The phone is checked first, and if
        // CheckUtil.isPhone fails, true comes back without any other check. Next, the name,
        // address and ID number must each be non-empty, reported one at a time in that order. When
        // all of these pass, the base class decides.
        if (CheckUtil.isPhone(mPhoneEt)){
            if (KingText(mNameEt).isEmpty()){
                ToastInfo("姓名不能为空");
            }else if (KingText(mAddressEt).isEmpty()){
                ToastInfo("地址不能为空");
            }else if (KingText(mCardEt).isEmpty()) {
                ToastInfo("身份证号不能为空");
            }else {
                return super.isInputError();
            }
        }
        return true;
    }
}
