/*
 * Shop settings screen whose loadLayout returns 0 instead of a layout resource id.
 */
package com.garvolix.shop.activity;

import com.garvolix.base.BaseActivity;

public class ShopSettingActivity extends BaseActivity {
    @Override
    protected int loadLayout() {
        return 0;
    }
}
