/*
 * Lists the coupons from the used part of the mall coupon reply. The fragment posts
 * "MallMyCoupon/v1/" in init, and onSuccess, matched on the same key, keeps the reply in
 * myTicketBean and gives the size of getUsed() to a ComAdapter. Each row is later drawn in padData
 * from myTicketBean at its position, so the row count and the stored bean must belong to one
 * reply. Rows show the amount, the threshold, the end time, the name and up to five description
 * lines, with a button that toggles an explanation panel.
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
 * Summary:商城已使用的优惠券页面
 */

public class GoodTicketUsedFragment extends BaseFragment{
    private ListView mListLv;

    private String TAG = "ticket";
    /**
     * Built on the first successful reply and reused afterwards; later replies only update its
     * size.
     */
    private ComAdapter adapter;
    private boolean check = false;
    /**
     * Shared by onSuccess, which writes it, and padData, which reads each row from it.
     */
    private ShopMyTicketBean myTicketBean;
    @Override
    protected int loadLayout() {
        return R.layout.fragment_shop_good_ticket;
    }

    @Override
    protected void init() {
        super.init();
        // The same string is the case in onSuccess that picks up the reply, so changing one means
        // changing the other.
        Post("MallMyCoupon/v1/",new UserParam(),ShopMyTicketBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "MallMyCoupon/v1/":
                myTicketBean = (ShopMyTicketBean) result;
                // Only SUCCESS touches the list. Code "104" shows the message and starts
                // LoginActivity, "105" does nothing, and every other code just shows the message.
                if (myTicketBean.getCode().equals(SUCCESS)){
                    // getUsed() sizes the list and padData indexes the same list, so positions 0
                    // to size-1 each map to one used coupon.
                    initList(mListLv,myTicketBean.getData().getUsed().size(),R.layout.item_shop_good_ticket_list);
                }else if (myTicketBean.getCode().equals("104")){
                    ToastInfo(myTicketBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (!myTicketBean.getCode().equals("105")){
                    ToastInfo(myTicketBean.getMsg());
                }
                break;
        }
    }
    /**
     * setAdapter runs on every call, but the ticket_list layout is only passed when the adapter is
     * first created.
     */
    private void initList(ListView mListLv, int size, int ticket_list) {
        if (adapter == null) {
            adapter = new ComAdapter(size, ticket_list);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int mLayoutId) {
            super(size, mLayoutId);
        }

        /**
         * Example: getMoney() of 5 and getFull() of 50 show "5元优惠" and "全场满50元可立即使用".
         */
        @Override
        public void padData(final int position, Object object) {
            final ComViewHolder holder = (ComViewHolder) object;

            holder.mPriceTv.setText(myTicketBean.getData().getUsed().get(position).getMoney()
                    +"元优惠");

            holder.mSumTv.setText("全场满"
                    +myTicketBean.getData().getUsed().get(position).getFull()+"元可立即使用");

            holder.mTimeTv.setText("限"
                    +myTicketBean.getData().getUsed().get(position).getEtime()+"前使用有效");

            // The listener is replaced on each bind and holds the final holder from this call, so
            // each click toggles the panel in its own row.
            holder.mCheckTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row's button reads and flips its own explain panel's visibility.
                    if (holder.mExplainLl.getVisibility() != View.VISIBLE){
                        check = true;
                        // Any state other than VISIBLE, INVISIBLE included, is treated as closed,
                        // so one click opens it; closing uses GONE, which frees the panel's space.
                        holder.mExplainLl.setVisibility(View.VISIBLE);
                    }else {
                        check = false;
                        holder.mExplainLl.setVisibility(View.GONE);
                    }
                }
            });
            holder.mStatusTv.setText(myTicketBean.getData().getUsed().get(position).getCname());

            // Up to four description lines have their own views. A fifth is appended to the fourth
            // after a comma: ["a","b","c","d","e"] puts "d,e" in mFourthTv. A size of 0 or above 5
            // leaves description text empty.
            holder.mOneTv.setText("");
            holder.mTwoTv.setText("");
            holder.mThirdTv.setText("");
            holder.mFourthTv.setText("");
            // Clearing all four views before this switch keeps a rebound holder from showing lines
            // left over from an earlier ticket.
            switch (myTicketBean.getData().getUsed().get(position).getDescribe().size()){
                case 1:
                    holder.mOneTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(0));
                    break;
                case 2:
                    holder.mOneTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(0));
                    holder.mTwoTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(1));
                    break;
                case 3:
                    holder.mOneTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(0));
                    holder.mTwoTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(1));
                    holder.mThirdTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(2));
                    break;
                case 4:
                    holder.mOneTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(0));
                    holder.mTwoTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(1));
                    holder.mThirdTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(2));
                    holder.mFourthTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(3));
                    break;
                case 5:
                    holder.mOneTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(0));
                    holder.mTwoTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(1));
                    holder.mThirdTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(2));
                    holder.mFourthTv.setText(myTicketBean.getData().getUsed().get(position).getDescribe().get(3)+","
                            +myTicketBean.getData().getUsed().get(position).getDescribe().get(4));
                    break;
            }
        }

        /**
         * padData casts its holder argument to ComViewHolder, so this must keep returning that
         * type.
         */
        @Override
        public Object newHolder() {
            ComViewHolder holder = new ComViewHolder();
            return holder;
        }
    }
    private class ComViewHolder {
        private String TAG = "volume";

        private TextView mPriceTv;
        private TextView mSumTv;
        private TextView mTimeTv;
        private TextView mStatusTv;
        private TextView mCheckTv;
        private TextView mTypeTv;
        private LinearLayout mExplainLl;
        private TextView mOneTv;
        private TextView mTwoTv;
        private TextView mThirdTv;
        private TextView mFourthTv;

        ComViewHolder() {

        }
    }
}
