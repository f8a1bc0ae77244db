/*
 * Wraps the root ConstraintLayout of the playback storage layout and three of its views: a second
 * title line, an action text and a close icon. Each is looked up once, from the root, when the
 * binding is built. The root is also exposed as a public field. inflate creates a new tree and
 * bind wraps an existing one.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bravora.modulemain.R;

/**
 * Binding of the layout main_include_tf_playback_storage_layout: its root and the views the code looks up.
 */
public final class MainIncludeTfPlaybackStorageLayoutBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    /**
     * Same object as rootView, exposed under the layout's own name.
     */
    public final ConstraintLayout tfPlaybackStorageLayoutRoot;
    public final TextView tfPlaybackStorageTitle2Tv;
    public final TextView tfPlaybackStorageActionTv;
    public final ImageView tfPlaybackStorageCloseIv;

    private MainIncludeTfPlaybackStorageLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.tfPlaybackStorageLayoutRoot = rootView;
        // Each lookup returns null when the layout lacks that id, and the field then stays null.
        this.tfPlaybackStorageTitle2Tv = rootView.findViewById(R.id.tf_playback_storage_title2_tv);
        this.tfPlaybackStorageActionTv = rootView.findViewById(R.id.tf_playback_storage_action_tv);
        this.tfPlaybackStorageCloseIv = rootView.findViewById(R.id.tf_playback_storage_close_iv);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MainIncludeTfPlaybackStorageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attach false, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    public static MainIncludeTfPlaybackStorageLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; it is joined afterwards by addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.main_include_tf_playback_storage_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainIncludeTfPlaybackStorageLayoutBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new MainIncludeTfPlaybackStorageLayoutBinding((ConstraintLayout) rootView);
    }
}
