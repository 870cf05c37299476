/*
 * Shows an agreement page in a WebView that reuses the about-us layout; init sets the title and
 * then loads the page.
 */
package com.garvolix.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

/**
 * @描述: 关于
 */

public class RegisterAgreementActivity extends BaseActivity {
    private String   TAG      = "about";
    private WebView  mWebWv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("关于帮学派");
        showData();
    }

    private void showData() {
        // JavaScript is turned on, while file access and file-URL access to other files or origins
        // are all turned off.
        WebSettings webSettings = mWebWv.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        webSettings.setAllowFileAccess(false);// 不允许访问文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebWv.loadUrl(" http://app.learnhub.example/news/xieyi.php");//加载协议页面
        mWebWv.setWebChromeClient(new webChromeClient());
    }

    /**
     * Only passes progress updates on to the default handling and adds no behaviour of its own.
     */
    private class webChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

}
