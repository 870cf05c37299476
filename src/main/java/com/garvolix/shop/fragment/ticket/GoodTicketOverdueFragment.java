/*
 * Fetches the user's coupons once when the fragment starts and lists each entry of the reply's
 * nuse list as a row. Each row shows the amount, the spending threshold, the expiry, a status name
 * and up to five description lines. A toggle on each row shows or hides that row's explanation. A
 * reply with code 104 sends the user to the login screen.
 */
package com.garvolix.shop.fragment.ticket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.shopBean.ShopMyTicketBean;

/**
 * 过期
 */
public class GoodTicketOverdueFragment extends BaseFragment {

    private String TAG = "ticket";

    private ListView mListLv;

    private ComAdapter adapter;

    private ShopMyTicketBean myTicketBean;
    private boolean check = false;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_shop_good_ticket;
    }

    @Override
    protected void init() {
        super.init();


        // The only request this fragment makes; onSuccess handles its reply under the same string.
        Post("MallMyCoupon/v1/", new UserParam(), ShopMyTicketBean.class);

    }

    @Override
    public void onSuccess(String what, Object object) {
        super.onSuccess(what, object);

        switch (what) {
            case "MallMyCoupon/v1/":

                myTicketBean = (ShopMyTicketBean) object;
                // The nuse list is stored in myTicketBean before initList, because padData reads
                // it by position.
                if (myTicketBean.getCode().equals(SUCCESS)) {

                    initList(mListLv, myTicketBean.getData().getNuse().size(), R.layout.item_shop_good_ticket_list);


                } else if (myTicketBean.getCode().equals("104")) {
                    // Code 104 shows the server message and then opens LoginActivity. Code 105
                    // does nothing, and any other failure only shows the message.
                    ToastInfo(myTicketBean.getMsg());
                    startAnimActivity(LoginActivity.class);

                } else if (myTicketBean.getCode().equals("105")) {

                } else {
                    ToastInfo(myTicketBean.getMsg());
                }
                break;
        }
    }

    /**
     * The first call creates the adapter. Later calls pass the new row count to the existing one
     * and set it on the list again.
     */
    private void initList(ListView mListLv, int size, int layout) {

        if (adapter == null) {
            adapter = new ComAdapter(size, layout);
        } else {
            adapter.notifyDataSetChanged(size);
        }

        mListLv.setAdapter(adapter);

    }


    private class ComAdapter extends KingAdapter {

        public ComAdapter(int count, int layout_id) {
            super(count, layout_id);
        }

        @Override
        public void padData(int position, Object o) {
            ComViewHolder holder = (ComViewHolder) o;

            // Builds the coupon text by concatenation, for example money 10 and full 100 give
            // "10元优惠" and "全场满100元可立即使用".
            holder.mPriceTv.setText(myTicketBean.getData().getNuse().get(position).getMoney() + "元优惠");
            holder.mSumTv.setText("全场满" + myTicketBean.getData().getNuse().get(position).getFull() + "元可立即使用");
            // The expiry value is inserted as it is, between "限" and "前使用有效", without any
            // formatting.
            holder.mTimeTv.setText("限" + myTicketBean.getData().getNuse().get(position).getEtime() + "前使用有效");

            // check is a single flag for the whole fragment that only records the last toggle.
            // Each tap shows or hides the tapped row's explanation based on that row's own visibility.
            holder.mCheckTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (holder.mExplainLl.getVisibility() != View.VISIBLE) {
                        check = true;
                        holder.mExplainLl.setVisibility(View.VISIBLE);
                    } else {
                        check = false;
                        holder.mExplainLl.setVisibility(View.GONE);
                    }

                }
            });

            // The status line shows the entry's cname.
            holder.mStatusTv.setText(myTicketBean.getData().getNuse().get(position).getCname());


            // Up to four description entries each get their own view. With five, the fourth and
            // fifth share mFourthTv, joined by a comma. All four are cleared first, so any other
            // count (0, or more than 5) leaves them empty.
            holder.mOneTv.setText("");
            holder.mTwoTv.setText("");
            holder.mThirdTv.setText("");
            holder.mFourthTv.setText("");
            switch (myTicketBean.getData().getNuse().get(position).getDescribe().size()) {
                case 1:
                    holder.mOneTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(0));
                    break;
                case 2:
                    holder.mOneTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(0));
                    holder.mTwoTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(1));
                    break;
                case 3:
                    holder.mOneTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(0));
                    holder.mTwoTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(1));
                    holder.mThirdTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(2));
                    break;
                case 4:
                    holder.mOneTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(0));
                    holder.mTwoTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(1));
                    holder.mThirdTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(2));
                    holder.mFourthTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(3));
                    break;
                case 5:
                    holder.mOneTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(0));
                    holder.mTwoTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(1));
                    holder.mThirdTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(2));
                    // For example, describe entries a, b, c, d, e give mOneTv "a", mTwoTv "b",
                    // mThirdTv "c" and mFourthTv "d,e".
                    holder.mFourthTv.setText(myTicketBean.getData().getNuse().get(position).getDescribe().get(3)
                            + "," + myTicketBean.getData().getNuse().get(position).getDescribe().get(4));
                    break;
            }
        }

        @Override
        public Object newHolder() {

            return new ComViewHolder();
        }
    }

    private class ComViewHolder {

        private String TAG = "volume";
        private TextView mPriceTv;
        private TextView mTypeTv;
        private TextView mSumTv;
        private TextView mTimeTv;
        private TextView mCheckTv;

        private TextView mOneTv;
        private TextView mTwoTv;
        private TextView mThirdTv;
        private TextView mFourthTv;
        private TextView mStatusTv;
        private LinearLayout mExplainLl;
    }
}
