/*
 * Shows a string list on a single wheel inside the bottom dialog. Submit reports the wheel's
 * current item to the listener and any click closes the dialog, so the listener must be set before
 * the user confirms.
 */
package com.talvalia.smile.picker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talvalia.smile.R;
import com.talvalia.smile.picker.adapter.ArrayWheelAdapter;
import com.talvalia.smile.picker.lib.WheelView;

import java.util.ArrayList;

/**
 * 单列滚轮选择器, 数据为字符串列表, 点确定时回调滚轮当前的那一项
 */
public class NumberPickView extends BasePickerView implements View.OnClickListener {
    private ArrayList<String> items;
    private WheelView wheelView;
    private OnNumSelectListener listener;

    public interface OnNumSelectListener {
        void onTimeSelect(String date);
    }

    public NumberPickView(Context context, ArrayList<String> items) {
        super(context);
        this.items = items;
        LayoutInflater.from(context).inflate(R.layout.number_pickview, contentContainer);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        wheelView = (WheelView) findViewById(R.id.number);
        // The count is the full list size, and setAdapter starts the wheel on the first item.
        wheelView.setAdapter(new ArrayWheelAdapter<>(items, items.size()));
    }

    public void setCyclic(boolean cyclic) {
        wheelView.setCyclic(cyclic);
    }

    public void setOnNumberSelectListener(OnNumSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && listener != null) {
            // getCurrentItem is already reduced with mod, so the index stays within the list even
            // in cyclic mode.
            listener.onTimeSelect(items.get(wheelView.getCurrentItem()));
        }
        // Runs for both buttons, after the listener has been called.
        dismiss();
    }
}
