/*
 * Lists QualityTransferList entries for one city with pull-to-refresh and load-more, and opens a
 * detail screen for a tapped row. init posts page 1 for city_id, registers a watcher that switches
 * the city and reloads, and wires the refresh view. onSuccess dispatches on the request tag. A
 * first-page reply replaces agencyMarketBean, while a load-more reply appends its list to it, and
 * page advances only after a reply with a full PAGESIZE list. The adapter and the click handler
 * both index agencyMarketBean's list by row position, so that list must match the row count given
 * to the adapter.
 */
package com.garvolix.fragment.zizhi;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.details.PurchaseDetailActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.AgencyMarketBean;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.AgencyListParam;
import com.garvolix.net.param.UserParam;

public class PurchaseFragment extends BaseFragment {

    //TAG
    private String TAG="agent";
    //config
    private int page=1;
    //statue
    private AgencyMarketBean agencyMarketBean;
    /**
     * City sent with requests until the DAILI watcher replaces it with the stored CITY_ID.
     */
    private String city_id="340000";
    //widget
    private TextView mAreaTv;
    private LinearLayout nAreaLl;
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    //tool
    private ComAdapter adapters;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_agency;
    }

    @Override
    protected void init() {
        super.init();
        // Only the city and page vary between list requests. The "0" and "2" arguments are the
        // same in every call in this fragment.
        Post("QualityTransferList/v1/",new AgencyListParam(city_id,String.valueOf(page),"0","2"), AgencyMarketBean.class);
        // On a change, the watcher reads CITY_ID and CITY_NAME and resets page to 1 before
        // posting. The reply therefore goes to the first-page branch and replaces the list instead
        // of appending to it.
        kingData.registerWatcher("DAILI", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id=kingData.getData("CITY_ID","");
                mAreaTv.setText(kingData.getData("CITY_NAME",""));
                page=1;
                Post("QualityTransferList/v1/",new AgencyListParam(city_id,String.valueOf(page),"0","2"), AgencyMarketBean.class);
            }
        });
        //refresh
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for page 1 again; a successful response replaces
                // agencyMarketBean as a whole.
                page=1;
                Post("QualityTransferList/v1/",new AgencyListParam(city_id,String.valueOf(page),"0","2"), AgencyMarketBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The extra first argument matches the case that handles appended pages. page was
                // already advanced by the last full reply. For example, after page 1 returned
                // PAGESIZE rows, page is 2, so this asks for page 2.
                Post("QualityTransferList/v1/page","QualityTransferList/v1/",new AgencyListParam(city_id,String.valueOf(page),"0","2"), AgencyMarketBean.class);
            }
        });
        //list btn
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter draws, so the row tapped and the
                // id stored always agree.
                kingData.putData("PURCHASE_ID",agencyMarketBean.getData().getList().get(position).getId());
                startAnimActivity(PurchaseDetailActivity.class);
            }
        });
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id){
            case R.id.ft_agent_area_ll:
                // CITY_TYPE is stored before CityDialogActivity opens.
                kingData.putData("CITY_TYPE","28");
                startAnimActivity(CityDialogActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "QualityTransferList/v1/":
                // Stopped on every first-page reply, failed ones included, so the refresh
                // indicator does not stay on.
                mRefreshRv.stopRefresh();
                // Held so the check after the code branches can put it back.
                AgencyMarketBean previousBean=agencyMarketBean;
                agencyMarketBean=(AgencyMarketBean)result;
                if(agencyMarketBean.getCode().equals(SUCCESS)){

                    if(agencyMarketBean.getData().getList()!=null){
                        // A full page enables load-more and advances page, and a short page ends
                        // paging. For example, if PAGESIZE were 10, a reply of 10 rows sets page
                        // to 2, while a reply of 7 disables load-more. A last page of exactly
                        // PAGESIZE rows still enables one more request.
                        if(agencyMarketBean.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else{
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        initList(mListLv,agencyMarketBean.getData().getList().size(),R.layout.item_index_list);
                    }else{
                        // A null list disables load-more and resets the adapter to zero rows.
                        mRefreshRv.setPullLoadEnable(false);
                        ToastInfo("暂无数据");
                        initList(mListLv,0,R.layout.item_index_list);
                    }

                }else if(agencyMarketBean.getCode().equals("104")){
                    ToastInfo(agencyMarketBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(agencyMarketBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(agencyMarketBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();

                }else{
                    ToastInfo(agencyMarketBean.getMsg());
                }
                // The adapter and item clicks read this field, so a failed reply keeps the rows.
                if(!agencyMarketBean.getCode().equals(SUCCESS)){
                    agencyMarketBean=previousBean;
                }
                break;
            case "QualityTransferList/v1/page":
                // pageBean is kept apart from agencyMarketBean, so a failed page reply leaves the
                // rows already shown untouched.
                mRefreshRv.stopLoadMore();
                AgencyMarketBean pageBean=(AgencyMarketBean)result;
                if(pageBean.getCode().equals(SUCCESS)){
                    if(pageBean.getData().getList()!=null){
                        // Same paging rule as the first-page branch. page grows only after a full
                        // reply, so a short page is never requested twice.
                        if(pageBean.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else{
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Appends in place to the list agencyMarketBean holds. For example, 10
                        // shown rows plus a 10-row reply give 20.
                        agencyMarketBean.getData().getList().addAll(pageBean.getData().getList());
                    }else{
                        // page is not advanced and load-more is left as it was.
                        ToastInfo("没有更多数据");
                    }
                    // The adapter receives the total length of the combined list, not the size of
                    // this page.
                    adapters.notifyDataSetChanged(agencyMarketBean.getData().getList().size());
                }else if(pageBean.getCode().equals("104")){
                    ToastInfo(pageBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(pageBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(pageBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else{
                    ToastInfo(pageBean.getMsg());
                }
                break;
            // Same logout handling as in the other list screens: stored credentials are blanked
            // only when the server reports success.
            case "LoginOut/v1":
                BaseBean baseBean1=(BaseBean)result;
                if(baseBean1.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");

                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");

                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else{
                    ToastInfo(baseBean1.getMsg());
                }
                break;
        }

    }

    /**
     * Both paths end in setAdapter, so the list view is bound to the adapter again even after an
     * in-place count change.
     */
    private void initList(ListView listView, int size, int res){
        if(adapters==null){
            adapters=new ComAdapter(size,res);
        }else{
            adapters.notifyDataSetChanged(size);
        }
        listView.setAdapter(adapters);
    }

    //adapter
    private class ComAdapter extends KingAdapter{
        public ComAdapter(int size,int rid) {
            super(size,rid);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder mHolder=(ComViewHolder)holder;
            // The type view is hidden on every row, and mDetailsTv is not written here.
            mHolder.mTypeTv.setVisibility(View.GONE);
            mHolder.mAreaTv.setText(agencyMarketBean.getData().getList().get(position).getCity());
            // The row text is a fixed label followed by zizhiremark, read from agencyMarketBean at
            // bind time.
            mHolder.mContentTv.setText("注册资金:"+agencyMarketBean.getData().getList().get(position).getZizhiremark());

        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    //holder
    private class ComViewHolder{
        //test
        private String TAG="index";
        //widget
        private TextView mTypeTv;
        private TextView mAreaTv;
        private TextView mDetailsTv;
        private TextView mContentTv;


    }
}
