/*
 * Inflates the landscape binocular message popup layout and keeps its root, its add text and its
 * list, each looked up once from the root.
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
 * View binding of the layout popwindow_binocular_message_land: the answer list and its add button.
 */
public final class PopwindowBinocularMessageLandBinding implements ViewBinding {
    private final View rootView;
    public final TextView addTv;
    public final RecyclerView recyclerView;

    private PopwindowBinocularMessageLandBinding(View rootView) {
        this.rootView = rootView;
        // Null when the layout lacks this id.
        addTv = rootView.findViewById(R.id.add_tv);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static PopwindowBinocularMessageLandBinding inflate(LayoutInflater inflater) {
        // A null parent means the root is returned detached and without layout params built from a
        // parent.
        return new PopwindowBinocularMessageLandBinding(inflater.inflate(R.layout.popwindow_binocular_message_land, null, false));
    }
}
