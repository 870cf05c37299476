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

/**
 * Shows a single-wheel picker over the child beans of one position and returns the chosen child
 * through OnTextSelectListener. The constructor inflates the same picker layout as
 * IndustryPickerView, tags the submit and cancel buttons and fills the wheel with the children's
 * names in list order. On submit, the wheel index picks the child from that same list. Both
 * buttons close the picker, and only submit notifies the listener.
 */
public class SkillPickerView extends BasePickerView implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private OnTextSelectListener TextSelectListener;
    private View btnSubmit, btnCancel;
    private TextView tvTitle;
    private WheelView wheelView;
    /**
     * Names in the same order as listBeans, which is what lets the wheel index select the right
     * child.
     */
    private List<String> names = new ArrayList<String>();

    /**
     * Keeps the caller's list reference rather than a copy; edits to it after construction affect
     * the returned child but not the labels.
     */
    List<JobConflgModel.DataBean.PositionBean.ChildrenBean> listBeans = new ArrayList<>();
    private String name;


    @Override
    public void onClick(View v) {
        // The tag was set in the constructor on both buttons, the only views wired to this
        // listener.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else {
            if (TextSelectListener != null) {
                // The index comes straight from the wheel, so the list must hold at least one
                // child for this lookup to succeed.
                TextSelectListener.onTimeSelect((listBeans.get(wheelView.getCurrentItem())));
            }
            dismiss();
            // Every tag other than cancel is treated as submit; the callback runs first and the
            // picker closes after it.
            return;
        }
    }

    /**
     * Called with the selected child bean when submit is pressed.
     */
    public interface OnTextSelectListener {
        void onTimeSelect(JobConflgModel.DataBean.PositionBean.ChildrenBean text);
    }

    @SuppressWarnings("unchecked")
    public SkillPickerView(Context context, List<JobConflgModel.DataBean.PositionBean.ChildrenBean> list) {
        super(context);
        listBeans = list;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // contentContainer belongs to BasePickerView; inflating into it makes the later lookups
        // find the buttons, title and wheel.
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
        // Copies the names one by one; for children X and Y the wheel shows X then Y, and index 0
        // returns X.
        for (int i = 0; i < list.size(); i++) {
            name = list.get(i).getName();
            names.add(name);
        }
        // names is always an ArrayList, so the cast is sound.
        wheelView.setAdapter(new ArrayWheelAdapter((ArrayList) names, list.size()));
    }


    /**
     * Passes the wrap-around setting through to the wheel.
     */
    public void setCyclic(boolean cyclic) {
        wheelView.setCyclic(cyclic);
    }

    /**
     * Setting null leaves submit with only the dismiss step.
     */
    public void setOnTextSelectListener(OnTextSelectListener TextSelectListener) {
        this.TextSelectListener = TextSelectListener;
    }

    /*** 设置标题***/
    public void setTitle(String title) {
        tvTitle.setText(title);
    }


}
