/*
 * Loads a paged list from the MemberJianzhi/v1/ endpoint for the signed-in user and shows it in a
 * pull-to-refresh ListView, sending users without user info to LoginActivity instead. init sends
 * the first-page request and wires the refresh and load-more gestures. Replies come back through
 * onSuccess keyed by request tag: a first-page reply replaces partBean, and a later page is
 * appended to its list. The page field is the shared cursor; a reply with exactly PAGESIZE rows
 * advances it and enables load-more, and a shorter reply turns load-more off. ComAdapter holds
 * only a row count and reads each row from partBean when binding, so the two must change together.
 */
package com.garvolix.fragment.part;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.MinePartBean;
import com.garvolix.net.param.MinePartParam;
import com.garvolix.net.param.UserParam;

public class ZiZhiPartFragment extends BaseFragment {

    private String TAG = "very";
    /**
     * Last successful first-page reply plus any appended pages. ComAdapter reads rows from its
     * list, and a failed first-page reply is swapped back out so this stays in step with the
     * adapter count.
     */
    private MinePartBean partBean;
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    /**
     * Page number sent with each request, starting at 1 and reset to 1 on pull-to-refresh.
     * Example: a full first page moves it to 2, so the next load-more asks for page 2.
     */
    private int page = 1;
    private ComAdapter adapters;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_mine_very;
    }

    @Override
    protected void init() {
        super.init();
        // Without user info no request is sent and LoginActivity opens, but the refresh controls
        // below are still set up.
        if (getUserInfo() == null) {
            startAnimActivity(LoginActivity.class);
        } else {
            Post("MemberJianzhi/v1/", new MinePartParam("1",String.valueOf(page)), MinePartBean.class);
        }
        mRefreshRv.setPullRefreshEnable(true);
        // Load-more stays off until a first-page reply returns a full page.
        mRefreshRv.setPullLoadEnable(false);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor before the request makes this reply, which uses the same
                // tag as the initial load, replace the list rather than extend it.
                page = 1;
                Post("MemberJianzhi/v1/", new MinePartParam("1", String.valueOf(page)), MinePartBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The extra leading tag MemberJianzhi/v1/page matches the append case in
                // onSuccess, while the endpoint is the same as for a refresh. At this point page
                // already points past the last loaded page.
                Post("MemberJianzhi/v1/page", "MemberJianzhi/v1/", new MinePartParam("1", String.valueOf(page)), MinePartBean.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MemberJianzhi/v1/":
                // The refresh indicator is stopped before any code check, so it also ends on
                // failures.
                mRefreshRv.stopRefresh();
                // Kept so that a non-success reply can be undone below.
                MinePartBean previousBean = partBean;
                partBean = (MinePartBean) result;
                if (partBean.getCode().equals(SUCCESS)) {
                    if (partBean.getData().getList() != null) {
                        // Exactly PAGESIZE rows means more pages may follow, so load-more is
                        // enabled and page advances. Fewer rows means this was the last page.
                        if (partBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        initList(mListLv, partBean.getData().getList().size(), R.layout.item_fragment_release);
                    } else {
                        mRefreshRv.setPullLoadEnable(false);
                        ToastInfo("暂无数据");
                        initList(mListLv, 0, R.layout.item_fragment_release);
                    }
                } else if (partBean.getCode().equals("104")) {
                    ToastInfo(partBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (partBean.getCode().equals("105")) {
                    // The dialog cannot be cancelled, so only its buttons close it, and both
                    // buttons post LoginOut/v1 first. Either choice logs the user out.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(partBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(partBean.getMsg());
                }
                // The adapter keeps its row count, so a failed reply must not replace its rows.
                if (!partBean.getCode().equals(SUCCESS)) {
                    partBean = previousBean;
                }
                break;
            case "MemberJianzhi/v1/page":
                // Ends the load-more spinner for every reply code.
                mRefreshRv.stopLoadMore();
                MinePartBean bean = (MinePartBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    // An empty or null page only shows a toast; page and the load-more switch stay
                    // as they were.
                    if (bean.getData().getList() != null && bean.getData().getList().size() != 0) {
                        if (bean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Appending depends on partBean holding a non-null list. Load-more is only
                        // enabled after a successful reply with a list, and failed first-page
                        // replies restore the earlier bean. Example: with 20 rows loaded and 5
                        // arriving, the list and the adapter count both become 25.
                        partBean.getData().getList().addAll(bean.getData().getList());
                        adapters.notifyDataSetChanged(partBean.getData().getList().size());
                    } else {
                        ToastInfo("没有更多数据");
                    }
                } else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // Stored data is cleared only on a successful reply: TOKEN, PHONE, PASS, USER_INFO
                // and U_UID in SPrefUtil, plus the chat Preferences account and token. On failure
                // the values stay and the message is shown.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;

        }
    }

    /**
     * Builds the adapter on the first call and afterwards only updates its row count, handing the
     * adapter to the list again each time. size must equal partBean's list length, because padData
     * indexes into that list.
     */
    private void initList(ListView mListLv, int size, int layoutId) {
        if (adapters == null) {
            adapters = new ComAdapter(size, layoutId);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }


    /**
     * Adapter that knows only a row count and a layout id; row content comes from the outer
     * partBean at bind time.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;
            // position must be below the current count, which initList and the append branch keep
            // equal to partBean's list size.
            holder.mNameTv.setText(partBean.getData().getList().get(position).getTitle());
            holder.mContentTv.setText("挂靠企业:" + partBean.getData().getList().get(position).getCname() + "挂靠年限:" + partBean.getData().getList().get(position).getLongtime());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * Holds the two TextViews that padData fills; newHolder creates these for the adapter.
     */
    private class ComViewHolder {
        private String TAG = "release";
        private TextView mNameTv;
        private TextView mContentTv;
    }
}
