/*
 * Lets the user enter a number for each row of a product's staff table and passes the remaining
 * counts on to AgencyPriceActivity. init reads the product id and name from kingData and requests
 * "CompQualityDetail/v1/", and the reply fills agencySelectBean and the list. Each row's EditText
 * writes its text into map, keyed by row position. On commit, getViewEdit combines
 * agencySelectBean and map into listBeans, which is stored as JSON under PEOPLE_COUNT. Reply code
 * 104 leads to login and 105 to a forced logout.
 */
package com.garvolix.activity.agency;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AgencyPeopleActivity extends BaseActivity {

    private String TAG = "people";
    private ListView mListLv;
    private TextView mNameTv;
    /**
     * Product name and id are read from kingData in init and written back on commit, so the next
     * screen receives the same values.
     */
    private String name, id;
    /**
     * Server reply for the staff table; adapter rows and getViewEdit both read its list by index.
     * It is kept even when the code is not success, and the commit check relies on that.
     */
    private AgencySelectBean agencySelectBean;
    /**
     * Result of the last commit, rebuilt from scratch by getViewEdit each time.
     */
    private ArrayList<AgencySelectBean.DataBean.ListBean> listBeans = new ArrayList<>();
    private AgencySelectBean.DataBean.ListBean bean;
    private AgencyPeopleActivity.ComAdapter adapters;
    private TextView nCommitTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_people_agency;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("人员配置表");

        name = kingData.getData("PRODUCT_NAME", "");
        // An absent key leaves the id empty, and the request is still sent with it.
        id = kingData.getData("PRODUCT_ID", "");

        Post("CompQualityDetail/v1/", new AgencyParam(id), AgencySelectBean.class);

    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_people_commit_tv:
                // Nothing is committed until the staff table has arrived.
                if (agencySelectBean == null || !agencySelectBean.getCode().equals(SUCCESS)) {
                    break;
                }

                //获取输入结果
                getViewEdit();

                // listBeans is serialized with GsonUtil and stored as a string. id and name are
                // stored again under their keys just before the price screen opens.
                kingData.putData("PEOPLE_COUNT", GsonUtil.Bean2Str(listBeans));
                kingData.putData("PRODUCT_ID", id);
                kingData.putData("PRODUCT_NAME", name);
                startAnimActivity(AgencyPriceActivity.class);
                break;
        }
    }

    /**
     * Rebuilds listBeans with one entry per server row, in server order. Each entry copies status,
     * cid, id, money, title and type from its row. person is set to the row's count minus the
     * number entered, or to the row's count if nothing was entered for that position.
     */
    private void getViewEdit() {
        listBeans.clear();
        for (int i = 0; i < agencySelectBean.getData().getList().size(); i++) {
            if (map.get(i) != null) {
                bean = new AgencySelectBean.DataBean.ListBean();

                // Example: person "5" with map value "2" gives "3", and a field that was emptied
                // was saved as "0", so it leaves "5". Integer.valueOf throws NumberFormatException
                // if either string is not a whole number. The result is negative when the entry
                // exceeds the count.
                int count = (Integer.valueOf(agencySelectBean.getData().getList().get(i).getPerson()) - Integer.valueOf(map.get(i))) ;
                bean.setPerson(String.valueOf(count));
                bean.setStatus(agencySelectBean.getData().getList().get(i).getStatus());
                bean.setCid(agencySelectBean.getData().getList().get(i).getCid());
                bean.setId(agencySelectBean.getData().getList().get(i).getId());
                bean.setMoney(agencySelectBean.getData().getList().get(i).getMoney());
                bean.setTitle(agencySelectBean.getData().getList().get(i).getTitle());
                bean.setType(agencySelectBean.getData().getList().get(i).getType());

                listBeans.add(bean);
            } else{
                bean = new AgencySelectBean.DataBean.ListBean();

                // Rows the user never touched keep the server's count, parsed and turned back into
                // a string.
                int count = Integer.valueOf(agencySelectBean.getData().getList().get(i).getPerson());
                bean.setPerson(String.valueOf(count));
                bean.setStatus(agencySelectBean.getData().getList().get(i).getStatus());
                bean.setCid(agencySelectBean.getData().getList().get(i).getCid());
                bean.setId(agencySelectBean.getData().getList().get(i).getId());
                bean.setMoney(agencySelectBean.getData().getList().get(i).getMoney());
                bean.setTitle(agencySelectBean.getData().getList().get(i).getTitle());
                bean.setType(agencySelectBean.getData().getList().get(i).getType());

                listBeans.add(bean);
            }
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);

        switch (what) {
            case "CompQualityDetail/v1/":

                // Stored before the code check, so a failed reply also replaces the bean, and the
                // commit handler then refuses to go on.
                agencySelectBean = (AgencySelectBean) result;
                if (agencySelectBean.getCode().equals(SUCCESS)) {
                    // The row count comes from the reply list, which padData reads back by
                    // position.
                    initList(mListLv, agencySelectBean.getData().getList().size(), R.layout.item_people_agency);
                } else if(agencySelectBean.getCode().equals("104")) {
                    ToastInfo(agencySelectBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }  else if(agencySelectBean.getCode().equals("105")){
                    //再次验证
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(agencySelectBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    //执行退出
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);

                                    dialogInterface.dismiss();
                                }
                            });

                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {

                                    //执行退出
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);

                                    dialog.dismiss();
                                }
                            });

                    CustomDialog dialog1 = ibuilder1.create();
                    // The dialog cannot be cancelled, so either button must be pressed, and both
                    // send the logout request whose reply is handled below.
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(agencySelectBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                // On success, every stored login value and the chat account and token are blanked.
                // Otherwise only the server message is shown.
                BaseBean baseBean = (BaseBean) result;

                //清空数据
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");

                    //退出聊天
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    /**
     * Creates the adapter once and later only changes its row count. The list view is given the
     * adapter each time.
     */
    private void initList(ListView mListLv, int size, int resId) {
        if (adapters == null) {
            adapters = new AgencyPeopleActivity.ComAdapter(size, resId);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new AgencyPeopleActivity.ComViewHolder();
        }

        /**
         * Binds one row: the title, the server count with a unit, and the entry field with its
         * saved text.
         */
        @Override
        public void padData(final int position, Object object) {
            final AgencyPeopleActivity.ComViewHolder holder = (AgencyPeopleActivity.ComViewHolder) object;

            holder.mNameTv.setText(agencySelectBean.getData().getList().get(position).getTitle());
            // The last row gets a different unit suffix from all the rows above it.
            if(position==agencySelectBean.getData().getList().size()-1){
                holder.mCountTv.setText(agencySelectBean.getData().getList().get(position).getPerson()+"项");
                holder.mUnitTv.setText("项");
            }else{
                holder.mCountTv.setText(agencySelectBean.getData().getList().get(position).getPerson()+"人");
                holder.mUnitTv.setText("人");
            }

            // The tag holds the currently bound position. The watchers read it at event time
            // rather than capturing position, so edits go to the row shown now, and the text
            // shown is the value stored for that position.
            holder.mCountEt.setTag(position);
            // Because the tag is set first, any watcher already on this field that fires during
            // setText saves under the new position. A position with no saved entry gets null here,
            // which shows as an empty field.
            holder.mCountEt.setText(map.get(position));
            // A watcher is added on each bind. beforeTextChanged saves the text as it was before
            // the edit, and onTextChanged and afterTextChanged then overwrite it with the new
            // text, so the final value stored is the field's current text.
            holder.mCountEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence charSequence, int i, int i1, int i2) {

                    //先获取Tag
                    final int position = (int) holder.mCountEt.getTag();
                    // An empty field is saved as "0", so getViewEdit subtracts nothing for that
                    // row.
                    if (charSequence.toString().equals("")) {
                        saveEditData(position, "0");
                    } else {
                        saveEditData(position, charSequence.toString());
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    //先获取Tag
                    final int position = (int) holder.mCountEt.getTag();
                    if (charSequence.toString().equals("")) {
                        saveEditData(position, "0");
                    } else {
                        saveEditData(position, charSequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    //先获取Tag
                    final int position = (int) holder.mCountEt.getTag();
                    if (editable.toString().equals("")) {
                        saveEditData(position, "0");
                    } else {
                        saveEditData(position, editable.toString());
                    }
                }
            });
        }
    }

    /**
     * Overwrites any earlier value for the position, since the map is keyed by list position only.
     */
    private void saveEditData(int position, String s) {
        map.put(position, s);
    }

    /**
     * Entered text for each row position, written by the row watchers and read by padData and
     * getViewEdit. A missing key means the row was never edited.
     */
    Map<Integer, String> map = new HashMap<Integer, String>();

    /**
     * Views of one row; padData fills all four.
     */
    private class ComViewHolder {
        private String TAG = "people";
        private TextView mNameTv;
        private TextView mCountTv;
        private TextView mUnitTv;
        private EditText mCountEt;
    }
}
