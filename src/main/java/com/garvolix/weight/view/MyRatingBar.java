/*
 * Draws a horizontal row of star bitmaps that shows a score, and lets the user change the score by
 * touch. The constructor reads the star images, count, spacing, size and flags from XML
 * attributes, then scales the three bitmaps to one square size. onMeasure and onDraw both lay out
 * the stars from mStarNormal's size plus mStartDistance. mSelectedNumber and mStatus are the
 * shared state: the setters and touch events write them, and onDraw reads them, so each write is
 * followed by invalidate().
 */
package com.garvolix.weight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvolix.R;

public class MyRatingBar extends View{
    /**
     * Decides whether the last selected star is drawn with the selected bitmap or the half bitmap.
     */
    private enum Status {FULL, HALF}

    // 星星个数
    private int mStartTotalNumber = 5;

    // 已选的星星个数
    private float mSelectedNumber;

    private Status mStatus = Status.FULL;

    private Bitmap mStarNormal;
    private Bitmap mStarSelected;
    private Bitmap mStarHalf;

    /**
     * Gap in pixels between neighbouring stars, added in both measuring and drawing.
     */
    private int mStartDistance;
    private float mStarWidth;
    private float mStarHeight;
    /**
     * When true, touch input always gives whole stars; when false, a touch on the left half of a
     * star gives a half star.
     */
    private boolean isFull;
    /**
     * When false, touches go to the base View and the score stays unchanged.
     */
    private boolean selectable;

    private OnStarChangeListener mOnStarChangeListener;

    private Paint mPaint = new Paint();
    private Status status;
    private float result;
    private int position;
    private float x;
    private int startWidth;

    public interface OnStarChangeListener {
        void OnStarChanged(float mark, int position);
    }

    /**
     * Values outside 0..total are ignored. mStatus is left as it is, so if it is HALF, the last
     * selected star is still drawn with the half bitmap.
     */
    public void setSelectedNumber(int number) {
        if (number >= 0 && number <= mStartTotalNumber) {
            mSelectedNumber = number;
            invalidate();
        }
    }

    public void setStartTotalNumber(int total) {
        if (total <= 0) return;
        mStartTotalNumber = total;
        invalidate();
    }

    /**
     * Truncates the score, so 3.5 is returned as 3.
     */
    public int getmSelectedNumber() {
        return (int) mSelectedNumber;
    }

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        //正常状态和的控件
        int starNormalId = typedArray.getResourceId(R.styleable.RatingBar_starNormal, 0);
        if (starNormalId == 0)
            throw new IllegalArgumentException("请设置属性 starNormal");
        mStarNormal = BitmapFactory.decodeResource(getResources(), starNormalId);

        //半选状态的控件
        int starHalfId = typedArray.getResourceId(R.styleable.RatingBar_starHalf, 0);
        if (starHalfId != 0) {
            mStarHalf = BitmapFactory.decodeResource(getResources(), starHalfId);
        }

        //选中状态的控件
        int starSelectedId = typedArray.getResourceId(R.styleable.RatingBar_starSelected, 0);
        if (starSelectedId == 0)
            throw new IllegalArgumentException("请设置属性 starSelected");
        mStarSelected = BitmapFactory.decodeResource(getResources(), starSelectedId);


        // Without a half image, a half score draws the full selected star in that place.
        if (starHalfId == 0) mStarHalf = mStarSelected;

        mStartTotalNumber = typedArray.getInt(R.styleable.RatingBar_starTotal, mStartTotalNumber);
        mSelectedNumber = typedArray.getFloat(R.styleable.RatingBar_selectedNumber, mSelectedNumber);
        mStartDistance = (int) typedArray.getDimension(R.styleable.RatingBar_starDistance, 0);

        mStarWidth = typedArray.getDimension(R.styleable.RatingBar_starWidth, 0);
        mStarHeight = typedArray.getDimension(R.styleable.RatingBar_starHeight, 0);
        isFull = typedArray.getBoolean(R.styleable.RatingBar_starIsFull, true);
        selectable = typedArray.getBoolean(R.styleable.RatingBar_starSelectable, true);

        typedArray.recycle();

        // The bitmaps are scaled to a square of the larger attribute, so 30x40 gives 40x40
        // bitmaps; with neither attribute set, the images keep their decoded size.
        int startWidth = (int) Math.max(mStarWidth, mStarHeight);
        if (startWidth > 0) {
            mStarNormal = resetBitmap(mStarNormal, startWidth);
            mStarSelected = resetBitmap(mStarSelected, startWidth);
            mStarHalf = resetBitmap(mStarHalf, startWidth);
        }


        if (!isFull) {
            int number = (int) mSelectedNumber;
            // Only the initial value is read here; for example, 3.5 gives HALF, so three full
            // stars and one half star are drawn, while a whole 3 stays FULL.
            if (mSelectedNumber > number && mSelectedNumber <= number + 0.5f) mStatus = Status.HALF;
        }

    }

    // 处理图片,根据尺寸生成新的星星图片
    public Bitmap resetBitmap(Bitmap bitMap, int starWidth) {
        Bitmap bitmap = Bitmap.createScaledBitmap(bitMap, starWidth, starWidth, true);
        return bitmap;
    }

    // 测量

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: 5 stars that are 40px wide with a 10px gap give 5*40 + 4*10 = 240, plus the
        // horizontal padding.
        int height = getPaddingTop() + getPaddingBottom() + mStarNormal.getHeight();
        int width = getPaddingLeft() + getPaddingRight() + mStarNormal.getWidth() * mStartTotalNumber + mStartDistance * (mStartTotalNumber - 1);
        setMeasuredDimension(width, height);
    }

    // 绘制

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mStartTotalNumber; i++) {

            float left = getPaddingLeft();
            if (i > 0)
                left = getPaddingLeft() + (mStarNormal.getWidth() + mStartDistance) * i;

            float top = getPaddingTop();

            // Star i is selected while i < mSelectedNumber, and only the star where i >=
            // mSelectedNumber - 1 can be half. With mSelectedNumber 3 and HALF, stars 0 and 1 are
            // full and star 2 is half.
            if (i < mSelectedNumber) {
                if (i < mSelectedNumber - 1) {
                    canvas.drawBitmap(mStarSelected, left, top, mPaint);
                } else {
                    if (mStatus == Status.FULL)
                        canvas.drawBitmap(mStarSelected, left, top, mPaint);
                    else
                        canvas.drawBitmap(mStarHalf, left, top, mPaint);
                }
            } else {
                canvas.drawBitmap(mStarNormal, left, top, mPaint);
            }
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN and MOVE update the score, and both branches run the same computation.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                // Each cell is getWidth()/total wide, padding included, using integer division.
                // Example: a width of 250 with 5 stars gives 50px cells, and x = 120 gives
                // position (int)(2.4 + 1) = 3.
                int startWidth = getWidth() / mStartTotalNumber;
                int position = (int) (x / startWidth + 1);
                if (position < 0) position = 0;
                if (position > mStartTotalNumber) position = mStartTotalNumber;

                // 当前星星内的偏移量,超过一半为整颗
                float result = x - (position - 1) * startWidth;
                // For x = 120, result = 120 - 2*50 = 20, which is not over 25, so the status is
                // HALF and the listener gets 2.5 with index 2.
                Status status;
                if (result > startWidth * 0.5f)
                    status = Status.FULL;
                else
                    status = Status.HALF;

                if (isFull) status = Status.FULL;

                if (!selectable) return super.onTouchEvent(event);

                // The redraw and the listener fire only when the position or the half state
                // changes, so touches that stay in one half of a star do nothing more.
                if (mSelectedNumber != position || mStatus != status) {
                    mSelectedNumber = position;
                    mStatus = status;
                    invalidate();

                    if (mOnStarChangeListener != null) {
                        int starIndex = (int) (mSelectedNumber - 1);
                        // The mark drops 0.5 for a half star. The index is the zero-based star,
                        // clamped to 0 when position is 0.
                        mOnStarChangeListener.OnStarChanged(status == Status.FULL ? mSelectedNumber : mSelectedNumber - 0.5f, starIndex < 0 ? 0 : starIndex);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                x = event.getX();

                int startWidth = getWidth() / mStartTotalNumber;
                int position = (int) (x / startWidth + 1);
                // Dragging left of the view, for example to x = -60, gives (int)(-1.2 + 1) = 0, so
                // no stars are selected.
                if (position < 0) position = 0;

                if (position > mStartTotalNumber) position = mStartTotalNumber;

                float result = x - (position - 1) * startWidth;
                Status status;
                if (result > startWidth * 0.5f)
                    status = Status.FULL;
                else
                    status = Status.HALF;

                if (isFull) status = Status.FULL;

                if (!selectable) return super.onTouchEvent(event);

                if (mSelectedNumber != position || mStatus != status) {
                    mSelectedNumber = position;
                    mStatus = status;
                    invalidate();
                    if (mOnStarChangeListener != null) {
                        int starIndex = (int) (mSelectedNumber - 1);
                        mOnStarChangeListener.OnStarChanged(status == Status.FULL ? mSelectedNumber : mSelectedNumber - 0.5f, starIndex < 0 ? 0 : starIndex);
                    }
                }
                break;
            }
        }
        // Returning true claims the gesture, so later MOVE events keep arriving.
        return true;
    }
}
