/*
 * Fills a common tip dialog with a visible title and with content and confirm texts from string
 * constants. It also turns the base two-method click listener into a one-method listener that only
 * hears confirm presses.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.View;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Tells what cloud storage adds (here: fast replay) and offers to open it; the confirm button
 * goes to the listener.
 */
public class CloudEquityTipsDialog extends CommonTipDialog {

    public interface ClickListener {
        void onClick(View view);
    }

    public CloudEquityTipsDialog(Context context) {
        super(context);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(SrcStringManager.SRC_playback_Open_cloud_benefits);
        mContentTv.setText(SrcStringManager.SRC_playback_device_not_support_speed_playback);
        mConfirmBtn.setText(SrcStringManager.SRC_deviceSetting_Open_now);
    }

    /**
     * Each call wraps the listener in a new base listener and installs it. A null listener makes
     * confirm do nothing, and cancel presses are never passed on.
     */
    public void setClickListener(ClickListener listener) {
        setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }

            @Override
            public void cancel(View v) {
            }
        });
    }
}
