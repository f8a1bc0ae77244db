package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the cloud playback page: a FrameLayout that can draw its first child (the upper video
 * area) after its third (the lower one), so that the upper area stays visible as the small
 * picture-in-picture window when the lower one fills the screen.
 */
public class ChangeOrderFrameLayout extends FrameLayout {

    private boolean mShouldChangeOrder;

    public ChangeOrderFrameLayout(Context context) {
        this(context, null);
    }

    public ChangeOrderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    /** True swaps the drawing of the first and the third child. */
    public void setShouldChangeOrder(boolean shouldChangeOrder) {
        if (mShouldChangeOrder != shouldChangeOrder) {
            mShouldChangeOrder = shouldChangeOrder;
            invalidate();
        }
    }

    public boolean isShouldChangeOrder() {
        return mShouldChangeOrder;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        if (mShouldChangeOrder && childCount > 2) {
            if (drawingPosition == 0) {
                return 2;
            }
            if (drawingPosition == 2) {
                return 0;
            }
        }
        return drawingPosition;
    }
}
