/*
 * Lists the files in the book download directory and lets the user share one as a PDF or, in edit
 * mode, select several and delete them. getFilesAllName rebuilds mList from the directory at start
 * and on pull-to-refresh. The adapter renders mList, so each change to it is followed by
 * notifyDataSetChanged. isEdit is toggled by the right-hand title button and pushed to the
 * adapter; it decides whether tapping an item toggles its selection or opens the share chooser.
 * Deletion removes the file from disk first and drops its entry only if that succeeded.
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvalia.smile.utils.SPrefUtil;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.adapter.MyDownloadAdapter;
import com.garvolix.ebook.model.MyFile;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyDownloadActivity extends BaseActivity {

    /**
     * Copy-on-write, so the delete loop in onViewClicked can remove entries while it iterates over
     * a snapshot, without a ConcurrentModificationException.
     */
    List<MyFile> mList = new CopyOnWriteArrayList<>();

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.cb_check_all)
    CheckBox cbCheckAll;

    private String flag;
    private MyDownloadAdapter mAdapter;
    /**
     * False until the user taps tv_right; it also matches whether the bottom delete bar is
     * visible.
     */
    boolean isEdit = false;

    @Override
    protected int loadLayout() {
        return R.layout.activity_download_list;
    }

    @Override
    protected void init() {
        super.init();
        tvRight.setText("编辑");
        tvTitle.setText("我的下载");
        tvRight.setTextColor(Color.parseColor("#40D1E1"));
        initAdapter();
        // The adapter must already exist, because getFilesAllName calls notifyDataSetChanged on
        // it.
        getFilesAllName(SPrefUtil.Key.BOOK_PATH);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getFilesAllName(SPrefUtil.Key.BOOK_PATH);
            }
        });

        cbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The adapter applies select-all itself; this listener only forwards the checkbox
                // state.
                mAdapter.setAll(isChecked);
            }
        });
    }

    void initAdapter() {
        mAdapter = new MyDownloadAdapter(this, mList, R.layout.activity_my_download);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                if (isEdit) {
                    // Flips the flag on the MyFile object itself, and the delete pass reads isSel
                    // from these same objects.
                    mList.get(position).setSel(!mList.get(position).isSel());
                    mAdapter.notifyDataSetChanged();
                } else {
                    allShare(mList.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    public static void newInstance(final Activity activity) {
        Intent intent = new Intent(activity, MyDownloadActivity.class);
        activity.startActivity(intent);
    }


    @OnClick({R.id.iv_back, R.id.tv_right, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                for (MyFile f : mList) {
                    if (f.isSel()) {
                        // An entry whose file can't be deleted stays in the list, still selected.
                        if (deleteFile(f.getPath())) {
                            mList.remove(f);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_right:
                if (isEdit) {
                    isEdit = false;
                    tvRight.setText("编辑");
                    rlBottom.setVisibility(View.GONE);
                } else {
                    isEdit = true;
                    tvRight.setText("取消");
                    rlBottom.setVisibility(View.VISIBLE);
                }
                mAdapter.setEdit(isEdit);
                break;
        }
    }

    private Uri pdfUri;

    public void allShare(MyFile file) {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pdfUri = FileProvider.getUriForFile(this, "com.garvolix.fileprovider", new File(file.getPath()));
        } else {
            pdfUri = Uri.fromFile(new File(file.getPath()));
        }

        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        // The MIME type is application/pdf whatever the file's extension is.
        share_intent.setType("application/pdf");
        share_intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        share_intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
        share_intent = Intent.createChooser(share_intent, "share");
        startActivity(share_intent);
    }

    public void getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles returns null when the path is missing or is not a directory, and the list is
        // then left empty.
        mList.clear();
        if (files != null) {
            for (File child : files) {
                // The stored path is BOOK_PATH joined directly to the name with no separator
                // added, so BOOK_PATH must end with one for this path to point at the child file.
                mList.add(new MyFile(child.getName(), SPrefUtil.Key.BOOK_PATH + "" + child.getName(), child.lastModified()));
            }
            mAdapter.notifyDataSetChanged();
        }
        // Runs whether or not listing succeeded, so the pull-to-refresh indicator stops either
        // way.
        if (refreshLayout != null)
            refreshLayout.finishRefresh();
    }

    @Override
    public boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

}
