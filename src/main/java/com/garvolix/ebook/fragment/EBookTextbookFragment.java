/*
 * Fragment that returns layout id 0 and adds nothing else.
 */
package com.garvolix.ebook.fragment;

import com.garvolix.base.BaseFragment;

///教材
public class EBookTextbookFragment extends BaseFragment {

    @Override
    protected int loadLayout() {
        return 0;
    }
}
