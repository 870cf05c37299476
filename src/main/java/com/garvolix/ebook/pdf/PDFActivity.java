/*
 * Renders a downloaded PDF one page at a time with the platform PdfRenderer and stores the page
 * index in LitePal. init loads the saved index for bookId, opens the file and shows that page.
 * showPage draws a page and saves progress, and the two buttons step pageNo within bounds.
 */
package com.garvolix.ebook.pdf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.model.BookProgressModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.BookJoinBookrackParm;

import org.litepal.crud.DataSupport;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 阅读PDF：Intent 的 data 为文件，"bookId"、"bookName"，"isSelf" 是否已在书架。
 * 从上次读到的页开始，翻页时保存进度；不在书架的书退出时询问是否加入书架
 */
public class PDFActivity extends BaseActivity {
    private String TAG = "pdf";
    private ImageView mPageIv;
    private TextView mPageTv, nPrevTv, nNextTv;

    private String bookId;
    private boolean isSelf;
    /**
     * Opened in init and closed in onDestroy; both stay null if opening fails.
     */
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer renderer;
    /**
     * Zero-based index of the page on screen; the counter shows this index plus one.
     */
    private int pageNo = 0;
    private BookProgressModel progressModel;

    @Override
    protected int loadLayout() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void init() {
        super.init();
        NoSlide();
        bookId = getIntent().getStringExtra("bookId");
        isSelf = getIntent().getBooleanExtra("isSelf", false);
        initTitle(getIntent().getStringExtra("bookName"));
        // A new record that holds only bookId; each saveOrUpdate keyed on bookId writes over the
        // matching row, so each book keeps one record.
        progressModel = new BookProgressModel(bookId);
        List<BookProgressModel> saved = DataSupport.where("bookId=?", bookId).find(BookProgressModel.class);
        // With no saved record pageNo stays 0, so the book opens at its first page.
        if (saved.size() != 0) {
            pageNo = saved.get(0).getPageNo();
        }
        try {
            fileDescriptor = ParcelFileDescriptor.open(new File(getIntent().getData().getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fileDescriptor);
            // Clamps a stale index: a saved index 12 in a 10-page file shows index 9. A file with
            // no pages gives -1, which showPage skips.
            showPage(Math.min(pageNo, renderer.getPageCount() - 1));
        } catch (IOException e) {
            e.printStackTrace();
            // After a failure renderer is null, so the buttons do nothing and onDestroy has
            // nothing to close.
            ToastInfo("文件打开失败，请重新下载");
        }
    }

    private void showPage(int index) {
        if (index < 0) {
            return;
        }
        // PdfRenderer allows only one open page at a time, so this page is closed before the next
        // one is opened.
        PdfRenderer.Page page = renderer.openPage(index);
        // 按屏幕宽度等比例显示
        int width = mScreenWidth;
        // The height keeps the page's aspect ratio in integer math: a 612 by 792 page on a
        // 1080-pixel screen gives 1080*792/612 = 1397.
        Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
        // The page is drawn over whatever is already in the bitmap, so the bitmap is filled white
        // first and pages without a background show on white.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        mPageIv.setImageBitmap(bitmap);
        // State changes only after a render succeeds, and every page shown, including the first,
        // is saved as progress.
        pageNo = index;
        mPageTv.setText((index + 1) + "/" + renderer.getPageCount());
        progressModel.setPageNo(index);
        progressModel.saveOrUpdate("bookId=?", bookId);
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        if (renderer == null) {
            return;
        }
        switch (viewId) {
            case R.id.ay_pdf_prev_tv:
                // Both bounds are checked here, because showPage itself only rejects negative
                // indexes.
                if (pageNo > 0) {
                    showPage(pageNo - 1);
                } else {
                    ToastInfo("已经是第一页");
                }
                break;
            case R.id.ay_pdf_next_tv:
                if (pageNo < renderer.getPageCount() - 1) {
                    showPage(pageNo + 1);
                } else {
                    ToastInfo("已经是最后一页");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Books already on the shelf close at once; other books first ask whether to add them.
        if (isSelf) {
            super.onBackPressed();
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("是否加入书架？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The screen stays open until onSuccess handles the answer to this request.
                Post("NovelIndex/v11", new BookJoinBookrackParm(bookId, ""), BaseBean.class);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                animFinsh();
            }
        });
        builder.create().show();
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v11":
                // Any code other than "102" shows the server's message instead; in both cases the
                // screen then closes.
                BaseBean baseBean = (BaseBean) result;
                // "102" 为已加入
                ToastInfo(baseBean.getCode().equals("102") ? "加入成功" : baseBean.getMsg());
                animFinsh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The renderer is closed before the descriptor it reads from.
            if (renderer != null) {
                renderer.close();
            }
            if (fileDescriptor != null) {
                fileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
