/*
 * ScrollView that stretches a descendant tagged "header" when pulled down at the top, and a
 * descendant tagged "footer" when pulled up at the bottom, by changing their layout-param heights.
 * onSizeChanged finds both views and records their starting heights. onTouchEvent grows the
 * heights during a drag and, on release, starts the one Scroller from the current height back to
 * the start height. computeScroll then copies the Scroller's Y value into the height each frame
 * and notifies the listeners. onScrollChanged adds a parallax offset to both views.
 */
package com.talvalia.smile.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 实现效果 上拉露尾部，下拉露头部，下拉拉伸头部，上滑慢速滑动
 *
 */
public class ZoomScrollView extends ScrollView {

    /**
     * 敏感度
     **/
    private float sensitive = 1.5f;
    /**
     * 回弹所用的时间
     **/
    private int zoomTime = 500;
    /**
     * 是否实现视差
     **/
    private boolean isParallax = true;
    /**
     * 是否启用拉伸效果
     **/
    private boolean isZoomEnable = true;

    /**
     * Changed in place and reapplied with setLayoutParams. headerHeight and footerHeight hold the
     * heights read in onSizeChanged; they are the floor while dragging and the target of the
     * spring-back.
     */
    private ViewGroup.MarginLayoutParams headerParams;
    private ViewGroup.MarginLayoutParams footerParams;
    private int headerHeight;
    private int footerHeight;

    private float lastEventX = 0, downX, lastEventY = 0, downY;
    private static final String TAG_HEADER = "header";
    private static final String TAG_FOOTER = "footer";
    /**
     * 按下时为 true，松开时为 false
     **/
    private boolean isActionDown = false;

    private View headerView, footerView, childView;
    /**
     * 是否下拉拉起
     **/
    private boolean isZooming = false;
    /**
     * Record that computeScroll animated the header or the footer, so each finish callback fires
     * once after the Scroller stops.
     */
    private boolean isStartScroll = false,isStartPullDown = false;
    private Scroller scroller;
    private int touchSlop = 0;
    /**
     * 上拉和下拉的监听
     **/
    private OnPullZoomListener pullZoomListener;
    public OnPullDownZoomListener pullDownZoomListener;

    public ZoomScrollView(Context context) {
        this(context, null);
    }

    public ZoomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public ZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(getContext());
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first child is used; its measured height is the content height that isBottom
        // and the footer parallax compare against.
        childView = getChildAt(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Heights come from the layout params, not from measurement, so the header and footer need
        // an explicit pixel height. Views found earlier are kept, because findTagViews fills only
        // empty fields.
        findTagViews(this);
        if (headerView != null) {
            headerParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
            headerHeight = headerParams.height;
        }
        if (footerView != null) {
            footerParams = (ViewGroup.MarginLayoutParams) footerView.getLayoutParams();
            footerHeight = footerParams.height;
        }
        smoothScrollTo(0, 0);
    }

    /**
     * 找到头尾两个View
     */
    private void findTagViews(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View childView = vg.getChildAt(i);
                try {
                    String tag = (String) childView.getTag();
                    if (tag != null) {
                        if (TAG_HEADER.equals(tag) && headerView == null) {
                            headerView = childView;
                        }
                        if (TAG_FOOTER.equals(tag) && footerView == null) {
                            footerView = childView;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (childView instanceof ViewGroup) {
                    findTagViews(childView);
                }
            }
        } else {
            try {
                String tag = (String) v.getTag();
                if (tag != null) {
                    if (TAG_HEADER.equals(tag) && headerView == null) {
                        headerView = v;
                    }
                    if (TAG_FOOTER.equals(tag) && footerView == null) {
                        footerView = v;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (isParallax) {
            if (headerView != null) {
                // Moves the header's content down inside the header by 0.65 of the page scroll, so
                // it seems to scroll slower: at t = 100 it shifts by 65 and rises only 35 on
                // screen.
                if (t >= 0 && t <= headerHeight) {
                    headerView.scrollTo(0, -(int) (t * 0.65));
                } else {
                    headerView.scrollTo(0, 0);
                }
            }
            if (footerView != null) {
                if (t >= childView.getMeasuredHeight()) {
                    footerView.scrollTo(0, (int) (t * 0.65));
                } else {
                    footerView.scrollTo(0, childView.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!isZoomEnable) {
            return super.onTouchEvent(ev);
        } else {
            float eventX = 0, eventY = 0;
            boolean consume = false;// 是否消耗掉该事件
            eventX = ev.getX();
            eventY = ev.getY();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastEventX = eventX;
                    downX = eventX;
                    lastEventY = eventY;
                    downY = eventY;
                    // Stops any spring-back in progress, so the new drag starts from the current
                    // height.
                    scroller.abortAnimation();
                    isActionDown = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isActionDown = false;
                    // 回弹到原位置
                    if (isZooming) {
                        // Animates from the current header height back to headerHeight over
                        // zoomTime ms. The Scroller's Y is used as a height, not as a scroll
                        // position.
                        scroller.startScroll(0, headerParams.height,
                                0, -(headerParams.height - headerHeight), zoomTime);
                        isZooming = false;
                        ViewCompat.postInvalidateOnAnimation(ZoomScrollView.this);
                    }
                    //尾部回弹
                    if (isBottom() && footerView != null) {
                        scroller.startScroll(0, footerParams.height,
                                0, -(footerParams.height - footerHeight), zoomTime);
                        isZooming = false;
                        ViewCompat.postInvalidateOnAnimation(ZoomScrollView.this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If this method never saw the ACTION_DOWN, the first move is treated as the
                    // down.
                    if (!isActionDown) {
                        lastEventX = eventX;
                        downX = eventX;
                        lastEventY = eventY;
                        downY = eventY;
                        scroller.abortAnimation();
                        isActionDown = true;
                    }
                    float absOffsetX = Math.abs(eventX - downX);
                    float absOffsetY = Math.abs(eventY - downY);
                    float offsetX = eventX - lastEventX;
                    float offsetY = eventY - lastEventY;
                    lastEventY = eventY;
                    // 向下拉,拖动图片
                    if (isTop() && absOffsetY > absOffsetX && absOffsetY > touchSlop
                            && headerView != null) {
                        // 按像素比例增加
                        int tmp = (int) (headerParams.height + offsetY / sensitive + 0.5);
                        // The new height adds the step since the last event divided by sensitive,
                        // then rounds: 300 + 30 / 1.5 + 0.5 = 320.5, which truncates to 320. Going
                        // back below the start height clamps to it and clears isZooming, which
                        // hands events back to ScrollView.
                        if (tmp <= headerHeight) {
                            tmp = headerHeight;
                            isZooming = false;// 改变了Y坐标操作的标记
                        } else {
                            isZooming = true;
                        }
                        headerParams.height = tmp;
                        headerView.setLayoutParams(headerParams);
                        if (pullZoomListener != null) {
                            pullZoomListener.onPullZoom(headerHeight, headerParams.height);
                        }
                    }
                    //向上拉 底部
                    if (isBottom() && offsetY < 0
                            && footerView != null && absOffsetY > absOffsetX && absOffsetY > touchSlop) {
                        // The footer grows only on upward steps, by the absolute step divided by
                        // sensitive, and never shrinks below its start height.
                        int tmp = (int) (footerParams.height + Math.abs(offsetY) / sensitive + 0.5);
                        if (tmp <= footerHeight) {
                            tmp = footerHeight;
                        }
                        footerParams.height = tmp;
                        footerView.setLayoutParams(footerParams);
                        if (pullDownZoomListener != null) {
                            pullDownZoomListener.onPullDownZoom(footerHeight, footerParams.height);
                        }
                    }
                    break;
            }
            // While the header is stretched, the event is consumed without reaching ScrollView, so
            // the page does not scroll during the pull.
            consume = isZooming ? isZooming : super.onTouchEvent(ev);
            return consume;
        }
    }

    private boolean isTop() {
        return getScrollY() <= 0;
    }

    private boolean isBottom() {
        return childView.getMeasuredHeight() <= getScrollY() + getHeight();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset advances the Scroller and returns false once it has finished, which
        // leads to the finish callbacks below.
        if (scroller.computeScrollOffset()) {
            //头部下拉
            if (isTop() && headerView != null) {
                isStartScroll = true;
                headerParams.height = scroller.getCurrY();
                headerView.setLayoutParams(headerParams);
                ViewCompat.postInvalidateOnAnimation(ZoomScrollView.this);
                if (pullZoomListener != null) {
                    pullZoomListener.onPullZoom(headerHeight, headerParams.height);
                }
            }
            //尾部
            if (isBottom() && footerView != null) {
                isStartPullDown = true;
                footerParams.height = scroller.getCurrY();
                footerView.setLayoutParams(footerParams);
                ViewCompat.postInvalidateOnAnimation(ZoomScrollView.this);
            }
        } else {
            // Set only when the header was animated, so onPullFinish fires once per spring-back
            // rather than on every idle computeScroll call.
            if (pullZoomListener != null && isStartScroll) {
                isStartScroll = false;
                pullZoomListener.onPullFinish();
            }
            if (pullDownZoomListener != null && isStartPullDown) {
                isStartPullDown = false;
                pullDownZoomListener.onPullDownFinish();
            }
        }
    }

    /**
     * Each drag step is divided by this value: at 3, the header or footer stretches a third of the
     * finger's movement.
     */
    public void setSensitive(float sensitive) {
        this.sensitive = sensitive;
    }

    public void setIsParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    public void setIsZoomEnable(boolean isZoomEnable) {
        this.isZoomEnable = isZoomEnable;
    }

    public void setZoomTime(int zoomTime) {
        this.zoomTime = zoomTime;
    }

    /**
     * onPullZoom gets the start and current header height, both while dragging and during the
     * spring-back.
     */
    public interface OnPullZoomListener {
        void onPullZoom(int originHeight, int currentHeight);

        // 提供给外界结束动画后的相关操作
        void onPullFinish();
    }

    /**
     * onPullDownZoom gets the start and current footer height during an upward drag at the bottom;
     * onPullDownFinish runs after the footer spring-back.
     */
    public interface OnPullDownZoomListener {
        void onPullDownZoom(int originHeight, int currentHeight);

        // 提供给外界结束动画后的相关操作
        void onPullDownFinish();
    }

    public void setPullZoomListener(OnPullZoomListener pullZoomListener) {
        this.pullZoomListener = pullZoomListener;
    }

    public void setPullDownZoomListener(OnPullDownZoomListener pullDownZoomListener) {
        this.pullDownZoomListener = pullDownZoomListener;
    }
}
