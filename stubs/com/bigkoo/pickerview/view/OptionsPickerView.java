// Stand-in for the bigkoo Android-PickerView (not served by any registry here): a dialog with one to three
// linked option wheels (the second follows the first, the third the second); 确定 reports the chosen indexes.
// An option shows its getPickerViewText() if it has one, else its toString().
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Each show() builds NumberPicker wheels in a plain AlertDialog from the lists last given to
 * setPicker; moving an upper wheel refills those below from index 0.
 */
public class OptionsPickerView {
    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private final int mTextSize;
    private List<?> mOptions1;
    private List<? extends List<?>> mOptions2;
    private List<? extends List<? extends List<?>>> mOptions3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int textSize) {
        mContext = context;
        mListener = listener;
        mTextSize = textSize;
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
    }

    private static String text(Object o) {
        try {
            return String.valueOf(o.getClass().getMethod("getPickerViewText").invoke(o));
        } catch (Exception e) {
            return String.valueOf(o);
        }
    }

    private static void fill(NumberPicker picker, List<?> items) {
        int n = items == null ? 0 : items.size();
        // A null or empty level still shows one blank entry, since the picker needs at least one
        // value.
        String[] names = new String[Math.max(1, n)];
        names[0] = "";
        for (int i = 0; i < n; i++) names[i] = text(items.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // Text size takes effect only on API 29 and later, where NumberPicker has setTextSize; the
        // library's own wheels apply it on any version.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, mContext.getResources().getDisplayMetrics()));
        }
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void show() {
        final LinearLayout layout = new LinearLayout(mContext);
        final NumberPicker p1 = wheel(layout);
        final NumberPicker p2 = mOptions2 == null ? null : wheel(layout);
        final NumberPicker p3 = mOptions3 == null ? null : wheel(layout);
        fill(p1, mOptions1);
        if (p2 != null) {
            fill(p2, mOptions2.isEmpty() ? null : mOptions2.get(0));
            p1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(p2, newVal < mOptions2.size() ? mOptions2.get(newVal) : null);
                    if (p3 != null) fill(p3, level3(newVal, 0));
                }
            });
        }
        if (p3 != null) {
            fill(p3, level3(0, 0));
            p2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(p3, level3(p1.getValue(), newVal));
                }
            });
        }
        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onOptionsSelect(p1.getValue(), p2 == null ? 0 : p2.getValue(), p3 == null ? 0 : p3.getValue(), layout);
                    }
                })
                .show();
    }

    private List<?> level3(int o1, int o2) {
        if (o1 >= mOptions3.size() || o2 >= mOptions3.get(o1).size()) return null;
        return mOptions3.get(o1).get(o2);
    }
}
