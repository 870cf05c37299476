/*
 * Shows a fixed grid of ten menu entries built from the parallel arrays imag and itemName, and
 * routes each tap either straight to an activity or through a server check first. Every entry
 * first tests getUserInfo() and opens LoginActivity when it is null. Entries 1 and 8 store type
 * and post UserRead/v1/, and entries 3 and 4 set check_Type and post CheckMoney/v3. When the reply
 * arrives, onSuccess reads those fields back to choose a destination screen or a payment dialog.
 * Replies with code 104 open the login screen, code 105 shows a logout dialog, and LoginOut/v1
 * replies clear the stored credentials.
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
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.NoScrollGridView;
import com.garvolix.R;
import com.garvolix.activity.BookActivity;
import com.garvolix.activity.DialogIndexActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.QuickSignActivity;
import com.garvolix.activity.TenderWriteActivity;
import com.garvolix.activity.agency.AgencyActivity;
import com.garvolix.activity.aptitude.AptitudeActivity;
import com.garvolix.activity.aptitude.AptitudePlatformActivity;
import com.garvolix.activity.bank.BankSubjectActivity;
import com.garvolix.activity.cost.CostActivity;
import com.garvolix.activity.design.DesignActivity;
import com.garvolix.activity.person.MineJoinWebActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.activity.record.TenderActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.ebook.activity.EBookActivity;
import com.garvolix.ebook.activity.WebViewActivity;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.bean.ReadWebBean;
import com.garvolix.net.param.FoundPayParam;
import com.garvolix.net.param.IsPayParm;
import com.garvolix.net.param.ReadWebDialogParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.recruitment.activity.RecruitmentActivity;
import com.garvolix.room.RoomActivity;
import com.garvolix.shop.activity.ShopHomeActivity;

public class MenuFragment extends BaseFragment {


    private NoScrollGridView mGridGv;
    private ComAdapter adapter;
    private String TAG = "menu";
    /**
     * Parallel to itemName: index i gives both the icon and the label of grid cell i, and the grid
     * size is taken from this array's length, so both arrays must keep the same order and length.
     */
    private int[] imag = {R.mipmap.jffl, R.mipmap.tkbd, R.mipmap.ymyd, R.mipmap.czzx, R.mipmap.zzq, R.mipmap.ypxs, R.mipmap.hysc, R.mipmap.qzzp, R.mipmap.zzsc, R.mipmap.qd};
    private String[] itemName = {"积分福利", "题库宝典", "壹秒阅读", "采招资讯", "资质圈", "逸品小说", "会员商城", "求职招聘", "资质市场", "签到"};
    /**
     * Sent as the first argument of FoundPayParam when entry 3 is tapped.
     */
    private String city_code = "340000";
    /**
     * Marks which entry posted the pending CheckMoney/v3 request: "" for entry 3 and "11" for
     * entry 4. Both requests share one reply key, so onSuccess tells them apart only by this
     * field's value when the reply arrives.
     */
    private String check_Type = "";
    /**
     * Kept as a field so the reply for entry 3 can be serialised into FOUND_PAY_INFO.
     */
    private FoundPayBean payBean;
    /**
     * Set to "8" or "5" by the click handler just before UserRead/v1/ is posted, then read in
     * onSuccess to pick the destination. A tap on the other entry before the reply arrives changes
     * where that reply leads.
     */
    private String type;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void init() {
        super.init();
        // The grid gets one cell per icon in imag, which is ten.
        initList(mGridGv, imag.length, R.layout.item_menu_grid);
    }

    /**
     * The adapter is created and attached only on the first call, while the click listener is set
     * again on every call.
     */
    private void initList(NoScrollGridView gridView, int size, int id) {
        if (adapter == null) {
            adapter = new ComAdapter(size, id);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equals the array index; for example, position 3 is the cell built
                // from imag[3] and itemName[3].
                switch (position) {
                    case 0:
                        // Each entry opens LoginActivity instead of its feature when getUserInfo()
                        // returns null.
                        if (getUserInfo() != null) {
                            //积分福利
                            kingData.putData("WEB_TITLE", "积分福利");
                            kingData.putData("WEB_URL", "http://www.learning.example/home/award/rule");
                            startAnimActivity(MineJoinWebActivity.class);
                        } else {
                            startAnimActivity(LoginActivity.class);
                        }
                        break;
                    case 1:
                        if (getUserInfo() != null) {
                            //题库宝典
                            type = "8";
                            ReadWebDialogParam readWebDialogParam = new ReadWebDialogParam(type, "");
                            Post("UserRead/v1/", readWebDialogParam, ReadWebBean.class);
                        } else {
                            startAnimActivity(LoginActivity.class);
                        }
                        break;
                    case 2:
                        if (getUserInfo() != null) {
                            //壹秒阅读
                            // Entries 2 and 5 both open EBookActivity and differ only in
                            // BOOK_TYPE: "1" here and "2" at entry 5.
                            kingData.putData("BOOK_TYPE", "1");
                            startAnimActivity(EBookActivity.class);
                        } else {
                            startAnimActivity(LoginActivity.class);
                        }
                        break;
                    case 3:
                        if (getUserInfo() != null) {
                            //采招资讯
                            check_Type = "";
                            FoundPayParam payParam = new FoundPayParam(city_code, "", "", "", "");
                            Post("CheckMoney/v3", payParam, FoundPayBean.class);
                        } else {
                            startAnimActivity(LoginActivity.class);
                        }
                        break;
                    case 4:
                        if (getUserInfo() != null) {
                            //资质圈
                            check_Type = "11";
                            IsPayParm payParms = new IsPayParm(check_Type);
                            Post("CheckMoney/v3", payParms, FoundPayBean.class);
                        } else {
                            startAnimActivity(LoginActivity.class);
                        }
                        break;
                    case 5:
                        if (getUserInfo() != null) {
                            //逸品小说
                            kingData.putData("BOOK_TYPE", "2");
                            startAnimActivity(EBookActivity.class);
                        } else {
                            startAnimActivity(LoginActivity.class);
                        }
                        break;
                    case 6:
                        if (getUserInfo() != null) {
                            //会员商城
                            startAnimBottomActivity(ShopHomeActivity.class);
                        } else {
                            startAnimActivity(LoginActivity.class);
                        }
                        break;
                    case 7:
                        if (getUserInfo() != null) {
                            //求职招聘
                            startAnimActivity(RecruitmentActivity.class);
                        } else {
                            startAnimActivity(LoginActivity.class);
                        }
                        break;
                    case 8:
                        if (getUserInfo() != null) {
                            //资质市场
                            type = "5";
                            ReadWebDialogParam readWebDialogParam = new ReadWebDialogParam(type, "");
                            Post("UserRead/v1/", readWebDialogParam, ReadWebBean.class);
                        } else {
                            startAnimActivity(LoginActivity.class);
                        }
                        break;

                    case 9:
                        if (getUserInfo() != null) {
                            //签到
                            WebViewActivity.newInstance(getActivity(), "签到", "http://www.learning.example/home/sign/index?uid=" + SPrefUtil.Function.getData("U_UID", ""));
                        } else {
                            startAnimActivity(LoginActivity.class);
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "UserRead/v1/":
                ReadWebBean webBean = (ReadWebBean) result;
                if (webBean.getCode().equals(SUCCESS)) {
                    // The destination is chosen in two steps: the stored type string is turned
                    // into typeId here, and typeId picks the screen below. A type not listed
                    // becomes -1, which matches no case below, so nothing opens.
                    int typeId = 0;
                    switch (type) {
                        case "5":
                            //资质市场
                            typeId = 7;
                            break;
                        case "6":
                            //拍卖资讯
                            //不存在
                            break;
                        case "7":
                            //公告
                            typeId = 1;
                            break;
                        case "8":
                            //题库
                            typeId = 2;
                            break;
                        case "9":
                            //电子阅读
                            typeId = 3;
                            break;
                        case "10":
                            //培训课程
                            typeId = 4;
                            break;
                        case "11":
                            //资质圈
                            typeId = 5;
                            break;
                        case "19":
                            //逸品小说
                            typeId = 8;
                            break;
                        case "20":
                            //逸品商城
                            typeId = 9;
                            break;
                        case "12":
                            //代写标书
                            typeId = 6;
                            break;
                        default:
                            typeId = -1;
                            break;
                    }
                    // For each known typeId, reply data equal to 1 opens the feature's screen, and
                    // any other value opens DialogIndexActivity with a fixed TYPE_ID string. For
                    // example, type "8" becomes typeId 2, then BankSubjectActivity, or TYPE_ID
                    // "492".
                    switch (typeId) {
                        case 0:
                            //签到
                            if (webBean.getData() == 1) {
                                startAnimActivity(QuickSignActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "490");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 1:
                            //题库
                            if (webBean.getData() == 1) {
                                startAnimActivity(RoomActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "491");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 2:
                            //辅助
                            if (webBean.getData() == 1) {
                                startAnimActivity(BankSubjectActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "492");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 3:
                            //电子阅读
                            if (webBean.getData() == 1) {
                                startAnimActivity(DesignActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "493");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 4:
                            //培训课程
                            if (webBean.getData() == 1) {
                                startAnimActivity(CostActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "494");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 5:
                            //资质预警
                            if (webBean.getData() == 1) {
                                startAnimActivity(AptitudeActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "495");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 6:
                            //代写标书
                            if (webBean.getData() == 1) {
                                startAnimActivity(TenderWriteActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "496");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 7:
                            //代理
                            if (webBean.getData() == 1) {
                                startAnimActivity(AgencyActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "489");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 8:
                            //逸品小说
                            if (webBean.getData() == 1) {
                                startAnimActivity(BookActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "503");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case 9:
                            //逸品商城
                            if (webBean.getData() == 1) {
                                startAnimActivity(ShopHomeActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "504");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                    }
                } else if (webBean.getCode().equals("104")) {
                    // Code 104 shows the server message and then opens the login screen.
                    ToastInfo(webBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (webBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(webBean.getMsg());
                    // Both buttons post LoginOut/v1, and the dialog cannot be cancelled, so
                    // closing it always logs out.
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
                    ToastInfo(webBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On a successful logout, the stored token, phone, password, user info and uid are
                // blanked, and the chat account and token are cleared; any other code only shows
                // the message.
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
            case "CheckMoney/v3":
                // "" here means the pending reply belongs to entry 3.
                if (check_Type.equals("")) {
                    payBean = (FoundPayBean) result;
                    if (payBean.getCode().equals(SUCCESS)) {
                        // An isPay value of "0" opens the payment dialog with BOOK_ADD_VIP "2" and
                        // the whole reply serialised as JSON; any other value opens
                        // TenderActivity. A non-success code only shows the message in this
                        // branch.
                        if (payBean.getData().getIsPay().equals("0")) {
                            //未支付
                            kingData.putData( "BOOK_ADD_VIP", "2");
                            kingData.putData( "ALL_DIALOG_TITLE", "招标投资咨询付费服务");
                            kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(payBean));
                            startAnimBottomActivity(DialogChoosePayActivity.class);
                        } else {
                            //已经支付
                            startAnimActivity(TenderActivity.class);
                        }
                    } else {
                        ToastInfo(payBean.getMsg());
                    }
                } else {
                    FoundPayBean circlePayBean = (FoundPayBean) result;
                    if (circlePayBean.getCode().equals(SUCCESS)) {
                        // Same unpaid/paid split as above, but with BOOK_ADD_VIP "1"; a paid reply
                        // opens AptitudePlatformActivity. Codes 104 and 105 are handled here as in
                        // the UserRead/v1/ reply.
                        if (circlePayBean.getData().getIsPay().equals("0")) {
                            //未支付
                            kingData.putData( "BOOK_ADD_VIP", "1");
                            kingData.putData("JIANZHI_TYPE", check_Type);
                            kingData.putData( "ALL_DIALOG_TITLE", "资质圈详情付费服务");
                            kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(circlePayBean));
                            startAnimBottomActivity(DialogChoosePayActivity.class);
                        } else {
                            //已经支付
                            startAnimActivity(AptitudePlatformActivity.class);
                        }
                    } else if (circlePayBean.getCode().equals("104")) {
                        ToastInfo(circlePayBean.getMsg());
                        startAnimActivity(LoginActivity.class);
                    } else if (circlePayBean.getCode().equals("105")) {
                        CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                        ibuilder1.setTitle("提示");
                        ibuilder1.setMessage(circlePayBean.getMsg());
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
                        // Not cancellable, so the user has to press one of the two logout buttons.
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        ToastInfo(circlePayBean.getMsg());
                    }
                }
                break;
        }

    }

    /**
     * The adapter's count is imag.length, so padData's position always indexes inside both arrays.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int dataCount, int layoutId) {
            super(dataCount, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder mViewHolder = (ComViewHolder) object;
            // Icon and label come from the same index of the parallel arrays.
            mViewHolder.mImgIv.setImageResource(imag[position]);
            mViewHolder.mNameTv.setText(itemName[position]);
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }

    }

    private class ComViewHolder {
        private ImageView mImgIv;
        private TextView mNameTv;
        private LinearLayout mCheckLl;
        private String TAG = "menu";
    }
}
