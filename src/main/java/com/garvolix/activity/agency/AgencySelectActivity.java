/*
 * Shows the qualification counts for a chosen contract kind and detail type, fetched in two
 * chained requests. init posts the type-list request with subject_id "1". A successful list
 * response fills the type picker, selects the first type and posts the detail request; a
 * successful detail response is stored and shown in the list through ComAdapter. The two pickers
 * change subject_id or type_id and post the matching request again, so every result comes back
 * through onSuccess keyed by its path. On code 104 the user is sent to LoginActivity. On code 105
 * a dialog leads to a logout request, and its success clears the stored login data.
 */
package com.garvolix.activity.agency;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.NumberPickView;
import com.talvalia.smile.picker.view.TextPickerView;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.AgencySelectBean;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.TypeLevelBean;
import com.garvolix.net.param.AgencyParam;
import com.garvolix.net.param.AgencySelectParam;
import com.garvolix.net.param.UserParam;

import java.util.ArrayList;

/**
 * 功能:资质技能条件查询界面
 */
public class AgencySelectActivity extends BaseActivity{

    private String TAG = "select";

    private ListView mListLv;
    private TextView nTotalTv, nTypeTv;
    private NumberPickView numberPickView;
    private TextPickerView textPickerView;

    /**
     * Labels for the contract-kind picker; its listener maps the first label to subject_id "1" and
     * any other label to "2".
     */
    private String[] bao = {"总承包", "专业承包"};
    /**
     * Titles of the current type list, rebuilt on every list response and given to the type
     * picker; entry i matches typeLevelBean.getData() entry i.
     */
    private ArrayList<String> type = new ArrayList<>();

    /**
     * Subject sent with each list request; it starts at "1", the value used for the first label of
     * bao.
     */
    private String subject_id = "1";
    private AgencySelectActivity.ComAdapter adapters;

    /**
     * Last list response, whether it succeeded or not; the type picker listener searches it to
     * turn a chosen title back into an id.
     */
    private TypeLevelBean typeLevelBean;
    /**
     * Set only on a successful detail response; ComAdapter.padData reads it for every row.
     */
    private AgencySelectBean agencySelectBean;
    /**
     * Id of the selected type, sent with every detail request.
     */
    private String type_id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_agency_select;
    }

    @Override
    protected void init() {
        super.init();
        // The first request always uses the default subject "1", so the first label of bao is the
        // starting choice.
        initTitle("质询条件查询");

        //获取资质详情类型
        Post("CompQualityList/v1/", new AgencySelectParam(subject_id), TypeLevelBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "CompQualityList/v1/":
                // Cleared before the code is checked, so a failed response also empties the
                // picker's choices.
                type.clear();

                typeLevelBean = (TypeLevelBean) result;
                if(typeLevelBean.getCode().equals(SUCCESS)){

                    for(int i=0; i<typeLevelBean.getData().size(); i++){
                        String name = typeLevelBean.getData().get(i).getTitle();
                        type.add(name);
                    }

                    // The first type becomes the default: its title is shown and its id is used,
                    // so each successful list response chains into a detail request.
                    nTypeTv.setText(typeLevelBean.getData().get(0).getTitle());
                    type_id = typeLevelBean.getData().get(0).getId();

                    //获取资质详情内容
                    Post("CompQualityDetail/v1/", new AgencyParam(
                            type_id), AgencySelectBean.class);
                }else if(typeLevelBean.getCode().equals("104")){
                    // Code 104: shows the server message and opens LoginActivity.
                    ToastInfo(typeLevelBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(typeLevelBean.getCode().equals("105")){
                    // Code 105: the dialog cannot be closed with back, and both buttons post the
                    // same logout request, which is handled under "LoginOut/v1".
                    final CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(typeLevelBean.getMsg());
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
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(typeLevelBean.getMsg());
                }
                break;
            case "CompQualityDetail/v1/":
                AgencySelectBean detailBean = (AgencySelectBean) result;
                if(detailBean.getCode().equals(SUCCESS)){
                    agencySelectBean = detailBean;
                    // The row count comes from the new list; initList builds the adapter once and
                    // later only updates that count.
                    initList(mListLv, agencySelectBean.getData().getList().size(), R.layout.item_agency_select);
                }else if(detailBean.getCode().equals("104")){
                    ToastInfo(detailBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(detailBean.getCode().equals("105")){
                    final CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(detailBean.getMsg());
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
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(detailBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if(baseBean.getCode().equals(SUCCESS)){
                    // On a successful logout the stored token, phone, password, user info and uid
                    // are written empty in SPrefUtil and Preferences. USER_INFO is removed first
                    // and then stored as an empty string. On failure only a toast is shown and the
                    // stored values stay.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");

                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");

                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            // Flag 1 opens the contract-kind picker and flag 2 opens the type picker.
            case R.id.ay_select_total_tv:
                //选择总\专业承包
                showPickData(1);
                break;
            case R.id.ay_select_type_tv:
                //选择详情类型
                showPickData(2);
                break;

        }
    }

    /**
     * 弹出数据选择弹出框
     * @param flag 1:总\专业承包 2:详情类型
     */
    private void showPickData(int flag){
        switch (flag){
            case 1:
                // A new picker is built on each tap from the fixed bao labels.
                textPickerView = new TextPickerView(mActivity, bao);
                textPickerView.setCyclic(false);
                textPickerView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Example: choosing "专业承包" sets subject_id to "2".
                        if(date.equals("总承包")){
                            subject_id = "1";
                        }else {
                            subject_id = "2";
                        }
                        // Re-requesting the list also resets the type, through onSuccess, to the
                        // first entry of the new list and reloads the details.
                        nTotalTv.setText(date);
                        //获取资质详情类型
                        Post("CompQualityList/v1/", new AgencySelectParam(
                                subject_id), TypeLevelBean.class);
                    }
                });
                textPickerView.show();
                break;
            case 2:
                // Built from the current type list, so it offers what the latest list response
                // held.
                numberPickView = new NumberPickView(mActivity,type);
                numberPickView.setCyclic(false);
                numberPickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        nTypeTv.setText(date);
                        // The loop does not stop at a match, so with duplicate titles the last one
                        // wins; with no match type_id keeps its previous value.
                        for(int i=0; i<typeLevelBean.getData().size(); i++){
                            if(date.equals(typeLevelBean.getData().get(i).getTitle())){
                                type_id = typeLevelBean.getData().get(i).getId();
                            }
                        }
                        //获取资质详情内容
                        Post("CompQualityDetail/v1/", new AgencyParam(
                                type_id), AgencySelectBean.class);
                    }
                });
                numberPickView.show();
                break;
        }
    }

    /**
     * The first call creates the adapter with the given count; later calls pass the new count to
     * notifyDataSetChanged. The adapter is set on the list each time.
     */
    private void initList(ListView mListLv, int size, int layout) {
        if (adapters == null) {
            adapters = new AgencySelectActivity.ComAdapter(size, layout);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    private class ComAdapter extends KingAdapter{
        public ComAdapter(int count, int layout) {
            super(count, layout);
        }

        @Override
        public void padData(int position, Object holder_) {
            AgencySelectActivity.ComViewHolder holder = (AgencySelectActivity.ComViewHolder) holder_;

            // Row i shows entry i of the stored detail list, so the count passed to initList must
            // match that list's size.
            holder.mNameTv.setText(agencySelectBean.getData().getList().get(position).getTitle());
            // The last row gets the suffix "项" and every other row gets "人"; with three entries,
            // only position 2 shows "项".
            if(position == agencySelectBean.getData().getList().size()-1){
                holder.mCountTv.setText(agencySelectBean.getData().getList().get(position).getPerson()+"项");
            }else {
                holder.mCountTv.setText(agencySelectBean.getData().getList().get(position).getPerson()+"人");
            }

        }

        @Override
        public Object newHolder() {
            // One ComViewHolder is handed to padData for each row.
            return new AgencySelectActivity.ComViewHolder();
        }
    }

    private class ComViewHolder{
        private String TAG = "select";
        private TextView mNameTv;
        private TextView mCountTv;
    }
}
