/*
 * Loads the user's applications page by page into a pull-to-refresh list. init posts page 1, or
 * opens login when there is no user, and the refresh listener either restarts at page 1 or posts
 * the current page under the "MyApplies/v1/page" tag. onSuccess either replaces testBean or
 * appends to its list. The adapter reads every row from testBean, so that list is the state shared
 * by the request, reply and binding steps.
 */
package com.garvolix.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.MineTestBean;
import com.garvolix.net.param.MinePageParam;

/**
 * 我的报考
 */
public class MineTestActivity extends BaseActivity {

    private String TAG = "list";
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    /**
     * Next page to request: starts at 1, is reset to 1 by a pull refresh, and rises by one only
     * after a reply with exactly 10 rows.
     */
    private int page = 1;
    /**
     * Holds the first-page reply; load-more rows are appended into its list, and the adapter reads
     * each row from it.
     */
    private MineTestBean testBean;
    private ComAdapter adapters;

    @Override
    protected int loadLayout() {
        return R.layout.activity_mine_invite_list;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的报考");
        // With no user the login screen opens and no request is sent, yet the refresh listener
        // below is still installed.
        if (getUserInfo() == null) {
            startAnimActivity(LoginActivity.class);
        } else {
            Post("MyApplies/v1/", new MinePageParam(String.valueOf(page)), MineTestBean.class);
        }
        mRefreshRv.setPullRefreshEnable(true);
        // Load-more stays off until a reply shows a full page of 10 rows.
        mRefreshRv.setPullLoadEnable(false);


        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 sends the reply to the first branch of onSuccess, which
                // replaces testBean rather than appending.
                page = 1;
                Post("MyApplies/v1/", new MinePageParam(String.valueOf(page)), MineTestBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Posts the page number onSuccess already advanced: after a first page of 10 rows,
                // page is 2, so this asks for page 2.
                Post("MyApplies/v1/page", "MyApplies/v1/", new MinePageParam(String.valueOf(page)), MineTestBean.class);
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MyApplies/v1/":
                mRefreshRv.stopRefresh();
                testBean = (MineTestBean) result;
                if (testBean.getCode().equals("101")) {
                    if (testBean.getData().getList() != null) {
                        // Exactly 10 rows is taken to mean more may follow: 10 rows moves page
                        // from 1 to 2 and enables load-more, while 7 rows disables it and leaves
                        // page as it is.
                        if (testBean.getData().getList().size() == 10) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        showContent();
                        initList(mListLv,testBean.getData().getList().size(),R.layout.item_mine_test);
                    } else {
                        ToastInfo("暂无数据");
                        initList(mListLv,0,R.layout.item_mine_test);
                    }
                } else {
                    ToastInfo(testBean.getMsg());
                }
                break;
            case "MyApplies/v1/page":
                mRefreshRv.stopLoadMore();
                MineTestBean bean = (MineTestBean) result;
                if (bean.getCode().equals("101")) {
                    if (bean.getData().getList() != null) {
                        if (bean.getData().getList().size() == 10) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // The adapter reads only testBean, so appending here is what shows the new
                        // rows; 10 + 10 rows gives a count of 20.
                        testBean.getData().getList().addAll(bean.getData().getList());
                        adapters.notifyDataSetChanged(testBean.getData().getList().size());
                    } else {
                        ToastInfo("没有更多数据");
                    }
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }

    }


    private class ComViewHolder {
        private String TAG = "test";
        private TextView mNameTv;
        private TextView mProTv;
        private TextView mTitleTv;
        private ImageView mImgIv;
    }

    /**
     * The first call creates the adapter; later calls only pass it the new row count, and the
     * adapter is set on the list view each time.
     */
    private void initList(ListView mListLv, int size, int resId) {
        if (adapters == null) {
            adapters = new ComAdapter(size, resId);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }
        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;

            holder.mNameTv.setText(testBean.getData().getList().get(position).getExamtype());
            holder.mTitleTv.setText(testBean.getData().getList().get(position).getExamname());
            holder.mProTv.setText(testBean.getData().getList().get(position).getDescs());
            // Chooses the icon from exam type code "0", "1" or "2"; any other code sets no image
            // here.
            switch (testBean.getData().getList().get(position).getExamtype()) {
                case "0":
                    holder.mImgIv.setImageResource(R.mipmap.biding_);
                    break;
                case "1":
                    holder.mImgIv.setImageResource(R.mipmap.biding_select);
                    break;
                case "2":
                    holder.mImgIv.setImageResource(R.mipmap.biding_nor);
                    break;
            }
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }
}
