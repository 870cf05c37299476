/*
 * Shows a price summary for rows read from kingData as JSON under PEOPLE_COUNT, together with
 * PRODUCT_NAME and PRODUCT_ID. init multiplies person by money for each row whose money is numeric
 * and adds the results into a total, which it shows. It also builds a comma-joined description,
 * and the commit button posts that text with the total under "CompQualityAdd/v1/". A detail
 * request for the product is posted as well, but its reply only resizes the list, while ComAdapter
 * renders rows from listBeans. Replies with code 104 lead to login, and code 105 forces a logout
 * whose success clears the stored session.
 */
package com.garvolix.activity.agency;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.AgencySelectBean;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.AgencyParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.param.ZiZhiQuanPayParam;
import com.garvolix.utils.utils.MeasureUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AgencyPriceActivity extends BaseActivity {

    private TextView mNameTv;
    private ListView mListLv;
    private TextView mCountTv;
    private TextView nCommitTv;
    private ComAdapter adapters;
    private AgencySelectBean agencySelectBean;
    private String name;
    private String id;
    private String TAG="price";
    /**
     * Running total summed in init and sent as a string on commit.
     */
    private double price=0.0;
    private String title;
    /**
     * Comma-joined row descriptions. It carries a trailing comma that the commit step cuts off.
     */
    private String more="";
    /**
     * One description per row of listBeans, in the same order.
     */
    List<String> list=new ArrayList<>();
    private TextView nCallTv;
    /**
     * Rows restored from PEOPLE_COUNT. The adapter fills every row from this list.
     */
    private List<AgencySelectBean.DataBean.ListBean> listBeans=new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_price;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("价格汇总");
        // The result of Str2Bean, given the element class ListBean, is cast through the raw List
        // type.
        listBeans= (List) GsonUtil.Str2Bean(kingData.getData("PEOPLE_COUNT",""), AgencySelectBean.DataBean.ListBean.class);
        name=kingData.getData("PRODUCT_NAME","");
        id=kingData.getData("PRODUCT_ID","");
        // Posted before the list is built from local data. Its reply is handled in onSuccess.
        Post("CompQualityDetail/v1/", new AgencyParam(id), AgencySelectBean.class);
        initList(mListLv, listBeans.size(), R.layout.item_agency_select);
        list.clear();
        for (int i=0;i<listBeans.size();i++){
            // Rows whose money is not numeric add nothing to the total but still get a
            // description. For rows that pass, person must also parse as a double, or
            // Double.valueOf throws. Example: rows (person 2, money 100) and (person 1, money
            // 50.5) give 0 + 2×100 + 1×50.5 = 250.5, shown as ￥250.5. BigDecimal keeps each step
            // exact for such decimal inputs before converting back to double.
            if (MeasureUtil.isNumeric(listBeans.get(i).getMoney())){
                price=BigDecimal.valueOf(price).add(BigDecimal.valueOf(Double.valueOf(listBeans.get(i).getPerson())).multiply(BigDecimal.valueOf(Double.valueOf(listBeans.get(i).getMoney())))).doubleValue();
            }
            // The last row gets a different unit suffix from the other rows. ComAdapter applies
            // the same rule, so the posted text matches what is shown.
            if (i==listBeans.size()-1){
                title=listBeans.get(i).getTitle()+listBeans.get(i).getPerson()+"项("+listBeans.get(i).getMoney()+")/项";
            }else {
                title=listBeans.get(i).getTitle()+listBeans.get(i).getPerson()+"人("+listBeans.get(i).getMoney()+")/人";
            }
            list.add(title);
        }
        mCountTv.setText("￥"+price);
        // Every title contains unit text, so no title is empty and each is appended with a comma.
        // For example, rows A and B give "A,B,".
        for (String strs:list) {
            if(!strs.equals("")){
                more+=(strs+",");
            }
        }
    }


    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            case R.id.ay_price_commit_tv:
                // Drops the trailing comma from more. With no rows, more is empty and substring(0,
                // -1) throws. The total is sent through String.valueOf, for example "250.5".
                Post("CompQualityAdd/v1/", new ZiZhiQuanPayParam(more.substring(0,more.length()-1),String.valueOf(price)), BaseBean.class);
                break;
            case R.id.ay_price_call_tv:
                callPhone("4000-000-000",mContext);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "CompQualityDetail/v1/":
                agencySelectBean= (AgencySelectBean) result;
                if (agencySelectBean.getCode().equals(SUCCESS)) {
                    // Only the row count comes from this reply. The rows themselves are still
                    // drawn from listBeans.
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
            // Submission reply: success only shows a toast, and codes 104 and 105 follow the same
            // paths as the detail reply.
            case "CompQualityAdd/v1/":
                BaseBean baseBean= (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    ToastInfo("提交成功");
                } else if(baseBean.getCode().equals("104")){
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (baseBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(baseBean.getMsg());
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
                    ToastInfo(baseBean.getMsg());
                }
                break;
            // On success, clears the saved token, phone, password, USER_INFO, U_UID and the chat
            // account and token. Otherwise shows the server message.
            case "LoginOut/v1":
                BaseBean bean= (BaseBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }


    /**
     * The first call creates the adapter with the given layout. Later calls only pass the new
     * count to notifyDataSetChanged, so the layout argument has no effect after that. The adapter
     * is set on the ListView on every call.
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

        @Override
        public void padData(int position, Object holder) {
            // position indexes listBeans, so the adapter's count must not exceed the size of
            // listBeans.
            ComViewHolder comViewHolder = (ComViewHolder) holder;
            comViewHolder.mNameTv.setText(listBeans.get(position).getTitle());
            if (position==listBeans.size()-1){
                comViewHolder.mCountTv.setText(listBeans.get(position).getPerson()+"项("+listBeans.get(position).getMoney()+")/项");
            }else {
                comViewHolder.mCountTv.setText(listBeans.get(position).getPerson()+"人("+listBeans.get(position).getMoney()+")/人");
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
