/*
 * Signs a user in with phone and password against the app server and then into the NIM chat
 * service, storing the session before the screen closes. If the login reply carries a non-empty
 * chat token, sign-in finishes at once. An empty token triggers a Member/updateToken request,
 * whose reply drives NimUIKit.login, and the data is stored only when that call succeeds. Reply
 * codes 104 and 105 switch the request between the Login/v2/ and MandLogin/v1 endpoints. The
 * loginBean field carries the latest login reply into the token step. On start the screen also
 * asks for storage permissions and, when opened with the KICK_OUT extra, tells the user which kind
 * of client forced the logout.
 */
package com.garvolix.activity;

import android.Manifest;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvalia.smile.utils.SPrefUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.DemoCache;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.config.preference.UserPreferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.LoginBean;
import com.garvolix.net.bean.UpdateTokenBean;
import com.garvolix.net.param.LoginParam;
import com.garvolix.net.param.UpdateTokenParam;

public class LoginActivity extends BaseActivity {

    /**
     * Intent extra key; a true value means this screen was opened after the account was kicked
     * offline.
     */
    private static final String KICK_OUT = "KICK_OUT";
    private String TAG = "login";
    private EditText mNameEt;
    private EditText mPwdEt;
    private ImageView nLookIv;
    private TextView nForgetTv;
    private TextView nLoginTv;
    private TextView nRegisterTv;
    /**
     * True while the password is shown as plain text; each eye-icon click flips it.
     */
    private boolean flag;
    /**
     * Holds the pending call returned by NimUIKit.login in the token step.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    /**
     * Latest reply from either login endpoint; the updateToken branch and its callbacks read
     * accid, id, uid and the login token from it.
     */
    private LoginBean loginBean;
    /**
     * Links the permission request to the annotated callbacks below; annotation values must be
     * compile-time constants, which this final initialised field is.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    protected int loadLayout() {
        return R.layout.activity_login;
    }

    // 控件初始化
    @Override
    protected void init() {
        super.init();
        // Permissions are requested before the kick-out dialog is shown, and neither result blocks
        // the login form.
        requestBasicPermission();
        onParseIntent();
    }

    /**
     * 基本权限管理
     */

    private void requestBasicPermission() {
        MPermission.with(LoginActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to MPermission, which calls the methods annotated with the
        // matching request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
    }

    /**
     * 被踢下线后直接到登陆界面，做相应提示
     */
    private void onParseIntent() {
        // 被踢下线后
        if (getIntent().getBooleanExtra(KICK_OUT, false)) {
            // Maps the client type that caused the kick-out to a label inserted into the dialog
            // text; Windows and MAC both give 电脑端 (desktop), and any unlisted type falls back to
            // 移动端 (mobile).
            int type = NIMClient.getService(AuthService.class).getKickedClientType();
            String client;
            switch (type) {
                case ClientType.Web:
                    client = "网页端";
                    break;
                case ClientType.Windows:
                case ClientType.MAC:
                    client = "电脑端";
                    break;
                case ClientType.REST:
                    client = "服务端";
                    break;
                default:
                    client = "移动端";
                    break;
            }
            EasyAlertDialogHelper.showOneButtonDiolag(LoginActivity.this, getString(R.string.kickout_notify),
                    String.format(getString(R.string.kickout_content), client), getString(R.string.ok), true, null);
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_login_register_tv:
                // This screen closes before the register screen opens.
                animFinsh();
                startAnimActivity(RegisterActivity.class);
                break;
            case R.id.ay_login_look_iv:
                flag = !flag;
                if (flag) {
                    mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPwdEt.setSelection(mPwdEt.getText().toString().length());
                    nLookIv.setImageResource(R.mipmap.icon_password_open);
                } else {
                    mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPwdEt.setSelection(mPwdEt.getText().toString().length());
                    nLookIv.setImageResource(R.mipmap.icon_password_close);
                }
                break;
            case R.id.ay_login_login_tv:
                if (!isInputError()) {
                    // The third LoginParam argument is fixed at "1" on both login endpoints.
                    Post("Login/v2/", new LoginParam(KingText(mNameEt), KingText(mPwdEt), "1"), LoginBean.class);
                }
                break;
            case R.id.ay_login_forget_tv:
                // This screen stays open under the reset screen; a successful reset closes that
                // screen and starts another LoginActivity.
                startAnimActivity(ForgetPwdActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Login/v2/":
                loginBean = (LoginBean) result;
                if (loginBean.getCode().equals(SUCCESS)) {
                    // An empty chat token means a token has to be requested first; the session is
                    // then saved only after NIM login succeeds in the Member/updateToken branch.
                    if (loginBean.getData().getToken().equals("")) {
                        Post("Member/updateToken", new UpdateTokenParam(loginBean.getData().getId()), UpdateTokenBean.class);
                    } else {
                        // On this path the token from the reply is stored for the chat layer, and
                        // no NimUIKit.login call is made here.
                        DemoCache.setAccount(loginBean.getData().getAccid());
                        saveLoginInfo(loginBean.getData().getAccid(), loginBean.getData().getToken());
                        initNotificationConfig();
                        saveUserInfo(loginBean.getData());
                        saveToken(loginBean.getData().getLogin_token());
                        saveUid(loginBean.getData().getId());
                        // Only the phone number is remembered; the stored password is overwritten
                        // with an empty string.
                        SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, KingText(mNameEt));
                        SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                        // These broadcasts let other screens reload user, settings and message
                        // data, and then this screen closes.
                        kingData.sendBroadCast("USER");
                        kingData.sendBroadCast("USER_SETTING");
                        kingData.sendBroadCast("MES");
                        animFinsh();
                    }
                } else if (loginBean.getCode().equals("104")) {
                    // Codes 104 and 105 both retry the same credentials through MandLogin/v1,
                    // whose reply is handled in the next case.
                    Post("MandLogin/v1", new LoginParam(KingText(mNameEt), KingText(mPwdEt), "1"), LoginBean.class);
                } else if (loginBean.getCode().equals("105")) {
                    Post("MandLogin/v1", new LoginParam(KingText(mNameEt), KingText(mPwdEt), "1"), LoginBean.class);
                } else {
                    ToastInfo(loginBean.getMsg());
                }
                break;
            case "MandLogin/v1":
                loginBean = (LoginBean) result;
                // Success is handled exactly as in the Login/v2/ case.
                if (loginBean.getCode().equals(SUCCESS)) {
                    if (loginBean.getData().getToken().equals("")) {
                        Post("Member/updateToken", new UpdateTokenParam(loginBean.getData().getId()), UpdateTokenBean.class);
                    } else {
                        DemoCache.setAccount(loginBean.getData().getAccid());
                        saveLoginInfo(loginBean.getData().getAccid(), loginBean.getData().getToken());
                        initNotificationConfig();
                        saveUserInfo(loginBean.getData());
                        saveToken(loginBean.getData().getLogin_token());
                        saveUid(loginBean.getData().getId());
                        SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, KingText(mNameEt));
                        SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                        kingData.sendBroadCast("USER");
                        kingData.sendBroadCast("USER_SETTING");
                        kingData.sendBroadCast("MES");
                        animFinsh();
                    }
                } else if (loginBean.getCode().equals("105")) {
                    // A 105 here sends the request back to Login/v2/, while a 104 from this
                    // endpoint only shows the server message.
                    Post("Login/v2/", new LoginParam(KingText(mNameEt), KingText(mPwdEt), "1"), LoginBean.class);
                } else if (loginBean.getCode().equals("104")) {
                    ToastInfo(loginBean.getMsg());
                } else {
                    ToastInfo(loginBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    // Clears the stored login token, phone, password, user info, uid and chat
                    // credentials; USER_INFO is removed and then written back empty.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "Member/updateToken":
                final UpdateTokenBean updateTokenBean = (UpdateTokenBean) result;

                // Pairs the accid from the earlier login reply with the new token from this reply,
                // and keeps the pending call in loginRequest.
                loginRequest = NimUIKit.login(new LoginInfo(loginBean.getData().getAccid(), updateTokenBean.getData().getToken()), new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Log.e("LOGIN_NIM", "onSuccess: " + param);
                        // Does the same stores and broadcasts as the token-present path, but saves
                        // the freshly issued token instead of the one from the login reply.
                        DemoCache.setAccount(loginBean.getData().getAccid());
                        saveLoginInfo(loginBean.getData().getAccid(), updateTokenBean.getData().getToken());
                        initNotificationConfig();
                        saveUserInfo(loginBean.getData());
                        saveToken(loginBean.getData().getLogin_token());
                        saveUid(loginBean.getData().getId());
                        SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, KingText(mNameEt));
                        SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                        kingData.sendBroadCast("USER");
                        kingData.sendBroadCast("USER_SETTING");
                        kingData.sendBroadCast("MES");
                        animFinsh();
                    }

                    @Override
                    public void onFailed(int code) {
                        // On 302 a new token is requested, this time with getUid instead of getId,
                        // and the reply comes back into this case; 404 shows a fixed failure text,
                        // and any other code shows its number, e.g. 登录失败: 500.
                        if (code == 302) {
                            Post("Member/updateToken", new UpdateTokenParam(loginBean.getData().getUid()), UpdateTokenBean.class);
                        } else if (code == 404) {
                            Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An exception during NIM login only shows a long toast, and nothing is
                        // stored.
                        Toast.makeText(LoginActivity.this, R.string.login_exception, Toast.LENGTH_LONG).show();
                    }
                });

                break;
        }
    }

    @Override
    public boolean isInputError() {
        // Only emptiness is checked, name first and then password, stopping at the first failure.
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("用户名不能为空");
            return true;
        } else if (KingText(mPwdEt).isEmpty()) {
            ToastInfo("密码不能为空");
            return true;
        }
        return super.isInputError();
    }

    /**
     * 保存云信登陆所需信息
     */
    private void saveLoginInfo(final String account, final String token) {
        // These two values are the account and token the chat layer uses as its login credentials.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * 设置顶部通知的参数
     */
    private void initNotificationConfig() {
        // load current setting
        // 开启或关闭通知栏开关
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        // A stored status-bar config is used as it is; without one, the cached default is taken,
        // set to ring and saved so later logins reuse it.
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if (config == null) {
            config = DemoCache.getNotificationConfig();
            config.ring = true;
            UserPreferences.setStatusConfig(config);
        }

        // The chosen config is applied in both cases.
        NIMClient.updateStatusBarNotificationConfig(config);
    }
}
