// Stand-in for the NetEase IM UIKit (not served by any registry here): an on/off switch that reports each change to its OnChangedListener.
package com.netease.nim.uikit.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

public class SwitchButton extends Switch {
    public interface OnChangedListener {
        void OnChanged(View v, boolean checkState);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheck(boolean check) {
        setChecked(check);
    }

    public void setOnChangedListener(final OnChangedListener listener) {
        setOnCheckedChangeListener((button, checked) -> listener.OnChanged(button, checked));
    }
}
