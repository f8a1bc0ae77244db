/*
 * Wraps the root LinearLayout of the message-date layout; the date row and the root are the same
 * view.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the layout main_include_message_date: the row of the last seven days' tabs.
 */
public final class MainIncludeMessageDateBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout dateLl;

    private MainIncludeMessageDateBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // dateLl and rootView refer to one object, so changing one changes the other.
        this.dateLl = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainIncludeMessageDateBinding bind(View view) {
        // The view passed in must be a LinearLayout, or the cast throws.
        return new MainIncludeMessageDateBinding((LinearLayout) view);
    }
}
