/*
 * Same single-wheel picker as the list version, but fed from a String array. The wheel draws a
 * list built from the array, and the submit callback reads the chosen text back from the array by
 * the wheel's index.
 */
package com.talvalia.smile.picker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talvalia.smile.R;
import com.talvalia.smile.picker.adapter.ArrayWheelAdapter;
import com.talvalia.smile.picker.lib.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 单列滚轮选择器, 数据为字符串数组, 点确定时回调滚轮当前的那一项
 */
public class TextPickerView extends BasePickerView implements View.OnClickListener {
    private String[] texts;
    private WheelView wheelView;
    private OnTextSelectListener listener;

    public interface OnTextSelectListener {
        void onTimeSelect(String text);
    }

    public TextPickerView(Context context, String[] texts) {
        super(context);
        this.texts = texts;
        LayoutInflater.from(context).inflate(R.layout.number_pickview, contentContainer);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        wheelView = (WheelView) findViewById(R.id.number);
        // new ArrayList copies the elements, so later changes to the array alter what submit
        // returns but not what the wheel shows.
        wheelView.setAdapter(new ArrayWheelAdapter<>(new ArrayList<>(Arrays.asList(texts)), texts.length));
    }

    public void setCyclic(boolean cyclic) {
        wheelView.setCyclic(cyclic);
    }

    public void setOnTextSelectListener(OnTextSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && listener != null) {
            // The wheel's index is kept below texts.length, which stays in range for this array.
            listener.onTimeSelect(texts[wheelView.getCurrentItem()]);
        }
        // Closes the dialog for cancel and submit alike.
        dismiss();
    }
}
