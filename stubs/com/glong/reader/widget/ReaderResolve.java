// Stand-in for the glong ReaderView library (not served by any registry here): lays a chapter's text out
// into lines and pages for the reader's area and draws one page (title on the first page, chapter name,
// page number and time in the margins). Subclasses may restyle the paints.
package com.glong.reader.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.glong.reader.textconvert.ShowChar;
import com.glong.reader.textconvert.ShowLine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReaderResolve {
    private static final int PADDING = 40;
    protected Paint mMainBodyPaint = paint(48);
    protected Paint mChapterPaint = paint(64);
    protected Paint mMarginPaint = paint(28);
    protected Paint mBatteryPaint = paint(28);

    private int mWidth, mHeight;
    private int mChapterIndex;
    private int mPageIndex;
    private String mChapterName = "";
    private String mContent = "";
    private List<ShowLine> mShowLines = new ArrayList<>();
    private int mLineNumPerPageInFirstPage = 1, mLineNumPerPageWithoutFirstPage = 1;

    public ReaderResolve() {
        mChapterPaint.setFakeBoldText(true);
    }

    private static Paint paint(int size) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(size);
        p.setColor(Color.BLACK);
        p.setTypeface(Typeface.DEFAULT);
        return p;
    }

    public String getContent() {
        return mContent;
    }

    public int getChapterIndex() {
        return mChapterIndex;
    }

    public List<ShowLine> getmShowLines() {
        return mShowLines;
    }

    public int getmLineNumPerPageInFirstPage() {
        return mLineNumPerPageInFirstPage;
    }

    public int getmLineNumPerPageWithoutFirstPage() {
        return mLineNumPerPageWithoutFirstPage;
    }

    int getPageIndex() {
        return mPageIndex;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }

    /** Moves to a page; -1 or a page past the end means the last page. */
    void setPageIndex(int pageIndex) {
        int count = getPageCount();
        mPageIndex = pageIndex < 0 || pageIndex >= count ? count - 1 : pageIndex;
    }

    void setChapterIndex(int chapterIndex) {
        mChapterIndex = chapterIndex;
    }

    void setArea(int width, int height) {
        mWidth = width;
        mHeight = height;
        resolve();
    }

    void setContent(int chapterIndex, String chapterName, String content) {
        mChapterIndex = chapterIndex;
        mChapterName = chapterName == null ? "" : chapterName;
        mContent = content == null ? "" : content;
        resolve();
    }

    private float lineHeight() {
        return mMainBodyPaint.getTextSize() * 1.5f;
    }

    private float marginHeight() {
        return mMarginPaint.getTextSize() * 2;
    }

    private float titleHeight() {
        return mChapterPaint.getTextSize() * 2;
    }

    /** Breaks the text into lines that fit the width, then counts the lines per page. */
    void resolve() {
        float maxWidth = mWidth - 2 * PADDING;
        List<ShowLine> lines = new ArrayList<>();
        ShowLine line = new ShowLine();
        float lineWidth = 0;
        for (int i = 0; i < mContent.length(); i++) {
            char c = mContent.charAt(i);
            if (c == '\r') continue;
            if (c == '\n') {
                lines.add(line);
                line = new ShowLine();
                lineWidth = 0;
                continue;
            }
            float w = mMainBodyPaint.measureText(String.valueOf(c));
            if (lineWidth + w > maxWidth && !line.charsData.isEmpty()) {
                lines.add(line);
                line = new ShowLine();
                lineWidth = 0;
            }
            line.charsData.add(new ShowChar(c));
            lineWidth += w;
        }
        if (!line.charsData.isEmpty()) lines.add(line);
        mShowLines = lines;
        float body = mHeight - 2 * marginHeight();
        mLineNumPerPageWithoutFirstPage = Math.max(1, (int) (body / lineHeight()));
        mLineNumPerPageInFirstPage = Math.max(1, (int) ((body - titleHeight()) / lineHeight()));
        setPageIndex(Math.min(mPageIndex, getPageCount() - 1));
    }

    int getPageCount() {
        int rest = mShowLines.size() - mLineNumPerPageInFirstPage;
        return rest <= 0 ? 1 : 1 + (rest + mLineNumPerPageWithoutFirstPage - 1) / mLineNumPerPageWithoutFirstPage;
    }

    /** Draws the current page. */
    void draw(Canvas canvas) {
        float margin = marginHeight();
        canvas.drawText(mChapterName, PADDING, margin * 0.7f, mMarginPaint);
        float y = margin;
        int from, count;
        if (mPageIndex == 0) {
            y += titleHeight();
            canvas.drawText(mChapterName, PADDING, y - mChapterPaint.getTextSize() * 0.5f, mChapterPaint);
            from = 0;
            count = mLineNumPerPageInFirstPage;
        } else {
            from = mLineNumPerPageInFirstPage + (mPageIndex - 1) * mLineNumPerPageWithoutFirstPage;
            count = mLineNumPerPageWithoutFirstPage;
        }
        for (int i = from; i < from + count && i < mShowLines.size(); i++) {
            StringBuilder sb = new StringBuilder();
            for (ShowChar c : mShowLines.get(i).charsData) sb.append(c.charData);
            y += lineHeight();
            canvas.drawText(sb.toString(), PADDING, y - lineHeight() * 0.3f, mMainBodyPaint);
        }
        float bottom = mHeight - margin * 0.3f;
        canvas.drawText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()), PADDING, bottom, mBatteryPaint);
        String page = (mPageIndex + 1) + "/" + getPageCount();
        canvas.drawText(page, mWidth - PADDING - mMarginPaint.measureText(page), bottom, mMarginPaint);
    }
}
