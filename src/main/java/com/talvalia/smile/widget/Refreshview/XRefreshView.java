/*
 * Wraps its first child and moves it with setTranslationY instead of scrolling it.
 * onInterceptTouchEvent claims a drag only when that child cannot scroll any further in the drag
 * direction; onTouchEvent then moves the child by half the finger's travel. On release the child
 * is either parked at edge with onRefresh, parked at -edge with onLoadMore, or sprung back. While
 * refreshing or loading, new pulls are refused until stopRefresh or stopLoadMore returns the child
 * to 0; moveContent keeps the labels in step with the offset.
 */
package com.talvalia.smile.widget.Refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器, 在布局中包住一个可滚动的控件(ListView、RecyclerView、ScrollView等)。
 * 内容到顶时下拉超过头部高度松手即刷新, 到底时上拉超过尾部高度松手即加载更多。
 */
public class XRefreshView extends FrameLayout {

    /**
     * 刷新和加载的回调, 使用时重写需要的方法
     */
    public static class SimpleXRefreshListener {
        /**
         * Both callbacks do nothing by default, so a caller overrides only the ones it needs.
         */
        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    private SimpleXRefreshListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    /**
     * While true, canLoad refuses upward pulls even when the content is at its bottom.
     */
    private boolean loadComplete = false;
    private boolean refreshing, loading;
    private TextView header, footer;
    private View content;
    private final int touchSlop;
    private final int edge;  // 头部和尾部的高度, 也是触发刷新或加载的拉动距离
    private float downY;
    /**
     * The content's current translation in px during a drag; positive means pulled down.
     */
    private float offset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // edge is 50dp, e.g. 150px at density 3, which needs about 300px of finger travel because
        // the content moves at half speed.
        edge = (int) (50 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the labels are added, because addLabel inserts at index 0 and shifts the
        // content's index.
        content = getChildAt(0);
        // Header and footer go below the content in drawing order and show only while it is moved away.
        header = addLabel(Gravity.TOP);
        footer = addLabel(Gravity.BOTTOM);
    }

    private TextView addLabel(int gravity) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setVisibility(INVISIBLE);
        // Each label is edge high and pinned to the top or bottom, so a label is fully shown when
        // the content is parked at plus or minus edge.
        addView(label, 0, new LayoutParams(LayoutParams.MATCH_PARENT, edge, gravity));
        return label;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * @param hasComplete true 表示数据已全部加载, 不再触发加载更多
     */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
    }

    /**
     * The caller must call this when a refresh ends; until then canRefresh and canLoad both return
     * false.
     */
    public void stopRefresh() {
        refreshing = false;
        moveContent(0);
    }

    public void stopLoadMore() {
        loading = false;
        moveContent(0);
    }

    /**
     * canScrollVertically(-1) is false when the content is at its top.
     */
    private boolean canRefresh() {
        return pullRefreshEnable && !refreshing && !loading && !content.canScrollVertically(-1);
    }

    private boolean canLoad() {
        return pullLoadEnable && !loadComplete && !refreshing && !loading && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Takes over the gesture only when the content cannot scroll further that way.
                if ((dy > touchSlop && canRefresh()) || (dy < -touchSlop && canLoad())) {
                    // Resetting downY at takeover makes the pull start from zero, so the touch
                    // slop does not make the content jump.
                    downY = ev.getY();
                    offset = 0;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Accepting the down keeps later moves of the gesture coming to this view when no
                // child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half speed, down for refresh and up for load.
                float move = (ev.getY() - downY) / 2;
                // The direction is rechecked on each move: a finger 120px below downY gives move
                // 60, which becomes 0 if a refresh is no longer allowed.
                offset = move > 0 ? (canRefresh() ? move : 0) : (canLoad() ? move : 0);
                moveContent(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With edge 150px, an offset of 160 starts a refresh parked at 150, while 100
                // springs back to 0.
                if (offset >= edge) {
                    refreshing = true;
                    moveContent(edge);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (offset <= -edge) {
                    loading = true;
                    moveContent(-edge);
                    if (listener != null) {
                        // A drag always reports isSilence as false.
                        listener.onLoadMore(false);
                    }
                } else {
                    moveContent(0);
                }
                // Cleared so that the next gesture starts from zero.
                offset = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void moveContent(float y) {
        if (content == null) {
            return;
        }
        content.setTranslationY(y);
        header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
        // The text reflects, in order: whether a refresh is running, then whether the pull has
        // passed edge.
        header.setText(refreshing ? "正在刷新..." : y >= edge ? "松开刷新" : "下拉刷新");
        footer.setText(loading ? "正在加载..." : y <= -edge ? "松开加载更多" : "上拉加载更多");
    }
}
