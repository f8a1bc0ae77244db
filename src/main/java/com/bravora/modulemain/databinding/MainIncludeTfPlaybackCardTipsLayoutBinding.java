/*
 * Wraps the root ConstraintLayout of the playback card tips layout and its close icon. The root is
 * exposed twice, as getRoot and as a public field. The close icon is looked up once from the root.
 * inflate builds a new tree, while bind wraps one that already exists, such as the included view
 * the lens-linkage binding passes in.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bravora.modulemain.R;

/**
 * Binding of the layout main_include_tf_playback_card_tips_layout: its root and the views the code looks up.
 */
public final class MainIncludeTfPlaybackCardTipsLayoutBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final ConstraintLayout includeTfPlaybackCardTipsLayoutRoot;
    public final ImageView tfPlaybackCardLayoutCloseIv;

    private MainIncludeTfPlaybackCardTipsLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        // Alias of the root, so callers can reach the card by its layout name; both refer to one
        // object.
        this.includeTfPlaybackCardTipsLayoutRoot = rootView;
        // Null if the given view has no child with this id.
        this.tfPlaybackCardLayoutCloseIv = rootView.findViewById(R.id.tf_playback_card_layout_close_iv);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MainIncludeTfPlaybackCardTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root has no layout params generated from a parent.
        return inflate(inflater, null, false);
    }

    public static MainIncludeTfPlaybackCardTipsLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because the root is added to it by
        // hand.
        View root = inflater.inflate(R.layout.main_include_tf_playback_card_tips_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainIncludeTfPlaybackCardTipsLayoutBinding bind(@NonNull View rootView) {
        // The root must be a ConstraintLayout, or the cast throws.
        return new MainIncludeTfPlaybackCardTipsLayoutBinding((ConstraintLayout) rootView);
    }
}
