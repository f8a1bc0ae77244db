/*
 * Shows a title over a horizontal bar out of 100, stepped on the main looper. startLoadProgress
 * reports STATUS_LOADING and starts a step that adds 5 each second while the bar is under 90; from
 * 0 that is 5 at once, then 10, 15, and so on, up to 90 after 17 seconds, where it waits.
 * setSuccessStatus stops the steps, jumps to 100, reports STATUS_SUCCESS and dismisses a second
 * later. initTFBaseView resets the bar to 0; without it a new run continues from the current
 * progress.
 */
package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog for a long device operation (formatting a memory card): the bar creeps
 * towards 90% while the operation runs; setSuccessStatus fills it, reports STATUS_SUCCESS and
 * closes the dialog a moment later.
 */
public class ProgressBarDialog extends Dialog {

    public interface StatusListener {
        void onStatus(int status);
    }

    /**
     * The only two codes this class ever passes to the listener.
     */
    public static final int STATUS_LOADING = 0x1001;
    public static final int STATUS_SUCCESS = 0x1004;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ProgressBar mProgressBar;
    private final TextView mTitleTv;
    private StatusListener mStatusListener;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // Once the bar reaches 90, or beyond after setSuccessStatus, the step neither advances
            // nor reposts itself, ending the chain.
            if (mProgressBar.getProgress() < 90) {
                mProgressBar.setProgress(mProgressBar.getProgress() + 5);
                mHandler.postDelayed(this, 1000L);
            }
        }
    };

    public ProgressBarDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        mTitleTv = new TextView(context);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        root.addView(mTitleTv);
        root.addView(mProgressBar);
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    public void initTFBaseView(String title) {
        mTitleTv.setText(title);
        mProgressBar.setProgress(0);
    }

    public void startLoadProgress() {
        // Cancels any pending step first, so a second start doesn't run two chains that would
        // advance by 10 a second.
        mHandler.removeCallbacks(mStep);
        mHandler.post(mStep);
        if (mStatusListener != null) {
            mStatusListener.onStatus(STATUS_LOADING);
        }
    }

    public void setSuccessStatus() {
        mHandler.removeCallbacks(mStep);
        mProgressBar.setProgress(100);
        if (mStatusListener != null) {
            mStatusListener.onStatus(STATUS_SUCCESS);
        }
        // Delayed by one second so the full bar stays visible; dismiss then also removes any step.
        mHandler.postDelayed(this::dismiss, 1000L);
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    public void setStatusListener(StatusListener listener) {
        mStatusListener = listener;
    }

    @Override
    public void dismiss() {
        // Removes pending steps so the chain does not keep reposting itself on a closed dialog.
        mHandler.removeCallbacks(mStep);
        super.dismiss();
    }
}
