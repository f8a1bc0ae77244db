package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulesrc.SrcStringManager;

/**
 * A small popup above an anchor view suggesting cloud storage; a tap on it goes to the listener.
 */
public class BuyCloudTipsPopupWindow extends PopupWindow {

    private final View mAnchor;
    private final TextView mContentTv;

    public BuyCloudTipsPopupWindow(Activity activity, View anchor) {
        super(activity);
        mAnchor = anchor;
        mContentTv = new TextView(activity);
        mContentTv.setPadding(24, 16, 24, 16);
        mContentTv.setText(SrcStringManager.SRC_playback_Open_cloud_benefits);
        setContentView(mContentTv);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void setLayoutClickListener(View.OnClickListener listener) {
        mContentTv.setOnClickListener(listener);
    }

    public void show() {
        if (mAnchor.getWindowToken() != null) {
            showAsDropDown(mAnchor);
        }
    }

    /** Closes at once (without the leaving animation). */
    public void dismissImmediately() {
        setAnimationStyle(0);
        dismiss();
    }
}
