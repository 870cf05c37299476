/*
 * Shows a paged list of company registrations in a pull-to-refresh list. init posts the first page
 * request, and the refresh listener posts either a fresh page 1 or the next page; each reply comes
 * back through onSuccess, which switches on the request key. A page-1 reply replaces companyBean
 * and sizes the adapter, while a next-page reply appends its rows into companyBean's list, so the
 * adapter reads one growing list by position. The page counter advances only when a reply holds
 * exactly PAGESIZE rows, and replies coded 104 or 105 lead to the login screen or to a logout
 * request.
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
import com.garvolix.net.bean.MineCompanyBean;
import com.garvolix.net.param.MinePageParam;
import com.garvolix.net.param.UserParam;

/**
 * 企业注册
 */
public class MineCompanyRegisterActivity extends BaseActivity{

    private String TAG="biding";
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    /**
     * Holds the reply whose rows the adapter draws; next-page rows are appended into this same
     * object's list rather than kept in a new one.
     */
    private MineCompanyBean companyBean;
    /**
     * Created by initList on the first successful page-1 reply with a list; load-more is only
     * enabled after such a reply, so the adapter exists by the time the next-page branch calls it.
     */
    private ComAdapter adapter;
    /**
     * Number of the page the next request asks for; it starts at 1 and is bumped after each full
     * page, so after a full first page it already reads 2 when load-more fires.
     */
    private int page=1;

    @Override
    protected int loadLayout() {
        return R.layout.activity_mine_biding;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("企业注册");
        // The first string is the key onSuccess switches on, so this first load takes the same
        // branch as a pull-to-refresh.
        Post("CompanyRegList/v1/",new MinePageParam(String.valueOf(page)),MineCompanyBean.class);
        // Load-more stays off until a reply shows there may be another page.
        mRefreshRv.setPullLoadEnable(false);
        mRefreshRv.setPullRefreshEnable(true);
        //下拉刷新加载更多
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Resetting to 1 makes the reply go through the replace branch; the counter is
                // bumped again if that page comes back full.
                page=1;
                Post("CompanyRegList/v1/",new MinePageParam(String.valueOf(page)), MineCompanyBean.class);
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Tagged with its own leading key so onSuccess sends the reply to the append
                // branch; page already holds the next page number set by the previous full reply.
                Post("CompanyRegList/v1/page","CompanyRegList/v1/",new MinePageParam(String.valueOf(page)), MineCompanyBean.class);
            }
        });

    }

    @Override
    public void onSuccess(String what,Object result) {
        super.onSuccess(what,result);
        switch (what){
            case "CompanyRegList/v1/":
                // Stops the refresh spinner first, so it ends whatever code the reply carries.
                mRefreshRv.stopRefresh();
                // Kept so that a reply with a failure code can be undone after the branches below.
                MineCompanyBean previousBean=companyBean;
                companyBean= (MineCompanyBean) result;
                if (companyBean.getCode().equals(SUCCESS)){
                    if (companyBean.getData().getList()!=null){
                        // A full page suggests more rows: with PAGESIZE 10, a reply of 10 rows
                        // enables load-more and moves page from 1 to 2, while 7 rows turn
                        // load-more off and leave page unchanged.
                        if (companyBean.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page+=1;
                        }else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Sizes the list to this reply's rows, dropping any rows appended from
                        // earlier pages.
                        initList(mListLv,companyBean.getData().getList().size(),R.layout.item_company_list);
                    }else {
                        // A null list is shown as an empty list with load-more turned off.
                        mRefreshRv.setPullLoadEnable(false);
                        ToastInfo("暂无数据");
                        initList(mListLv,0,R.layout.item_company_list);
                    }
                }else if (companyBean.getCode().equals("104")){
                    // Code 104 shows the server message and opens the login screen.
                    ToastInfo(companyBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (companyBean.getCode().equals("105")){
                    // Code 105 shows a dialog that cannot be cancelled by back or an outside
                    // touch; both buttons post a logout request, whose reply is handled in the
                    // LoginOut case.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(companyBean.getMsg());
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
                    ToastInfo(companyBean.getMsg());
                }
                // The adapter reads companyBean, so the shown list keeps the rows of the last
                // successful reply.
                if (!companyBean.getCode().equals(SUCCESS)){
                    companyBean=previousBean;
                }
                break;
            case "CompanyRegList/v1/page":
                // Stops the load-more spinner whatever code the reply carries.
                mRefreshRv.stopLoadMore();
                MineCompanyBean bean= (MineCompanyBean) result;
                if (bean.getCode().equals(SUCCESS)){
                    if (bean.getData().getList()!=null){
                        // Same full-page rule as the page-1 branch: only a full page enables
                        // further loading and advances page.
                        if (bean.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page+=1;
                        }else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Appends into companyBean's own list, so the adapter sees old and new
                        // rows together; for example 10 existing rows plus 4 new ones give a list
                        // of 14.
                        companyBean.getData().getList().addAll(bean.getData().getList());
                    }else {
                        // A null list only shows a message; load-more and page are left as they
                        // were.
                        ToastInfo("没有更多数据");
                    }
                    // Runs even when nothing was appended, passing the current total as the
                    // adapter's row count.
                    adapter.notifyDataSetChanged(companyBean.getData().getList().size());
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
                // user id and the chat account and token; a failure just shows the server message.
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
     * Creates the adapter with len rows on first use, otherwise updates the existing adapter's row
     * count; in both cases the adapter is set on the ListView again.
     */
    private void initList(ListView mListLv,int len,int layout) {
        if (adapter==null){
            adapter=new ComAdapter(len,layout);
           
        }else {
            adapter.notifyDataSetChanged(len);
            
        }
        mListLv.setAdapter(adapter);
    }

    /**
     * Draws row position from companyBean's list, so its row count has to match that list's size,
     * which each caller passes in.
     */
    private class ComAdapter extends KingAdapter{

        public ComAdapter(int mSize, int mItemLayout) {
            super(mSize, mItemLayout);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder viewHolder= (ComViewHolder) holder;
            viewHolder.mNameTv.setText(companyBean.getData().getList().get(position).getCompanyname());
            viewHolder.mTypeTv.setText(companyBean.getData().getList().get(position).getCompanytype());
            viewHolder.mCountTv.setText(companyBean.getData().getList().get(position).getRegisterfund());
            // Status values 1, 2 and 3 each pick one of three images; any other value sets no
            // image in this call.
            switch (companyBean.getData().getList().get(position).getStatue()){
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
        private String TAG="company";
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mTypeTv;
        private TextView mCountTv;
    }
}
