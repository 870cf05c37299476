/*
 * Describes one tab for a tab layout: its title plus drawable resource ids for its selected and
 * unselected icons.
 */
package com.talvalia.smile.widget.FlycoTableLayout.listener;

import android.support.annotation.DrawableRes;

/**
 * Tab实体类
 */

public interface CustomTabEntity {
    @DrawableRes
    int getTabSelectedIcon();
    @DrawableRes
    int getTabUnselectedIcon();
    String getTabTitle();
}
