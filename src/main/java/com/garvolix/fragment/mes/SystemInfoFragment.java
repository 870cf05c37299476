/*
 * Shows a paged list of system messages fetched from "System/v1/", with pull-to-refresh,
 * load-more, a delete action on each row and a title-bar button that opens chat or login. Each
 * request goes through Post with a tag, and onSuccess switches on that tag. The first-page tag
 * replaces systemInfoBean, "System/v1/page" appends to its list, and a successful delete
 * broadcasts "MES", whose watcher registered in init reloads page 1. The adapter reads rows
 * straight from systemInfoBean by position, so the bean's list and the adapter's count must stay
 * in step.
 */
package com.garvolix.fragment.mes;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.SystemInfoDetailsActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.ChatActivity;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.SystemInfoBean;
import com.garvolix.net.param.SystemDelete;
import com.garvolix.net.param.SystemInfoParam;

/**
 * 系统信息
 */
public class SystemInfoFragment extends BaseFragment {
    private String TAG = "system";
    private ListView mListLv;
    private XRefreshView mRefreshRv;
    private ComAdapter adapters;
    /**
     * Latest successful first-page response, with load-more rows appended to its list. It is null
     * until a first page succeeds, and both item clicks and padData index into it.
     */
    private SystemInfoBean systemInfoBean;
    /**
     * Next page number to request. It is reset to 1 on refresh and on the "MES" broadcast, and
     * advanced only when a response holds exactly PAGESIZE rows.
     */
    private int page = 1;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_system_info;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        // Both the icon and the text on the right are shown, but only the icon gets the click
        // listener below.
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);

        rightTv.setText("聊天");
        rightIv.setImageResource(R.mipmap.customer);
        rightIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no user info the tap opens LoginActivity instead of the customer chat.
                if (getUserInfo() != null) {
                    //客服聊天
                    startAnimActivity(ChatActivity.class);
                } else {
                    startAnimActivity(LoginActivity.class);
                }
            }
        });
        leftIv.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("消息");
        // First load at page 1; its result arrives in onSuccess under "System/v1/".
        Post("System/v1/", new SystemInfoParam(String.valueOf(page)), SystemInfoBean.class);
        mRefreshRv.setPullRefreshEnable(true);
        // Load-more stays off until a first page comes back full.
        mRefreshRv.setPullLoadEnable(false);

        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset before posting, so a refresh always asks for page 1 and its
                // result replaces the list.
                page = 1;
                Post("System/v1/", new SystemInfoParam(String.valueOf(page)), SystemInfoBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The "System/v1/page" tag makes onSuccess append the rows instead of replacing
                // them. The request carries the current page, which the last full response already
                // advanced.
                Post("System/v1/page", "System/v1/", new SystemInfoParam(String.valueOf(page)), SystemInfoBean.class);
            }
        });

        // Fired by kingData.sendBroadCast("MES") after a successful delete, so the list reloads
        // from page 1 and the deleted row drops out.
        kingData.registerWatcher("MES", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                page = 1;
                Post("System/v1/", new SystemInfoParam(String.valueOf(page)), SystemInfoBean.class);
            }
        });
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title (descs) and id of the tapped row go into kingData under these keys
                // before the details activity starts. This relies on systemInfoBean being set,
                // which it is once rows are on screen.
                kingData.putData("SYSTEM_TITLE", systemInfoBean.getData().getList().get(position).getDescs());
                kingData.putData("SYSTEM_DETAILS", systemInfoBean.getData().getList().get(position).getId());
                startAnimActivity(SystemInfoDetailsActivity.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            // A successful first-page response replaces systemInfoBean. Rows appended by earlier load-more
            // calls are dropped.
            case "System/v1/":
                // The refresh indicator is stopped whatever code the response carries. On a
                // non-success code nothing else changes, and the old list stays.
                mRefreshRv.stopRefresh();
                SystemInfoBean firstBean = (SystemInfoBean) result;
                if (firstBean.getCode().equals(SUCCESS)) {
                    systemInfoBean = firstBean;
                    if (systemInfoBean.getData().getList() != null) {
                        // A full page enables load-more and advances page. For example, a full
                        // page 1 leaves page at 2, and a short page disables load-more.
                        if (systemInfoBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        showContent();
                        // The adapter count is set to the new list size. Appended rows from
                        // earlier loads are gone with the old bean.
                        initList(mListLv, systemInfoBean.getData().getList().size(), R.layout.item_system_info);
                    } else {
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        // A null list shows a toast and sets the adapter count to 0.
                        // systemInfoBean still points at this response.
                        initList(mListLv, 0, R.layout.item_system_info);
                    }
                }
                break;
            case "System/v1/page":
                // The load-more indicator is stopped before the response is checked.
                mRefreshRv.stopLoadMore();
                SystemInfoBean bean = (SystemInfoBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    if (bean.getData().getList() != null) {
                        if (bean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // New rows are appended to the first page's list, so padData and item
                        // clicks reach every loaded row through one index.
                        systemInfoBean.getData().getList().addAll(bean.getData().getList());
                        // The adapter's count becomes the total row count. For example, one full
                        // page plus 3 more rows gives PAGESIZE + 3.
                        adapters.notifyDataSetChanged(systemInfoBean.getData().getList().size());
                    } else {
                        // A null list only shows a toast; load-more stays in whatever state it
                        // was.
                        ToastInfo("没有更多数据");
                    }
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
            case "UserMessageDelete/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    ToastInfo("删除成功");
                    // The broadcast triggers the "MES" watcher registered in init, which reloads
                    // page 1.
                    kingData.sendBroadCast("MES");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    /**
     * Builds the adapter on the first call and afterwards only updates its count. It then sets the
     * adapter on the list each time.
     */
    private void initList(ListView mListLv, int size, int resId) {
        if (adapters == null) {
            adapters = new ComAdapter(size, resId);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    /**
     * KingAdapter built from a row count and a layout id. newHolder supplies a ComViewHolder, and
     * padData fills it for a position.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }

        /**
         * Sets creattime into mCompanyTv and descs into mContentTv from systemInfoBean's list,
         * then wires mLookTv to delete that row.
         */
        @Override
        public void padData(final int position, Object object) {
            final ComViewHolder holder = (ComViewHolder) object;
            holder.mCompanyTv.setText(systemInfoBean.getData().getList().get(position).getCreattime());
            holder.mContentTv.setText(systemInfoBean.getData().getList().get(position).getDescs());
            holder.mLookTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up when the click happens, not when the listener is bound.
                    // The delete sends the row's id and typetab, and its result is handled under
                    // "UserMessageDelete/v1".
                    Post("UserMessageDelete/v1", new SystemDelete(systemInfoBean.getData().getList().get(position).getId(),systemInfoBean.getData().getList().get(position).getTypetab()), BaseBean.class);
                    }
            });
        }
    }

    /**
     * Row views that padData writes into; an instance comes from newHolder.
     */
    private class ComViewHolder {
        private String TAG = "system";
        private TextView mTitleTv, mCompanyTv, mLookTv, mContentTv;
    }
}
