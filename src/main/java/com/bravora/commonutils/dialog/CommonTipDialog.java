/*
 * Builds its whole view in code: a vertical box holding the title, the content, any views a
 * subclass adds, and then a row of two equal-width buttons. Callers set texts and margins on the
 * public views, choose the click listener, and may fix the width before showing. Each button first
 * dismisses the dialog, then calls the listener's confirm or cancel, followed by dismiss with
 * whether it was Cancel. The three-argument constructor wraps a plain click listener, so Confirm
 * runs that listener and Cancel only closes the dialog.
 */
package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.R;

/**
 * A tip with Cancel and Confirm buttons. Either button closes it and is reported to the
 * ClickListener. It has a title (hidden until used), a content text and the two buttons as fields
 * that the caller fills.
 */
public class CommonTipDialog extends Dialog {

    /** What the buttons report: confirm or cancel, then dismiss with isCancel. */
    public interface ClickListener {
        void confirm(View view);

        void cancel(View view);

        /**
         * Empty by default, so a listener needs only the two button methods.
         */
        default void dismiss(boolean isCancel) {
        }
    }

    public TextView mTitleTv;
    public TextView mContentTv;
    public TextView mConfirmBtn;
    public TextView mCancelBtn;

    protected LinearLayout mRootLl;
    /**
     * Null until set; the buttons then only close the dialog.
     */
    private ClickListener mClickListener;
    private boolean mFixWidth;

    public CommonTipDialog(Context context, CharSequence tip, View.OnClickListener onConfirm) {
        // Delegates to the layout-building constructor first, so mContentTv exists before the text
        // is set.
        this(context);
        mContentTv.setText(tip);
        setClickListener(new ClickListener() {
            @Override
            public void confirm(View view) {
                onConfirm.onClick(view);
            }

            @Override
            public void cancel(View view) {
            }
        });
    }

    public CommonTipDialog(Context context) {
        super(context);
        mRootLl = new LinearLayout(context);
        mRootLl.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        mRootLl.setPadding(pad, pad, pad, pad);
        mTitleTv = new TextView(context);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setVisibility(View.GONE);
        mContentTv = new TextView(context);
        mContentTv.setGravity(Gravity.CENTER);
        mRootLl.addView(mTitleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootLl.addView(mContentTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Called from the constructor, before a subclass's own field initializers have run, so an
        // override must not rely on its fields being set; CommonCheckDialog creates its check text
        // here.
        addExtraViews(mRootLl);
        LinearLayout buttons = new LinearLayout(context);
        mCancelBtn = new TextView(context);
        mCancelBtn.setGravity(Gravity.CENTER);
        mCancelBtn.setPadding(pad, pad, pad, pad);
        mCancelBtn.setText(R.string.common_cancel);
        mConfirmBtn = new TextView(context);
        mConfirmBtn.setGravity(Gravity.CENTER);
        mConfirmBtn.setPadding(pad, pad, pad, pad);
        mConfirmBtn.setText(R.string.common_confirm);
        // Width 0 with weight 1 splits the row evenly; when Cancel is hidden with GONE, Confirm
        // takes the whole row.
        buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mConfirmBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mRootLl.addView(buttons);
        setContentView(mRootLl);
        // Fixed ids let findViewById on the dialog reach these views.
        mContentTv.setId(R.id.tip_content_tv);
        mCancelBtn.setId(R.id.tip_cancel_btn);
        mConfirmBtn.setId(R.id.tip_confirm_btn);
        mCancelBtn.setOnClickListener(view -> {
            // Dismiss runs before the listener, so a listener that shows another dialog does so
            // after this one has closed.
            dismiss();
            if (mClickListener != null) {
                mClickListener.cancel(view);
                mClickListener.dismiss(true);
            }
        });
        mConfirmBtn.setOnClickListener(view -> {
            dismiss();
            if (mClickListener != null) {
                mClickListener.confirm(view);
                mClickListener.dismiss(false);
            }
        });
    }

    /** Lets a subclass put its views between the content and the buttons. */
    protected void addExtraViews(LinearLayout root) {
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void showCancelBtn() {
        if (mCancelBtn != null) {
            mCancelBtn.setVisibility(View.VISIBLE);
        }
    }

    public void hideCancelBtn() {
        if (mCancelBtn != null) {
            mCancelBtn.setVisibility(View.GONE);
        }
    }

    public void setTitleTopMargin(float topMarginDp) {
        if (mTitleTv != null) {
            ((LinearLayout.LayoutParams) mTitleTv.getLayoutParams()).topMargin = dp(topMarginDp);
            mTitleTv.requestLayout();
        }
    }

    /** Margins of the content text in dp; a negative value keeps that margin. */
    public void setContentMargins(float start, float top, float end, float bottom) {
        if (mContentTv != null) {
            // The cast holds because mContentTv was added to mRootLl with LinearLayout params.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentTv.getLayoutParams();
            if (start >= 0) lp.leftMargin = dp(start);
            if (top >= 0) lp.topMargin = dp(top);
            if (end >= 0) lp.rightMargin = dp(end);
            if (bottom >= 0) lp.bottomMargin = dp(bottom);
            mContentTv.requestLayout();
        }
    }

    /** With a fixed width the dialog takes most of the screen's width. */
    public void setFixWidth(boolean fixWidth) {
        mFixWidth = fixWidth;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied in onStart, so it takes effect on each show; for example, a 1080-pixel-wide
        // screen gives a width of 864 pixels.
        if (mFixWidth && getWindow() != null) {
            getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    protected int dp(float value) {
        // Converts dp to pixels by the screen density and truncates the result; at density 2.0, 16
        // dp gives 32 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
