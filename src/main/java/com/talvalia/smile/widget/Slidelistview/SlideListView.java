/*
 * Decides for each gesture whether a press becomes a horizontal slide of one SlideItemWrapLayout
 * row or is handled as normal list input. onInterceptTouchEvent records the press, the touched row
 * and its mode from the adapter, and closes any row already open. startSlide switches to sliding
 * once horizontal travel passes touch slop and exceeds vertical travel. onTouchEvent then moves
 * the row's front view within clamp's limits and, on release, snaps it fully open or shut. The
 * open row is kept in opened and is closed by a press elsewhere or by the adapter's change
 * notification.
 */
package com.talvalia.smile.widget.Slidelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talvalia.smile.widget.Slidelistview.wrap.SlideItemWrapLayout;

/**
 * 可侧滑的ListView, 条目由SlideBaseAdapter创建。横向拖动条目露出底层菜单, 松手时超过一半则停在展开位置。
 * 同一时间只展开一个条目, 在别处按下或数据变化时收起。
 */
public class SlideListView extends ListView {

    /**
     * 侧滑模式: LEFT 露出左侧底层视图(前景右移), RIGHT 露出右侧底层视图(前景左移), BOTH 两侧都可以, NONE 不侧滑
     */
    public enum SlideMode {
        LEFT, RIGHT, BOTH, NONE
    }

    private final int touchSlop;
    private float downX, downY, startX;
    /**
     * touched is the row under the current press; opened is the row left open, if any.
     */
    private SlideItemWrapLayout touched, opened;
    private SlideMode touchedMode = SlideMode.NONE;
    /**
     * swallow is set when a press only closes an open row; onTouchEvent then consumes the rest of
     * that gesture.
     */
    private boolean sliding, swallow;

    /**
     * Registered on the adapter, so notifyDataSetChanged also closes any open row.
     */
    private final DataSetObserver closer = new DataSetObserver() {
        @Override
        public void onChanged() {
            close();
        }
    };

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the observer from the old adapter to the new one, so the old adapter stops closing
        // rows here.
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(closer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(closer);
        }
    }

    private void close() {
        if (opened != null) {
            opened.slideTo(0);
            opened = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            sliding = false;
            swallow = false;
            // Converts the adapter position to a child index, e.g. position 12 with first visible
            // 10 gives child 2.
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touched = child instanceof SlideItemWrapLayout ? (SlideItemWrapLayout) child : null;
            touchedMode = touched != null && getAdapter() instanceof SlideBaseAdapter
                    ? ((SlideBaseAdapter) getAdapter()).getSlideModeInPosition(position) : SlideMode.NONE;
            if (opened != null) {
                View front = opened.getFrontView();
                // The front view's bounds are shifted by its translation: a front from 0 to 1080
                // moved by -200 covers -200 to 880, so a press at 950 lands on the right menu and
                // the row is not closed.
                float x = downX - opened.getLeft();
                // A press on the open item's uncovered menu goes on to that menu; any other press
                // only closes the open item.
                if (touched != opened || (x >= front.getLeft() + front.getTranslationX() && x <= front.getRight() + front.getTranslationX())) {
                    close();
                    swallow = true;
                    return true;
                }
            }
            // startX is the row's current translation, so dragging an already open row continues
            // from its open position.
            startX = touched != null ? touched.getFrontView().getTranslationX() : 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSlide(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSlide(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // With a slop of 16, dx 20 and dy 5 start a slide, while dx 20 and dy 30 stay a list
        // scroll.
        if (!sliding && touched != null && touchedMode != SlideMode.NONE
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            sliding = true;
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swallow) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Starting a slide here sends the list a cancel, so a press or scroll it already
                // began is dropped.
                if (!sliding && startSlide(ev)) {
                    // The list stops treating the gesture as a press or scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    touched.slideTo(clamp(startX + ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    float x = touched.getFrontView().getTranslationX();
                    float target = 0;
                    // A release past half the menu width snaps open: with a right menu 200 wide,
                    // -120 goes to -200 and -80 goes back to 0.
                    if (x < 0 && -x > width(touched.getRightBackView()) / 2f) {
                        target = -width(touched.getRightBackView());
                    } else if (x > 0 && x > width(touched.getLeftBackView()) / 2f) {
                        target = width(touched.getLeftBackView());
                    }
                    touched.slideTo(target);
                    // Only the row just released is remembered as open; a row snapped shut clears
                    // opened.
                    opened = target == 0 ? null : touched;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private float clamp(float x) {
        // For RIGHT with a right menu 200 wide the range is -200 to 0; for BOTH it also extends up
        // to the left menu's width.
        float min = touchedMode == SlideMode.RIGHT || touchedMode == SlideMode.BOTH ? -width(touched.getRightBackView()) : 0;
        float max = touchedMode == SlideMode.LEFT || touchedMode == SlideMode.BOTH ? width(touched.getLeftBackView()) : 0;
        return Math.max(min, Math.min(max, x));
    }

    private static int width(View back) {
        // A missing back view counts as width 0, so that side cannot open.
        return back == null ? 0 : back.getWidth();
    }
}
