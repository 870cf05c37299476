/*
 * Bare activity subclass whose loadLayout returns 0 and which overrides nothing else.
 */
package com.garvolix.room;

import com.garvolix.base.BaseActivity;

public class RoomPayVideoActivity extends BaseActivity {
    @Override
    protected int loadLayout() {
        return 0;
    }
}
