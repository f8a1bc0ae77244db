/*
 * Binding for one row of a select list: the text and its tick image, each found once in the row's
 * root.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bravora.modulemain.R;

/**
 * View binding of the layout item_select_common: a text with a tick mark.
 */
public final class ItemSelectCommonBinding implements ViewBinding {
    private final View rootView;
    public final TextView itemSelectTv1;
    public final ImageView itemSelectIv;

    private ItemSelectCommonBinding(View rootView) {
        this.rootView = rootView;
        itemSelectTv1 = rootView.findViewById(R.id.item_select_tv1);
        itemSelectIv = rootView.findViewById(R.id.item_select_iv);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemSelectCommonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters even when the row is not attached. Passing true
        // adds the row at once, which a RecyclerView item must not do, since RecyclerView adds its
        // children itself.
        View root = inflater.inflate(R.layout.item_select_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemSelectCommonBinding(root);
    }
}
