/*
 * Shows a company profile form with five text fields and three document images, used both for a
 * first submission and for later edits. init picks the mode from the user's auth value and, in
 * edit mode, fetches the saved record. Tapping a slot's text opens the picture picker. onPicResult
 * uploads the first picked file, and onSuccess stores the returned value in onePath, twoPath or
 * thirdPath according to upType. The commit button validates the fields and posts all values with
 * the three image values. Every server reply comes back through onSuccess, keyed by the request
 * string. Code 104 sends the user to login, and code 105 forces a logout dialog.
 */
package com.garvolix.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.KingConfig;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.CheckUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.CompanyInfoBean;
import com.garvolix.net.bean.ImageBean;
import com.garvolix.net.param.RegisterCompanyParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

/**
 * 公司资料
 */
public class CompanyInfoActivity extends BaseActivity {

    private String TAG = "company";
    private EditText mNameEt;
    private EditText mAddressEt;
    private EditText mScopeEt;
    private EditText mContactEt;
    private EditText mPhoneEt;
    private TextView nOneTv;
    private ImageView nOneIv;
    private ImageView nTwoIv;
    private TextView nTwoTv;
    private ImageView nThreeIv;
    private TextView nThreeTv;
    private TextView nCommitTv;
    /**
     * Image values for the three slots, from the fetched record or from an upload reply, sent
     * unchanged on commit. While a value is null, tapping that image opens the picker instead of a
     * preview.
     */
    private String onePath, twoPath, thirdPath;
    /**
     * Slot (1, 2 or 3) for the next picked image. It is copied to upType when the upload is sent.
     */
    private int type = 1;
    /**
     * Slot of the last sent upload. The upload response is stored by this value, and any value
     * other than 1 or 2 lands in slot three.
     */
    private int upType = 1;

    @Override
    protected int loadLayout() {
        return R.layout.activity_company_info;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        // Only the title background is changed; the rest of the bar keeps the base class setup.
        titleBg.setBackgroundResource(R.mipmap.title_bg);
    }

    @Override
    protected void init() {
        super.init();
        // Auth 0 means a fresh submission with empty fields and status "0". Any other value loads
        // the saved record through MemberRenzheng and sets status "1", which becomes the last
        // argument of the commit request.
        if (getUserInfo().getAuth() == 0) {
            initTitle("个人资料");
            nCommitTv.setText("提交");
            status = "0";
        } else {
            initTitle("修改资料");
            nCommitTv.setText("修改完成");
            Post("MemberRenzheng/v1/", new UserParam(), CompanyInfoBean.class);
            status = "1";
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            // Tapping a slot's text always opens the picker, even if an image is already set. type
            // is assigned first so onPicResult knows which slot the picked file belongs to.
            case R.id.ay_company_one_tv:
                type = 1;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_company_one_iv:
                // Tapping an image does one of three things. If the value is null, it opens the
                // picker for slot one. If the value is an empty string, it previews a fixed remote
                // image. Otherwise it previews onePath itself.
                if (onePath != null) {
                    if (onePath.equals("")) {
                        startShowPicActivity(nOneIv, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                    } else {
                        startShowPicActivity(nOneIv, onePath);
                    }
                } else {
                    type = 1;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_company_two_tv:
                type = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_company_two_iv:
                // Same three-way choice as slot one, for slot two.
                if (twoPath != null) {
                    if (twoPath.equals("")) {
                        startShowPicActivity(nTwoIv, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                    } else {
                        startShowPicActivity(nTwoIv, twoPath);
                    }
                } else {
                    type = 2;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_company_three_tv:
                type = 3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_company_three_iv:
                // Same three-way choice as slot one, for slot three.
                if (thirdPath != null) {
                    if (thirdPath.equals("")) {
                        startShowPicActivity(nThreeIv, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                    } else {
                        startShowPicActivity(nThreeIv, thirdPath);
                    }
                } else {
                    type = 3;
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ay_company_commit_tv:
                // With no logged-in user, the form is not sent and the login screen opens.
                if (getUserInfo() != null) {
                    // The two branches send identical requests except for the last argument, "0"
                    // for a first submission and "1" for an edit. Null image values are passed
                    // through as they are.
                    if (status.equals("0")) {
                        // isInputError shows its own message and returns true on the first failing
                        // field, so nothing is posted.
                        if (!isInputError())
                            Post("RegisterExp/v1/", new RegisterCompanyParam("2",
                                    getUserInfo().getId(),
                                    KingText(mNameEt),
                                    KingText(mAddressEt),
                                    KingText(mScopeEt),
                                    KingText(mContactEt),
                                    KingText(mPhoneEt),
                                    onePath, twoPath, thirdPath, "0"), BaseBean.class);
                    } else {
                        if (!isInputError())
                            Post("RegisterExp/v1/", new RegisterCompanyParam("2",
                                    getUserInfo().getId(),
                                    KingText(mNameEt),
                                    KingText(mAddressEt),
                                    KingText(mScopeEt),
                                    KingText(mContactEt),
                                    KingText(mPhoneEt),
                                    onePath, twoPath, thirdPath, "1"), BaseBean.class);
                    }
                } else {
                    startAnimActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Each case string must match the exact key passed to Post. For example, "LoginOut/v1" has
        // no trailing slash, unlike the other keys.
        switch (what) {
            case "MemberRenzheng/v1/":
                CompanyInfoBean companyInfoBean = (CompanyInfoBean) result;
                // On success, the five fields and all three image values are replaced from the
                // record, and each image is loaded into its view. Afterwards, tapping an image
                // previews it instead of opening the picker.
                if (companyInfoBean.getCode().equals(SUCCESS)) {
                    mNameEt.setText(companyInfoBean.getData().getCompany());
                    mAddressEt.setText(companyInfoBean.getData().getAddress());
                    mPhoneEt.setText(companyInfoBean.getData().getUserphone());
                    mScopeEt.setText(companyInfoBean.getData().getBusinessscope());
                    mContactEt.setText(companyInfoBean.getData().getUsername());
                    onePath = companyInfoBean.getData().getBusinesslicense();
                    Glide(companyInfoBean.getData().getBusinesslicense(), nOneIv);
                    twoPath = companyInfoBean.getData().getAgentcert();
                    Glide(companyInfoBean.getData().getAgentcert(), nTwoIv);
                    thirdPath = companyInfoBean.getData().getAgentautho();
                    Glide(companyInfoBean.getData().getAgentautho(), nThreeIv);
                } else if (companyInfoBean.getCode().equals("104")) {
                    ToastInfo(companyInfoBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (companyInfoBean.getCode().equals("105")) {
                    // Code 105 shows a dialog whose two buttons both post LoginOut. Because it
                    // cannot be cancelled, closing it always triggers a logout request.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(companyInfoBean.getMsg());
                    ibuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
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
                    ToastInfo(companyInfoBean.getMsg());

                }

                break;
            case "RegisterExp/v1/":
                BaseBean baseBean = (BaseBean) result;
                // Replies to the commit use the same code handling as the fetch. On success, only
                // the server message is shown and the form stays open.
                if (baseBean.getCode().equals(SUCCESS)) {
                    ToastInfo(baseBean.getMsg());
                } else if (baseBean.getCode().equals("104")) {
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (baseBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(baseBean.getMsg());
                    ibuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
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
                    ToastInfo(baseBean.getMsg());

                }
                break;
            // All three slots share this key, so the slot is taken from upType, not from the
            // request.
            case "Uploads/v1/":
                ImageBean bean = (ImageBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    // For example, after a slot-two pick, upType is 2, so the reply value goes to
                    // twoPath and is shown in nTwoIv.
                    if (upType == 1) {
                        onePath = bean.getData();
                        Glide(onePath, nOneIv);
                    } else if (upType == 2) {
                        twoPath = bean.getData();
                        Glide(twoPath, nTwoIv);
                    } else {
                        thirdPath = bean.getData();
                        Glide(thirdPath, nThreeIv);
                    }

                } else {
                    // On failure, the slot's previous value and image are kept.
                    ToastInfo(bean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans = (BaseBean) result;
                // On success, the saved token, phone, password, user info and UID are blanked, and
                // the chat account and token are cleared. On failure, they are kept and only the
                // message is shown.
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

    /**
     * Per-slot copies of the most recent picker result for slots two, one and three. Only element
     * 0 is ever uploaded.
     */
    private ArrayList<String> img = new ArrayList<>();
    private ArrayList<String> photo = new ArrayList<>();
    private ArrayList<String> pic = new ArrayList<>();

    /**
     * "0" means first submission and "1" means edit. init always overwrites this default.
     */
    private String status = "1";

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        super.onPicResult(mPicPaths);
        // A null or empty result returns without changing upType, so a cancelled pick leaves any
        // pending upload routing as it was.
        if (mPicPaths != null && !mPicPaths.isEmpty()) {
            // upType is fixed here, at send time, because the shared "Uploads/v1/" reply carries
            // no slot.
            upType = type;
            switch (type) {
                case 1:
                    photo.clear();
                    photo.addAll(mPicPaths);
                    // Only the first selected path is converted with Utils.upLoadPic and sent,
                    // always labelled "jpg". KingConfig.mSelectPhoto is cleared after each send.
                    String imgData = Utils.upLoadPic(photo.get(0));
                    Post("Uploads/v1/", new UpImageParam(imgData, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 2:
                    img.clear();
                    img.addAll(mPicPaths);
                    String img1 = Utils.upLoadPic(img.get(0));
                    Post("Uploads/v1/", new UpImageParam(img1, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
                case 3:
                    pic.clear();
                    pic.addAll(mPicPaths);
                    String img2 = Utils.upLoadPic(pic.get(0));
                    Post("Uploads/v1/", new UpImageParam(img2, "jpg"), ImageBean.class);
                    KingConfig.mSelectPhoto = null;
                    break;
            }
        }
    }

    @Override
    public boolean isInputError() {
        // Fields are checked in this order: name, address, contact, phone, scope. Only the first
        // failure is reported.
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("公司名称不能为空");
        } else if (KingText(mAddressEt).isEmpty()) {
            ToastInfo("公司地址名称不能为空");
        } else if (KingText(mContactEt).isEmpty()) {
            ToastInfo("联系人不能为空");
        } else if (!CheckUtil.isPhone(mPhoneEt)) {
            // invalid phone number
        } else if (KingText(mScopeEt).isEmpty()) {
            ToastInfo("公司经营范围不能为空");
        } else {
            // Only when every field passes does the base class decide the result.
            return super.isInputError();
        }
        return true;
    }

}
