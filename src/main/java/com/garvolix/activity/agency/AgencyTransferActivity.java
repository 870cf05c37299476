/*
 * Collects a qualification-transfer listing (asking price, a city, six certificate images, a
 * suggestion and company contact details) and posts it to QualityTransfer/v1/. Each image row sets
 * img_type and opens the single-picture picker. onPicResult copies img_type to upload_type,
 * encodes the first chosen file and posts it to Uploads/v1/, and onSuccess stores the returned URL
 * in the matching img_ field and loads it into that row's ImageView. The city arrives through a
 * shared KingData watcher registered in init. Server codes 104 and 105 lead to the login screen or
 * to a logout that blanks the stored credentials.
 */
package com.garvolix.activity.agency;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.KingConfig;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.CheckUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ImageBean;
import com.garvolix.net.param.AgencyTransferParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

/**
 * 资质转让
 */

public class AgencyTransferActivity extends BaseActivity {
    private String TAG = "transfer";

    //zone-----------------------------控件属性----------------------------------------->>>>
    private EditText mPriceEt;//转让价格

    private LinearLayout nAreaLl;//区域选择
    private TextView mAreaTv;
    /**
     * Id of the selected city. It stays null until the TRANSFER_T watcher delivers one, and it is
     * sent unchanged in the submit request.
     */
    private String city_id;

    private LinearLayout nAccreditLl;//加盟授权
    private ImageView nAccreditIv;
    private LinearLayout nUpLl;
    private ImageView nUpIv;
    private LinearLayout nDownLl;
    private ImageView nDownIv;
    private LinearLayout nBusinessLl;
    private ImageView nBusinessIv;
    private LinearLayout nAgentLl;
    private ImageView nAgentIv;
    private LinearLayout nSafeLl;
    private ImageView nSafeIv;
    private EditText mSuggestEt;//提出建议

    private EditText mNameEt;//公司名称
    private EditText mContactEt;//联系人
    private EditText mPhoneEt;//联系电话
    private EditText mAddressEt;//公司地址

    private TextView nCommitTv;//提交
    //endzone<<<-----------------------------控件属性-----------------------------------------

    //zone-----------------------------赋值属性-----------------------------------------
    private int img_type;//当前选择的图片类型 1~6
    private int upload_type;//正在上传的图片类型 1~6
    /**
     * Each img_ field holds the string returned by Uploads/v1/ for its certificate, or null until
     * an upload succeeds. Tapping an image opens the picker while its field is null and a preview
     * once it is set.
     */
    private String img_accredit;//加盟授权
    private String img_up;//营业执照
    private String img_down;//税务登记证
    private String img_business;//组织机构代码证
    private String img_agent;//代理合同
    private String img_safe;//安全许可证
    //endzone<<<-----------------------------赋值属性-----------------------------------------

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_transfer;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("资质转让");
        // On each TRANSFER_T notification the callback re-reads CITY_ID and CITY_NAME from the
        // shared store, so a city chosen in the picker screen reaches this activity only through
        // this callback.
        kingData.registerWatcher("TRANSFER_T", new KingData.KingCallBack() {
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
            case R.id.ay_transfer_area_ll://区域
                // CITY_TYPE is written to the shared store before the city picker starts, so the
                // value is already there when that screen launches; the chosen city comes back
                // through the TRANSFER_T watcher.
                kingData.putData("CITY_TYPE", "10");
                startAnimActivity(CityDialogActivity.class);
                break;
            case R.id.ay_transfer_accredit_ll://加盟授权
                // img_type must be set before the picker opens, because onPicResult uses it, and
                // records it for the Uploads/v1/ reply, to pick the certificate slot. Codes 1 to 6 map to
                // accredit, up, down, business, agent and safe, in that order.
                img_type = 1;
                openSinglePicture(mActivity);
                break;
            // Tapping the image opens the picker only while img_accredit is null; once it holds a
            // URL, the tap opens a preview, and replacing the image goes through the row case
            // instead. Types 2 to 6 repeat this pattern with their own field and ImageView.
            case R.id.ay_transfer_accredit_iv://加盟授权
                img_type = 1;
                if (img_accredit == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nAccreditIv, img_accredit);
                }
                break;
            case R.id.ay_transfer_up_ll://营业执照
                img_type = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_transfer_up_iv://营业执照
                img_type = 2;
                if (img_up == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nUpIv, img_up);
                }
                break;
            case R.id.ay_transfer_down_ll://税务登记证
                img_type = 3;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_transfer_down_iv://税务登记证
                img_type = 3;
                if (img_down == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nDownIv, img_down);
                }
                break;
            case R.id.ay_transfer_business_ll://组织机构代码证
                img_type = 4;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_transfer_business_iv://组织机构代码证
                img_type = 4;
                if (img_business == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nBusinessIv, img_business);
                }
                break;
            case R.id.ay_transfer_agent_ll://代理合同
                img_type = 5;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_transfer_agent_iv://代理合同
                img_type = 5;
                if (img_agent == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nAgentIv, img_agent);
                }
                break;
            case R.id.ay_transfer_safe_ll://安全许可证
                img_type = 6;
                openSinglePicture(mActivity);
                break;
            case R.id.ay_transfer_safe_iv://安全许可证
                img_type = 6;
                if (img_safe == null) {
                    openSinglePicture(mActivity);
                } else {
                    startShowPicActivity(nSafeIv, img_safe);
                }
                break;
            case R.id.ay_transfer_commit_tv://提交
                if (!isInputError()) {
                    // Values are passed in the order the AgencyTransferParam constructor takes
                    // them. The city, the six image fields and the suggestion are not checked by
                    // isInputError and are sent as they currently are.
                    Post("QualityTransfer/v1/", new AgencyTransferParam(
                            city_id, KingText(mPriceEt), KingText(mNameEt), KingText(mContactEt),
                            KingText(mPhoneEt), KingText(mAddressEt), img_accredit, img_up,
                            img_down, img_business, img_agent, img_safe, KingText(mSuggestEt)
                    ), BaseBean.class);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        // super.onSuccess runs first for every reply. The switch then matches the request path
        // string, which must equal the string given to Post exactly, trailing slash included
        // ("Uploads/v1/" but "LoginOut/v1").
        super.onSuccess(what, result);
        switch (what) {
            // The slot is chosen from upload_type, which records img_type when the upload was
            // sent, so tapping another row before the reply does not move the URL.
            case "Uploads/v1/":
                ImageBean imageBean = (ImageBean) result;
                // Any upload_type other than 1 to 5 falls to the last branch and fills the
                // safe-licence slot. On a failure code the server message is toasted and no slot
                // or image changes.
                if (imageBean.getCode().equals(SUCCESS)) {
                    if (upload_type == 1) {
                        img_accredit = imageBean.getData();
                        Glide(img_accredit, nAccreditIv);
                    } else if (upload_type == 2) {
                        img_up = imageBean.getData();
                        Glide(img_up, nUpIv);
                    } else if (upload_type == 3) {
                        img_down = imageBean.getData();
                        Glide(img_down, nDownIv);
                    } else if (upload_type == 4) {
                        img_business = imageBean.getData();
                        Glide(img_business, nBusinessIv);
                    } else if (upload_type == 5) {
                        img_agent = imageBean.getData();
                        Glide(img_agent, nAgentIv);
                    } else {
                        img_safe = imageBean.getData();
                        Glide(img_safe, nSafeIv);
                    }
                } else {
                    ToastInfo(imageBean.getMsg());
                }
                break;
            case "QualityTransfer/v1/":
                BaseBean baseBean = (BaseBean) result;
                // Success toasts and closes the screen. Code 104 toasts the message and opens
                // LoginActivity while this screen stays open, and code 105 shows a blocking
                // dialog.
                if (baseBean.getCode().equals(SUCCESS)) {
                    ToastInfo("发布成功");
                    animFinsh();
                } else if (baseBean.getCode().equals("104")) {
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (baseBean.getCode().equals("105")) {
                    // Both buttons post LoginOut/v1, so either choice logs out, and
                    // setCancelable(false) keeps a back press from closing the dialog without one
                    // of them.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(baseBean.getMsg());
                    ibuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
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
                if (bean.getCode().equals(SUCCESS)) {
                    // On logout success the stored token, phone, password, user info and uid are
                    // blanked in SPrefUtil, and the chat account and token are blanked in
                    // Preferences; no screen is opened here. USER_INFO is removed and then written
                    // back as an empty string.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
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
    protected void onPicResult(ArrayList<String> mPicPaths) {
        super.onPicResult(mPicPaths);
        // Only the first selected path is used, and get(0) throws on an empty list. The locals hold
        // the encoded picture, so a slot only changes when the upload reply reaches onSuccess.
        // An img_type of 0 uploads nothing.
        upload_type = img_type;
        // The cases differ only in their comment. Each encodes the first path with
        // Utils.upLoadPic, posts it as a jpg to Uploads/v1/, and then sets the shared
        // KingConfig.mSelectPhoto to null after the post is queued.
        switch (img_type) {
            case 1://加盟授权
                String accreditData = Utils.upLoadPic(mPicPaths.get(0));
                Post("Uploads/v1/", new UpImageParam(accreditData, "jpg"), ImageBean.class);
                KingConfig.mSelectPhoto = null;
                break;
            case 2://营业执照
                String upData = Utils.upLoadPic(mPicPaths.get(0));
                Post("Uploads/v1/", new UpImageParam(upData, "jpg"), ImageBean.class);
                KingConfig.mSelectPhoto = null;
                break;
            case 3://税务登记证
                String downData = Utils.upLoadPic(mPicPaths.get(0));
                Post("Uploads/v1/", new UpImageParam(downData, "jpg"), ImageBean.class);
                KingConfig.mSelectPhoto = null;
                break;
            case 4://组织机构代码证
                String businessData = Utils.upLoadPic(mPicPaths.get(0));
                Post("Uploads/v1/", new UpImageParam(businessData, "jpg"), ImageBean.class);
                KingConfig.mSelectPhoto = null;
                break;
            case 5://代理合同
                String agentData = Utils.upLoadPic(mPicPaths.get(0));
                Post("Uploads/v1/", new UpImageParam(agentData, "jpg"), ImageBean.class);
                KingConfig.mSelectPhoto = null;
                break;
            case 6://安全许可证
                String safeData = Utils.upLoadPic(mPicPaths.get(0));
                Post("Uploads/v1/", new UpImageParam(safeData, "jpg"), ImageBean.class);
                KingConfig.mSelectPhoto = null;
                break;
        }
    }


    @Override
    public boolean isInputError() {
        // isError starts as true, so a failed phone check returns true with no further checks
        // here. After that the contact, company name, address and price are checked in that order,
        // and only the first empty one is toasted; for example, a valid phone with an empty
        // company name toasts the company message and returns true without checking the address or
        // price. Only when all of them are filled does the base class decide the result.
        boolean isError = true;
        if (CheckUtil.isPhone(mPhoneEt)) {
            if (KingText(mContactEt).isEmpty()) {
                ToastInfo("联系人不能为空");
            } else if (KingText(mNameEt).isEmpty()) {
                ToastInfo("公司名称不能为空");
            } else if (KingText(mAddressEt).isEmpty()) {
                ToastInfo("公司地址不能为空");
            } else if (KingText(mPriceEt).isEmpty()) {
                ToastInfo("委托价格不能为空");
            } else {
                isError = super.isInputError();
            }
        }
        return isError;
    }
}
