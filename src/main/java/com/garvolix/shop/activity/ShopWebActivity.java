/*
 * Shows the shop's privacy policy page in a WebView. JavaScript is enabled and file access is
 * turned off before the page loads, and a chrome client is attached after loading starts.
 */
package com.garvolix.shop.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

public class ShopWebActivity extends BaseActivity {
    private WebView mWebWb;
    private String TAG = "web";
    @Override
    protected int loadLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("隐私权政策");
        showData();
    }

    private void showData() {
        WebSettings webSettings = mWebWb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //不允许访问本地文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //加载需要显示的网页
        mWebWb.loadUrl("http://app.shop.example/home/MallGetClause/index");
        mWebWb.setWebChromeClient(new webChromeClient());
    }

    /**
     * The progress callback only passes through to the base class and adds no handling of its own.
     */
    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }
}
