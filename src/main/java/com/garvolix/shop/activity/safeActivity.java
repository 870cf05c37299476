/*
 * A bare BaseActivity subclass whose layout hook returns resource id 0.
 */
package com.garvolix.shop.activity;

import com.garvolix.base.BaseActivity;

public class safeActivity  extends BaseActivity{
    @Override
    protected int loadLayout() {
        return 0;
    }
}
