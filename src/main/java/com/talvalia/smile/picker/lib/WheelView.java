/*
 * Draws the adapter's items as stacked rows scrolled by a float offset and turns touches into a
 * selection. onDraw renders only the rows that fall inside the view around offset. onTouchEvent
 * drags offset while the finger moves; on release it rounds a tap or fling target to a row, sets
 * currentItem at once and animates offset onto that row. offset is shared by the drag code, the
 * snap animator and drawing; in cyclic mode it is unbounded, so rows are mapped back into the
 * adapter with mod.
 */
package com.talvalia.smile.picker.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.talvalia.smile.picker.adapter.ArrayWheelAdapter;

/**
 * 滚轮控件: 竖直排列的条目, 上下拖动或甩动后停在某一项上, 中间两条线之间的是当前项; 点上下的条目会滚到该项。
 * 循环模式下首尾相接。
 */
public class WheelView extends View {
    /**
     * Rows in the default height when the parent does not fix one: five 40 dp rows give 200 dp.
     */
    private static final int VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private float offset;   // 滚过的距离, 等于 currentItem * itemHeight 时该项居中
    /**
     * Row height in pixels, for example 120 px at density 3.
     */
    private final float itemHeight;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY, lastY;
    private VelocityTracker tracker;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(density);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        // Selection and scroll go back to the first row so an old index cannot exceed a shorter
        // new adapter.
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Remainder kept non-negative for cyclic indices below zero: mod(-1, 5) = (-1 + 5) % 5 = 4.
     * Callers check count first, so count is never zero here.
     */
    private static int mod(int i, int count) {
        return (i % count + count) % count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 120 px rows and no exact height this gives 600 px.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        paint.setColor(Color.parseColor("#dddddd"));
        // The two selection lines are drawn even for an empty adapter, before the count check.
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
        int count = count();
        if (count == 0) {
            return;
        }
        // Rows whose centres lie within half the view height of offset: with a 600 px view, 120 px
        // rows and offset 240, first = floor(-60/120) = -1 and last = ceil(540/120) = 5.
        int first = (int) Math.floor((offset - center) / itemHeight);
        int last = (int) Math.ceil((offset + center) / itemHeight);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        for (int i = first; i <= last; i++) {
            // Without cycling, rows before the first or after the last item stay blank.
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            // Row i is centred when y equals center; at offset 240, row 2 gives y = 300 + 240 -
            // 240 = 300.
            float y = center + i * itemHeight - offset;
            boolean middle = Math.abs(y - center) < itemHeight / 2;
            paint.setColor(middle ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
            paint.setTextSize((middle ? 18 : 15) * scaledDensity);
            String text = String.valueOf(adapter.getItem(mod(i, count)));
            // ascent is negative, so shifting by half of descent + ascent centres the glyph box on
            // y instead of the baseline.
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to scroll the touch is not consumed and passes on to other views.
        if (count() == 0) {
            return false;
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap so the new drag continues from where the rows are now.
                if (animator != null) {
                    animator.cancel();
                }
                downY = lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down lowers offset and brings earlier rows into view.
                offset -= event.getY() - lastY;
                lastY = event.getY();
                if (!cyclic) {
                    // Keeps offset between row 0 centred and the last row centred.
                    offset = Math.max(0, Math.min((count() - 1) * itemHeight, offset));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second; an upward fling of -1500 px/s adds 300 px to the
                // target below.
                tracker.computeCurrentVelocity(1000);
                float target;
                // The slop is measured over the total travel since the finger went down, not per
                // move.
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap moves the tapped item to the middle.
                    target = offset + event.getY() - getHeight() / 2f;
                } else {
                    // A fling runs on for a fifth of a second at its release speed.
                    target = offset - tracker.getYVelocity() / 5;
                }
                tracker.recycle();
                // Cleared so the next gesture obtains a fresh tracker.
                tracker = null;
                // Nearest row: a target of 650 px with 120 px rows gives index 5.
                int index = Math.round(target / itemHeight);
                if (!cyclic) {
                    index = Math.max(0, Math.min(count() - 1, index));
                }
                // The selection is known at release; the animation only brings it to the middle.
                currentItem = mod(index, count());
                // In cyclic mode index may lie outside the item range, for example -1 with 5
                // items: currentItem becomes 4 while offset animates to -itemHeight.
                animator = ValueAnimator.ofFloat(offset, index * itemHeight).setDuration(200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame overwrites offset; a new ACTION_DOWN cancels the animation
                        // mid-way.
                        offset = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.start();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
