/*
 * Binding for the device filter dialog: the RecyclerView of devices and the Reset and Sure texts,
 * each found once in the inflated root.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bravora.modulemain.R;

/**
 * View binding of the layout main_dialog_x35_filter_device: the device list with Reset and Sure.
 */
public final class MainDialogX35FilterDeviceBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView rvFilterList;
    public final TextView tvReset;
    public final TextView tvSure;

    private MainDialogX35FilterDeviceBinding(View rootView) {
        this.rootView = rootView;
        rvFilterList = rootView.findViewById(R.id.rv_filter_list);
        tvReset = rootView.findViewById(R.id.tv_reset);
        tvSure = rootView.findViewById(R.id.tv_sure);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static MainDialogX35FilterDeviceBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are dropped, and the caller decides
        // the dialog's size and place.
        return new MainDialogX35FilterDeviceBinding(inflater.inflate(R.layout.main_dialog_x35_filter_device, null, false));
    }
}
