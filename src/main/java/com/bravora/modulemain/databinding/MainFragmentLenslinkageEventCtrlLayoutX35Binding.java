/*
 * Wraps the root LinearLayout of the lens-linkage event control layout and exposes its
 * record-type, AI tip, playback timeline, live toggle and function-list views as final fields.
 * Each field is looked up once, in the constructor, from the root. The tips card is held as its
 * own nested binding, built by the tips binding's bind from the included view. Callers get an
 * instance either from inflate, which creates the view tree, or from bind, which wraps a tree that
 * already exists.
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
 * Binding of the layout main_fragment_lenslinkage_event_ctrl_layout_x35: its root and the views the code looks up.
 */
public final class MainFragmentLenslinkageEventCtrlLayoutX35Binding implements ViewBinding {

    private final LinearLayout rootView;
    public final LinearLayout recordTypeContainer;
    /**
     * These two, eventTypeHumanChange and placeHoldV are typed only as View, so callers can rely
     * on View methods alone without a cast.
     */
    public final View aiEventTypeZh;
    public final View aiEventTypeNotZh;
    public final View eventTypeHumanChange;
    public final FrameLayout eventTypeAiGuide;
    public final TextView eventTypeAiGuideEn;
    public final TextView aiTips;
    public final TextView aiTipsEn;
    public final FrameLayout playbackContentFl;
    public final LinearLayout playbackDateLl;
    public final RecyclerView playbackDateRv;
    public final ImageView playbackCalendarIv;
    public final ImageView scaleImgLeftIv;
    /**
     * Custom timeline widget from the module's widget package; the lookup assigns it without a
     * cast, so the view with this id must be of this type.
     */
    public final DateTimeBarViewScale playbackTimeDtv;
    public final View playbackSearchLoadingV;
    public final ImageView scaleImgRightIv;
    public final TextView playbackTotalTv;
    public final TextView playbackToLiveTv;
    public final LinearLayout displayLiveLl;
    public final ImageView displayLiveIv;
    public final TextView displayLiveTv;
    public final ImageView playbackDateTimeShowHideIv;
    public final View placeHoldV;
    public final FrameLayout playbackFunctionFl;
    public final RecyclerView displayFunctionControlRv;
    /**
     * Nested binding over the included tips card, so its close icon is reached through this field
     * rather than looked up here.
     */
    public final MainIncludeTfPlaybackCardTipsLayoutBinding tfPlaybackCardTipsLayout;

    private MainFragmentLenslinkageEventCtrlLayoutX35Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Every lookup runs on the root only, so any of these fields is null when the layout lacks
        // that id.
        this.recordTypeContainer = rootView.findViewById(R.id.record_type_container);
        this.aiEventTypeZh = rootView.findViewById(R.id.ai_event_type_zh);
        this.aiEventTypeNotZh = rootView.findViewById(R.id.ai_event_type_not_zh);
        this.eventTypeHumanChange = rootView.findViewById(R.id.event_type_human_change);
        this.eventTypeAiGuide = rootView.findViewById(R.id.event_type_ai_guide);
        this.eventTypeAiGuideEn = rootView.findViewById(R.id.event_type_ai_guide_en);
        this.aiTips = rootView.findViewById(R.id.ai_tips);
        this.aiTipsEn = rootView.findViewById(R.id.ai_tips_en);
        this.playbackContentFl = rootView.findViewById(R.id.playback_content_fl);
        this.playbackDateLl = rootView.findViewById(R.id.playback_date_ll);
        this.playbackDateRv = rootView.findViewById(R.id.playback_date_rv);
        this.playbackCalendarIv = rootView.findViewById(R.id.playback_calendar_iv);
        this.scaleImgLeftIv = rootView.findViewById(R.id.scale_img_left_iv);
        this.playbackTimeDtv = rootView.findViewById(R.id.playback_time_dtv);
        this.playbackSearchLoadingV = rootView.findViewById(R.id.playback_search_loading_v);
        this.scaleImgRightIv = rootView.findViewById(R.id.scale_img_right_iv);
        this.playbackTotalTv = rootView.findViewById(R.id.playback_total_tv);
        this.playbackToLiveTv = rootView.findViewById(R.id.playback_to_live_tv);
        this.displayLiveLl = rootView.findViewById(R.id.display_live_ll);
        this.displayLiveIv = rootView.findViewById(R.id.display_live_iv);
        this.displayLiveTv = rootView.findViewById(R.id.display_live_tv);
        this.playbackDateTimeShowHideIv = rootView.findViewById(R.id.playback_date_time_show_hide_iv);
        this.placeHoldV = rootView.findViewById(R.id.place_hold_v);
        this.playbackFunctionFl = rootView.findViewById(R.id.playback_function_fl);
        this.displayFunctionControlRv = rootView.findViewById(R.id.display_function_control_rv);
        // The include with this id must be present: the nested binding's constructor calls
        // findViewById on the view it is given, so a null lookup would fail there.
        this.tfPlaybackCardTipsLayout = MainIncludeTfPlaybackCardTipsLayoutBinding.bind(rootView.findViewById(R.id.tf_playback_card_tips_layout));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attach, so the root comes back
     * detached and without layout params from a parent.
     */
    public static MainFragmentLenslinkageEventCtrlLayoutX35Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainFragmentLenslinkageEventCtrlLayoutX35Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here; when attachToParent is true the root is added by hand,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.main_fragment_lenslinkage_event_ctrl_layout_x35, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainFragmentLenslinkageEventCtrlLayoutX35Binding bind(@NonNull View rootView) {
        // bind needs the root to be a LinearLayout, or the cast throws.
        return new MainFragmentLenslinkageEventCtrlLayoutX35Binding((LinearLayout) rootView);
    }
}
