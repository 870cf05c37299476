/*
 * Shows a filter screen with three groups of checkable options fetched from the Quality/v2/
 * endpoint, and sends the user's picks out when committed. The response is kept in quanTypeBean,
 * and onSuccess fills three grids with one adapter per group. Each adapter's checkbox listener
 * adds or removes the item's cid and child value in that group's pair of comma-separated fields.
 * The commit button joins the non-empty lists, stores them in kingData and sends the APTITUDE_RE
 * broadcast, while the reset button clears the six fields and rebinds the grids. Codes 104 and 105
 * on the fetch lead to the login screen or to a logout request, and a successful logout clears the
 * stored credentials.
 */
package com.garvolix.activity.aptitude;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.NoScrollGridView;
import com.talvalia.smile.xlog.XLog;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.QuanTypeBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.UserParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Post, onSuccess, onClickSet, ToastInfo, kingData, mContext and SUCCESS are inherited through
 * BaseActivity, since none of them is declared in this class.
 */
public class AptitudeScreenActivity extends BaseActivity{
    private String TAG = "screen";
    private NoScrollGridView mTotalGv;
    private NoScrollGridView mProGv;
    private NoScrollGridView mAptitudeGv;
    private TextView nAgainTv;
    private TextView nCommitTv;
    /**
     * Holds the last Quality/v2/ response. The adapters read it by group index 0, 1 and 2 each
     * time a row is bound or toggled, so it must be set before any grid gets an adapter.
     */
    private QuanTypeBean quanTypeBean;
    /**
     * Built in the commit branch from the three group child lists and then trimmed of its final
     * comma.
     */
    private String child="";
    /**
     * Child values of the checked rows per group, kept position by position in step with the
     * matching id field.
     */
    private String totalChild="";
    private String proChild="";
    private String aptitudeChild="";
    /**
     * Comma list of checked cids per group, in check order. An empty string means nothing in that
     * group is checked.
     */
    private String total_id = "";
    private String pro_id = "";
    private String aptitude_id = "";
    /**
     * Each adapter is created on the first init call for its grid and reused after that; later
     * calls pass only the new row count.
     */
    private AptitudeScreenActivity.ComAdapter adapter;
    private ComProAdapter adapterPro;
    private ComAptitudeAdapter adapterAptitude;
    private TextView mTotalTv;
    private TextView mProTv;

    private TextView mAptitudeTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_aptitude_screen;
    }

    @Override
    protected void init() {
        super.init();
        // The grids are only filled in onSuccess, so quanTypeBean stays null until this response
        // arrives; until a successful one has, the reset branch of onClickSet only clears the
        // selection.
        Post("Quality/v2/",new BaseParam(),QuanTypeBean.class);

    }

    /**
     * Handles the reset and commit buttons by view id.
     */
    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            case R.id.ay_screen_again_tv:
                aptitude_id = "";
                total_id = "";
                pro_id = "";
                totalChild = "";
                proChild = "";
                aptitudeChild = "";
                // Without a successful response there are no groups to rebind, and get(0) on a
                // null bean would throw, so the reset only clears the fields.
                if (quanTypeBean == null || !quanTypeBean.getCode().equals(SUCCESS)) {
                    break;
                }
                // Rebinds each grid with its group's current item count, using the same calls as
                // the first load in onSuccess.
                initList(mTotalGv,quanTypeBean.getData().get(0).getList().size(),R.layout.item_aptitude_screen);
                initProList(mProGv,quanTypeBean.getData().get(1).getList().size(),R.layout.item_aptitude_screen);
                initAptitudeList(mAptitudeGv,quanTypeBean.getData().get(2).getList().size(),R.layout.item_aptitude_screen);
                break;
            case R.id.ay_screen_commit_tv:
                String result = "";
                List<String> list = new ArrayList<String>();
                list.clear();
                list.add(total_id);
                list.add(pro_id );
                list.add(aptitude_id);
                // Empty groups are skipped, so no ",," appears. For example, total_id "3,7",
                // pro_id "" and aptitude_id "12" give "3,7,12,", which the trim below turns into
                // "3,7,12".
                for (String strs:list) {
                    if (!strs.equals("")){
                        result+= strs +",";
                    }
                }
                List<String> childLists = new ArrayList<String>();
                childLists.clear();
                childLists.add(totalChild);
                childLists.add(proChild);
                childLists.add(aptitudeChild);
                for (String s:childLists) {
                    if (!s.equals("")){
                        child+=s+",";
                    }
                }
                // Drops the trailing comma left by the loop. When every group is empty, the string
                // stays "".
                if (!child.equals("")){
                    child =  child.substring(0,child.length()-1);
                }else{
                    child = "";
                }

                if (!result.equals("")){
                    result = result.substring(0,result.length()-1);
                }else{
                    result = "";
                }
                // The joined strings are stored under APTITUDE_CHILD and APTITUDE_UP before the
                // APTITUDE_RE broadcast goes out.
                animBottomFinsh();
                kingData.putData("APTITUDE_CHILD",child);
                kingData.putData("APTITUDE_UP",result);
                kingData.sendBroadCast("APTITUDE_RE");

                break;
        }
    }

    /**
     * Dispatches on the url string, which must match the path passed to Post exactly, including
     * the trailing slash of Quality/v2/.
     */
    @Override
    public void onSuccess(String url, Object result) {
        super.onSuccess(url, result);
        switch (url){
            case "Quality/v2/":
                quanTypeBean = (QuanTypeBean) result;
                // On success the data list must hold at least three groups. Each header is set
                // from its group's name and each grid from its group's item count.
                if (quanTypeBean.getCode().equals(SUCCESS)){
                     mTotalTv.setText(quanTypeBean.getData().get(0).getName());
                     mProTv.setText(quanTypeBean.getData().get(1).getName());
                     mAptitudeTv.setText(quanTypeBean.getData().get(2).getName());
                    initList(mTotalGv,quanTypeBean.getData().get(0).getList().size(),R.layout.item_aptitude_screen);
                    initProList(mProGv,quanTypeBean.getData().get(1).getList().size(),R.layout.item_aptitude_screen);
                    initAptitudeList(mAptitudeGv,quanTypeBean.getData().get(2).getList().size(),R.layout.item_aptitude_screen);
                }else if (quanTypeBean.getCode().equals("104")){
                    ToastInfo(quanTypeBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (quanTypeBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(quanTypeBean.getMsg());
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
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    // With cancel turned off, the back key cannot close the dialog, so the only
                    // way out is a button, and each button sends the logout.
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(quanTypeBean.getMsg());
                }
                break;
            // The logout reply comes back as a BaseBean. On success it clears the token, phone,
            // password, user info, uid and the chat account and token.
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    // USER_INFO is removed and then written back as an empty string, so the key
                    // remains present with no content.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    //im
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(baseBean.getMsg());
                }

                break;
        }
    }
    /**
     * initList, initProList and initAptitudeList differ only in which adapter field they fill.
     * Each sets the adapter on the given grid again, even when it already exists.
     */
    private void initList(GridView mListLv, int size, int layout) {
        if (adapter == null) {
            adapter = new AptitudeScreenActivity.ComAdapter(size,layout);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }
    private void initProList(GridView mListLv, int size, int layout) {
        if (adapterPro == null) {
            adapterPro = new ComProAdapter(size,layout);
        } else {
            adapterPro.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapterPro);
    }
    private void initAptitudeList(GridView mListLv, int size, int layout) {
        if (adapterAptitude == null) {
            adapterAptitude = new ComAptitudeAdapter(size,layout);
        } else {
            adapterAptitude.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapterAptitude);
    }

    /**
     * Drops cid from the comma list ids and the entry at its place from children, which was built
     * in the same order; returns the two lists left.
     */
    private String[] remove(String ids, String children, String cid) {
        // Split without a limit drops trailing empty strings, while the split with -1 below keeps
        // them, so an empty child value at the end still holds its place. For example, children
        // "4," splits to ["4", ""] and still lines up with ids "3,7".
        List<String> idList = new ArrayList<String>(Arrays.asList(ids.split(",")));
        List<String> childList = new ArrayList<String>(Arrays.asList(children.split(",", -1)));
        // cid must be present in ids. indexOf matches only its first occurrence and returns -1
        // when it is absent, and remove(-1) throws IndexOutOfBoundsException.
        int index = idList.indexOf(cid);
        idList.remove(index);
        childList.remove(index);
        // Joining an emptied list gives "", so unchecking the last item leaves both fields empty.
        // That is the state the check branch tests with isEmpty.
        return new String[]{TextUtils.join(",", idList), TextUtils.join(",", childList)};
    }


    /**
     * Row adapter for group 0. Checking a row appends its cid to total_id and its child to
     * totalChild, so both stay comma lists in the order the rows were checked.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int itemCount, int layoutId) {
            super(itemCount, layoutId);
        }

        /**
         * Binds the row at position. It sets the label from the item's cname, then installs a new
         * checked listener that captures position, so a toggle reads that same item from
         * quanTypeBean.
         */
        @Override
        public void padData(final int position, Object vh) {
            final AptitudeScreenActivity.ComViewHolder holder = (AptitudeScreenActivity.ComViewHolder)vh;
            // Group 0 is the first entry of the response data, and position indexes its item list.
            holder.mTextTv .setText(quanTypeBean.getData().get(0).getList().get(position).getCname());

            holder .mTextTv .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Checking cids 3 and then 7 gives total_id "3" and then "3,7". totalChild
                        // grows in the same steps with the matching child values.
                        if (isChecked){
                            if (total_id.isEmpty()){
                                total_id = quanTypeBean.getData().get(0).getList().get(position).getCid()+"";
                                totalChild = quanTypeBean.getData().get(0).getList().get(position).getChild()+"";
                            }else {
                                total_id = total_id + ","+quanTypeBean.getData().get(0).getList().get(position).getCid();
                                totalChild = totalChild+","+quanTypeBean.getData().get(0).getList().get(position).getChild();
                            }
                        }else {
                            // Unchecking removes the cid and the child value at the same place
                            // in the two lists. For example, total_id "3,7" and totalChild "1,2"
                            // with 3 unchecked become "7" and "2".
                            String[] lists = remove(total_id, totalChild, quanTypeBean.getData().get(0).getList().get(position).getCid()+"");
                            total_id = lists[0];
                            totalChild = lists[1];
                        }
                    }
            });

        }

        @Override
        public Object newHolder() {
            // Supplies an empty holder. padData casts the object it receives back to
            // ComViewHolder, so the two must stay the same type.
            return new AptitudeScreenActivity. ComViewHolder();
        }
    }
    /**
     * Holder for a group 0 row. mTextTv is a CheckBox, and its checked state drives total_id and
     * totalChild.
     */
    private class  ComViewHolder{
        private String TAG = "interest";
        private CheckBox mTextTv;
    }


    /**
     * Row adapter for group 1. It keeps pro_id and proChild with the same add and remove rules as
     * the group 0 adapter.
     */
    private class ComProAdapter extends KingAdapter {
        public ComProAdapter(int itemCount, int layoutId) {
            super(itemCount, layoutId);
        }

        /**
         * Same binding as the group 0 adapter, but it reads the second entry of the response data.
         */
        @Override
        public void padData(final int position, Object vh) {
            final AptitudeScreenActivity.ComProViewHolder holder = (AptitudeScreenActivity.ComProViewHolder)vh;
            holder.mTextTv .setText(quanTypeBean.getData().get(1).getList().get(position).getCname());

            holder .mTextTv .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // A check appends the cid and child to pro_id and proChild, or starts them
                    // when pro_id is empty. An uncheck removes both through remove.
                    if (isChecked){
                        if (pro_id.isEmpty()){
                            pro_id = quanTypeBean.getData().get(1).getList().get(position).getCid()+"";
                            proChild = quanTypeBean.getData().get(1).getList().get(position).getChild()+"";
                        }else {
                            pro_id = pro_id + ","+quanTypeBean.getData().get(1).getList().get(position).getCid();
                            proChild = proChild+","+quanTypeBean.getData().get(1).getList().get(position).getChild();
                        }
                    }else {
                        String[] lists = remove(pro_id, proChild, quanTypeBean.getData().get(1).getList().get(position).getCid()+"");
                        pro_id = lists[0];
                        proChild = lists[1];
                    }
                    // Logs proChild, not pro_id.
                    XLog.i("-->"+proChild);
                }
            });

        }

        @Override
        public Object newHolder() {
            // Must return ComProViewHolder, the type that padData casts to.
            return new AptitudeScreenActivity. ComProViewHolder();
        }
    }
    /**
     * Holder for a group 1 row; the CheckBox drives pro_id and proChild.
     */
    private class  ComProViewHolder{
        private String TAG = "interest";
        private CheckBox mTextTv;
    }

    /**
     * Row adapter for group 2. It keeps aptitude_id and aptitudeChild with the same rules as the
     * group 1 adapter.
     */
    private class ComAptitudeAdapter extends KingAdapter {
        public ComAptitudeAdapter(int itemCount, int layoutId) {
            super(itemCount, layoutId);
        }

        /**
         * Same binding as the group 1 adapter, but it reads the third entry of the response data.
         */
        @Override
        public void padData(final int position, Object vh) {
            final AptitudeScreenActivity.ComAptitudeViewHolder holder = (AptitudeScreenActivity.ComAptitudeViewHolder)vh;
            holder.mTextTv .setText(quanTypeBean.getData().get(2).getList().get(position).getCname());

            holder .mTextTv .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Follows the same order as the other groups. For example, checking cids 5 and
                    // 9 and then unchecking 5 leaves aptitude_id as "9", with aptitudeChild
                    // holding the child value of 9 alone.
                    if (isChecked){
                        if (aptitude_id.isEmpty()){
                            aptitude_id = quanTypeBean.getData().get(2).getList().get(position).getCid()+"";
                            aptitudeChild = quanTypeBean.getData().get(2).getList().get(position).getChild()+"";
                        }else {
                            aptitude_id = aptitude_id + ","+quanTypeBean.getData().get(2).getList().get(position).getCid();
                            aptitudeChild = aptitudeChild+","+quanTypeBean.getData().get(2).getList().get(position).getChild();
                        }
                    }else {
                        String[] lists = remove(aptitude_id, aptitudeChild, quanTypeBean.getData().get(2).getList().get(position).getCid()+"");
                        aptitude_id = lists[0];
                        aptitudeChild = lists[1];
                    }
                    // Logs the group 2 id list after each toggle.
                    XLog.i("-->"+aptitude_id);
                }
            });

        }

        @Override
        public Object newHolder() {
            // Must return ComAptitudeViewHolder, the type that padData casts to.
            return new AptitudeScreenActivity. ComAptitudeViewHolder();
        }
    }
    /**
     * Holder for a group 2 row; the CheckBox drives aptitude_id and aptitudeChild.
     */
    private class  ComAptitudeViewHolder{
        private String TAG = "interest";
        private CheckBox mTextTv;
    }

}
