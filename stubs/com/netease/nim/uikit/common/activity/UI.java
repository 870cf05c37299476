// Stand-in for the NetEase IM UIKit (not served by any registry here): a plain activity base with a toolbar helper.
package com.netease.nim.uikit.common.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class UI extends AppCompatActivity {
    /** Uses the Toolbar with id toolbarId as the action bar, with the given title and logo resources. */
    public void setToolBar(int toolbarId, int titleId, int logoId) {
        Toolbar toolbar = findViewById(toolbarId);
        toolbar.setTitle(titleId);
        toolbar.setLogo(logoId);
        setSupportActionBar(toolbar);
    }
}
