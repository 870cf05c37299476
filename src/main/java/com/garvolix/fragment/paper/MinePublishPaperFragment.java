/*
 * Shows the signed-in user's paginated thesis list in a pull-to-refresh ListView and handles the
 * server's result codes for it. init posts page 1 and wires two handlers: refresh resets to page 1
 * and reposts, and load-more posts the current page under a separate tag. onSuccess routes each
 * response by that tag. The field thesisBean holds the whole loaded list: a refresh replaces it,
 * load-more appends to it, and ComAdapter.padData reads rows straight from it, so the adapter's
 * count must track that list's size. Code "105" leads to a logout request whose success wipes the
 * stored credentials.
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

public class MinePublishPaperFragment extends BaseFragment {
    private  String TAG="very";
    /**
     * Next page number to request. It starts at 1 and advances by one only after a response
     * returns exactly PAGESIZE items. Pull-to-refresh resets it to 1. For example, a full page 1
     * moves it to 2, so the next load-more asks for page 2.
     */
    private  int page=1;
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    /**
     * Response of the latest refresh. Its list grows as load-more pages are appended, and it is
     * the data source ComAdapter renders from.
     */
    private MineThesisBean thesisBean;
    /**
     * Created once by initList and reused; later lists only change its count.
     */
    private ComAdapter adapter;
    @Override
    protected int loadLayout() {
        return R.layout.fragment_mine_very;
    }

    @Override
    protected void init() {
        super.init();
        // Initial load of page 1, handled under the "ThesisList/v1/" case, which is the same case
        // refresh uses.
        Post("ThesisList/v1/",new MineAllParam(String.valueOf(page),"2"),MineThesisBean.class);
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setLoadComplete(false);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Reset before posting so the refreshed request asks for page 1 again and its
                // response replaces the list instead of appending to it.
                page = 1;
                Post("ThesisList/v1/", new MineAllParam(String.valueOf(page), "2"), MineThesisBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Posts the current page. The extra first argument matches the
                // "ThesisList/v1/page" case in onSuccess, which appends to the list instead of
                // replacing it.
                Post("ThesisList/v1/page","ThesisList/v1/",new MineAllParam(String.valueOf(page),"2"),MineThesisBean.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "ThesisList/v1/":
                // Ends the refresh animation whatever the result code is.
                mRefreshRv.stopRefresh();
                thesisBean= (MineThesisBean) result;
                if (thesisBean.getCode().equals(SUCCESS)){
                    if (thesisBean.getData().getList()!=null){
                        // A full page means more may follow, so load-more is enabled and page is
                        // advanced. A shorter page turns load-more off and leaves page unchanged.
                        if (thesisBean.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Sizes the adapter to the new list, whose rows padData reads from
                        // thesisBean.
                        initList(mListLv, thesisBean.getData().getList().size(),R.layout.item_fragment_thesis);
                    }else {
                        // With no list, load-more is turned off and the adapter is set to zero
                        // rows.
                        mRefreshRv.setPullLoadEnable(false);
                        ToastInfo("暂无数据");
                        initList(mListLv,0,R.layout.item_fragment_thesis);
                    }
                }else if (thesisBean.getCode().equals("104")){
                    ToastInfo(thesisBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(thesisBean.getCode().equals("105")){
                    // Code "105" shows a dialog that cannot be cancelled. Both of its buttons post
                    // the logout request and then dismiss it, so leaving the dialog always logs
                    // out.
                    CustomDialog.Builder ibuilder1=new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(thesisBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1=ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(thesisBean.getMsg());
                }
                break;
            case "ThesisList/v1/page":
                // Ends the load-more animation before the result is checked.
                mRefreshRv.stopLoadMore();
                MineThesisBean bean= (MineThesisBean) result;
                if (bean.getCode().equals(SUCCESS)){
                    if (bean.getData().getList()!=null){
                        if (bean.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Appends the new page to the list held by thesisBean, so the adapter,
                        // which reads that list, sees both old and new rows. This relies on a
                        // refresh response having set thesisBean first.
                        thesisBean.getData().getList().addAll(bean.getData().getList());
                        // The adapter count becomes the combined size; for example, two full pages
                        // give 2 × PAGESIZE rows.
                        adapter.notifyDataSetChanged(thesisBean.getData().getList().size());
                    }else {
                        // An empty load-more response leaves page and the load-more switch
                        // unchanged.
                        ToastInfo("没有更多数据");
                    }
                }else if (bean.getCode().equals("104")){
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(bean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1=new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1=ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;
            // On success, logout clears the stored token, phone, password, user info and uid, and
            // blanks the chat account and token. No screen change follows. On failure, only the
            // message is shown.
            case "LoginOut/v1":
                BaseBean baseBean= (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }
    /**
     * The first call builds the adapter with the row count, and later calls only update that
     * count. The adapter is set on the list on every call.
     */
    private void initList(ListView mListLv,int size, int resId) {
        if (adapter==null){
            adapter=new ComAdapter(size,resId);
        }else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }
    private class ComAdapter extends KingAdapter{
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder= (ComViewHolder) object;
            holder.mNameTv.setText(thesisBean.getData().getList().get(position).getUsername());
            holder.mPhoneTv.setText(thesisBean.getData().getList().get(position).getUserphone());
            holder.mProTv.setText(thesisBean.getData().getList().get(position).getMajor());
            // Status "1", "2" and "3" each pick an image. Any other value sets none and leaves
            // whatever image the view already shows.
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

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }
    /**
     * Holds the four views of a row that padData writes to.
     */
    private class ComViewHolder{
        private  String TAG="thesis";
        private TextView mNameTv;
        private TextView mPhoneTv;
        private TextView mProTv;
        private ImageView mImgIv;
    }
}
