// Stand-in for the glong ReaderView library (not served by any registry here): the reader with an ad page.
// The caller counts forward turns in readCount; when a forward turn leaves it at 5 the ad view (addAdView)
// is shown as a page of its own if an ad has rendered (ISSHOW == 1), otherwise the count restarts and the
// page turns on. Any turn away from the ad page restarts the count.
package com.glong.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.glong.reader.TurnStatus;

import java.util.concurrent.atomic.AtomicInteger;

public class ADReaderView extends ReaderView {
    private static final int AD_TURN = 5;
    public AtomicInteger readCount = new AtomicInteger(0);
    public boolean isToNextPage;
    public int ISSHOW;
    private View mAdView;
    private boolean mAdShowing;

    public ADReaderView(Context context) {
        super(context);
    }

    public ADReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addAdView(View adView) {
        mAdView = adView;
        adView.setVisibility(GONE);
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setAdShowing(boolean showing) {
        mAdShowing = showing;
        mAdView.setVisibility(showing ? VISIBLE : GONE);
        if (showing) mAdView.bringToFront();
        invalidate();
    }

    @Override
    protected TurnStatus turnPage(boolean next) {
        if (mAdShowing) {
            setAdShowing(false);
            readCount.set(0);
            if (!next) return TurnStatus.LOAD_SUCCESS;
        }
        TurnStatus status = super.turnPage(next);
        if (next && readCount.get() == AD_TURN) {
            if (mAdView != null && ISSHOW == 1) {
                ISSHOW = 0;
                setAdShowing(true);
            } else {
                readCount.set(0);
                status = super.turnPage(true);
            }
        }
        return status;
    }

    @Override
    public void invalidateBothPage() {
        if (mAdShowing && readCount.get() != AD_TURN) setAdShowing(false);
        super.invalidateBothPage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mAdShowing) super.onDraw(canvas);
    }
}
