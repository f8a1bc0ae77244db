package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bravora.commonutils.R;

/**
 * A tip with Cancel and Confirm buttons. Either button closes it; Confirm also runs the listener.
 */
public class CommonTipDialog extends Dialog {

    /** What the buttons report: confirm or cancel, then dismiss with isCancel. */
    public interface ClickListener {
        void confirm(View view);

        void cancel(View view);

        void dismiss(boolean isCancel);
    }

    public TextView mContentTv;
    private ClickListener mClickListener;

    public CommonTipDialog(Context context, CharSequence tip, View.OnClickListener onConfirm) {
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

            @Override
            public void dismiss(boolean isCancel) {
            }
        });
    }

    public CommonTipDialog(Context context) {
        super(context);
        setContentView(R.layout.common_dialog_tip);
        mContentTv = findViewById(R.id.tip_content_tv);
        findViewById(R.id.tip_cancel_btn).setOnClickListener(view -> {
            dismiss();
            if (mClickListener != null) {
                mClickListener.cancel(view);
                mClickListener.dismiss(true);
            }
        });
        findViewById(R.id.tip_confirm_btn).setOnClickListener(view -> {
            dismiss();
            if (mClickListener != null) {
                mClickListener.confirm(view);
                mClickListener.dismiss(false);
            }
        });
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    /** Margins of the content text in dp. */
    public void setContentMargins(int start, int top, int end, int bottom) {
        float density = getContext().getResources().getDisplayMetrics().density;
        android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) mContentTv.getLayoutParams();
        params.setMargins((int) (start * density), (int) (top * density), (int) (end * density), (int) (bottom * density));
        mContentTv.setLayoutParams(params);
    }
}
