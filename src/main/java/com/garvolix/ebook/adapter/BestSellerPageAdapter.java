/*
 * Supplies a fixed pair of pages, and isdata picks their kind. With 0 both pages are rank lists
 * with first arguments 0 and 1. With 1 they are rank lists with 2 and 3. With 2 both are classify
 * fragments with 1 and 2. The second rank-list argument is position + 1, so page 0 passes 1.
 */
package com.garvolix.ebook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garvolix.base.SaveFragmentPagerAdapter;
import com.garvolix.ebook.fragment.BooksClassifyFragment;
import com.garvolix.ebook.fragment.RankListFragment;

/** 榜单与分类页面的fragment管理类
 */
public class BestSellerPageAdapter extends SaveFragmentPagerAdapter {
    /**
     * 页面总数为2个
     */
    private static final int PAGER_COUNT = 2;

    int isdata;

    String bookType;


    public BestSellerPageAdapter(FragmentManager fm,int isdata,String bookType) {
        super(fm);

        this.isdata = isdata;
        this.bookType = bookType;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (isdata == 0) {
                return RankListFragment.newInstance(0, position + 1,bookType);
            } else if (isdata == 1) {
                return RankListFragment.newInstance(2, position + 1,bookType);
            } else if (isdata == 2) {
                return BooksClassifyFragment.newInstance(1,bookType);
            }

        } else if (position == 1) {
            if (isdata == 0) {
                return RankListFragment.newInstance(1, position + 1,bookType);
            } else if (isdata == 1) {
                return RankListFragment.newInstance(3, position + 1,bookType);
            } else if (isdata == 2) {
                return BooksClassifyFragment.newInstance(2,bookType);
            }
        }
        // Any other isdata value falls through to here and gets a rank list with first argument 0,
        // so with 5, page 1 still gets newInstance(0, 2, bookType).
        return RankListFragment.newInstance(0, position + 1,bookType);
    }

    @Override
    public int getCount() {
        return PAGER_COUNT;
    }

}
