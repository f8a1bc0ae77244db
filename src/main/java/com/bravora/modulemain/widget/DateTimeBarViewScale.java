/*
 * Keeps one time, mCurrentTime, under the centre line and derives everything else from it.
 * mProgress (0 to 1) sets how many seconds the width spans; secondsPerPixel turns that span into
 * seconds per pixel. Drags use it to turn finger movement into a time shift, and onDraw uses it to
 * place each event block. While a finger drags (mMove), times pushed in through setCurrentTime are
 * dropped, so the drag is not overwritten. Listeners hear about the start, move and end of a drag,
 * about zoom steps and, on each setBlock, whether AI or humanoid blocks are present.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dalvafen.bussiness.device.event.EventProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A zoomable timeline of one day. The current time sits in the middle; recorded events are
 * painted as coloured blocks by their type; dragging moves the time and pinching zooms. Times are
 * epoch seconds of local wall-clock time written as GMT, like the records'.
 */
public class DateTimeBarViewScale extends View {

    public interface OnTimeBarMoveListener {
        void onTimeBarStart(int startTime);

        /** The time (s) the bar shows while it is dragged. */
        void onTimeBarMove(int timeInSec);

        /** The drag ended; true when it left the day marked by markCurrentDate. */
        void onTimeBarMoveStop(boolean hasDateChanged);

        void onTimeBarScale(int scaleIndex, boolean isAutoScale);
    }

    public interface OnScaleChangeListener {
        /** true when zoomed in (playing detail), false when zoomed out. */
        void onScaleChange(boolean isPlayMode);
    }

    public interface OnBlockInfoTypeListener {
        void aiType(boolean hasAiType);

        void humanoidType(boolean hasHumanoidType);
    }

    /** Block types reported to OnBlockInfoTypeListener. */
    public static final int TYPE_HUMANOID = 3;
    public static final int TYPE_AI = 5;

    /**
     * 86400 seconds; dividing a time by this gives its day number, which is how drag ends are
     * compared with the marked day.
     */
    private static final int DAY_IN_SEC = 24 * 60 * 60;
    /** Seconds the whole width shows at progress 0 (a day) and at progress 1 (ten minutes). */
    private static final float MAX_SPAN = DAY_IN_SEC;
    private static final float MIN_SPAN = 10 * 60;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps an event type to its block colour; types never put here are drawn light grey.
     */
    private final SparseIntArray mBlockColors = new SparseIntArray();
    private final List<EventProperty> mBlocks = new ArrayList<>();
    private final ScaleGestureDetector mScaleDetector;

    /**
     * The current epoch seconds plus the zone's raw offset. The raw offset leaves out daylight
     * saving, so this is local standard time written as GMT.
     */
    private int mCurrentTime = (int) ((System.currentTimeMillis() + java.util.TimeZone.getDefault().getRawOffset()) / 1000);
    private int mMarkedDay = mCurrentTime / DAY_IN_SEC;
    /**
     * Starts halfway: the span is 86400 - (86400 - 600) * 0.5 = 43500 seconds across the width.
     */
    private float mProgress = 0.5f;
    private boolean mFixOneSecond;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP, ACTION_CANCEL or abortScroll; while it is set,
     * setCurrentTime returns without storing.
     */
    private boolean mMove;
    private float mLastX;

    private OnTimeBarMoveListener mMoveListener;
    private OnScaleChangeListener mScaleListener;
    private OnBlockInfoTypeListener mBlockInfoListener;

    public DateTimeBarViewScale(Context context) {
        this(context, null);
    }

    public DateTimeBarViewScale(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor minus one moves the progress, so a step with factor 1.2 adds 0.2 and
                // one with 0.9 takes away 0.1; setProgress then clamps the result.
                boolean zoomIn = detector.getScaleFactor() > 1f;
                setProgress(mProgress + (detector.getScaleFactor() - 1f));
                if (mScaleListener != null) {
                    // Sent on every scale step, not only when the direction changes.
                    mScaleListener.onScaleChange(zoomIn);
                }
                return true;
            }
        });
    }

    public int getCurrentTimeInSecond() {
        return mCurrentTime;
    }

    public long getCurrentTimeInMillis() {
        return mCurrentTime * 1000L;
    }

    public void setCurrentTime(int timeInSec) {
        if (mMove) {
            return;
        }
        mCurrentTime = timeInSec;
        invalidate();
    }

    /** Remembers the day of the current time; a drag out of it reports a date change. */
    public void markCurrentDate() {
        mMarkedDay = mCurrentTime / DAY_IN_SEC;
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        // Clamped to 0..1 so the span never goes beyond a day or under ten minutes.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void putBlockColor(int type, int color) {
        mBlockColors.put(type, color);
        invalidate();
    }

    public void clearBlock() {
        mBlocks.clear();
        invalidate();
    }

    public void setBlock(List<EventProperty> blocks) {
        // The events are copied into this view's own list, so the caller's list can change later
        // without affecting the bar; a null list just clears it.
        mBlocks.clear();
        if (blocks != null) {
            mBlocks.addAll(blocks);
        }
        if (mBlockInfoListener != null) {
            boolean ai = false;
            boolean humanoid = false;
            for (EventProperty event : mBlocks) {
                // The |= keeps a flag true once any event matches, so each listener call reflects
                // the whole list.
                ai |= event.getEventType() == TYPE_AI;
                humanoid |= event.getEventType() == TYPE_HUMANOID;
            }
            mBlockInfoListener.aiType(ai);
            mBlockInfoListener.humanoidType(humanoid);
        }
        invalidate();
    }

    public boolean isBlockEmpty() {
        return mBlocks.isEmpty();
    }

    /** Blocks shorter than a second are drawn a second wide. */
    public void setFixOneSecondInterval(boolean fix) {
        mFixOneSecond = fix;
    }

    public void abortScroll() {
        // Only ends the drag state; no onTimeBarMoveStop is sent.
        mMove = false;
    }

    public boolean isMove() {
        return mMove;
    }

    public void setOnTimeBarMoveListener(OnTimeBarMoveListener listener) {
        mMoveListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        mScaleListener = listener;
    }

    public void setOnBlockInfoTypeListener(OnBlockInfoTypeListener listener) {
        mBlockInfoListener = listener;
    }

    private float secondsPerPixel() {
        // The span falls in a straight line with progress. At a width of 600 px, progress 0 gives
        // 86400 / 600 = 144 s per pixel and progress 1 gives 600 / 600 = 1 s. Math.max guards the
        // zero width before layout.
        float span = MAX_SPAN - (MAX_SPAN - MIN_SPAN) * mProgress;
        return span / Math.max(1, getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first; with more than one pointer down, the drag
        // code below is skipped.
        mScaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // The pointer lifting is getActionIndex, so the other of the first two becomes the
                // reference; without this the next move would measure from the lifted finger and
                // jump.
                mLastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mMove = true;
                if (mMoveListener != null) {
                    mMoveListener.onTimeBarStart(mCurrentTime);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                mLastX = event.getX();
                // Moving the finger right makes dx positive and moves the time earlier; 10 px at 1
                // s per pixel takes 10 s off.
                mCurrentTime -= Math.round(dx * secondsPerPixel());
                invalidate();
                if (mMoveListener != null) {
                    mMoveListener.onTimeBarMove(mCurrentTime);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMove = false;
                if (mMoveListener != null) {
                    // Compares day numbers, so dragging from 23:59 past midnight reports true even
                    // though only a minute passed.
                    mMoveListener.onTimeBarMoveStop(mCurrentTime / DAY_IN_SEC != mMarkedDay);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float spp = secondsPerPixel();
        // The time at x = 0: half the width, in seconds, before the centre time.
        float left = mCurrentTime - w / 2f * spp;
        for (EventProperty event : mBlocks) {
            float start = (event.getStartTime() - left) / spp;
            // With the fix on, a block whose end is not after its start still spans start + 1;
            // otherwise the end is used as recorded.
            float end = (Math.max(event.getEndTime(), mFixOneSecond ? event.getStartTime() + 1 : event.getEndTime()) - left) / spp;
            // Blocks lying wholly left or right of the view are not drawn.
            if (end < 0 || start > w) {
                continue;
            }
            mPaint.setColor(mBlockColors.get(event.getEventType(), Color.LTGRAY));
            // Clipped to the view, at least one pixel wide, and filling the lower two thirds of
            // the height.
            canvas.drawRect(Math.max(0, start), h / 3f, Math.min(w, Math.max(end, start + 1)), h, mPaint);
        }
        mPaint.setColor(Color.RED);
        // A red line two pixels wide marks the centre, where mCurrentTime sits.
        canvas.drawRect(w / 2f - 1, 0, w / 2f + 1, h, mPaint);
    }
}
