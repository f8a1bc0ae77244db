/*
 * Looks up the landscape event-control views once and exposes them as public fields. The root must
 * be a FrameLayout, because bind casts it. The one-argument inflate passes no parent. The
 * three-argument one inflates against a parent and adds the root only when asked. Both end in
 * bind, which can also wrap a tree inflated elsewhere.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bravora.modulemain.widget.DateTimeBarViewScale;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bravora.modulemain.R;

/**
 * Binding of the layout main_fragment_event_ctrl4_land_layout_x35: its root and the views the code looks up.
 */
public final class MainFragmentEventCtrl4LandLayoutX35Binding implements ViewBinding {

    /**
     * Typed as FrameLayout, so getRoot hands callers the layout's root class without a cast of
     * their own.
     */
    private final FrameLayout rootView;
    public final FrameLayout titleBackFl;
    public final RecyclerView displayFunctionEventControlLandRv;
    public final LinearLayout playbackBottomLandLl;
    public final RecyclerView playbackDateLandRv;
    public final ImageView scaleImgLeftIv;
    public final DateTimeBarViewScale playbackTimeLandDtv;
    public final View playbackSearchLoadingV;
    public final ImageView scaleImgRightIv;
    public final View playbackTimeLandDtvDivider;
    public final LinearLayout displayLiveLandLl;
    public final TextView displayLiveLandTv;

    private MainFragmentEventCtrl4LandLayoutX35Binding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.titleBackFl = rootView.findViewById(R.id.title_back_fl);
        this.displayFunctionEventControlLandRv = rootView.findViewById(R.id.display_function_event_control_land_rv);
        this.playbackBottomLandLl = rootView.findViewById(R.id.playback_bottom_land_ll);
        this.playbackDateLandRv = rootView.findViewById(R.id.playback_date_land_rv);
        this.scaleImgLeftIv = rootView.findViewById(R.id.scale_img_left_iv);
        this.playbackTimeLandDtv = rootView.findViewById(R.id.playback_time_land_dtv);
        this.playbackSearchLoadingV = rootView.findViewById(R.id.playback_search_loading_v);
        this.scaleImgRightIv = rootView.findViewById(R.id.scale_img_right_iv);
        this.playbackTimeLandDtvDivider = rootView.findViewById(R.id.playback_time_land_dtv_divider);
        this.displayLiveLandLl = rootView.findViewById(R.id.display_live_land_ll);
        this.displayLiveLandTv = rootView.findViewById(R.id.display_live_land_tv);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static MainFragmentEventCtrl4LandLayoutX35Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    public static MainFragmentEventCtrl4LandLayoutX35Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_fragment_event_ctrl4_land_layout_x35, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Routing through bind keeps the cast and all the lookups in one place for both inflate
        // paths.
        return bind(root);
    }

    public static MainFragmentEventCtrl4LandLayoutX35Binding bind(@NonNull View rootView) {
        // A root of another class throws ClassCastException here. A missing id does not fail; it
        // leaves that field null.
        return new MainFragmentEventCtrl4LandLayoutX35Binding((FrameLayout) rootView);
    }
}
