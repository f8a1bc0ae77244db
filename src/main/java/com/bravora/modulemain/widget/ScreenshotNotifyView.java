package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The thumbnails of the last snapshot (one per lens) shown over the video; a tap opens the local
 * media (the page sets the click).
 */
public class ScreenshotNotifyView extends LinearLayout {

    private static final float THUMB_RATIO = 9f / 16f;
    private int mHeightFactor = 1;

    public ScreenshotNotifyView(Context context) {
        this(context, null);
    }

    public ScreenshotNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the pictures at these paths, one under the other. */
    public void setPath(String... paths) {
        removeAllViews();
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            ImageView thumb = new ImageView(getContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundColor(0xFF333333);
            if (bitmap != null) {
                thumb.setImageBitmap(bitmap);
            }
            addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        requestLayout();
    }

    /** How many thumbnails high the view is (1 for one lens, 2 for two). */
    public void updateDesireHeight(int factor) {
        mHeightFactor = Math.max(1, factor);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * THUMB_RATIO) * mHeightFactor;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
