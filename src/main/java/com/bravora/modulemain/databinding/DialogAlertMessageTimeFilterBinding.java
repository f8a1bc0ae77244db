/*
 * Holds the views of the time-filter dialog layout, each looked up once when the binding is made.
 * commonDate wraps the included date layout in a binding of its own.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bravora.modulemain.R;

/**
 * View binding of the layout dialog_alert_message_time_filter: the day tabs, the time range and the
 * two buttons.
 */
public final class DialogAlertMessageTimeFilterBinding implements ViewBinding {
    private final View rootView;
    public final MainIncludeMessageDateBinding commonDate;
    public final FrameLayout timeFl;
    public final TextView tvTime;
    public final TextView tvCancel;
    public final TextView tvConfirm;

    private DialogAlertMessageTimeFilterBinding(View rootView) {
        this.rootView = rootView;
        // The view found under the include's id is handed straight to the nested binding's bind,
        // so the include must carry that id.
        commonDate = MainIncludeMessageDateBinding.bind(rootView.findViewById(R.id.common_date));
        timeFl = rootView.findViewById(R.id.time_fl);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvConfirm = rootView.findViewById(R.id.tv_confirm);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static DialogAlertMessageTimeFilterBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent, so the root's layout_ attributes are not applied;
        // the caller gives the root its place and size.
        return new DialogAlertMessageTimeFilterBinding(inflater.inflate(R.layout.dialog_alert_message_time_filter, null, false));
    }
}
