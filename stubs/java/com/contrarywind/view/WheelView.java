/*
 * Stands in for the WheelView of Android-PickerView's wheelview module (not served by a registry
 * here): a vertical wheel of the adapter's items with the current one in the middle. A drag moves
 * the current item by the rows dragged over (wrapping round when cyclic); the rows around it are
 * drawn in the outer colour.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private int mColorCenter = 0xFF057DFF;
    private int mColorOut = 0xFFA8A8A8;
    private int mDividerColor = 0xFFD5D5D5;
    private int mVisibleCount = 7;
    private float mLineSpacingMultiplier = 1.6f;
    private boolean mCyclic = true;
    private float mDownY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(20);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setTextColorCenter(int color) {
        mColorCenter = color;
    }

    public void setTextColorOut(int color) {
        mColorOut = color;
    }

    /** The text size in sp. */
    public void setTextSize(float size) {
        mPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setItemsVisibleCount(int count) {
        mVisibleCount = count % 2 == 0 ? count + 1 : count;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = multiplier;
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    private float rowHeight() {
        return mPaint.getTextSize() * mLineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (rowHeight() * mVisibleCount), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mAdapter != null && mAdapter.getItemsCount() > 0) {
            int count = mAdapter.getItemsCount();
            int item = mCurrentItem + Math.round((mDownY - event.getY()) / rowHeight());
            mCurrentItem = mCyclic ? Math.floorMod(item, count) : Math.max(0, Math.min(count - 1, item));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        mPaint.setColor(mDividerColor);
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, mPaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, mPaint);
        for (int offset = -mVisibleCount / 2; offset <= mVisibleCount / 2; offset++) {
            int index = mCurrentItem + offset;
            if (mCyclic) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            mPaint.setColor(offset == 0 ? mColorCenter : mColorOut);
            float baseline = centerY + offset * row - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(mAdapter.getItem(index)), getWidth() / 2f, baseline, mPaint);
        }
    }
}
