/*
 * Shows an intro web page for one service type, then sends the user on to that service's screen.
 * init reads the type id from kingData under TYPE_ID, and showData loads the page for that id. The
 * commit button has two paths: it either posts a UserRead request, whose successful reply in
 * onSuccess opens the screen, or it opens the screen at once. The close button opens the screen
 * without any request. Some non-success reply codes send the user to login or end the session
 * through LoginOut, and a successful LoginOut clears the stored login data.
 */
package com.garvolix.activity;

import android.content.DialogInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.agency.AgencyActivity;
import com.garvolix.activity.aptitude.AptitudeActivity;
import com.garvolix.activity.bank.BankSubjectActivity;
import com.garvolix.activity.constructor.ConstructorActivity;
import com.garvolix.activity.cost.CostActivity;
import com.garvolix.activity.design.DesignActivity;
import com.garvolix.activity.eight.EightShotsActivity;
import com.garvolix.activity.engineer.EngineerActivity;
import com.garvolix.activity.special.SpecialActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ReadWebBean;
import com.garvolix.net.param.ReadWebDialogParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.room.RoomActivity;
import com.garvolix.shop.activity.ShopHomeActivity;

public class DialogIndexActivity extends BaseActivity {

    private String TAG="dialog";
    private WebView mWebWv;
    private ImageView nCloseIv;
    private TextView nCommitTv;
    /**
     * Type id, read once in init. Every switch here compares it with the strings "485" to "504".
     * Any other value, including the empty default, matches no case, so no page loads, the buttons
     * open nothing and the UserRead success branch does nothing.
     */
    private String TYPE;

    @Override
    protected int loadLayout() {
        return R.layout.activity_dialog_index;
    }

    @Override
    protected void init() {
        super.init();
        // TYPE must be set before showData, because showData picks the page by it.
        TYPE=kingData.getData("TYPE_ID","");
        showData();
    }

    /**
     * 事件点击设置。OnClickSet.
     */
    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id) {
            // Commit runs animBottomFinsh first. closeDialog then either posts the read record or,
            // for 501 to 504, opens the screen directly.
            case R.id.ay_dialog_commit_tv:
                animBottomFinsh();
                closeDialog();
                break;
            // Close opens the target screen through starDialog and posts nothing, so no read
            // record is sent on this path.
            case R.id.ay_dialog_close_iv:
                animBottomFinsh();
                starDialog();
                break;
        }
    }

    /**
     * Maps TYPE straight to its screen with no request. For example, "490" opens QuickSignActivity
     * and "504" opens CreditShopActivity, and an unlisted type starts nothing.
     */
    private void starDialog() {
        switch (TYPE){
            case "485":
                startAnimBottomActivity(ConstructorActivity.class);
                break;
            case "486":
                startAnimBottomActivity(EngineerActivity.class);
                break;
            case "487":
                startAnimBottomActivity(EightShotsActivity.class);
                break;
            case "488":
                startAnimBottomActivity(SpecialActivity.class);
                break;
            case "489":
                startAnimBottomActivity(AgencyActivity.class);
                break;
            case "490":
                startAnimBottomActivity(QuickSignActivity.class);
                break;
            case "491":
                startAnimBottomActivity(RoomActivity.class);
                break;
            case "492":
                startAnimBottomActivity(BankSubjectActivity.class);
                break;
            case "493":
                startAnimBottomActivity(DesignActivity.class);
                break;
            case "494":
                startAnimBottomActivity(CostActivity.class);
                break;
            case "495":
                startAnimBottomActivity(AptitudeActivity.class);
                break;
            case "496":
                startAnimBottomActivity(TenderWriteActivity.class);
                break;
            case "497":
                startAnimBottomActivity(FirmRegisterActivity.class);
                break;
            case "498":
                startAnimBottomActivity(TaxServicesActivity.class);
                break;
            case "499":
                startAnimBottomActivity(SocialManagerActivity.class);
                break;
            case "500":
                startAnimBottomActivity(PaperActivity.class);
                break;
            case "501":
                startAnimBottomActivity(RiskActivity.class);
                break;
            case "502":
                startAnimBottomActivity(LawActivity.class);
                break;
            case "503":
                startAnimBottomActivity(BookActivity.class);
                break;
            case "504"://其他-积分
                startAnimBottomActivity(CreditShopActivity.class);
                break;
        }
    }

    /**
     * For 485 to 500, posts UserRead/v1/ with a reading index equal to TYPE minus 484 and a second
     * value of "1". For example, "490" sends ("6","1") and "500" sends ("16","1"). The screen
     * opens later, in onSuccess, and only if the reply code is SUCCESS. For 501 to 504 nothing is
     * posted and the screen opens here at once.
     */
    private void closeDialog() {
        switch (TYPE){
            case "485":
                Post("UserRead/v1/",new ReadWebDialogParam("1","1"), ReadWebBean.class);
                break;
            case "486":
                Post("UserRead/v1/",new ReadWebDialogParam("2","1"), ReadWebBean.class);
                break;
            case "487":
                Post("UserRead/v1/",new ReadWebDialogParam("3","1"), ReadWebBean.class);
                break;
            case "488":
                Post("UserRead/v1/",new ReadWebDialogParam("4","1"), ReadWebBean.class);
                break;
            case "489":
                Post("UserRead/v1/",new ReadWebDialogParam("5","1"), ReadWebBean.class);
                break;
            case "490":
                Post("UserRead/v1/",new ReadWebDialogParam("6","1"), ReadWebBean.class);
                break;
            case "491":
                Post("UserRead/v1/",new ReadWebDialogParam("7","1"), ReadWebBean.class);
                break;
            case "492":
                Post("UserRead/v1/",new ReadWebDialogParam("8","1"), ReadWebBean.class);
                break;
            case "493":
                Post("UserRead/v1/",new ReadWebDialogParam("9","1"), ReadWebBean.class);
                break;
            case "494":
                Post("UserRead/v1/",new ReadWebDialogParam("10","1"), ReadWebBean.class);
                break;
            case "495":
                Post("UserRead/v1/",new ReadWebDialogParam("11","1"), ReadWebBean.class);
                break;
            case "496":
                Post("UserRead/v1/",new ReadWebDialogParam("12","1"), ReadWebBean.class);
                break;
            case "497":
                Post("UserRead/v1/",new ReadWebDialogParam("13","1"), ReadWebBean.class);
                break;
            case "498":
                Post("UserRead/v1/",new ReadWebDialogParam("14","1"), ReadWebBean.class);
                break;
            case "499":
                Post("UserRead/v1/",new ReadWebDialogParam("15","1"), ReadWebBean.class);
                break;
            case "500":
                Post("UserRead/v1/",new ReadWebDialogParam("16","1"), ReadWebBean.class);
                break;
            case "501":
                startAnimBottomActivity(RiskActivity.class);
                break;
            case "502":
                startAnimBottomActivity(LawActivity.class);
                break;
            case "503":
                startAnimBottomActivity(BookActivity.class);
                break;
            case "504"://其他-积分
                startAnimBottomActivity(CreditShopActivity.class);
                break;
        }
    }
    /**
     * 请求成功时回调  onSuccess
     *
     * @param u      ：识别码  接口返回
     * @param result ：实体类。
     */
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Replies are matched by the same path string that was passed to Post. Each case label
        // must equal its Post call exactly, including the trailing slash on UserRead/v1/ and its
        // absence on LoginOut/v1.
        switch (what) {
            case "UserRead/v1/":
                // The cast is unchecked, so it relies on the UserRead Post having named
                // ReadWebBean as the reply class.
                ReadWebBean web= (ReadWebBean) result;
                // On SUCCESS the screen for TYPE opens. This matches starDialog for every type
                // except "504", which opens ShopHomeActivity here instead of CreditShopActivity.
                if (web.getCode().equals(SUCCESS)) {
                    switch (TYPE){
                        case "485":
                            startAnimBottomActivity(ConstructorActivity.class);
                            break;
                        case "486":
                            startAnimBottomActivity(EngineerActivity.class);
                            break;
                        case "487":
                            startAnimBottomActivity(EightShotsActivity.class);
                            break;
                        case "488":
                            startAnimBottomActivity(SpecialActivity.class);
                            break;
                        case "489":
                            startAnimBottomActivity(AgencyActivity.class);
                            break;
                        case "490":
                            startAnimBottomActivity(QuickSignActivity.class);
                            break;
                        case "491":
                            startAnimBottomActivity(RoomActivity.class);
                            break;
                        case "492":
                            startAnimBottomActivity(BankSubjectActivity.class);
                            break;
                        case "493":
                            startAnimBottomActivity(DesignActivity.class);
                            break;
                        case "494":
                            startAnimBottomActivity(CostActivity.class);
                            break;
                        case "495":
                            startAnimBottomActivity(AptitudeActivity.class);
                            break;
                        case "496":
                            startAnimBottomActivity(TenderWriteActivity.class);
                            break;
                        case "497":
                            startAnimBottomActivity(FirmRegisterActivity.class);
                            break;
                        case "498":
                            startAnimBottomActivity(TaxServicesActivity.class);
                            break;
                        case "499":
                            startAnimBottomActivity(SocialManagerActivity.class);
                            break;
                        case "500":
                            startAnimBottomActivity(PaperActivity.class);
                            break;
                        case "501":
                            startAnimBottomActivity(RiskActivity.class);
                            break;
                        case "502":
                            startAnimBottomActivity(LawActivity.class);
                            break;
                        case "503":
                            startAnimBottomActivity(BookActivity.class);
                            break;
                        case "504"://其他-积分
                            startAnimBottomActivity(ShopHomeActivity.class);
                            break;
                    }
                }
                else if (web.getCode().equals("104"))  {
                    ToastInfo(web.getMsg());
                    startAnimActivity(LoginActivity.class);
                }
                else if (web.getCode().equals("105"))  {
                    CustomDialog.Builder ibuilder1=  new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(web.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout is posted before the dialog is dismissed. Its reply comes
                            // back through onSuccess under LoginOut/v1.
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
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
                    // The dialog is not cancelable, so back or an outside tap cannot close it.
                    // Only a button press closes it, and every button press sends the logout
                    // request.
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    // Any other code only shows the server message, and no screen opens.
                    ToastInfo(web.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans= (BaseBean) result;
                // A successful logout blanks the token, phone and password keys. It removes
                // USER_INFO and then stores it again as an empty string, blanks U_UID, and clears
                // the chat account and token in Preferences. The activity itself stays open.
                if (beans.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    // If logout fails, only the message is shown and every stored value is kept.
                    ToastInfo(beans.getMsg());
                }
                break;
        }
    }

    /**
     * 功能描述：加载webview数据
     */
    private void showData() {
        // JavaScript and file access are turned on before any page loads.
        WebSettings webSettings = mWebWv.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置能够解析Javascript
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        // Every listed type loads the same intro page with TYPE as its id query value, so "490"
        // loads id=490. A type outside 485 to 504 loads no page, and the view stays empty.
        switch (TYPE){
            case "485":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "486":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "487":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "488":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "489":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "490":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "491":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "492":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "493":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "494":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "495":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "496":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "497":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "498":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "499":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "500":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "501":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "502":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "503":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
            case "504":
                mWebWv.loadUrl("http://app.learnsite.example/news/intro.php?id="+TYPE);
                break;
        }
        // The chrome client is set after loadUrl for all types, including those that loaded
        // nothing.
        mWebWv.setWebChromeClient(new webChromeClient());
    }

    /**
     * Passes progress changes to the default WebChromeClient handling and adds nothing of its own.
     */
    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
