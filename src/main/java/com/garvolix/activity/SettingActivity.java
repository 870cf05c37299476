/*
 * Settings screen that shows the app version, loads and edits the user's nickname and avatar,
 * clears the cache, opens an update link and logs out. Requests go through Post, and each reply
 * comes back to onSuccess under the same path string, where a switch updates fields and views. The
 * photo field is shared: Member/v1/ fills it from the server, an avatar upload replaces it, and
 * the 完成 button sends it with the nickname to UserEdit/v1/. versionName is read in init before the
 * version check is posted, so the comparison in onSuccess sees the installed version.
 */
package com.garvolix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picture.Cropper.CutActivity;
import com.talvalia.smile.service.DataCleanManager;
import com.talvalia.smile.utils.AndroidUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.DownloadModel;
import com.garvolix.net.bean.EditInfoBean;
import com.garvolix.net.bean.ImageBean;
import com.garvolix.net.bean.MinePersonBean;
import com.garvolix.net.param.EditInfoParam;
import com.garvolix.net.param.ImgPhoto;
import com.garvolix.net.param.PersonInfoPhotoParam;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {

    private String TAG = "setting";

    @BindView(R.id.tv_banben)
    TextView tvBanben;
    private ImageView nHeaderIv;
    private EditText mNicknameEt;
    private LinearLayout nModifyLl;
    private LinearLayout nCleanLl;
    private LinearLayout nCommonLl;
    private TextView nExitLogin;
    private TextView mCountTv;

    private MinePersonBean minePersonBean;
    private ImageBean imageBean;
    private String photo;
    private DownloadModel downloadModel;

    /**
     * Stays empty until the version check reports a new release. The update row opens a link only
     * when this is not empty.
     */
    String downloadUrl = "";
    /**
     * Remains empty if the package lookup fails, so the label then reads just "v".
     */
    String versionName = "";
    @Override
    protected int loadLayout() {
        return R.layout.activity_setting;
    }

    /**
     * 标题栏的新增控件
     * @param titleBg
     * @param leftTv
     * @param leftIv
     * @param titleTv
     * @param rightIv
     * @param rightTv
     */
    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("完成");
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever photo holds now: the server value from Member/v1/, or the value
                // returned by an upload. If tapped before the upload reply arrives, it is still
                // the previous value.
                Post("UserEdit/v1/",
                        new EditInfoParam(KingText(mNicknameEt), photo), EditInfoBean.class);
            }
        });

    }

    @Override
    protected void init() {
        super.init();
        initTitle("设置");


        //获取应用版本号
        PackageManager manager = mActivity.getPackageManager();

        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label is set here first and may be replaced by "发现新版本" once index/getVersion
        // answers.
        tvBanben.setText("v" + versionName);

        // With a stored user the profile is requested. Without one the login screen is opened, but
        // the rest of init still runs, including the version request.
        if(getUserInfo()!=null){
            Post("Member/v1/", new PersonInfoPhotoParam("1"), MinePersonBean.class);
        }else{
            startAnimActivity(LoginActivity.class);
        }

        // The crop screen hands back the chosen file. The callback closes that screen, shows the
        // image at once as a circle, encodes the file through Utils.upLoadPic and uploads it.
        // photo changes only when the upload reply succeeds.
        CutActivity.setCallback(new CutActivity.OnPostFile() {

            @Override
            public void onPost(File file, Activity activity) {
                AndroidUtil.animFinish(activity, AndroidUtil.TransitionMode.LEFT);
                GlideCircle(file, nHeaderIv);
                String path = file.getPath();
                String img3Data = Utils.upLoadPic(path);
                Post("MemberUploads/v1/", new ImgPhoto(img3Data,"jpg","1"), ImageBean.class);

            }
        });

        // Another part of the app can broadcast "USER_SETTING" to make this screen fetch the
        // profile again. This call sends UserParam instead of the PersonInfoPhotoParam used in
        // init.
        kingData.registerWatcher("USER_SETTING", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("Member/v1/", new UserParam(), MinePersonBean.class);


            }
        });

        Post("index/getVersion", new TypeParam("1"), DownloadModel.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);

        switch (what){
            case "index/getVersion":
                downloadModel = (DownloadModel) result;
                // A reply code other than SUCCESS shows the server message and leaves the label
                // unchanged.
                if(downloadModel.getCode().equals(SUCCESS)){
                    try {
                        // The plain version label stays only when the server version equals
                        // versionName and isShow is not "1". A different version, or isShow "1",
                        // shows 发现新版本 and stores the URL. Example: installed "1.2", and a server
                        // reply of "1.2" with isShow "0", keeps "v1.2"; a reply of "1.3" switches
                        // the label. Any exception here, such as from a null field, is caught and
                        // the label stays as it was.
                        if(downloadModel.getData().getVersion().equals(versionName) && !downloadModel.getData().getIsShow().equals("1")){
                            tvBanben.setText("v" + versionName);
                        }else{
                            tvBanben.setText("发现新版本");
                            downloadUrl = downloadModel.getData().getUrl();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    ToastInfo(downloadModel.getMsg());
                }
                break;
            case "MemberUploads/v1/":
                imageBean = (ImageBean) result;
                if (imageBean.getCode().equals(SUCCESS)) {
                    // On failure photo keeps its old value, while the header still shows the newly
                    // picked image from the crop callback.
                    photo = imageBean.getData();
                    Log.e(TAG, "onSuccess: "+photo );
                } else {
                    ToastInfo(imageBean.getMsg());
                }
                break;
            case "UserEdit/v1/":
                EditInfoBean editInfoBean = (EditInfoBean) result;
                if (editInfoBean.getCode().equals(SUCCESS)) {
                    ToastInfo("修改成功");
                    // On success, listeners of "USER" are told to refresh, and the chat SDK
                    // profile gets the current nickname text and photo.
                    kingData.sendBroadCast("USER");

                    Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                    fields.put(UserInfoFieldEnum.Name, KingText(mNicknameEt));
                    fields.put(UserInfoFieldEnum.AVATAR, photo);
                    NIMClient.getService(UserService.class).updateUserInfo(fields);
                } else {
                    ToastInfo(editInfoBean.getMsg());

                }
                break;
            case "Member/v1/":
                minePersonBean = (MinePersonBean) result;
                if (minePersonBean.getCode().equals(SUCCESS)) {
                    // photo is filled from the server here so that saving only a new nickname
                    // still sends the existing avatar.
                    photo = minePersonBean.getData().getPhoto();
                    GlideCircle(minePersonBean.getData().getPhoto(), nHeaderIv);
                    mNicknameEt.setText(minePersonBean.getData().getNickname());

                    // Level "2" stores IS_VIP as true; any other level stores false.
                    if (minePersonBean.getData().getLevel().equals("2")) {
                        SPrefUtil.Function.putData(SPrefUtil.Key.IS_VIP, true);
                    } else {
                        SPrefUtil.Function.putData(SPrefUtil.Key.IS_VIP, false);

                    }

                } else if (minePersonBean.getCode().equals("104")) {
                    // Code "104" shows the server message and opens the login screen.
                    ToastInfo(minePersonBean.getMsg());
                    startAnimActivity(LoginActivity.class);

                } else if (minePersonBean.getCode().equals("105")) {
                    // Code "105" sends a logout request. Its reply goes through the LoginOut/v1
                    // case, which clears the local credentials.
                    Post("LoginOut/v1", new UserParam(), BaseBean.class);

                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    // The server logout has succeeded. Clears token, phone, password, user info
                    // and chat account, then closes the screen.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                    animFinsh();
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
            // mPermission is called for camera and storage before the picker opens. The crop
            // result comes back through the callback registered in init.
            case R.id.ay_setting_header_iv:
                mPermission(CAMERA);
                mPermission(STORAGE);
                openSingleCutPic(mActivity);
                break;
            case R.id.ay_setting_modify_ll:
                //关于我们
                kingData.putData("WEB_TYPE", "1");
                startAnimActivity(AboutUsActivity.class);
                break;
            case R.id.ay_setting_clean_ll:
                cleanCache();
                break;
            case R.id.ay_setting_common_ll:
                //有新版本时打开下载地址
                if(!downloadUrl.equals("")){
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(downloadUrl));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }

                break;
            case R.id.ay_setting_exit_login:
                // The user confirms first. The server is asked only after 确定.
                CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                ibuilder.setTitle("提示");
                ibuilder.setMessage("确认退出吗?");
                ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This is the same request as the "105" path, so both replies are handled
                        // in the LoginOut/v1 case.
                        Post("LoginOut/v1", new UserParam(), BaseBean.class);
                    }
                });
                ibuilder.setNegativeButton("取消", null);

                CustomDialog dialog = ibuilder.create();
                // setCancelable(false) leaves the two buttons as the way to close this dialog. 取消
                // has no listener of its own.
                dialog.setCancelable(false);
                dialog.show();
                break;
        }
    }

    /**
     * Reads the total cache size through DataCleanManager and prints any exception, so the clear
     * dialog still closes.
     */
    private void getCache() {
        try {
            DataCleanManager.getTotalCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理缓存
     */
    private void cleanCache() {
        CustomDialog.Builder cleanBuilder = new CustomDialog.Builder(this);
        cleanBuilder.setTitle("提示");
        cleanBuilder.setMessage("确认清除缓存吗?");
        cleanBuilder.setNegativeButton("取消", null);
        cleanBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                DataCleanManager.clearAllCache(mContext);
                getCache();
                dialog.dismiss();
            }
        });
        cleanBuilder.create().show();
    }

}
