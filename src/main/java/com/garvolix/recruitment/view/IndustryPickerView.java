/*
 * Shows a single-wheel picker over a list of position beans and reports the chosen bean through
 * OnTextSelectListener. The constructor inflates the shared picker layout, tags the two buttons
 * and fills the wheel with each bean's name in list order. Because names and listBeans share that
 * order, the wheel's current index picks the bean directly on submit. Both buttons dismiss the
 * picker, but only submit calls the listener.
 */
package com.garvolix.recruitment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvalia.smile.picker.adapter.ArrayWheelAdapter;
import com.talvalia.smile.picker.lib.WheelView;
import com.talvalia.smile.picker.view.BasePickerView;
import com.garvolix.R;
import com.garvolix.recruitment.model.JobConflgModel;

import java.util.ArrayList;
import java.util.List;

public class IndustryPickerView extends BasePickerView implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private OnTextSelectListener TextSelectListener;
    private View btnSubmit, btnCancel;
    private TextView tvTitle;
    private WheelView wheelView;
    /**
     * Labels shown on the wheel, built in the same order as listBeans so that a wheel index maps
     * to one bean.
     */
    private List<String> names = new ArrayList<String>();

    /**
     * Holds the caller's list itself, not a copy, so later changes to that list change which bean
     * a submit returns, while the wheel labels stay fixed.
     */
    List<JobConflgModel.DataBean.PositionBean> listBeans = new ArrayList<>();
    private String name;


    @Override
    public void onClick(View v) {
        // Only the two buttons use this listener, and both get a tag in the constructor, so the
        // tag is never null here.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else {
            if (TextSelectListener != null) {
                // The wheel's current index is used directly in listBeans; with an empty list this
                // get has no element to return.
                TextSelectListener.onTimeSelect((listBeans.get(wheelView.getCurrentItem())));
            }
            dismiss();
            // Any tag other than cancel counts as submit, so the listener fires before the picker
            // is dismissed.
            return;
        }
    }

    /**
     * Receives the bean under the wheel when submit is pressed; the method name does not reflect
     * that no time is involved.
     */
    public interface OnTextSelectListener {
        void onTimeSelect(JobConflgModel.DataBean.PositionBean beans);
    }

    @SuppressWarnings("unchecked")
    public IndustryPickerView(Context context, List<JobConflgModel.DataBean.PositionBean> list) {
        super(context);
        listBeans = list;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflates into contentContainer from BasePickerView, so the findViewById calls below
        // resolve inside that layout.
        mInflater.inflate(R.layout.number_pickview, contentContainer);

        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        tvTitle = (TextView) findViewById(R.id.tvTitle);
        wheelView = (WheelView) findViewById(R.id.number);
        // Copies each bean's name in list order; for beans A, B and C the wheel shows A, B and C,
        // and index 1 returns B.
        for (int i = 0; i < list.size(); i++) {
            name = list.get(i).getName();
            names.add(name);
        }
        // names is created as an ArrayList, so this cast always holds.
        wheelView.setAdapter(new ArrayWheelAdapter((ArrayList) names, list.size()));
    }


    /**
     * Delegates wrap-around scrolling to the wheel.
     */
    public void setCyclic(boolean cyclic) {
        wheelView.setCyclic(cyclic);
    }

    /**
     * Passing null turns off the callback, and submit then only dismisses the picker.
     */
    public void setOnTextSelectListener(OnTextSelectListener TextSelectListener) {
        this.TextSelectListener = TextSelectListener;
    }

    /*** 设置标题***/
    public void setTitle(String title) {
        tvTitle.setText(title);
    }


}
