/*
 * Collects a company qualification listing and posts it to Quality/v1/. The listing holds several
 * text fields, an area, a list of contacts and a list of qualification choices. The area, contacts
 * and choices arrive as kingData notifications handled by watchers registered in init. These
 * watchers store the values and redraw the two lists, and the adapters read the same lists by
 * position. onSuccess handles the submit reply: it opens login on code 104, offers a logout on
 * code 105, and clears the stored login data once LoginOut/v1 succeeds.
 */
package com.garvolix.activity.aptitude;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.NoScrollListView;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ChooseBean;
import com.garvolix.net.bean.ContentBean;
import com.garvolix.net.param.AptitudeParam;
import com.garvolix.net.param.UserParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业资质
 */
public class AptitudeEnterActivity extends BaseActivity {

    private EditText mCompanyEt;
    private TextView mAreaTv;
    private RelativeLayout nAreaRl; // 选择地区
    private EditText mPriceEt;
    private EditText mHonorEt;
    private EditText mContentEt;
    private EditText mLookEt;
    private EditText mOtherEt;

    private NoScrollListView mListLv; // 公司联系人列表
    private LinearLayout nAddLl; // 添加

    private NoScrollListView mAptitudeLv; // 资质列表
    private LinearLayout nAptitudeLl; // 添加

    private TextView nCommitTv;

    private String TAG = "enter";
    /**
     * Stays null until the area watcher fires, and is posted as it is.
     */
    private String city_id;
    // 适配器
    private ComAdapter adapter;
    private ComChooseAdapter adapterChoose;
    // 公司联系人
    private List<ContentBean> contentBeans = new ArrayList<>();
    /**
     * Holds only the contact received most recently; each one is also appended to contentBeans.
     */
    private ContentBean contentBean = new ContentBean();
    // 资质
    private List<ChooseBean> chooseBeans = new ArrayList<>();
    /**
     * Holds only the choice received most recently; each one is also appended to chooseBeans.
     */
    private ChooseBean chooseBean = new ChooseBean();

    /**
     * Rebuilt on every submit as each item's result followed by a pipe.
     */
    private String resultContact = "";
    private String resultAptitude = "";


    @Override
    protected int loadLayout() {
        return R.layout.activity_aptitude_enter;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("企业资质发布");

        // The page starts with an empty contact list.
        contentBeans.clear();

        // 地区
        kingData.registerWatcher("OPTITUDE_E", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // Both values are read from kingData each time the OPTITUDE_E notification
                // arrives.
                city_id = kingData.getData("CITY_ID", "");
                mAreaTv.setText(kingData.getData("CITY_NAME", ""));
            }
        });

        // 公司联系人
        kingData.registerWatcher("CONTACT_DATA", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // Each CONTACT_DATA notification adds one contact parsed from the JSON in
                // CONTACT_INFO, so the same notification sent twice adds the entry twice; the list
                // is then redrawn with the new count.
                contentBean = (ContentBean) GsonUtil.Str2Bean(kingData.getData("CONTACT_INFO", ""), ContentBean.class);
                contentBeans.add(contentBean);
                initList(mListLv, contentBeans.size(), R.layout.item_aptitude_contact);
            }
        });

        // 资质
        kingData.registerWatcher("CHOOSE_SEND", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // Parses the JSON that AptitudeDialogActivity stores just before it sends
                // CHOOSE_SEND, then appends the choice and redraws the list.
                chooseBean = (ChooseBean) GsonUtil.Str2Bean(kingData.getData("CHOOSE_INFO", ""), ChooseBean.class);
                chooseBeans.add(chooseBean);
                initChooseList(mAptitudeLv, chooseBeans.size(), R.layout.item_aptitude_aptitude);
            }
        });

    }



    @Override
    protected void onClickSet(int resId) {
        super.onClickSet(resId);
        switch (resId) {
            case R.id.ay_enter_area_rl: //选择地区
                kingData.putData("CITY_TYPE","18");
                startAnimActivity(CityDialogActivity.class);
                break;
            case R.id.ay_enter_add_ll: // 添加联系人
                startAnimActivity(AptitudeContactDialogActivity.class);
                break;
            case R.id.ay_enter_aptitude_ll: // 添加资质
                // The picked choice comes back through the CHOOSE_SEND watcher registered in init.
                startAnimActivity(AptitudeDialogActivity.class);
                break;
            case R.id.ay_enter_commit_tv: // 提交
                // Reset first so that repeated taps do not keep appending to the strings of the
                // previous submit.
                resultContact = "";
                resultAptitude = "";
                if (contentBeans != null) {
                    // Each result is followed by a pipe: the choices "2,7" and "3,1" give
                    // "2,7|3,1|", and an empty list gives an empty string.
                    for (int i = 0; i < contentBeans.size(); i++) {
                        resultContact += contentBeans.get(i).getResult() + "|";
                    }
                } else {
                    resultContact = "";
                }
                if (chooseBeans != null) {
                    for (int i = 0; i < chooseBeans.size(); i++) {
                        resultAptitude += chooseBeans.get(i).getResult() + "|";
                    }
                } else {
                    resultAptitude = "";
                }
                // KingText reads the text of each field; city_id is still null if no area was
                // picked.
                Post("Quality/v1/", new AptitudeParam(KingText(mCompanyEt), city_id, KingText(mPriceEt)
                        , KingText(mHonorEt), KingText(mContentEt), KingText(mLookEt), KingText(mOtherEt)
                        , resultContact, resultAptitude), BaseBean.class);
                break;
        }
    }

    @Override
    public void onSuccess(String Url, Object object) {
        super.onSuccess(Url, object);
        switch (Url){
            case "Quality/v1/":
                BaseBean baseBean = (BaseBean) object;
                // On success a non-cancelable notice is shown, and either of its buttons closes
                // the page.
                if(baseBean.getCode().equals(SUCCESS)){
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage("已经提交后台等待审核");
                    ibuilder.setPositiveButton("确认",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    animFinsh();
                                }
                            });
                    ibuilder.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    animFinsh();
                                }
                            });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else if(baseBean.getCode().equals("104")){
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(baseBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(baseBean.getMsg());
                    ibuilder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1",new UserParam(),BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1",new UserParam(),BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else{
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean bean = (BaseBean) object;
                // Only a successful logout wipes the stored token, phone, password, user info and
                // uid, plus the account and token saved in Preferences.
                if(bean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else{
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    /**
     * 初始化联系人列表
     */
    private void initList(ListView mListLv, int size, int resId) {
        // The first call builds the adapter with the current count; later calls pass the new count
        // to the existing adapter, and setAdapter runs in both cases.
        if (adapter == null) {
            adapter = new ComAdapter(size, resId);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    /**
     * 初始化资质列表
     */
    private void initChooseList(ListView mListLv, int size, int resId) {
        // Same pattern as initList, applied to the qualification list and its own adapter.
        if (adapterChoose == null) {
            adapterChoose = new ComChooseAdapter(size, resId);
        } else {
            adapterChoose.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapterChoose);
    }

    /**
     * 资质列表
     */
    private class ComChooseAdapter extends KingAdapter {

        public ComChooseAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            // Rows map by position to chooseBeans: mTypeTv shows the level text (cname) and
            // mNameTv the type text (name) that the dialog stored.
            ComChooseViewHolder holder = (ComChooseViewHolder) object;
            holder.mTypeTv.setText(chooseBeans.get(position).getCname());
            holder.mNameTv.setText(chooseBeans.get(position).getName());
        }

        @Override
        public Object newHolder() {
            return new ComChooseViewHolder();
        }
    }

    private class ComChooseViewHolder {
        private TextView mTypeTv;
        private TextView mNameTv;
        private String TAG = "aptitude";
    }

    /**
     * 联系人列表
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            // Rows map by position to contentBeans, so the count passed to this adapter has to
            // stay within the size of that list.
            ComViewHolder holder = (ComViewHolder) object;
            holder.mAddressTv.setText(contentBeans.get(position).getAddress());
            holder.mCityTv.setText(contentBeans.get(position).getCity());
            holder.mNameTv.setText(contentBeans.get(position).getName());
            holder.mPhoneTv.setText(contentBeans.get(position).getPhone());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private TextView mNameTv;
        private TextView mPhoneTv;
        private TextView mCityTv;
        private TextView mAddressTv;
        private String TAG = "enter";
    }
}
