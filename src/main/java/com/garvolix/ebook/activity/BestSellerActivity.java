/*
 * Shows a two-tab ranking or category screen whose title and tab labels depend on the integer
 * extra "isdata" set by newInstance: 0 is the heat ranking, 1 the new-book ranking and 2 book
 * categories. init reads the extras and then builds the tabs. The TabLayout and ViewPager are
 * linked in both directions, and the pager adapter receives isdata and the book type to choose its
 * pages. onStart posts the indicator sizing so it runs after the TabLayout is laid out.
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.adapter.BestSellerPageAdapter;
import com.garvolix.utils.IndicatorLineUtil;

public class BestSellerActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private BestSellerPageAdapter pageAdapter;
    private int isdata;
    private String type;

    @Override
    protected int loadLayout() {
        return R.layout.activity_tablayout;
    }

    @Override
    protected void init() {
        super.init();
        // A missing extra defaults to 0, which gives the heat-ranking title.
        isdata = getIntent().getIntExtra("isdata",0);
        type = getIntent().getStringExtra("BOOK_TYPE");
        initView();
    }

    private void initView() {
        // Any value other than 0, 1 or 2 leaves the title unchanged, and the tabs still get the
        // "榜" labels because only 2 changes them.
        if(isdata == 0){
            tvTitle.setText("热度榜");
        }else if(isdata == 1){
            tvTitle.setText("新书榜");
        }else if(isdata == 2){
            tvTitle.setText("书籍分类");
        }
        new_tab();
    }

    private void new_tab() {
        // Tab order matters: the male tab is index 0 and the female tab index 1, matched by
        // position to the adapter's pages; with isdata 2 the labels drop the "榜" suffix.
        tablayout.addTab(tablayout.newTab().setCustomView(tab_icon(isdata!=2?"男生榜":"男生",R.drawable.selector_book_tab_1)));
        tablayout.addTab(tablayout.newTab().setCustomView(tab_icon(isdata!=2?"女生榜":"女生",R.drawable.selector_book_tab_2)));
        // The pager listener moves the tab selection on swipe, and the tab listener below moves
        // the pager on tap, so each follows the other.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        tablayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewpager));
        pageAdapter  = new BestSellerPageAdapter(getSupportFragmentManager(),isdata,type);
        viewpager.setAdapter(pageAdapter);
    }

    /**
     * Builds one tab view from icon_view, holding the label and a selector drawable so the icon
     * can change with the tab's selected state.
     */
    private View tab_icon(String str,int id) {
        View newtab = LayoutInflater.from(this).inflate(R.layout.icon_view, null);
        TextView tv = (TextView) newtab.findViewById(R.id.tabtext);
        tv.setText(str);
        ImageView im = (ImageView) newtab.findViewById(R.id.tabicon);
        im.setImageResource(id);
        return newtab;
    }


    /**
     * i is stored as "isdata", and type is passed through to the page adapter as "BOOK_TYPE".
     */
    public static void newInstance(Activity activity,int i,String type) {
        Intent intent = new Intent(activity,BestSellerActivity.class);
        intent.putExtra("isdata",i);
        intent.putExtra("BOOK_TYPE",type);
        activity.startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        /**
         * 均分Tablayout
         */
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                IndicatorLineUtil.setIndicator(tablayout,50,50);
            }
        });
    }
}
