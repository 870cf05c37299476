/*
 * Shows a ten-item service menu in a grid and sends each tap either straight to a screen or
 * through a server check. initList binds parallel icon and label arrays to the grid through
 * ComAdapter and installs the click handler. Taps on the first six items store a service code in
 * type and post UserRead, and onSuccess later reads that same field to pick the screen. onSuccess
 * also handles session replies: code 104 sends the user to login, code 105 shows a dialog whose
 * buttons post LoginOut, and a successful LoginOut blanks the stored credentials.
 */
package com.garvolix.fragment.menu;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.NoScrollGridView;
import com.garvolix.R;
import com.garvolix.activity.BookActivity;
import com.garvolix.activity.DialogIndexActivity;
import com.garvolix.activity.FirmRegisterActivity;
import com.garvolix.activity.LawActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.PaperActivity;
import com.garvolix.activity.RiskActivity;
import com.garvolix.activity.SocialManagerActivity;
import com.garvolix.activity.TaxServicesActivity;
import com.garvolix.activity.TenderWriteActivity;
import com.garvolix.activity.aptitude.AptitudeActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.ebook.activity.EBookActivity;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ReadWebBean;
import com.garvolix.net.param.ReadWebDialogParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.shop.activity.ShopHomeActivity;

public class MenuTwoFragment extends BaseFragment {

    private String TAG = "menu";
    private NoScrollGridView mGridGv;
    // service type of the last item that posted UserRead, checked again when the read request returns
    private String type;
    /**
     * Icons by grid position: cell i shows imag[i] with itemName[i], and the click switch in
     * initList uses the same positions, so reordering one array means reordering the other and the
     * switch cases too.
     */
    private int[] imag = {R.mipmap.zizhicircle_category, R.mipmap.daixie_category, R.mipmap.register_category
    , R.mipmap.tax_category, R.mipmap.shebao_categroy, R.mipmap.thesis_category
            , R.mipmap.index_jiangongxian, R.mipmap.index_fawu, R.mipmap.index_book, R.mipmap.index_shop};
    /**
     * Must have at least imag.length entries, since the adapter size comes from imag and padData
     * indexes both arrays with the same position.
     */
    private String[] itemName = {"资质圈", "标书代写", "企业注册", "财税服务", "社保代理", "论文", "建工险", "建筑法务", "电子书", "信用商城"};

    /**
     * Created on the first initList call and reused on any later call.
     */
    private ComAdapter adapter;
    @Override
    protected int loadLayout() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void init() {
        super.init();
        // The size comes from imag, so the grid shows ten cells.
        initList(mGridGv, imag.length, R.layout.item_menu_grid);
    }

    private void initList(NoScrollGridView gridView, int size, int layoutId) {
        // A first call builds the adapter and attaches it to the grid. A repeat call keeps the
        // attached adapter and only passes it the new size. The click listener below is set again
        // either way and replaces the earlier one.
        if (adapter == null) {
            adapter = new ComAdapter(size, layoutId);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        // Every item first checks for a logged-in user and opens the login screen without any
        // request when there is none. Items 0 to 5 ask the server through UserRead before opening
        // anything. Items 6 to 9 open their screen directly.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0://资质圈
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        }else {
                            // Stored before posting so onSuccess can tell which item asked. Items
                            // 0 to 5 use "11" to "16" in order.
                            type = "11";
                            Post("UserRead/v1/", new ReadWebDialogParam(type,""), ReadWebBean.class);
                        }
                        break;
                    case 1://标书代写
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        }else {
                            type = "12";
                            Post("UserRead/v1/", new ReadWebDialogParam(type,""), ReadWebBean.class);
                        }
                        break;
                    case 2://企业注册
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        }else {
                            type = "13";
                            Post("UserRead/v1/", new ReadWebDialogParam(type,""), ReadWebBean.class);
                        }
                        break;
                    case 3://财税服务
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        }else {
                            type = "14";
                            Post("UserRead/v1/", new ReadWebDialogParam(type,""), ReadWebBean.class);
                        }
                        break;
                    case 4://社保代理
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        }else {
                            type = "15";
                            Post("UserRead/v1/", new ReadWebDialogParam(type,""), ReadWebBean.class);
                        }
                        break;
                    case 5://论文
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        }else {
                            type = "16";
                            Post("UserRead/v1/", new ReadWebDialogParam(type,""), ReadWebBean.class);
                        }
                        break;
                    case 6://建工险
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        }else {
                            // Items 6 to 9 make no server request and open with the bottom
                            // animation instead of startAnimActivity.
                            startAnimBottomActivity(RiskActivity.class);
                        }
                        break;
                    case 7://建筑法务
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        }else {
                            startAnimBottomActivity(LawActivity.class);
                        }
                        break;
                    case 8:
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        }else {
                            startAnimBottomActivity(EBookActivity.class);
                        }
                        break;
                    case 9:
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        }else {
                            startAnimBottomActivity(ShopHomeActivity.class);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sized by the count given to initList. newHolder supplies the holder for a cell, and padData
     * fills it for a position.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            // The holder is the object newHolder returned, so this cast holds as long as newHolder
            // returns a ComViewHolder.
            ComViewHolder holder = (ComViewHolder) object;
            holder.mImgIv.setImageResource(imag[position]);
            holder.mNameTv.setText(itemName[position]);
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * Holds the views of one grid cell; padData sets the icon and the name.
     */
    private class ComViewHolder {
        private String TAG = "menu";

        private ImageView mImgIv;
        private TextView mNameTv;
        private LinearLayout mCheckLl;
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        int activityIndex = 0;
        switch (what) {
            case "UserRead/v1/":
                ReadWebBean readWebBean = (ReadWebBean)result;
                // Only a success code leads to a service screen; codes 104, 105 and any other code
                // are handled in the branches below.
                if (readWebBean.getCode().equals(SUCCESS)){
                    // Turns the stored type code back into a grid position, "11" giving 0 up to
                    // "20" giving 9. An unknown code gives -1, which matches no case in the next
                    // switch, so nothing opens. The code read is whatever type holds when the
                    // reply arrives, that is, the item that posted last.
                    switch (type){
                        case "11":
                            activityIndex = 0;
                            break;
                        case "12":
                            activityIndex = 1;
                            break;
                        case "13":
                            activityIndex = 2;
                            break;
                        case "14":
                            activityIndex = 3;
                            break;
                        case "15":
                            activityIndex = 4;
                            break;
                        case "16":
                            activityIndex = 5;
                            break;
                        case "17":
                            activityIndex = 6;
                            break;
                        case "18":
                            activityIndex = 7;
                            break;
                        case "19":
                            activityIndex = 8;
                            break;
                        case "20":
                            activityIndex = 9;
                            break;
                        default:
                            activityIndex = -1;
                            break;
                    }
                    // A data value of 1 opens the service screen for that position. Any other
                    // value stores a TYPE_ID for that position in kingData and opens
                    // DialogIndexActivity instead. For example, type "13" gives position 2: data 1
                    // opens FirmRegisterActivity, and data 0 stores "497".
                    switch (activityIndex){
                        case 0:
                            if (readWebBean.getData() == 1){
                                startAnimActivity(AptitudeActivity.class);
                            }else {
                                // Stored before startAnimActivity is called. The TYPE_ID values
                                // run in order from "495" at position 0 to "504" at position 9.
                                kingData.putData("TYPE_ID","495");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 1:
                            if (readWebBean.getData() == 1){
                                startAnimActivity(TenderWriteActivity.class);
                            }else {
                                kingData.putData("TYPE_ID","496");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 2:
                            if (readWebBean.getData() == 1){
                                startAnimActivity(FirmRegisterActivity.class);
                            }else {
                                kingData.putData("TYPE_ID","497");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 3:
                            if (readWebBean.getData() == 1){
                                startAnimActivity(TaxServicesActivity.class);
                            }else {
                                kingData.putData("TYPE_ID","498");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 4:
                            if (readWebBean.getData() == 1){
                                startAnimActivity(SocialManagerActivity.class);
                            }else {
                                kingData.putData("TYPE_ID","499");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 5:
                            if (readWebBean.getData() == 1){
                                startAnimActivity(PaperActivity.class);
                            }else {
                                kingData.putData("TYPE_ID","500");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 6:
                            if (readWebBean.getData() == 1){
                                startAnimActivity(RiskActivity.class);
                            }else {
                                kingData.putData("TYPE_ID","501");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 7:
                            if (readWebBean.getData() == 1){
                                startAnimActivity(LawActivity.class);
                            }else {
                                kingData.putData("TYPE_ID","502");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 8:
                            if (readWebBean.getData() == 1){
                                startAnimActivity(BookActivity.class);
                            }else {
                                kingData.putData("TYPE_ID","503");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 9:
                            if (readWebBean.getData() == 1){
                                startAnimActivity(ShopHomeActivity.class);
                            }else {
                                kingData.putData("TYPE_ID","504");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                    }
                }else if (readWebBean.getCode().equals("104")){
                    ToastInfo(readWebBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (readWebBean.getCode().equals("105")){
                    // Code 105 shows the server message in a dialog. Both buttons post LoginOut
                    // and close the dialog, so either choice ends the session.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(readWebBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton(
                            "取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog1 = ibuilder1.create();
                    // Not cancelable, so the back key cannot close the dialog; the user has to
                    // press one of the two buttons, each of which posts the logout.
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    // Any other failure code only shows the server message.
                    ToastInfo(readWebBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On success each stored login value is blanked: token, phone, password, user
                // info, user id, and the chat account and token kept in Preferences. A failed
                // logout leaves all of them in place and only shows the message.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string, so the key
                    // ends up present with an empty value.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;

        }
    }
}
