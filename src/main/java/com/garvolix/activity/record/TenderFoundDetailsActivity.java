/*
 * Loads one detail record by an ID taken from kingData, renders its HTML body, and shows a paged
 * comment list with a reply box under it. init fires the detail request and the first comment
 * page, and each response comes back through onSuccess, keyed by its request tag. The shared page
 * counter drives both pull-to-refresh and load-more. Tapping a comment's reply view stores that
 * comment's id and uid in pid and puid so the next send targets it. A successful send broadcasts
 * REFRESH_REPLAY, whose watcher reloads page 1, and a layout listener shifts the content while the
 * soft keyboard is open.
 */
package com.garvolix.activity.record;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.NoScrollListView;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.talvalia.smile.widget.Refreshview.XScrollView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.PingDetailsListBean;
import com.garvolix.net.bean.TenderDetailsFoundBean;
import com.garvolix.net.param.FoundReplaySendParam;
import com.garvolix.net.param.PingDetailsListParam;
import com.garvolix.net.param.TenderDetailsFoundParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.richtext.GlideImageGeter;

public class TenderFoundDetailsActivity extends BaseActivity {

    private String TAG = "purchase";
    private TextView mTitleTv;
    private XScrollView mScollSv;
    private LinearLayout mOneLl;
    private LinearLayout mContentLl;
    private XRefreshView mRefreshRv;
    private NoScrollListView mListLv;
    private LinearLayout mTwoLl;
    private EditText mContentEt;
    private TextView nSendTv;
    /**
     * Vertical offset applied to mOneLl with scrollTo; it grows while the keyboard stays open and
     * returns to 0 once it closes.
     */
    private int scrollToPosition = 0;
    private TextView mCountTv, mWebTv;
    private TextView mTimeTv;
    private TenderDetailsFoundBean detailsFoundBean;
    private String id;
    /**
     * Number of the next comment page to request: reset to 1 on refresh or broadcast, and
     * incremented only after a page comes back full.
     */
    private int page = 1;
    /**
     * The list the adapter renders; load-more results are appended to its data rather than
     * replacing it.
     */
    private PingDetailsListBean pingDetailsListBean;
    /**
     * Reply target: "0" means the reply goes to the record itself; a comment's reply tap sets
     * both, and a successful send resets both to "0".
     */
    private String pid = "0",puid = "0";
    /**
     * Record id taken from the detail response; it stays "0" until that response succeeds, so a
     * send made earlier carries "0".
     */
    private String tid = "0";
    /**
     * Created lazily by the first initList call and reused afterwards.
     */
    private TenderFoundDetailsActivity.ComAdapter adapter;

    @Override
    protected int loadLayout() {
        return R.layout.activity_tender_found_details;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("新闻动态");
        // Falls back to an empty string when no id was stored, and the requests below then carry
        // that value.
        id = kingData.getData("TENDER_ID", "");
        // Both requests are sent without waiting on each other; onSuccess handles the two
        // responses in whatever order they arrive.
        Post("InformationDetail/v1/", new TenderDetailsFoundParam(id), TenderDetailsFoundBean.class);
        Post("CommentList/v1/", new PingDetailsListParam(id, String.valueOf(page), "1", "1"), PingDetailsListBean.class);
        // This activity itself broadcasts REFRESH_REPLAY after a successful reply, so sending a
        // reply reloads the comments from page 1.
        kingData.registerWatcher("REFRESH_REPLAY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                page = 1;
                Post("CommentList/v1/", new PingDetailsListParam(id, String.valueOf(page), "1", "1"), PingDetailsListBean.class);
            }
        });
        mRefreshRv.setPullRefreshEnable(true);
        // Load-more stays off until a first page comes back with exactly PAGESIZE items.
        mRefreshRv.setPullLoadEnable(false);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                page = 1;
                Post("CommentList/v1/", new PingDetailsListParam(id, String.valueOf(page), "1", "1"), PingDetailsListBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The extra first argument is the tag that routes this response to the
                // "CommentList/v1/page" case, which appends rows; page was already advanced by the
                // previous full page.
                Post("CommentList/v1/page", "CommentList/v1/", new PingDetailsListParam(id, String.valueOf(page), "1", "1"), PingDetailsListBean.class);
            }
        });
        autoScrollView();

    }

    //软键盘弹出时上移布局，使输入框保持可见
    private void autoScrollView() {
        // Global layout passes run on every relayout, including when the keyboard shows or hides,
        // so computePosition is re-evaluated each time.
        mOneLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                computePosition();
            }
        });
    }

    private void computePosition() {
        Rect rect = new Rect();
        mOneLl.getWindowVisibleDisplayFrame(rect);
        // A gap of more than 150 px between the root height and the visible frame's bottom is
        // taken as an open keyboard, e.g. root 1920 with rect.bottom 1100 gives 820.
        if (mOneLl.getRootView().getHeight() - rect.bottom > 150) {
            int[] location = new int[2];
            mContentLl.getLocationInWindow(location);//自定义输入框在布局中的位置
            // For example, a box top at 1000 with height 200 and a visible bottom of 1100 gives
            // 100. The location is measured after the previous scrollTo, so once the box is
            // aligned the value drops to 0 and later passes add nothing.
            int scrollHeight = (location[1] + mContentLl.getHeight()) - rect.bottom;//需要向上滚动的距离

            //如果还处于上次的滚动位置，就在上次的基础上继续移动
            scrollToPosition += scrollHeight;
        } else {
            scrollToPosition = 0;
        }
        //将布局位移
        mOneLl.scrollTo(0, scrollToPosition);
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id) {
            // Sends the edit text as a reply, built from tid and the current pid and puid, so its
            // target depends on the last reply tap.
            case R.id.ay_purchase_send_tv:
                if (pid.equals("0")) {
                    Post("ReplyComment/v1/", new FoundReplaySendParam(tid,pid,puid, KingText(mContentEt), "1"), BaseBean.class);
                } else {
                    Post("ReplyComment/v1/", new FoundReplaySendParam(tid,pid,puid, KingText(mContentEt), "1"), BaseBean.class);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Dispatches on the tag a request was posted with, not on the URL alone, which keeps
        // first-page and load-more comment responses apart.
        switch (what) {
            case "InformationDetail/v1/":
                detailsFoundBean = (TenderDetailsFoundBean) result;
                if (detailsFoundBean.getCode().equals(SUCCESS)) {
                    String htmlText = detailsFoundBean.getData().getContent();
                    // The body is HTML; inline images are fetched through GlideImageGeter into
                    // mWebTv, and no tag handler is supplied.
                    mWebTv.setText(Html.fromHtml(htmlText, new GlideImageGeter(mContext, mWebTv), null));
                    // Kept for replies, since every send uses tid as the record reference.
                    tid = detailsFoundBean.getData().getId();
                    mTimeTv.setText(detailsFoundBean.getData().getAddtime());
                    mTitleTv.setText(detailsFoundBean.getData().getTitle());
                } else if (detailsFoundBean.getCode().equals("104")) {
                    ToastInfo(detailsFoundBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (detailsFoundBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(detailsFoundBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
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
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    // Code "102" is silent, and any other unhandled code shows the server message.
                    if (!detailsFoundBean.getCode().equals("102"))
                        ToastInfo(detailsFoundBean.getMsg());
                }
                break;
            case "CommentList/v1/":
                // Stopped before the code is checked, so the refresh header ends whatever the
                // result.
                mRefreshRv.stopRefresh();
                pingDetailsListBean = (PingDetailsListBean) result;
                if (pingDetailsListBean.getCode().equals(SUCCESS)) {
                    if (pingDetailsListBean.getData() != null) {
                        // A full page suggests more may exist. If PAGESIZE were 10, ten rows move
                        // page to 2 and enable load-more, while seven rows disable it.
                        if (pingDetailsListBean.getData().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                    } else {
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        // With no data the adapter count is set to 0, so padData never reads the
                        // missing list.
                        initList(mListLv, 0, R.layout.item_purchase_details);
                    }
                    if (pingDetailsListBean.getData() != null) {
                        // The count is set only here, from the size of the first page.
                        mCountTv.setText(""+pingDetailsListBean.getData().size());
                        // Replaces the count with this page's size; a pull-to-refresh therefore
                        // drops any rows appended earlier.
                        initList(mListLv, pingDetailsListBean.getData().size(), R.layout.item_purchase_details);
                    }
                } else if (pingDetailsListBean.getCode().equals("104")) {
                    ToastInfo(pingDetailsListBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (pingDetailsListBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(pingDetailsListBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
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
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    if (!pingDetailsListBean.getCode().equals("102"))
                        ToastInfo(pingDetailsListBean.getMsg());
                }
                break;
            case "CommentList/v1/page":
                // Ends the footer's loading state before the code is checked.
                mRefreshRv.stopLoadMore();
                PingDetailsListBean bean = (PingDetailsListBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    if (bean.getData() != null) {
                        if (bean.getData().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                    } else {
                        ToastInfo("没有更多数据");
                    }
                    if (bean.getData() != null) {
                        // Relies on pingDetailsListBean already holding a non-null list; load-more
                        // is enabled only after a full first page, which guarantees one.
                        pingDetailsListBean.getData().addAll(bean.getData());
                    }
                    // The adapter exists here because the first page created it through initList.
                    adapter.notifyDataSetChanged(pingDetailsListBean.getData().size());
                } else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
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
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    // Unlike the other branches, every remaining code shows its message here,
                    // "102" included.
                    ToastInfo(bean.getMsg());
                }
                break;
            case "ReplyComment/v1/":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    // Triggers the watcher registered in init, which resets page and reloads the
                    // first comment page.
                    kingData.sendBroadCast("REFRESH_REPLAY");
                    mContentEt.setText("");
                    // Resets the target so the next send goes to the record again unless another
                    // comment's reply view is tapped.
                    pid = "0";
                    puid = "0";
                } else if (baseBean.getCode().equals("104")) {
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (baseBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(baseBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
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
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    if (!baseBean.getCode().equals("102"))
                        ToastInfo(baseBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans = (BaseBean) result;
                if (beans.getCode().equals(SUCCESS)) {
                    // Local credentials and chat account data are cleared only after the server
                    // accepts the logout; on failure they are kept and the message is shown.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(beans.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first call creates the adapter with the given count and later calls only update the
     * count; the adapter is set on the list view each time.
     */
    private void initList(ListView mListLv, int size, int item) {
        if (adapter == null) {
            adapter = new TenderFoundDetailsActivity.ComAdapter(size, item);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    /**
     * Holder created by newHolder and handed back to padData for each row.
     */
    private class ComViewHolder {
        private TextView mContentTv;
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mTimeTv;
        private TextView mPingTv;
        private String TAG = "tender";
    }

    /**
     * Reads each row straight from pingDetailsListBean, so the count it is given must never exceed
     * that list's size.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int item) {
            super(size, item);
        }

        @Override
        public void padData(final int position, Object object) {
            TenderFoundDetailsActivity.ComViewHolder viewHolder = (TenderFoundDetailsActivity.ComViewHolder) object;
            viewHolder.mContentTv.setText(pingDetailsListBean.getData().get(position).getContent());
            viewHolder.mTimeTv.setText(pingDetailsListBean.getData().get(position).getPost_time());
            GlideCircle(pingDetailsListBean.getData().get(position).getHeadimg(),viewHolder.mImgIv);
            // A non-"0" pid marks a comment that replies to another, so the row shows "@Ta"
            // followed by the parent's user name instead of the author.
            if(!pingDetailsListBean.getData().get(position).getPid().equals("0")){
                viewHolder.mNameTv.setText("@Ta"+pingDetailsListBean.getData().get(position).getPuname());
            }else {
                viewHolder.mNameTv.setText(pingDetailsListBean.getData().get(position).getUsername());
            }
            // The listeners are set again on each bind and capture the row's position, so a
            // recycled view always acts on its current row.
            viewHolder.mPingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pid = pingDetailsListBean.getData().get(position).getId();
                    puid = pingDetailsListBean.getData().get(position).getUid();
                    // Scrolls to the reply box, focuses it and shows the keyboard; the layout
                    // listener then shifts the content so the box stays visible.
                    mScollSv.fullScroll(ScrollView.FOCUS_DOWN);
                    mContentEt.setFocusable(true);
                    mContentEt.requestFocus();
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mContentEt, 0);
                }
            });
            viewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens a one-to-one chat session keyed by the commenter's
                    // phone.
                    SessionHelper.startP2PSession(mActivity, pingDetailsListBean.getData().get(position).getPhone());

                }
            });
        }

        @Override
        public Object newHolder() {
            return new TenderFoundDetailsActivity.ComViewHolder();
        }
    }


}
