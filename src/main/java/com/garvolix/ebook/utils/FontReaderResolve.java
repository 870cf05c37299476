/*
 * Extends the reader's page renderer with setters that apply one typeface or one text color to
 * several of its inherited paint objects at once.
 */
package com.garvolix.ebook.utils;

import android.graphics.Typeface;

import com.glong.reader.widget.ReaderResolve;

public class FontReaderResolve extends ReaderResolve {

    /**
     * The battery paint keeps its current typeface; only the body, margin and chapter text change.
     */
    public void setmFace(Typeface mFace) {
        this.mMainBodyPaint.setTypeface(mFace);
        this.mMarginPaint.setTypeface(mFace);
        this.mChapterPaint.setTypeface(mFace);
    }

    public void setTextColor(int color) {
        this.mMainBodyPaint.setColor(color);
        this.mBatteryPaint.setColor(color);
        this.mChapterPaint.setColor(color);
        this.mMarginPaint.setColor(color);
    }
}
