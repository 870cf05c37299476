/*
 * Shows a ten-tile menu grid and, on a tap, either sends the user to login or asks the server
 * whether the user may enter that section. Each tile's icon and label come from two parallel
 * arrays indexed by grid position, and the click handler maps position p to the string type p+1
 * before posting it to UserRead/v1/. The chosen type is kept in a field so that onSuccess, which
 * receives the reply, can open the matching section screen when data is 1, or a dialog screen with
 * a TYPE_ID otherwise. Server codes 104 and 105 lead to login or to a logout request, whose
 * successful reply clears the stored login data.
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
import com.garvolix.activity.DialogIndexActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.QuickSignActivity;
import com.garvolix.activity.agency.AgencyActivity;
import com.garvolix.activity.bank.BankSubjectActivity;
import com.garvolix.activity.constructor.ConstructorActivity;
import com.garvolix.activity.cost.CostActivity;
import com.garvolix.activity.design.DesignActivity;
import com.garvolix.activity.eight.EightShotsActivity;
import com.garvolix.activity.engineer.EngineerActivity;
import com.garvolix.activity.special.SpecialActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ReadWebBean;
import com.garvolix.net.param.ReadWebDialogParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.room.RoomActivity;

public class MenuOneFragment extends BaseFragment {
    private String TAG = "menu";

    private NoScrollGridView mGridGv;
    private ComAdapter adapter;

    /**
     * Icons for the ten tiles in grid order; index i must line up with itemName[i] and with case i
     * of the click switch, since padData and the click handler both work by position.
     */
    private int[] img = {R.mipmap.constru_category, R.mipmap.engineer_categrory, R.mipmap.eight_category, R.mipmap.technology_categroy
            , R.mipmap.zizhiproxy_categroy, R.mipmap.quick_category, R.mipmap.ketang_categroy, R.mipmap.test_category
            , R.mipmap.design_category, R.mipmap.zaojia_category};

    /**
     * Labels in the same order as img; both arrays need the same length because the adapter's size
     * comes from img.length while padData reads both arrays at the same index.
     */
    private String[] itemName = {"建造师", "工程师", "八大员", "特种工", "资质代理", "快速报名", "帮学派课堂", "考试题库", "设计圈", "造价圈"};

    @Override
    protected int loadLayout() {
        return R.layout.fragment_menu;
    }

    /**
     * type records the server category code of the last tapped tile, and onSuccess reads it to
     * decide which screen the UserRead/v1/ reply opens; a second tap before the first reply
     * arrives means both replies are routed by the second tile.
     */
    private String type, itemId;

    @Override
    protected void init() {
        super.init();

        // The grid gets one cell per icon, so adding a tile means extending img, itemName, the
        // click switch and the reply switch together.
        initList(mGridGv, img.length, R.layout.item_menu_grid);
    }

    /**
     * Creates the adapter on first use and, on later calls, passes the new size to the existing
     * one instead; the click listener is set again on every call, replacing the previous one.
     */
    private void initList(NoScrollGridView gridView, int size, int id) {
        if (adapter == null) {
            adapter = new ComAdapter(size, id);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Each case does the same thing with a different code: without user info it opens
                // login and sends nothing, otherwise it stores position+1 as type and posts it to
                // UserRead/v1/ with an empty second argument. For example, tapping position 3 sets
                // type to "4".
                switch (position) {
                    case 0:
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        } else {
                            type = "1";
                            // The request path is also the key onSuccess switches on, so it must
                            // match the case label there exactly, including the trailing slash.
                            Post("UserRead/v1/", new ReadWebDialogParam(type, ""), ReadWebBean.class);
                        }
                        break;
                    case 1:
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        } else {
                            type = "2";
                            Post("UserRead/v1/", new ReadWebDialogParam(type, ""), ReadWebBean.class);
                        }
                        break;
                    case 2:
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        } else {
                            type = "3";
                            Post("UserRead/v1/", new ReadWebDialogParam(type, ""), ReadWebBean.class);
                        }
                        break;
                    case 3:
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        } else {
                            type = "4";
                            Post("UserRead/v1/", new ReadWebDialogParam(type, ""), ReadWebBean.class);
                        }
                        break;
                    case 4:
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        } else {
                            type = "5";
                            Post("UserRead/v1/", new ReadWebDialogParam(type, ""), ReadWebBean.class);
                        }
                        break;
                    case 5:
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        } else {
                            type = "6";
                            Post("UserRead/v1/", new ReadWebDialogParam(type, ""), ReadWebBean.class);
                        }
                        break;
                    case 6:
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        } else {
                            type = "7";
                            Post("UserRead/v1/", new ReadWebDialogParam(type, ""), ReadWebBean.class);
                        }
                        break;
                    case 7:
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        } else {
                            type = "8";
                            Post("UserRead/v1/", new ReadWebDialogParam(type, ""), ReadWebBean.class);
                        }
                        break;
                    case 8:
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        } else {
                            type = "9";
                            Post("UserRead/v1/", new ReadWebDialogParam(type, ""), ReadWebBean.class);
                        }

                        break;
                    case 9:
                        if (getUserInfo() == null) {
                            startAnimActivity(LoginActivity.class);
                        } else {
                            // The last tile yields the two-character code "10", which onSuccess
                            // matches as a whole string.
                            type = "10";
                            Post("UserRead/v1/", new ReadWebDialogParam(type, ""), ReadWebBean.class);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fixed-size adapter: KingAdapter is given the cell count and layout id, and this class
     * supplies a fresh holder and fills a holder for a position.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int id) {
            super(size, id);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;
            holder.mImgIv.setImageResource(img[position]);
            holder.mNameTv.setText(itemName[position]);
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * Holds the views of one grid cell; padData needs mImgIv and mNameTv to be set by the time it
     * runs.
     */
    private class ComViewHolder {
        private String TAG = "menu";
        private ImageView mImgIv;
        private LinearLayout mCheckLl;
        private TextView mNameTv;
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "UserRead/v1/":
                final ReadWebBean webBean = (ReadWebBean) result;
                // On success the branch is chosen by the stored type, not by anything else in the
                // reply, and data equal to 1 opens the section screen directly.
                if (webBean.getCode().equals(SUCCESS)) {
                    // Every type follows one pattern: data 1 opens the section, and any other
                    // value stores TYPE_ID as 484 plus the type and opens DialogIndexActivity. For
                    // example, type "4" with data 0 stores "488". A type not in the list does
                    // nothing.
                    switch (type) {
                        case "1":
                            if (webBean.getData() == 1) {
                                startAnimActivity(ConstructorActivity.class);
                            } else {
                                // TYPE_ID is stored before startAnimActivity is called, so it is
                                // already in kingData when the dialog screen is launched.
                                kingData.putData("TYPE_ID", "485");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case "2":
                            if (webBean.getData() == 1) {
                                startAnimActivity(EngineerActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "486");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case "3":
                            if (webBean.getData() == 1) {
                                startAnimActivity(EightShotsActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "487");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case "4":
                            if (webBean.getData() == 1) {
                                startAnimActivity(SpecialActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "488");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case "5":
                            if (webBean.getData() == 1) {
                                startAnimActivity(AgencyActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "489");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case "6":
                            if (webBean.getData() == 1) {
                                startAnimActivity(QuickSignActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "490");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case "7":
                            if (webBean.getData() == 1) {
                                startAnimActivity(RoomActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "491");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case "8":
                            if (webBean.getData() == 1) {
                                startAnimActivity(BankSubjectActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "492");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case "9":
                            if (webBean.getData() == 1) {
                                startAnimActivity(DesignActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "493");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;
                        case "10":
                            if (webBean.getData() == 1) {
                                startAnimActivity(CostActivity.class);
                            } else {
                                kingData.putData("TYPE_ID", "494");
                                startAnimActivity(DialogIndexActivity.class);
                            }
                            break;

                    }
                } else if (webBean.getCode().equals("104")) {
                    // Code 104 shows the server message and opens the login screen; the stored
                    // type is left unchanged.
                    ToastInfo(webBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (webBean.getCode().equals("105")) {
                    // Code 105 shows a dialog with the server message, and both of its buttons
                    // post LoginOut/v1, so either choice ends in a logout request.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(webBean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // This button sends the request before dismissing, while the negative
                            // button dismisses first; both send the same request.
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                        }
                    });
                    CustomDialog dialog = ibuilder.create();
                    // Not cancelable, so the back key does not close it and the user must press
                    // one of the two buttons, both of which log out.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    // Any other non-success code only shows the server message.
                    ToastInfo(webBean.getMsg());
                }
                break;

            case "LoginOut/v1":
                // In this class the logout request is sent only from the code 105 dialog.
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    // Clears the saved token, phone number and password in shared preferences;
                    // nothing here navigates away afterwards.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written as an empty string, so the key ends up
                    // present but empty.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    // The chat module's stored account and token are blanked as well.
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    // On failure nothing is cleared; only the server message is shown.
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }
}
