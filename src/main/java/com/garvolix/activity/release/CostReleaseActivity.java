/*
 * Loads the candidates who answered one published cost order, lets the user highlight one row, and
 * submits that choice to the server. init reads the order id stored under "PUB_ID" and posts
 * CostOrderAllSure/v1/. onSuccess switches on the request path, so each request and its reply
 * share one string. A good list reply builds the list and preselects row 0. A row tap moves the
 * selection, and the commit button posts CostOrderSure/v1/ with the selected ids. Reply code "104"
 * opens the login screen, and "105" shows a modal dialog whose buttons both post LoginOut/v1,
 * whose reply clears the stored credentials.
 */
package com.garvolix.activity.release;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.DesignOrderListBean;
import com.garvolix.net.param.DesignCommitOrderParam;
import com.garvolix.net.param.DesignOrderParam;
import com.garvolix.net.param.UserParam;

public class CostReleaseActivity extends BaseActivity {
    private String TAG="release";
    private ListView mListLv;

    private TextView nCommitTv;

    private ComAdapter adapter;

    /**
     * Index of the highlighted row; it starts at 0 to match the zbuid/did that onSuccess copies
     * from the first entry.
     */
    private int pos=0;

    private DesignOrderListBean orderListBean;

    /**
     * zbuid and did identify the selected row and are sent on commit; both stay null until the
     * list reply arrives or a row is tapped. id holds the value read from "PUB_ID".
     */
    private String zbuid,did,id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_release_design;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("造价发布");
        id=kingData.getData("PUB_ID","");
        // The path string is also the case label in onSuccess, so the two must match exactly for
        // the reply to be handled.
        Post("CostOrderAllSure/v1/", new DesignOrderParam(id,"1"),DesignOrderListBean.class);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // pos changes before notifyDataSetChanged so that padData redraws every row's icon
                // against the new selection.
                pos=position;
                adapter.notifyDataSetChanged();
                // Copies the tapped row's ids, so the commit sends this row rather than the preset
                // first row.
                zbuid=orderListBean.getData().get(position).getZbuid();
                did=orderListBean.getData().get(position).getDid();
            }
        });
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id){
            case R.id.ay_release_commit_tv:
                // Sends whichever ids were set last: row 0 after loading, or the last row tapped.
                Post("CostOrderSure/v1/", new DesignCommitOrderParam(zbuid,did),BaseBean.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object obj) {
        super.onSuccess(what, obj);
        switch (what){
            case "CostOrderAllSure/v1/":
                orderListBean=((DesignOrderListBean)obj);
                if (orderListBean.getCode().equals(SUCCESS)){
                    // The first reply creates the adapter; a later reply only passes the new row
                    // count to the existing one.
                    initList(mListLv,orderListBean.getData().size(),R.layout.item_release_design);
                    if (orderListBean.getData()!=null && !orderListBean.getData().isEmpty()){
                        // Preselects row 0 so that a commit made without tapping still sends a
                        // row, consistent with pos starting at 0.
                        zbuid=orderListBean.getData().get(0).getZbuid();
                        did=orderListBean.getData().get(0).getDid();
                    }
                }else if (orderListBean.getCode().equals("104")){
                    // Code "104" shows the server message and opens LoginActivity.
                    ToastInfo(orderListBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (orderListBean.getCode().equals("105")){
                    // Code "105": a dialog that cannot be cancelled. Both of its buttons post
                    // LoginOut/v1, so either choice starts a logout.
                    CustomDialog.Builder ibuilder1=new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(orderListBean.getMsg());
                    ibuilder1.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1=ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(orderListBean.getMsg());
                }
                break;
            case "CostOrderSure/v1/":
                BaseBean baseBean= (BaseBean) obj;
                if (baseBean.getCode().equals(SUCCESS)){
                    // On a successful commit, broadcasts "COST_LIST_UPDATE" before closing this
                    // screen.
                    kingData.sendBroadCast("COST_LIST_UPDATE");
                    animFinsh();
                }else if (baseBean.getCode().equals("104")){
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (baseBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1=new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(baseBean.getMsg());
                    ibuilder1.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1=ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean bean= (BaseBean) obj;
                if (bean.getCode().equals(SUCCESS)) {
                    // Only a successful logout clears the token, phone and password, the user info
                    // and uid, and the chat account and token. On failure the stored data is kept
                    // and the message is shown. USER_INFO is removed and then written as an empty
                    // string.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    /**
     * The list parameter shadows the field of the same name. The adapter is created once, and
     * later calls hand the size to the adapter's notifyDataSetChanged(int).
     */
    private void initList(ListView mListLv, int size,  int layout){
        if(adapter ==null){
            adapter =new ComAdapter(size, layout);
            mListLv.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged(size);
        }
    }

    /**
     * KingAdapter subclass built from a row count and a layout. newHolder supplies a
     * ComViewHolder, and padData fills it for one position from orderListBean, so that bean must
     * be set before any row is drawn.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layout) {
            super(size, layout);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder holder1= (ComViewHolder) holder;

            // mark the currently selected row
            if (position==pos){
                holder1.mImgIv.setImageResource(R.mipmap.mine_res_sel);
            }else {
                holder1.mImgIv.setImageResource(R.mipmap.mine_res_nor);
            }
            // Row mapping: mCountTv gets creattime, mDayTv times, mPriceTv prices and mNameTv
            // zbusername.
            holder1.mCountTv.setText(orderListBean.getData().get(position).getCreattime());
            holder1.mDayTv.setText(orderListBean.getData().get(position).getTimes());
            holder1.mPriceTv.setText(orderListBean.getData().get(position).getPrices());
            holder1.mNameTv.setText(orderListBean.getData().get(position).getZbusername());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * Holds the views of one row that padData writes into.
     */
    private class ComViewHolder{
        private ImageView mImgIv;
        private TextView mCountTv;
        private TextView mNameTv;
        private TextView mDayTv;
        private TextView mPriceTv;
        private String TAG="pub";
    }
}
