/*
 * Shows a paged list of tax service records in a pull-to-refresh list, following the same flow as
 * the company registration screen. init posts page 1, and the refresh listener posts either a
 * fresh page 1 or the next page under its own key; onSuccess switches on that key. A page-1 reply
 * replaces taxBean and sizes the adapter, while a next-page reply appends its rows into taxBean's
 * list, which the adapter reads by position. page advances only after a full page, and codes 104
 * and 105 lead to the login screen or to a logout request.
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
import com.garvolix.net.bean.MineTaxBean;
import com.garvolix.net.param.MinePageParam;
import com.garvolix.net.param.UserParam;

/**
 * 税务服务
 */
public class MineTaxActivity extends BaseActivity {

    private String TAG="biding";
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    /**
     * Holds the reply whose rows the adapter draws; next-page rows are added into this object's
     * list.
     */
    private MineTaxBean taxBean;
    /**
     * Page number the next request asks for; starts at 1 and is bumped after each full page.
     */
    private int page=1;
    /**
     * Created and attached by initList on the first successful page-1 reply with a list; load-more
     * is enabled only after such a reply, so it exists when the append branch uses it.
     */
    private MineTaxActivity.ComAdapter adapter;

    @Override
    protected int loadLayout() {
        return R.layout.activity_mine_biding;
    }


    @Override
    protected void init() {
        super.init();
        initTitle("税务服务");
        // The first string is the key onSuccess switches on, so this first load shares the
        // pull-to-refresh branch.
        Post("TaxServicesList/v1/",new MinePageParam(String.valueOf(page)),MineTaxBean.class);
        mRefreshRv.setPullRefreshEnable(true);
        // Unlike the company screen, load-more is not switched off here; a successful first reply
        // sets it on or off.
        mRefreshRv.setLoadComplete(false);
        //下拉刷新加载更多
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Resetting to 1 sends the reply through the replace branch, which bumps the
                // counter again if the page is full.
                page=1;
                Post("TaxServicesList/v1/",new MinePageParam(String.valueOf(page)), MineTaxBean.class);
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Tagged with its own leading key so onSuccess routes the reply to the append
                // branch; page already holds the next page number.
                Post("TaxServicesList/v1/page","TaxServicesList/v1/",new MinePageParam(String.valueOf(page)), MineTaxBean.class);
            }
        });
    }

    @Override
    public void onSuccess(String what,Object result) {
        super.onSuccess(what,result);
        switch (what){
            case "TaxServicesList/v1/":
                // Stops the refresh spinner first, whatever code the reply carries.
                mRefreshRv.stopRefresh();
                // Kept so a reply with a failure code can be rolled back below.
                MineTaxBean previous=taxBean;
                taxBean= (MineTaxBean) result;
                if (taxBean.getCode().equals(SUCCESS)){
                    if (taxBean.getData().getList()!=null){
                        // With PAGESIZE 10, a reply of 10 rows enables load-more and moves page
                        // from 1 to 2; a reply of 6 rows turns load-more off and leaves page
                        // unchanged.
                        if (taxBean.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page+=1;
                        }else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Sizes the list to this reply's rows, dropping rows appended from earlier
                        // pages.
                        initList(mListLv,taxBean.getData().getList().size(),R.layout.item_mine_tax);
                    }else {
                        // A null list shows a message, turns load-more off and empties the list.
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        initList(mListLv,0,R.layout.item_mine_tax);
                    }
                }else if (taxBean.getCode().equals("104")){
                    // Code 104 shows the server message and opens the login screen.
                    ToastInfo(taxBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (taxBean.getCode().equals("105")){
                    // Code 105 shows a dialog that cannot be cancelled; both buttons post a logout
                    // request handled in the LoginOut case.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(taxBean.getMsg());
                    ibuilder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1",new UserParam(),BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1",new UserParam(),BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(taxBean.getMsg());
                }
                // Rolls back a failed reply so the adapter keeps reading the rows of the last
                // successful one.
                if (!taxBean.getCode().equals(SUCCESS)) taxBean=previous;
                break;
            case "TaxServicesList/v1/page":
                // Stops the load-more spinner whatever code the reply carries.
                mRefreshRv.stopLoadMore();
                MineTaxBean bean= (MineTaxBean) result;
                if (bean.getCode().equals(SUCCESS)){
                    if (bean.getData().getList()!=null){
                        if (bean.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page+=1;
                        }else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Appends into taxBean's own list, so old and new rows are drawn together;
                        // 10 existing rows plus 3 new ones give 13.
                        taxBean.getData().getList().addAll(bean.getData().getList());
                    }else {
                        ToastInfo("没有更多数据");
                    }
                    // Runs even when nothing was appended, passing the current total as the row
                    // count.
                    adapter.notifyDataSetChanged(taxBean.getData().getList().size());
                }else if (bean.getCode().equals("104")){
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (bean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(bean.getMsg());
                    ibuilder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1",new UserParam(),BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1",new UserParam(),BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean= (BaseBean) result;
                // Only a successful logout clears the saved token, phone, password, user info,
                // user id and the chat account and token; otherwise the server message is shown.
                if (baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    //带参数的清空缓存
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    /**
     * Attaches the adapter to the ListView only when creating it; later calls just update the row
     * count of the adapter already attached.
     */
    private void initList(ListView mListLv,int len,int layout) {
        if (adapter==null){
            adapter=new ComAdapter(len,layout);
            mListLv.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged(len);
        }
    }

    /**
     * Draws row position from taxBean's list, so its row count has to match that list's size,
     * which each caller passes in.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int mSize, int mItemLayout) {
            super(mSize, mItemLayout);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder viewHolder= (ComViewHolder) holder;
            viewHolder.mCompanyTv.setText(taxBean.getData().getList().get(position).getCompanyname());
            viewHolder.mNameTv.setText(taxBean.getData().getList().get(position).getUsername());
            viewHolder.mPhoneTv.setText(taxBean.getData().getList().get(position).getUserphone());
            viewHolder.mBigTv.setText(taxBean.getData().getList().get(position).getGuimo());
            // Status values 1, 2 and 3 each pick one of three images; any other value sets no
            // image in this call.
            switch (taxBean.getData().getList().get(position).getStatue()){
                case "1":
                    viewHolder.mImgIv.setImageResource(R.mipmap.biding_);
                    break;
                case "2":
                    viewHolder.mImgIv.setImageResource(R.mipmap.biding_select);
                    break;
                case "3":
                    viewHolder.mImgIv.setImageResource(R.mipmap.biding_nor);
                    break;
            }
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }
    /**
     * Views of one row, written by padData.
     */
    private class ComViewHolder{
        private String TAG="tax";
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mPhoneTv;
        private TextView mCompanyTv;
        private TextView mBigTv;
    }
}
