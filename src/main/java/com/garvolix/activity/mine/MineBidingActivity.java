/*
 * Shows the user's paged list of 标书代写 orders and supports pull-to-refresh and pull-up loading. The
 * first-page path replies from init and from refresh replace bidingBean and rebind the adapter.
 * Load-more replies use a separate tag and append to bidingBean's list. The page counter advances
 * only when a reply holds exactly PAGESIZE rows, and that same test turns pull-up loading on or
 * off. ComAdapter draws each row straight from bidingBean by position. Codes "104" and "105" send
 * the user to login or to a logout request, as in the deposit screen.
 */
package com.garvolix.activity.mine;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.BidingBean;
import com.garvolix.net.param.MinePageParam;
import com.garvolix.net.param.UserParam;

/*
    标书代写
 */
public class MineBidingActivity extends BaseActivity {

    private String TAG = "biding";


    private ListView mListLv;
    private XRefreshView mRefreshRv;


    @Override
    protected int loadLayout() {
        return R.layout.activity_mine_biding;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("标书代写");

        // Asks for page 1. The reply lands in the "BiaoshuList/v1/" case, which replaces the whole
        // list.
        Post("BiaoshuList/v1/", new MinePageParam(String.valueOf(page)), BidingBean.class);

        // Pull-down refresh is on from the start. Pull-up loading is switched on only by a reply
        // that fills a whole page.
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setLoadComplete(false);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Resetting to 1 first makes the replacement list start at the first page, and
                // later load-more requests count on from there.
                page = 1;
                Post("BiaoshuList/v1/", new MinePageParam(String.valueOf(page)), BidingBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // tagged separately so the result is appended instead of replacing the list
                Post("BiaoshuList/v1/page", "BiaoshuList/v1/", new MinePageParam(String.valueOf(page)), BidingBean.class);
            }
        });

    }


    /**
     * Holds the next page to request. It starts at 1, is reset by refresh and is incremented after
     * each reply with exactly PAGESIZE rows.
     */
    private int page = 1;//页

    /**
     * Holds the list the adapter draws. First-page replies replace it, and load-more replies
     * append to its inner list.
     */
    private BidingBean bidingBean;

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "BiaoshuList/v1/":
                // Runs for every first-page reply, including the one from init, and whatever code
                // the reply carries.
                mRefreshRv.stopRefresh();
                // The adapter reads rows from this field, so replacing it swaps the data behind
                // every visible row, so a failed reply is not kept.
                BidingBean previousBean = bidingBean;
                bidingBean = (BidingBean) result;
                if (bidingBean.getCode().equals(SUCCESS)) {
                    if (bidingBean.getData().getList() != null) {
                        // For example, page 1 returns PAGESIZE rows, so page becomes 2 and pull-up
                        // is enabled, and the next load-more asks for page 2. If page 2 returns
                        // fewer rows, page stays 2 and pull-up turns off.
                        if (bidingBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        initList(mListLv, bidingBean.getData().getList().size(), R.layout.item_biding_list);
                    } else {
                        mRefreshRv.setPullLoadEnable(false);
                        ToastInfo("暂无数据");
                        // A null list gives a count of 0, so the ListView shows no rows.
                        initList(mListLv, 0, R.layout.item_biding_list);
                    }
                } else if (bidingBean.getCode().equals("104")) {
                    ToastInfo(bidingBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bidingBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(bidingBean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(bidingBean.getMsg());
                }
                if (!bidingBean.getCode().equals(SUCCESS)) {
                    bidingBean = previousBean;
                }
                break;
            case "BiaoshuList/v1/page":
                // Ends the pull-up animation whatever the reply code.
                mRefreshRv.stopLoadMore();
                BidingBean bean = (BidingBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    if (bean.getData().getList() != null) {
                        if (bean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // The new rows are appended into the list padData reads, and the combined
                        // size becomes the adapter count. This relies on bidingBean still holding
                        // the list from an earlier successful first-page reply.
                        bidingBean.getData().getList().addAll(bean.getData().getList());
                        adapter.notifyDataSetChanged(bidingBean.getData().getList().size());
                    } else {
                        // No page advance and no change to pull-up here, so another pull-up asks
                        // for the same page again.
                        ToastInfo("没有更多数据");
                    }
                } else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(bean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
            // As in the deposit screen, only a successful logout clears the stored token, phone,
            // password, user info, uid and chat credentials.
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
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

    private ComAdapter adapter;


    /**
     * The first call creates the adapter with the row count. Later calls update the count on the
     * existing adapter, and the adapter is set on the ListView each time.
     */
    private void initList(ListView lv, int length, int itemlayout) {
        if (adapter == null) {
            adapter = new ComAdapter(length, itemlayout);
        } else {
            adapter.notifyDataSetChanged(length);
        }
        lv.setAdapter(adapter);
    }

    /**
     * The row count comes from the constructor or notifyDataSetChanged, while padData reads rows
     * from bidingBean by position. The count must therefore not exceed that list's size.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int Count, int Layout) {
            super(Count, Layout);
        }

        @Override
        public void padData(int position, Object o) {
            // The cast holds because newHolder always returns a ComViewHolder.
            ComViewHolder comViewHolder = (ComViewHolder) o;
            // Go by this code rather than the field names: mNameTv shows biaoshu and mPhoneTv
            // shows leibie.
            comViewHolder.mNameTv.setText(bidingBean.getData().getList().get(position).getBiaoshu());
            comViewHolder.mPhoneTv.setText(bidingBean.getData().getList().get(position).getLeibie());
            // The price is shown as "￥" + money + "/套", and the next line shows taoshu + "/套".
            comViewHolder.mProTv.setText("￥"+bidingBean.getData().getList().get(position).getMoney()+"/套");
            comViewHolder.mTypeTv.setText(bidingBean.getData().getList().get(position).getTaoshu()+"/套");
            // Statuses "1", "2" and "3" each pick one of three icons. Any other value leaves the
            // ImageView as it was.
            switch (bidingBean.getData().getList().get(position).getStatus()) {
                case "1":
                    comViewHolder.mImgIv.setImageResource(R.mipmap.biding_);
                    break;
                case "2":
                    comViewHolder.mImgIv.setImageResource(R.mipmap.biding_select);
                    break;
                case "3":
                    comViewHolder.mImgIv.setImageResource(R.mipmap.biding_nor);
                    break;
            }
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private String TAG = "biding";

        private TextView mNameTv, mPhoneTv, mProTv, mTypeTv;
        private ImageView mImgIv;
    }

}
