/*
 * Builds a plain tip dialog in code: the Builder collects the content, two button labels as string
 * resource ids, two click listeners and the autoDismiss switch, and show() lays out a vertical
 * column of text, negative button and positive button, then shows it. The setters can be called in
 * any order before show, each returning the builder. A button click runs its listener first and
 * only then dismisses, so the listener still sees an open dialog.
 */
package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tip with a positive and a negative button, built with its Builder. With autoDismiss a button
 * also closes it.
 */
public class MaterialTipDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.show().
     */
    private MaterialTipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mContent;
        private boolean mAutoDismiss = true;
        /**
         * Left at 0 when positiveText is never called, which button() treats as no label.
         */
        private int mPositiveText;
        private int mNegativeText;
        private View.OnClickListener mOnPositive;
        private View.OnClickListener mOnNegative;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder positiveText(int resId) {
            mPositiveText = resId;
            return this;
        }

        public Builder negativeText(int resId) {
            mNegativeText = resId;
            return this;
        }

        public Builder onPositive(View.OnClickListener listener) {
            mOnPositive = listener;
            return this;
        }

        public Builder onNegative(View.OnClickListener listener) {
            mOnNegative = listener;
            return this;
        }

        public MaterialTipDialog show() {
            MaterialTipDialog dialog = new MaterialTipDialog(mContext);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            TextView content = new TextView(mContext);
            content.setText(mContent);
            root.addView(content);
            // The negative button is added before the positive one, so it sits above it in the
            // column.
            root.addView(button(dialog, mNegativeText, mOnNegative));
            root.addView(button(dialog, mPositiveText, mOnPositive));
            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }

        private Button button(MaterialTipDialog dialog, int text, View.OnClickListener listener) {
            Button button = new Button(mContext);
            // A resource id of 0 would fail to resolve, so the button is then left without text.
            if (text != 0) {
                button.setText(text);
            }
            button.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(view);
                }
                // Read from the builder at click time, not at show time, so changing autoDismiss
                // on the same builder after show still changes whether a click closes the dialog.
                if (mAutoDismiss) {
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}
