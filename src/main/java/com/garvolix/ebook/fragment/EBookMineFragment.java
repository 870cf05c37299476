/*
 * Shows the member's profile page inside the e-book screen. init posts a member-info request and
 * hides rows, choosing between mTvWdbj and mTvWdxz by the host activity's type. onSuccess handles
 * the reply: on success it stores the VIP flag in shared preferences and shows the avatar and
 * nickname, while other codes trigger a logout request or a toast. Clicks on five rows each open a
 * different activity.
 */
package com.garvolix.ebook.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvalia.smile.utils.SPrefUtil;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.garvolix.R;
import com.garvolix.base.BaseFragment;
import com.garvolix.ebook.activity.BoughtBooksActivity;
import com.garvolix.ebook.activity.EBookActivity;
import com.garvolix.ebook.activity.MyDownloadActivity;
import com.garvolix.ebook.activity.NoteListActivity;
import com.garvolix.ebook.activity.PayRecordActivity;
import com.garvolix.ebook.activity.ReviewListActivity;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.MinePersonBean;
import com.garvolix.net.param.PersonInfoPhotoParam;
import com.garvolix.net.param.UserParam;

public class EBookMineFragment extends BaseFragment {
    @BindView(R.id.ft_ebookmine_ll_er)
    LinearLayout ftEbookmineLlEr;
    TextView mTvName;
    TextView mTvWdxz;
    TextView mTvWdbj;
    TextView mTvXfjl;
    @BindView(R.id.ft_ebookmine_view)
    View ftEbookmineView;
    @BindView(R.id.ft_ebookmine_ll_san)
    LinearLayout ftEbookmineLlSan;
    TextView mTvGmds;
    CircleImageView mCivHeader;
    @BindView(R.id.view)
    View view;
    /**
     * Holds the latest member reply; replaced on each "Member/v1/" response.
     */
    private MinePersonBean minePersonBean;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_ebook_mine;
    }

    @Override
    protected void init() {
        super.init();
        // The reply comes back through onSuccess, keyed by this same path string, which must match
        // the case label there.
        Post("Member/v1/", new PersonInfoPhotoParam("1"), MinePersonBean.class);
        ftEbookmineView.setVisibility(View.GONE);
        ftEbookmineLlSan.setVisibility(View.GONE);
        mTvXfjl.setVisibility(View.INVISIBLE);
        // Assumes the host is an EBookActivity. A type of "1" hides mTvWdbj and any other value
        // hides mTvWdxz, so only one of the two stays visible.
        if (((EBookActivity) getActivity()).type.equals("1")) {
            mTvWdbj.setVisibility(View.GONE);
        } else {
            mTvWdxz.setVisibility(View.GONE);
        }
        view.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // `what` is the request path given to Post. Only the member path is handled here, and
        // other paths do nothing beyond the super call.
        switch (what) {
            case "Member/v1/":
                minePersonBean = (MinePersonBean) result;
                if (minePersonBean.getCode().equals(SUCCESS)) {
                    // Level "2" stores IS_VIP as true and any other level stores false, so the
                    // flag is rewritten on every successful reply.
                    if (minePersonBean.getData().getLevel().equals("2")) {
                        SPrefUtil.Function.putData(SPrefUtil.Key.IS_VIP, true);
                    } else {
                        SPrefUtil.Function.putData(SPrefUtil.Key.IS_VIP, false);
                    }
                    GlideCircle(minePersonBean.getData().getPhoto(), mCivHeader);
                    mTvName.setText(minePersonBean.getData().getNickname());
                } else if (minePersonBean.getCode().equals("105")) {
                    // Code "105" is answered with a logout request. Codes other than SUCCESS,
                    // "105" and "104" are ignored.
                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                } else if (minePersonBean.getCode().equals("104")) {
                    ToastInfo(minePersonBean.getMsg());
                }
                break;
        }
    }

    @OnClick({R.id.ft_ebookmine_tv_wdxz, R.id.ft_ebookmine_tv_wdbj, R.id.ft_ebookmine_tv_wdsp, R.id.ft_ebookmine_tv_xfjl, R.id.ft_ebookmine_tv_gmds})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ft_ebookmine_tv_wdxz:
                MyDownloadActivity.newInstance(getActivity());
                break;
            case R.id.ft_ebookmine_tv_wdbj:
                NoteListActivity.newInstance(getActivity());
                break;
            case R.id.ft_ebookmine_tv_wdsp:
                ReviewListActivity.newInstance(getActivity(), ((EBookActivity) getActivity()).type);
                break;
            case R.id.ft_ebookmine_tv_xfjl:
                PayRecordActivity.newInstance(getActivity());
                break;
            case R.id.ft_ebookmine_tv_gmds:
                BoughtBooksActivity.newInstance(getActivity());
                break;
            default:
                break;
        }
    }
}
