/*
 * Shows a scrollable popup of text rows, one per MultiItemData, under an anchor view. The text
 * size, bold, colour and listener setters only store values. setData and setPosition rebuild every
 * row, so style setters take effect only after one of those is called. A row counts as selected
 * when its data value equals the stored position, not its index. A tap asks the listener whether
 * to keep the popup open.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravora.modulemain.pojo.MultiItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of choices (for example the channels of a device) under an anchor view; the
 * selected row is coloured, and a tap is handed to the click listener.
 */
public class MultiItemWrapperWindow extends PopupWindow {

    /** A row was tapped; returning false closes the popup. */
    public interface MultiItemClickListener {
        boolean onItemClick(boolean hasDoubleClick, MultiItemData data, boolean longClick);
    }

    private final Activity mActivity;
    private final LinearLayout mList;
    private final List<MultiItemData> mData = new ArrayList<>();
    private MultiItemClickListener mListener;
    /**
     * No row is selected at -1 unless some item's value is itself -1.
     */
    private int mPosition = -1;
    /**
     * -1 leaves each row at its default text size; only a positive value is applied, in pixels.
     */
    private float mTextSizePx = -1;
    private boolean mBold;
    private int mSelectedTextColor = Color.BLUE;
    private int mUnselectedTextColor = Color.WHITE;
    /**
     * Used only for the selected row; unselected rows always get a transparent background.
     */
    private int mSelectedBackgroundColor = Color.TRANSPARENT;

    /** style and vertical are the list's look; the rows are always stacked. */
    public MultiItemWrapperWindow(Activity activity, int style, boolean vertical) {
        super(activity);
        mActivity = activity;
        mList = new LinearLayout(activity);
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(mList);
        setContentView(scroll);
        // Being focusable and outside-touchable lets a touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    /** Rows show their text in bold. */
    public void setTextType() {
        mBold = true;
    }

    public void setTextSize(float px) {
        mTextSizePx = px;
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
    }

    public void setUnselectedTextColor(int color) {
        mUnselectedTextColor = color;
    }

    public void setSelectedBackgroundColor(int color) {
        mSelectedBackgroundColor = color;
    }

    public void setMultiItemClickListener(MultiItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies the entries, so later changes to the caller's list don't reach the popup; null gives
     * an empty popup.
     */
    public void setData(List<MultiItemData> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        bindRows();
    }

    /** Marks the row holding this value as selected. */
    public void setPosition(int value) {
        // value is compared with each item's getValue(), not with the row index. For example,
        // setPosition(2) selects the item whose value is 2, even if it is the first row.
        mPosition = value;
        bindRows();
    }

    public void show(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Drops all rows and builds new ones from mData with the current style, so each call reflects
     * the latest setters.
     */
    private void bindRows() {
        mList.removeAllViews();
        for (MultiItemData data : mData) {
            TextView row = new TextView(mActivity);
            row.setText(data.getTitle());
            row.setGravity(Gravity.CENTER);
            // 10dp of padding on every side, for example 30 px at a display density of 3.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mActivity.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            if (mTextSizePx > 0) {
                row.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
            }
            if (mBold) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
            }
            boolean selected = data.getValue() == mPosition;
            row.setTextColor(selected ? mSelectedTextColor : mUnselectedTextColor);
            row.setBackgroundColor(selected ? mSelectedBackgroundColor : Color.TRANSPARENT);
            row.setOnClickListener(v -> {
                // hasDoubleClick and longClick are always false here. With no listener, keep is
                // false, so the tap closes the popup.
                boolean keep = mListener != null && mListener.onItemClick(false, data, false);
                if (!keep) {
                    dismiss();
                }
            });
            mList.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
