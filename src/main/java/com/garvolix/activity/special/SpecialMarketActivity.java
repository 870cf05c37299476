/*
 * Shows a paged list of special-worker listings for one city, fetched from the TechnoList/v1/
 * endpoint. Requests go out through Post, and onSuccess receives each answer under the tag string
 * it was posted with: the plain tag replaces the list and the page tag appends to it. The page and
 * city_id fields are shared by the first load, pull-to-refresh, load-more and the city watcher.
 * The click handler and the adapter both read specialMarketBean's list by position. Server codes
 * 104 and 105 send the user to the login screen or force a logout that wipes stored credentials.
 */
package com.garvolix.activity.special;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.details.VeryDetailsActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.SpecialMarketBean;
import com.garvolix.net.param.EightMarketParam;
import com.garvolix.net.param.UserParam;

public class SpecialMarketActivity extends BaseActivity {
    private String TAG="market";
    private LinearLayout nAreaLl;
    private RelativeLayout nTypeRl;
    private ListView mTypeLv;
    private ListView mListLv;
    private TextView mTypeTv;
    private TextView mAreaTv;
    private XRefreshView mRefreshRv;
    /**
     * Holds the last successful first-page answer plus every page appended to it. The adapter and
     * item clicks index into its list, so a failed reload must not leave a bad answer here.
     */
    private SpecialMarketBean specialMarketBean;
    /**
     * The number of the next page to request, not of the last one loaded. It starts at 1, goes
     * back to 1 on refresh or a city change, and moves forward only after a full page arrives.
     */
    private int page=1;
    private String city_id="340000";
    private ComAdapter adapters;
    @Override
    protected int loadLayout() {
        return R.layout.activity_constructor_market;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("特种工兼职市场");
        nTypeRl.setVisibility(View.GONE);
        // Each time the SPECIAL_M watcher fires, the city id and name are re-read from kingData
        // and the list reloads from page 1 under the replacing tag, so the old city's rows are
        // dropped rather than appended to.
        kingData.registerWatcher("SPECIAL_M", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id=kingData.getData("CITY_ID","");
                mAreaTv.setText(kingData.getData("CITY_NAME",""));
                page=1;
                Post("TechnoList/v1/", new EightMarketParam(city_id,String.valueOf(page)), SpecialMarketBean.class);
            }
        });
        // The first load uses the initial city_id and page 1, before any city has been picked.
        Post("TechnoList/v1/", new EightMarketParam(city_id,String.valueOf(page)), SpecialMarketBean.class);
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setPullLoadEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh() {
                // Resetting page before posting is what makes refresh fetch the first page again
                // instead of the next one.
                page=1;
                Post("TechnoList/v1/", new EightMarketParam(city_id,String.valueOf(page)), SpecialMarketBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // separate tag so the result is appended instead of replacing the list
                Post("TechnoList/v1/page","TechnoList/v1/", new EightMarketParam(city_id,String.valueOf(page)), SpecialMarketBean.class);
            }
        });
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes the same list padData draws from, so row i and item i
                // match. The item id is put into the shared kingData store before the details
                // screen starts.
                kingData.putData("VERY_ID",specialMarketBean.getData().getList().get(i).getId());
                startAnimActivity(VeryDetailsActivity.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object pojo) {
        super.onSuccess(what, pojo);
        switch (what){
            case "TechnoList/v1/":
                mRefreshRv.stopRefresh();
                // Load-more stays off unless this answer is a full page, e.g. after a 104 or 105.
                mRefreshRv.setPullLoadEnable(false);
                SpecialMarketBean previous=specialMarketBean;
                specialMarketBean= (SpecialMarketBean) pojo;
                if(specialMarketBean.getCode().equals(SUCCESS)){
                    if(specialMarketBean.getData().getList()!=null){
                        // Only a full page suggests more may follow. For example, the first load
                        // asks for page 1; a full answer sets page to 2 and turns load-more on. A
                        // shorter answer leaves page at 1 and load-more off.
                        if(specialMarketBean.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // The adapter's row count becomes the size of the new list; the old rows
                        // are not kept.
                        initList(mListLv,specialMarketBean.getData().getList().size(),R.layout.item_index_list);
                    }else {
                        // A success with a null list still resets the list to zero rows, so the
                        // old city's entries disappear.
                        ToastInfo("暂无数据");
                        initList(mListLv,0,R.layout.item_index_list);
                    }
                }else if (specialMarketBean.getCode().equals("104")) {
                    ToastInfo(specialMarketBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (specialMarketBean.getCode().equals("105")) {
                    // Code 105 opens a dialog showing the server message. Both of its buttons post
                    // a logout, so either choice ends the session.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(specialMarketBean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog alertDialog=ibuilder.create();
                    // With cancelling turned off, back or an outside touch cannot close the
                    // dialog, so the user must press a button that logs out.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }else {
                    ToastInfo(specialMarketBean.getMsg());
                }
                // On any non-success code, the previous good answer is put back. The adapter and
                // click handler then keep indexing a list that matches the rows on screen.
                if (!specialMarketBean.getCode().equals(SUCCESS)) specialMarketBean=previous;
                break;
            case "TechnoList/v1/page":
                mRefreshRv.stopLoadMore();
                // A page answer is never stored as specialMarketBean; only its list is merged into
                // the current one.
                SpecialMarketBean smsBean= (SpecialMarketBean) pojo;
                if(smsBean.getCode().equals(SUCCESS)){
                    if(smsBean.getData().getList()!=null) {
                        if (smsBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Appending in place grows the list that the adapter and click handler
                        // already read. For example, one full page followed by a shorter second
                        // page gives one page plus the extra rows.
                        specialMarketBean.getData().getList().addAll(smsBean.getData().getList());
                    }else {
                        ToastInfo("没有更多数据");
                    }
                    // The row count is refreshed even when nothing was appended, leaving it equal
                    // to the current list size.
                    adapters.notifyDataSetChanged(specialMarketBean.getData().getList().size());
                }else if (smsBean.getCode().equals("104")) {
                    ToastInfo(smsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (smsBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(smsBean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog alertDialog=ibuilder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }else {
                    ToastInfo(smsBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                // A successful logout blanks the stored token, phone, password and user id, both
                // in SPrefUtil and in the chat Preferences. A failure only shows the server
                // message.
                BaseBean beans= (BaseBean) pojo;
                if (beans.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(beans.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id){
            case R.id.ay_market_area_ll:
                // CITY_TYPE is written before the city picker starts, so it is already in kingData
                // when that screen runs.
                kingData.putData("CITY_TYPE","9");
                startAnimActivity(CityDialogActivity.class);
                break;
        }
    }
    /**
     * One adapter is created on the first call and reused afterwards, with only its row count
     * updated. It is set on the list view again on every call.
     */
    private void initList(ListView listview,int size,int layoutId) {
        if(adapters==null){
            adapters=new ComAdapter(size,layoutId);
        }else {
            adapters.notifyDataSetChanged(size);
        }
        listview.setAdapter(adapters);
    }
    private class ComAdapter extends KingAdapter{
        public ComAdapter(int count, int layoutId) {
            super(count, layoutId);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder holders= (ComViewHolder) holder;
            holders.mTypeTv.setVisibility(View.VISIBLE);
            holders.mTypeTv.setText(specialMarketBean.getData().getList().get(position).getZtype());
            holders.mAreaTv.setText(specialMarketBean.getData().getList().get(position).getCity());
            holders.mContentTv.setText(specialMarketBean.getData().getList().get(position).getEdu()+"/"+specialMarketBean.getData().getList().get(position).getProfession()+"/"+specialMarketBean.getData().getList().get(position).getPrices());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }
    private class ComViewHolder{
        private String TAG="index";
        private TextView mAreaTv;
        private TextView mTypeTv;
        private TextView mContentTv;
        private TextView mDetailsTv;
    }
}
