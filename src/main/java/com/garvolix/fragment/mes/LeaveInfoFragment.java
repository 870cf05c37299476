/*
 * Inflates the fragment_leave_info layout and adds no behaviour of its own beyond what
 * BaseFragment supplies.
 */
package com.garvolix.fragment.mes;

import com.garvolix.R;
import com.garvolix.base.BaseFragment;

/**
 * 留言信息
 */
public class LeaveInfoFragment extends BaseFragment {
    @Override
    protected int loadLayout() {
        return R.layout.fragment_leave_info;
    }
}
