/*
 * Shows a web page in a WebView with a title and address given by the caller, and lets the back
 * key walk back through visited pages before it closes the screen.
 */
package com.garvolix.ebook.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

/**
 * 网页：标题和地址由打开者传入（书城轮播图、签到等）
 */
public class WebViewActivity extends BaseActivity {
    private String TAG = "web";
    private WebView mWebWv;

    /**
     * The extra keys "title" and "url" must match the ones read back in init.
     */
    public static void newInstance(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void init() {
        super.init();
        initTitle(getIntent().getStringExtra("title"));
        WebSettings webSettings = mWebWv.getSettings();
        // JavaScript and DOM storage let scripted pages run, and the two viewport settings fit
        // wide pages to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 页面内的链接仍在本界面打开
        mWebWv.setWebViewClient(new WebViewClient());
        mWebWv.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first, so only a press on the first page closes
        // the activity.
        if (mWebWv.canGoBack()) {
            mWebWv.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
