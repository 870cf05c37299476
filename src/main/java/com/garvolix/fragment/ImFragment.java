/*
 * Fragment whose only code of its own returns the layout resource to inflate.
 */
package com.garvolix.fragment;

import com.garvolix.R;
import com.garvolix.base.BaseFragment;

public class ImFragment extends BaseFragment {
@Override
protected int loadLayout() {
    return R.layout.fragment_im;
}

}
