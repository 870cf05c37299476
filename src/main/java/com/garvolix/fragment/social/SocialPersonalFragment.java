/*
 * Runs the personal social-agency form, which has two picture slots. Tapping a slot's label, or
 * its image while empty, sets icon to 1 or 2 and opens the single-picture picker; tapping a filled
 * image opens the viewer instead. onPicResult copies icon into uploadIcon and posts the first
 * picked picture to Uploads/v1/. The reply stores the returned path in the matching slot and loads
 * it with Glide. init posts PriceConf/v1/ to cache fee, and the submit posts type "1" with both
 * image paths to SocialAgency/v1/, whose reply and logout handling follow the same code paths.
 */
package com.garvolix.fragment.social;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalia.smile.KingConfig;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ImageBean;
import com.garvolix.net.bean.PriceConfigBean;
import com.garvolix.net.bean.TenderWriteBen;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.SocialPersonParam;
import com.garvolix.net.param.UpImageParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.util.ArrayList;

public class SocialPersonalFragment extends BaseFragment {
    /**
     * Slot chosen by the latest tap: 1 for the second-image slot, 2 for the third. It stays 0
     * until a slot is tapped.
     */
    private int icon;

    /**
     * The slot value of icon at the moment the latest upload was sent.
     */
    private int uploadIcon;

    private String TAG = "personal";

    /**
     * Server paths from upload replies, null until an upload succeeds. Once a path is non-null,
     * the slot's image tap opens the viewer instead of the picker; both paths are sent on submit,
     * null or not.
     */
    private String imgTwoPath;
    private String imgThreePath;
    private TenderWriteBen tenderWriteBen;
    private PriceConfigBean priceConfigBean;

    private TextView nCommitTv;

    private EditText mNameEt;
    private EditText mPhoneEt;
    private TextView mTimeEt;
    private EditText mAreaEt;
    private TextView mPriceTv;
    private TextView nTwoTv;
    private ImageView nTwoIv;
    private TextView nThreeTv;
    private ImageView nThreeIv;
    private String fee;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_social_personal;
    }
    @Override
    protected void init() {
        super.init();
        Post("PriceConf/v1/", new BaseParam(), PriceConfigBean.class);

    }
    @Override
    public void onSuccess(String what, Object result) {
        // Dispatch goes by the path given to Post, so each case label must match it exactly;
        // replies for other paths are ignored.
        super.onSuccess(what, result);
        switch (what) {
            // A non-success upload code only shows the message and leaves both stored paths
            // unchanged.
            case "Uploads/v1/":
                ImageBean imageBean = (ImageBean) result;
                if (imageBean.getCode().equals(SUCCESS)) {
                    // The slot is the one recorded when the upload was sent, so tapping the other
                    // slot first does not move the image. Any value other than 1 goes to the
                    // third slot.
                    if(uploadIcon==1){
                        imgTwoPath = imageBean.getData();
                        Glide(imgTwoPath, nTwoIv);
                    }else{
                        imgThreePath = imageBean.getData();
                        Glide(imgThreePath, nThreeIv);
                    }
                }else{
                    ToastInfo(imageBean.getMsg());
                }
                break;
            case "SocialAgency/v1/":
                tenderWriteBen = (TenderWriteBen) result;
                // Order type "3" and the whole reply, as a Gson string, are both in kingData
                // before SubmitOrderActivity starts.
                if (tenderWriteBen.getCode().equals(SUCCESS)) {
                    kingData.putData("SUBMIT_OEDER_TYPE", "3");
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(tenderWriteBen));
                    startAnimActivity(SubmitOrderActivity.class);
                } else if (tenderWriteBen.getCode().equals("104")) {
                    ToastInfo(tenderWriteBen.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (tenderWriteBen.getCode().equals("105")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(tenderWriteBen.getMsg());
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                } else {
                    ToastInfo(tenderWriteBen.getMsg());
                }
                break;
            case "PriceConf/v1/":
                priceConfigBean = (PriceConfigBean) result;
                if (priceConfigBean.getCode().equals(SUCCESS)) {
                    // fee stays null if this reply fails or has not arrived yet, and a submit
                    // then sends it as null.
                    fee = priceConfigBean.getData().getSbgr();
                } else {
                    ToastInfo(priceConfigBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // Success blanks the token, phone, password, user info and uid in SPrefUtil and
                // the account and token in Preferences; USER_INFO is removed and then set to an
                // empty string.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else{
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        // super runs before the slot cases, so any click handling in BaseFragment happens first.
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ft_personal_two_tv:
                icon = 1;
                openSinglePicture(mActivity);
                break;
            case R.id.ft_personal_two_iv:
                icon = 1;
                // Example: while imgTwoPath is null, tapping the image opens the picker just as
                // the label does; after an upload returns a path, the same tap opens the viewer.
                // icon is set to 1 in both cases.
                if (imgTwoPath != null) {
                    startShowPicActivity(nTwoIv, imgTwoPath);
                } else {
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ft_personal_three_tv:
                icon = 2;
                openSinglePicture(mActivity);
                break;
            case R.id.ft_personal_three_iv:
                icon = 2;
                if (imgThreePath != null) {
                    startShowPicActivity(nThreeIv, imgThreePath);
                } else {
                    openSinglePicture(mActivity);
                }
                break;
            case R.id.ft_personal_commit_tv:
                // Either image path may still be null at this point and is sent that way; fee
                // comes from the price reply.
                Post("SocialAgency/v1/", new SocialPersonParam("1",KingText(mNameEt),KingText(mPhoneEt),imgTwoPath,imgThreePath,KingText(mTimeEt),fee,KingText(mAreaEt)), TenderWriteBen.class);
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        // A null list skips the upload, yet super.onPicResult still runs. With icon 0, because no
        // slot was tapped, neither case matches and nothing is posted, though uploadIcon becomes
        // 0.
        if(mPicPaths!=null){
                // If a second upload is sent before the first reply arrives, both replies use this
                // later value and land in the same slot.
                uploadIcon = icon;
                switch (icon) {
                    case 1:
                        // Only the first picked path is used. Its result from Utils.upLoadPic is
                        // sent with the type "jpg", and KingConfig.mSelectPhoto is cleared after
                        // the post.
                        String imgData2 = Utils.upLoadPic(mPicPaths.get(0));
                        Post("Uploads/v1/", new UpImageParam(imgData2,"jpg"), ImageBean.class);
                        KingConfig.mSelectPhoto = null;
                        break;
                    case 2:
                        String imgData3 = Utils.upLoadPic(mPicPaths.get(0));
                        Post("Uploads/v1/", new UpImageParam(imgData3,"jpg"), ImageBean.class);
                        KingConfig.mSelectPhoto = null;
                        break;
                }
        }
        super.onPicResult(mPicPaths);
    }
}
