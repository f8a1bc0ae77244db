/*
 * Sets up a common tip dialog with its title, content and button texts. In the constructor it
 * installs a click listener that maps the two buttons to two link actions: cancel calls
 * goCloudManagePage and confirm calls goCloudEventMoreHelpPage. The link listener is read at click
 * time, so it may be set after construction; clicks before that do nothing.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.View;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Explains why a cloud day is empty, with two links: the cloud service page and more help.
 */
public class CloudEventEmptyHelpDialog extends CommonTipDialog {

    public interface ILinkTextListener {
        void goCloudManagePage();

        void goCloudEventMoreHelpPage();
    }

    private ILinkTextListener mLinkTextListener;

    public CloudEventEmptyHelpDialog(Context context) {
        super(context);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
        mContentTv.setText(SrcStringManager.SRC_cloud_no_video_upload_cloud);
        // The cancel button carries the open-now text and leads to the manage page, so neither
        // button simply closes the dialog without an action.
        mCancelBtn.setText(SrcStringManager.SRC_deviceSetting_Open_now);
        mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (mLinkTextListener != null) {
                    mLinkTextListener.goCloudEventMoreHelpPage();
                }
            }

            @Override
            public void cancel(View v) {
                if (mLinkTextListener != null) {
                    mLinkTextListener.goCloudManagePage();
                }
            }
        });
    }

    public void setLinkTextListener(ILinkTextListener listener) {
        mLinkTextListener = listener;
    }
}
