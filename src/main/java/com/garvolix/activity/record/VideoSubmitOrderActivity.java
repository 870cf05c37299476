/*
 * Shows the price options for one paid course and starts payment for the option the user picks.
 * init reads the course id and a JSON payload from kingData, parses the payload into
 * videoCheckPayBean, and fills a grid with one cell per amount entry. The shared fields pos, type
 * and price track the selected entry, and grid taps update all three together. Tapping buy stores
 * the type, sends a "CLASS_BUY" broadcast and posts CheckMoney/v3. onSuccess dispatches on the
 * request path: success passes order data to WXPayEntryActivity, code 104 opens login, and code
 * 105 shows a dialog that posts LoginOut/v1, whose success clears stored credentials.
 */
package com.garvolix.activity.record;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ForgetBean;
import com.garvolix.net.bean.VideoCheckPayBean;
import com.garvolix.net.bean.VideoPayBean;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.param.VideoIsPayParam;
import com.garvolix.room.RoomVideoActivity;
import com.garvolix.wxapi.WXPayEntryActivity;

public class VideoSubmitOrderActivity extends BaseActivity {
    private String TAG = "order";
    private LinearLayout mCodeLl;
    private TextView mTitleTv, mContentTv, mPriceTv, nCodeTv, nCommitTv;
    private GridView mGridGv;
    private EditText mCodeEt;
    /**
     * Amount type of the selected option, sent with CheckMoney/v3 and stored as CLASS_BUY_TYPE;
     * "1" holds only until init reads the first option.
     */
    private String type = "1";
    /**
     * init replaces this with the parsed VIDEO_PAY_INFO, and the adapter and click listener index
     * its amount list by grid position.
     */
    private VideoCheckPayBean videoCheckPayBean = new VideoCheckPayBean();
    private ComAdapter adapter;
    /**
     * padData compares each cell's index with this value, so it must be updated before the grid is
     * redrawn.
     */
    private int pos = 0;
    private String id;
    /**
     * Money string of the selected option; the success branch forwards it as LEVEL_MONEY, so it
     * must change whenever pos does.
     */
    private String price;

    @Override
    protected int loadLayout() {
        return R.layout.activity_video_submit_order;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("课程详情");
        // Course id, later sent with CheckMoney/v3 and stored as ROOM_CLASS_ID; the default is
        // empty.
        id = kingData.getData("VIDEO_PAY_ID", "");
        videoCheckPayBean = GsonUtil.Str2Bean(kingData.getData("VIDEO_PAY_INFO", ""), VideoCheckPayBean.class);
        // When the amount list is empty the grid is not built and title and description stay
        // unset, type keeps "1" and price stays null.
        if (videoCheckPayBean.getData().getAmount().size() != 0) {
            initList(mGridGv, videoCheckPayBean.getData().getAmount().size(), R.layout.item_pay_grid);
            // The first option is shown as the default because pos starts at 0. type and price are
            // read from this item so they match until the user taps an option.
            mPriceTv.setText(videoCheckPayBean.getData().getAmount().get(0).getMoney());
            price = videoCheckPayBean.getData().getAmount().get(0).getMoney();
            type = videoCheckPayBean.getData().getAmount().get(0).getType();
            mTitleTv.setText(videoCheckPayBean.getData().getTitle());
            mContentTv.setText(videoCheckPayBean.getData().getDescribe());
        }
    }

    /**
     * Created once per cell through newHolder; padData casts KingAdapter's holder object back to
     * this type.
     */
    private class ComViewHolder {
        private LinearLayout mBgLl;
        private TextView mPriceTv, mDayTv;
        private String TAG = "pay";
    }

    /**
     * The adapter receives only a count and a layout; padData looks up each cell's data in
     * videoCheckPayBean by its index.
     */
    private class ComAdapter extends KingAdapter {
        //适配器
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int i, Object object) {
            ComViewHolder holder = (ComViewHolder) object;
            // Example: with three options and pos 1, cell 1 gets pay_select while cells 0 and 2
            // get pay_nors.
            if (i == pos) {
                holder.mBgLl.setBackgroundResource(R.mipmap.pay_select);
            } else {
                holder.mBgLl.setBackgroundResource(R.mipmap.pay_nors);
            }
            // Cell i shows the money of amount entry i behind a "￥" sign and that entry's name
            // below it.
            holder.mPriceTv.setText("￥" + videoCheckPayBean.getData().getAmount().get(i).getMoney());
            holder.mDayTv.setText(videoCheckPayBean.getData().getAmount().get(i).getName());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * The first call creates the adapter; later calls reuse it and pass the new size to
     * notifyDataSetChanged(size). Either way the adapter and the click listener are attached
     * again.
     */
    private void initList(GridView mListLv, int size, int layoutId) {
        if (adapter == null) {
            adapter = new ComAdapter(size, layoutId);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
        mGridGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // pos is set before the redraw so the tapped cell is highlighted. Example: tapping
                // cell 2 sets pos to 2 and reads type and money from amount entry 2.
                pos = i;
                adapter.notifyDataSetChanged();
                type = videoCheckPayBean.getData().getAmount().get(i).getType();
                price = videoCheckPayBean.getData().getAmount().get(i).getMoney();
                mPriceTv.setText("￥" + videoCheckPayBean.getData().getAmount().get(i).getMoney());
            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            // Reveals the code input row and hides the text that opened it.
            case R.id.ay_order_code_tv://优惠码
                mCodeLl.setVisibility(View.VISIBLE);
                nCodeTv.setVisibility(View.GONE);
                break;
            case R.id.ay_order_commit_tv://立即购买
                // The type is stored and broadcast before the request, so receivers get it whether
                // or not CheckMoney/v3 succeeds.
                kingData.putData("CLASS_BUY_TYPE", type);
                kingData.sendBroadCast("CLASS_BUY");
                Post("CheckMoney/v3", new VideoIsPayParam(id, type), VideoPayBean.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "VerifyCode/v1/":
                ForgetBean forgetBean = (ForgetBean) result;
                if (forgetBean.getCode().equals(SUCCESS)) {
                    // This activity finishes before ROOM_CLASS_ID is stored and RoomVideoActivity
                    // starts.
                    animFinsh();
                    kingData.putData("ROOM_CLASS_ID", id);
                    startAnimActivity(RoomVideoActivity.class);
                } else if (forgetBean.getCode().equals("104")) {
                    ToastInfo(forgetBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (forgetBean.getCode().equals("105")) {
                    // Code 105 shows a dialog that cannot be cancelled, so the user must press a
                    // button, and both buttons post LoginOut/v1.
                    final CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(forgetBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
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
                    final CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(forgetBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    // On logout success, token, phone and password are blanked, USER_INFO is
                    // removed and then written empty, and the uid and the chat account and token
                    // are cleared.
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
                VideoPayBean videoPayBean = (VideoPayBean) result;
                if (videoPayBean.getCode().equals(SUCCESS)) {
                    // The order is handed over through kingData: PAY_TYPE "4", the server's order
                    // id, the locally selected price, "0" as LEVEL_LEVEL_MONEY and the response
                    // type as text.
                    kingData.putData("PAY_TYPE", "4");
                    kingData.putData("ORDER_ID", videoPayBean.getData().getId());
                    kingData.putData("LEVEL_MONEY", price);
                    kingData.putData("LEVEL_LEVEL_MONEY", "0");
                    kingData.putData("LEVEL_TYPE", String.valueOf(videoPayBean.getData().getType()));
                    // The payment screen starts before this activity finishes.
                    startAnimActivity(WXPayEntryActivity.class);
                    animFinsh();
                } else if (videoPayBean.getCode().equals("104")) {
                    ToastInfo(videoPayBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (videoPayBean.getCode().equals("105")) {
                    final CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(videoPayBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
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
                    final CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(videoPayBean.getMsg());
                }
                break;
        }
    }
}
