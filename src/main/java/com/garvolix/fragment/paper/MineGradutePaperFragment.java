/*
 * Lists the user's thesis orders from "ThesisList/v1/" with pull-to-refresh, load-more and a
 * status icon on each row. It handles codes "104" and "105" the same way the order form does.
 * Requests go through Post with a tag: the first-page tag replaces thesisBean, and
 * "ThesisList/v1/page" appends to its list. page holds the next page to request and advances only
 * after a full page. The adapter reads rows straight from thesisBean by position, so a failed or
 * empty response also resets the adapter's count to 0.
 */
package com.garvolix.fragment.paper;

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
import com.garvolix.net.bean.MineThesisBean;
import com.garvolix.net.param.MineAllParam;
import com.garvolix.net.param.UserParam;

/**
 * 毕业论文
 */
public class MineGradutePaperFragment extends BaseFragment {
    private String TAG = "very";
    private ListView mListLv;
    private XRefreshView mRefreshRv;
    /**
     * Replaced by every first-page response, failures included, because it is assigned before the
     * code is checked. Load-more appends into its list.
     */
    private MineThesisBean thesisBean;
    private ComAdapter adapter;
    private int page = 1;
    @Override
    protected int loadLayout() {
        return R.layout.fragment_mine_very;
    }

    @Override
    protected void init() {
        super.init();
       // First load at page 1; the result comes back under "ThesisList/v1/".
       Post("ThesisList/v1/", new MineAllParam(String.valueOf(page),"1"), MineThesisBean.class);
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setLoadComplete(false);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The page is reset so that a refresh requests page 1 and replaces the list.
                page = 1;
                Post("ThesisList/v1/", new MineAllParam(String.valueOf(page),"1"), MineThesisBean.class);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Tagged "ThesisList/v1/page" so onSuccess appends; the request carries the page
                // that the last full response advanced to.
                Post("ThesisList/v1/page","ThesisList/v1/", new MineAllParam(String.valueOf(page),"1"), MineThesisBean.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "ThesisList/v1/":
                mRefreshRv.stopRefresh();
                // Assigned before the code check, so padData can end up reading a failed bean; the
                // block below covers that case by setting the count to 0.
                thesisBean = (MineThesisBean) result;
                if (!thesisBean.getCode().equals(SUCCESS) || thesisBean.getData().getList() == null) {
                    // A response without rows ends paging and empties the rows that padData reads.
                    mRefreshRv.setPullLoadEnable(false);
                    // The adapter is still null if no list has been built yet, so there is nothing
                    // to update.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged(0);
                    }
                }
                if(thesisBean.getCode().equals(SUCCESS)){
                    if (thesisBean.getData().getList()!=null){
                        // A full page enables load-more and advances page. For example, a full
                        // page 1 leaves page at 2, and a short page disables load-more.
                        if(thesisBean.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else{
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // initList sets the adapter count to this page's size. Rows appended by
                        // earlier loads went away with the old bean.
                        initList(mListLv,thesisBean.getData().getList().size(),R.layout.item_fragment_thesis);
                    }else{
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        // The count is set to 0 again here, and the adapter is created if it does
                        // not exist yet.
                        initList(mListLv,0,R.layout.item_fragment_thesis);
                    }
                }else if(thesisBean.getCode().equals("104")){
                    ToastInfo(thesisBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(thesisBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(thesisBean.getMsg());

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
                    final CustomDialog dialog1 = ibuilder1.create();
                    // The dialog cannot be cancelled, so the user has to press a button, and
                    // either one logs out.
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else{
                    ToastInfo(thesisBean.getMsg());
                }
                break;
            case "ThesisList/v1/page":
                // The load-more indicator is stopped before the response is checked.
                mRefreshRv.stopLoadMore();
                MineThesisBean bean = (MineThesisBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    if (bean.getData().getList() != null) {
                        if (bean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // This assumes thesisBean is a successful bean with a non-null list.
                        // Load-more is only enabled after such a full first page, and a failed
                        // refresh turns load-more off again.
                        thesisBean.getData().getList().addAll(bean.getData().getList());
                        // The count becomes the total of all loaded rows, for example PAGESIZE + 4
                        // after one full page and four more rows.
                        adapter.notifyDataSetChanged(thesisBean.getData().getList().size());
                    } else {
                        // A null list only shows a toast; the load-more state is left as it was.
                        ToastInfo("没有更多数据");
                    }
                } else if(bean.getCode().equals("104")){
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(bean.getCode().equals("105")){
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
                    final CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(bean.getMsg());
                }break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if(baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    // USER_INFO is removed and then written back empty, so the key ends up present
                    // with an empty value; the chat account and token are blanked too.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    // On a failed logout only the message is shown, and nothing stored is cleared.
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }
    /**
     * Builds the adapter once and later only updates its count. It then sets the adapter on the
     * list each time.
     */
    private void initList(ListView mListLv, int size, int resId) {
        if(adapter == null){
            adapter = new ComAdapter(size,resId);
        }else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }

        /**
         * Username, phone and major come from thesisBean's list at position. The statue field
         * picks the icon.
         */
        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;
            holder.mNameTv.setText(thesisBean.getData().getList().get(position).getUsername());
            holder.mPhoneTv.setText(thesisBean.getData().getList().get(position).getUserphone());
            holder.mProTv.setText(thesisBean.getData().getList().get(position).getMajor());
            // Statue "1", "2" and "3" each map to an icon; any other value leaves mImgIv untouched
            // by this call.
            switch (thesisBean.getData().getList().get(position).getStatue()){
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
    }

    /**
     * Row views that padData fills; an instance comes from newHolder.
     */
    private class ComViewHolder {
        private String TAG = "thesis";
        private TextView mNameTv,mProTv,mPhoneTv;
        private ImageView mImgIv;
    }
}
