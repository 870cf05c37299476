/*
 * Shows the e-book store as a tab strip over a ViewPager. The pager's EBookStorePageAdapter gets
 * the child fragment manager, a one-element empty title array and the host activity's type. The
 * search icon opens the search history screen and passes the same type along.
 */
package com.garvolix.ebook.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.OnClick;
import butterknife.Unbinder;

import com.garvolix.R;
import com.garvolix.base.BaseFragment;
import com.garvolix.ebook.activity.EBookActivity;
import com.garvolix.ebook.activity.SearchHistoryActivity;
import com.garvolix.ebook.adapter.EBookStorePageAdapter;

public class EBookStoreFragment extends BaseFragment {
    Unbinder unbinder;
    private TabLayout mStoreTab;
    private ViewPager mStoreVp;
    EBookStorePageAdapter pageAdapter;
    /**
     * A single empty title is handed to the adapter for its pages.
     */
    String[] titles = {""};

    @Override
    protected int loadLayout() {
        return R.layout.fragment_ebook_store;
    }

    @Override
    protected void init() {
        super.init();
        initTab();
    }

    private void initTab() {
        // getChildFragmentManager nests the pages in this fragment's lifecycle rather than the
        // activity's.
        pageAdapter = new EBookStorePageAdapter(getChildFragmentManager(), titles,((EBookActivity)getActivity()).type);
        mStoreVp.setAdapter(pageAdapter);
        // Keeps one page on each side of the current one alive.
        mStoreVp.setOffscreenPageLimit(1);
        // Must follow setAdapter, because setupWithViewPager builds the tabs from the pager's
        // adapter.
        mStoreTab.setupWithViewPager(mStoreVp);

    }

    @OnClick(R.id.ra_ebookstore_iv_search)
    public void onViewClicked() {
        // The activity's type travels as the "type" extra.
        startActivity(new Intent(getActivity(), SearchHistoryActivity.class).putExtra("type",((EBookActivity) getActivity()).type));
    }
}
