/*
 * Fragment that returns layout id 0 and adds nothing else.
 */
package com.garvolix.ebook.fragment;

import com.garvolix.base.BaseFragment;

public class EBookStoryFragment extends BaseFragment {
    @Override
    protected int loadLayout() {
        return 0;
    }
}
