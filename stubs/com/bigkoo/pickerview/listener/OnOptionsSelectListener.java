// Stand-in for the bigkoo Android-PickerView (not served by any registry here): told the chosen index of each option level.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
