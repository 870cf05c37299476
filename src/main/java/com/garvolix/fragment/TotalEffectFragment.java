/*
 * Loads a list of entries from the CompQualityList/v1/ endpoint, shows them as a single-choice
 * list, and on the commit view hands the chosen entry's id and title to AgencyProductActivity.
 * init posts the request. onSuccess stores the TypeLevelBean, preselects the first entry and
 * builds the adapter, whose rows read their titles from that same bean and mark the row at index
 * check. Row clicks update check, id and name together, so the marker and the values sent on
 * commit stay in step. Replies with code 104 open the login screen, and code 105 opens a dialog
 * whose buttons both log out.
 */
package com.garvolix.fragment;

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
import com.garvolix.activity.agency.AgencyProductActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.TypeLevelBean;
import com.garvolix.net.param.AgencySelectParam;
import com.garvolix.net.param.UserParam;

public class TotalEffectFragment extends BaseFragment {

    private ListView mListLv;
    private TextView nCommitTv;
    /**
     * Created on the first successful load and reused afterwards; initList decides which.
     */
    private ComAdapter adapters;
    private String TAG = "total";
    /**
     * Latest list response; padData reads rows from it by position, so its data list must be the
     * one whose size the adapter was given.
     */
    private TypeLevelBean typeLevelBean;
    /**
     * Id and title of the selected entry, sent on commit; they stay null until a response with at
     * least one entry arrives or a row is clicked.
     */
    private String id;
    private String name;
    /**
     * Index of the highlighted row; starts at 0 to match the first entry that onSuccess
     * preselects.
     */
    private int check = 0;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_total_effect;
    }

    @Override
    protected void init() {
        super.init();
        AgencySelectParam mAgencySelectParam = new AgencySelectParam("1");
        // The reply comes back to onSuccess under this same key string, so the key and the case
        // label there must match exactly.
        Post("CompQualityList/v1/", mAgencySelectParam, TypeLevelBean.class);
        // Rows exist only after a successful reply has built the adapter, so a click always finds
        // typeLevelBean set.
        mListLv.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Store the clicked index and redraw so that padData moves the selected icon to
                // this row and resets every other row.
                check = position;
                adapters.notifyDataSetChanged();
                // The listener's own parameter named id shadows the field, so the qualified
                // TotalEffectFragment.this.id is needed to write the field.
                TotalEffectFragment.this.id = typeLevelBean.getData().get(position).getId();
                TotalEffectFragment.this.name = typeLevelBean.getData().get(position).getTitle();
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "CompQualityList/v1/":
                typeLevelBean = (TypeLevelBean) result;
                if (typeLevelBean.getCode().equals(SUCCESS)) {
                    // With an empty list, id and name keep their earlier values (null on first
                    // load), while an empty adapter is still built below.
                    if (!typeLevelBean.getData().isEmpty()) {
                        id = typeLevelBean.getData().get(0).getId();
                        name = typeLevelBean.getData().get(0).getTitle();
                    }
                    // The row count is the data list size, which keeps padData's get(position)
                    // inside the list.
                    initList(mListLv, typeLevelBean.getData().size(), R.layout.item_total_list);
                } else if (typeLevelBean.getCode().equals("104")) {
                    ToastInfo(typeLevelBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (typeLevelBean.getCode().equals("105")) {
                    // Both buttons post LoginOut/v1, and setCancelable(false) means the dialog can
                    // only be closed through a button, so every way out of it logs out.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(typeLevelBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            }
                    );
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(typeLevelBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On a successful logout, the stored token, phone, password, user info and uid are
                // blanked, along with the chat account and token; USER_INFO is removed and then
                // written as an empty string.
                if (baseBean.getCode().equals(SUCCESS)) {
                    //清空推出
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
            default:

                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id) {
            case R.id.ft_total_commit_tv:
                // Pass the selection to the next screen through kingData; with no selection these
                // are null values.
                kingData.putData("PRODUCT_ID", this.id);
                kingData.putData("PRODUCT_NAME", this.name);
                startAnimActivity(AgencyProductActivity.class);
                break;
        }
    }

    /**
     * The first call constructs the adapter; later calls pass the new size to the existing one.
     * setAdapter runs on every call, and the parameter mListLv shadows the field of the same name.
     */
    private void initList(ListView mListLv, int size, int id) {
        if (adapters == null) {
            adapters = new ComAdapter(size, id);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }


    private class ComAdapter extends KingAdapter {
        public ComAdapter(int dataCount, int layoutId) {
            super(dataCount, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder mViewHolder = (ComViewHolder) object;
            // Only the row whose index equals check gets the selected icon; for example, after a
            // click on row 2, rows 0, 1 and 3 show the unselected icon.
            if (position == check) {
                mViewHolder.mImgIv.setImageResource(R.mipmap.icon_select_point);
            } else {
                mViewHolder.mImgIv.setImageResource(R.mipmap.icon_unselect_point);
            }
            mViewHolder.mNameTv.setText(typeLevelBean.getData().get(position).getTitle());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }


    }

    private class ComViewHolder {
        private ImageView mImgIv;
        private TextView mNameTv;
        private String TAG = "total";
    }
}
