/*
 * Pages through "SocialAgencyList/v1/" with the fixed type argument "1" and shows each record's
 * user name, phone, creation time, social type and a status icon. init posts page 1 and sets up
 * pull-to-refresh and load-more. onSuccess tells the two kinds of reply apart by tag. A plain
 * reply replaces socialPersonBean and redraws the list, while a "SocialAgencyList/v1/page" reply
 * is appended to that bean's list. The shared page counter moves on only after a full page and
 * returns to 1 on refresh. Codes 104 and 105 lead to login or to a logout request.
 */
package com.garvolix.fragment.social;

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
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.MineSocialPersonBean;
import com.garvolix.net.param.MineAllParam;
import com.garvolix.net.param.UserParam;

/**
 * 社会保险个人
 */

public class MineSocialPersonFragment extends BaseFragment {


    private String TAG = "very";
    private ListView mListLv;
    private XRefreshView mRefreshRv;
    /**
     * Holds the bean from the last plain reply. Later pages are added into its list, and the
     * adapter reads rows from it.
     */
    private MineSocialPersonBean socialPersonBean;
    private ComAdapter adapter;
    /**
     * Next page to request. It is advanced in onSuccess only after a full page, so load-more never
     * repeats a page that came back full.
     */
    private int page = 1;
    @Override
    protected int loadLayout() {
        return R.layout.fragment_mine_very;
    }

    @Override
    protected void init() {
        super.init();
        Post("SocialAgencyList/v1/",new MineAllParam(String.valueOf(page),"1"), MineSocialPersonBean.class);

        mRefreshRv.setPullRefreshEnable(true);
        // Load-more starts off and is switched on only by a full-page reply.
        mRefreshRv.setPullLoadEnable(false);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Setting page back to 1 before posting reloads from the start. The plain tag
                // makes the reply replace the list.
                page = 1;
                Post("SocialAgencyList/v1/",new MineAllParam(String.valueOf(page),"1"), MineSocialPersonBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Posts the page value already advanced by the last full reply. If page 1 came
                // back full, this asks for page 2.
                super.onLoadMore(isSilence);
                // same url, tagged separately so the result is appended
                Post("SocialAgencyList/v1/page","SocialAgencyList/v1/",new MineAllParam(String.valueOf(page),"1"), MineSocialPersonBean.class);

            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "SocialAgencyList/v1/":
                // The refresh indicator is stopped before any code check, so it ends whatever the
                // reply says.
                mRefreshRv.stopRefresh();
                socialPersonBean = (MineSocialPersonBean) result;
                // A non-success code clears the list and turns load-more off before the
                // code-specific branch below runs.
                if (!socialPersonBean.getCode().equals(SUCCESS)) {
                    mRefreshRv.setPullLoadEnable(false);
                    initList(mListLv, 0, R.layout.item_fragment_socail_all);
                }
                if (socialPersonBean.getCode().equals(SUCCESS)) {
                    if (socialPersonBean.getData().getList()!=null){
                        // Exactly PAGESIZE rows means more may follow, so load-more is enabled and
                        // page goes, for example, from 1 to 2. Fewer rows mark the last page:
                        // load-more is disabled and page is left alone.
                        if (socialPersonBean.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else{
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        initList(mListLv, socialPersonBean.getData().getList().size(), R.layout.item_fragment_socail_all);
                    }else{
                        mRefreshRv.setPullLoadEnable(false);
                        ToastInfo("暂无数据");
                        initList(mListLv, 0, R.layout.item_fragment_socail_all);
                    }
                }else if (socialPersonBean.getCode().equals("104")){
                    ToastInfo(socialPersonBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (socialPersonBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(socialPersonBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialogInterface.dismiss();

                                }
                            });

                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else{
                    ToastInfo(socialPersonBean.getMsg());
                }
                break;

            case "SocialAgencyList/v1/page":
                // This branch never replaces socialPersonBean. It adds to the list from the last
                // plain reply, so that list must already be present.
                mRefreshRv.stopLoadMore();
                MineSocialPersonBean bean = (MineSocialPersonBean) result;
                if (bean.getCode().equals(SUCCESS)){
                    if (bean.getData().getList() != null) {
                        if (bean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        socialPersonBean.getData().getList().addAll(bean.getData().getList());
                        // The adapter is told the combined row count. For example, 10 shown rows
                        // plus 3 new ones gives 13.
                        adapter.notifyDataSetChanged(socialPersonBean.getData().getList().size());
                    } else {
                        // A null list here only toasts, leaving page and load-more as they were.
                        ToastInfo("没有更多数据");
                    }
                }else if (bean.getCode().equals("104")){
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialogInterface.dismiss();
                                }
                            });

                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else{
                    ToastInfo(bean.getMsg());
                }
                break;

            // A successful logout blanks each stored credential, with USER_INFO removed and
            // rewritten empty. A failed one only shows the message.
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

    /**
     * Makes the adapter on the first call and afterwards only passes it the new size. The list
     * gets setAdapter on every call, with the same adapter.
     */
    private void initList(ListView mListLv,int size,int layout) {
        if (adapter==null){
            adapter = new ComAdapter(size,layout);
        }else{
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);

    }

    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layout) {
            super(size, layout);
        }

        @Override
        public void padData(int position, Object hold) {
            // Rows are read from socialPersonBean's list by position on every call, so that list
            // must hold at least the count last passed to the adapter.
            ComViewHolder holder = (ComViewHolder) hold;
            holder.mNameTv.setText(socialPersonBean.getData().getList().get(position).getUsername());
            holder.mPhoneTv.setText(socialPersonBean.getData().getList().get(position).getUserphone());
            holder.mTimeTv.setText(socialPersonBean.getData().getList().get(position).getCreattime());
            holder.mTypeTv.setText(socialPersonBean.getData().getList().get(position).getSocialtype());
            // Only "1", "2" and "3" set an icon, and other status values leave the image
            // unchanged.
            switch (socialPersonBean.getData().getList().get(position).getStatue()){
                case "1":
                    holder.mImgIv.setImageResource(R.mipmap.biding_);
                    break;
                case "2":
                    holder.mImgIv.setImageResource(R.mipmap.biding_select);
                    break;
                case "3":
                    holder.mImgIv.setImageResource(R.mipmap.biding_nor);
                    break;
            }
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private String TAG = "person";
        private TextView mNameTv, mPhoneTv,mTypeTv, mTimeTv;
        private ImageView mImgIv;
    }
}
