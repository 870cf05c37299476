/*
 * Lists the rows of one product's detail response. It reads PRODUCT_NAME and PRODUCT_ID from
 * kingData, shows the name, and posts "CompQualityDetail/v1/" for that id. The list is created
 * only when the reply succeeds. ComAdapter reads every row straight from the stored response, so
 * agencySelectBean must be assigned before initList runs. The commit button writes the id and name
 * back into kingData and opens AgencyPeopleActivity. Codes 104 and 105 lead to login or a forced
 * logout.
 */
package com.garvolix.activity.agency;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.AgencySelectBean;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.AgencyParam;
import com.garvolix.net.param.UserParam;

public class AgencyProductActivity extends BaseActivity {


    private ListView mListLv;
    private TextView mNameTv;
    private TextView nCommitTv;
    private ComAdapter adapters;
    private AgencySelectBean agencySelectBean;
    private String id;
    private String name;
    private String TAG="product";

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_product;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("人员配置表");
        name=kingData.getData("PRODUCT_NAME","");
        mNameTv.setText(name);
        // Kept for the commit step, which writes it back to kingData.
        id=kingData.getData("PRODUCT_ID","");
        Post("CompQualityDetail/v1/", new AgencyParam(id), AgencySelectBean.class);
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            case R.id.ay_product_commit_tv:
                // Both values are rewritten into kingData before AgencyPeopleActivity starts, so
                // they hold this screen's product at launch.
                kingData.putData("PRODUCT_ID",id);
                kingData.putData("PRODUCT_NAME",name);
                startAnimActivity(AgencyPeopleActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "CompQualityDetail/v1/":
                agencySelectBean= (AgencySelectBean) result;
                // agencySelectBean is assigned just before this call because padData reads its
                // rows from it.
                if (agencySelectBean.getCode().equals(SUCCESS)) {
                    initList(mListLv, agencySelectBean.getData().getList().size(), R.layout.item_agency_select);
                } else if(agencySelectBean.getCode().equals("104")){
                    ToastInfo(agencySelectBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (agencySelectBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(agencySelectBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog1, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog1.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(agencySelectBean.getMsg());
                }
                break;
            // On success, clears the saved token, phone, password, USER_INFO, U_UID and the chat
            // account and token. Otherwise shows the server message.
            case "LoginOut/v1":
                BaseBean baseBean= (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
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
     * The first call creates the adapter. Later calls only update the count, and the layout
     * argument is then unused.
     */
    private void initList(ListView mListLv, int count, int layout) {
        if (this.adapters == null) {
            this.adapters = new ComAdapter( count, layout);
        } else {
            this.adapters.notifyDataSetChanged(count);
        }
        mListLv.setAdapter(adapters);
    }


    private class ComAdapter extends KingAdapter {
        public ComAdapter(int count, int layout) {
            super(count, layout);
        }

        /**
         * Rows come from the saved response. The final row shows a different unit suffix after the
         * person count than the others, and no money is shown on any row.
         */
        @Override
        public void padData(int position, Object holder) {
            ComViewHolder comViewHolder = (ComViewHolder) holder;
            comViewHolder.mNameTv.setText(agencySelectBean.getData().getList().get(position).getTitle());
            if (position==agencySelectBean.getData().getList().size()-1){
                comViewHolder.mCountTv.setText(agencySelectBean.getData().getList().get(position).getPerson()+"项");
            }else {
                comViewHolder.mCountTv.setText(agencySelectBean.getData().getList().get(position).getPerson()+"人");
            }
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }

    }


    /**
     * Holds the two text views of one row that padData fills.
     */
    private class ComViewHolder {

        private TextView mNameTv;
        private TextView mCountTv;
        private String TAG = "select";
    }
}
