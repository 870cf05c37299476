/*
 * Shows a web page chosen by the stored WEB_TYPE value. init reads the value, sets the title bar
 * from it, then calls showData, which configures the WebView and loads the matching URL. Types 2,
 * 3, 5, 6 and 7 load the stored BANNER_URL, type 4 loads PAOMA_URL and type 1 loads a fixed page.
 * The same type string drives both switches, so a new type needs a case in each.
 */
package com.garvolix.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

/**
 * desc：关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private String TAG="about";
    private WebView mWebWv;
    /**
     * Read once in init and used again by showData, so it must be set before showData runs.
     */
    private String type;
    @Override
    protected int loadLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init() {
        super.init();
        // Default title, which stays when the type matches no case, including an empty type.
        initTitle("关于帮学派");
        type=kingData.getData("WEB_TYPE","");
        switch (type){
            case "1" :
                initTitle("关于帮学派");
                break;
            case "2" :
                initTitle("说明");
                break;
            case "3" :
                initTitle("说明");
                break;
            case "4" :
                initTitle(kingData.getData("PAOMA_NAME",""));
                break;
            case "5" :
                initTitle("说明");
                break;
            case "6" :
                initTitle("说明");
                break;
            case "7" :
                initTitle(kingData.getData("PAOMA_NAME",""));
                break;
        }
        // Runs after type is read, because its choice of URL depends on it.
        showData();

    }

    private void showData() {
        WebSettings webSettings = mWebWv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        // There is no default case, so a type outside 1 to 7 loads no page at all.
        switch (type){
            case "1" :
                mWebWv.loadUrl("http://app.learnhub.example/news/intro.php?id=118");
                break;
            case "2" :
                String banner2 = kingData.getData("BANNER_URL", "");
                mWebWv.loadUrl(banner2);
                break;
            case "3" :
                String banner1 = kingData.getData("BANNER_URL", "");
                mWebWv.loadUrl(banner1);
                break;
            case "4" :
                String paoma = kingData.getData("PAOMA_URL", "");
                mWebWv.loadUrl(paoma);
                break;
            case "5" :
                String banner = kingData.getData("BANNER_URL", "");
                mWebWv.loadUrl(banner);
                break;
            case "6" :
                String banner3 = kingData.getData("BANNER_URL", "");
                mWebWv.loadUrl(banner3);
                break;
            case "7" :
                mWebWv.loadUrl(kingData.getData("BANNER_URL", ""));
                break;
        }
        mWebWv.setWebChromeClient(new webChromeClient());
    }

    /**
     * Passes each progress update straight to the base class with no extra handling.
     */
    private class webChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }


    }
}
