/*
 * Holds the root LinearLayout of the fire-detect alarm control layout and its two text buttons,
 * looked up once when the binding is built; inflate creates the view tree and bind wraps an
 * existing one.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bravora.modulemain.R;

/**
 * Binding of the layout main_fragment_fire_detect_alarm_ctrl_layout_x35: its root and the views the code looks up.
 */
public final class MainFragmentFireDetectAlarmCtrlLayoutX35Binding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextView goPreviewBtn;
    public final TextView closeBtn;

    private MainFragmentFireDetectAlarmCtrlLayoutX35Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout has no view with this id, and the field keeps
        // that null.
        this.goPreviewBtn = rootView.findViewById(R.id.go_preview_btn);
        this.closeBtn = rootView.findViewById(R.id.close_btn);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainFragmentFireDetectAlarmCtrlLayoutX35Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater build layout params from the
        // parent; the view is added to the parent afterwards only when asked.
        View root = inflater.inflate(R.layout.main_fragment_fire_detect_alarm_ctrl_layout_x35, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainFragmentFireDetectAlarmCtrlLayoutX35Binding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new MainFragmentFireDetectAlarmCtrlLayoutX35Binding((LinearLayout) rootView);
    }
}
