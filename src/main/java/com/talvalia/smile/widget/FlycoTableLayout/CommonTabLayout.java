/*
 * Builds one equal-width child per tab in setTabData, each holding an icon, a title and an
 * indicator at child indices 0, 1 and 2, which updateTabs relies on when it restyles tabs for
 * currentTab. A tap on another tab goes through setCurrentTab and then notifies the listener; a
 * tap on the current tab only reports a reselect. With the four-argument setTabData, every
 * fragment is added to the container once, and each update shows the fragment at currentTab and
 * hides the rest.
 */
package com.talvalia.smile.widget.FlycoTableLayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.R;
import com.talvalia.smile.widget.FlycoTableLayout.listener.CustomTabEntity;
import com.talvalia.smile.widget.FlycoTableLayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 横向平分的Tab栏, 每个tab显示图标(图标id为0时不显示)和标题; 没有图标时选中的tab标题下显示一条指示线。
 * 传入Fragment时, 切换tab会在指定的容器中显示对应的Fragment。
 */
public class CommonTabLayout extends LinearLayout {
    /**
     * Indexed by child position in updateTabs, so it must hold at least as many entries as there
     * are tab children.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Non-null only after the four-argument setTabData; otherwise updateTabs skips fragment
     * switching.
     */
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    private OnTabSelectListener listener;
    /**
     * Starts at 0; setTabData resets it to 0 when it lies past the new tab count, e.g. 3 with two
     * tabs becomes 0.
     */
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        tabEntities = tabs;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy, so each click listener captures its own tab's index.
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            // The icon is 24dp square, e.g. 48px at density 2.
            tab.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            View indicator = new View(getContext());
            indicator.setBackgroundColor(getResources().getColor(R.color.smile_tab_select));
            // The indicator is 30dp wide and 2dp high, placed 4dp below the title.
            LayoutParams lp = new LayoutParams((int) (30 * density), (int) (2 * density));
            lp.topMargin = (int) (4 * density);
            tab.addView(indicator, lp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCurrentTab runs before onTabSelect, so the listener already sees
                    // getCurrentTab() equal to position.
                    if (position != currentTab) {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // A width of 0 with weight 1 splits the bar evenly: three tabs in a 300px bar get
            // 100px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    /**
     * 设置tab数据, 并把fragments全部加入容器containerId中, 只显示当前tab对应的那个
     */
    public void setTabData(ArrayList<CustomTabEntity> tabs, FragmentActivity fa, int containerId, ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        fragmentManager = fa.getSupportFragmentManager();
        // All fragments are added in one transaction before setTabData, whose updateTabs then
        // hides every fragment except the one at currentTab.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(containerId, fragment);
        }
        ft.commit();
        setTabData(tabs);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Restyles the tabs and switches the fragment at once; the listener is only called from taps,
     * not from here.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabEntities.get(i);
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            // An icon id of 0 hides the icon, and the indicator line takes its place for that tab.
            int iconId = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            icon.setVisibility(iconId == 0 ? GONE : VISIBLE);
            if (iconId != 0) {
                icon.setImageResource(iconId);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(getResources().getColor(selected ? R.color.smile_tab_select : R.color.smile_tab_unselect));
            // The indicator is GONE when the tab has an icon; otherwise it is VISIBLE on the
            // selected tab and INVISIBLE on the others, so every title keeps the same position.
            tab.getChildAt(2).setVisibility(iconId != 0 ? GONE : selected ? VISIBLE : INVISIBLE);
        }
        // Fragment index i is paired with tab index i; each update commits one transaction that
        // shows the current fragment and hides the others.
        if (fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                if (i == currentTab) {
                    ft.show(fragments.get(i));
                } else {
                    ft.hide(fragments.get(i));
                }
            }
            ft.commit();
        }
    }
}
