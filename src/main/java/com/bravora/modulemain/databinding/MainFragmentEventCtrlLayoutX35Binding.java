/*
 * Looks up the portrait event-control views once and keeps them in public fields: banner
 * containers, tips, the cloud and TF record-type radio group, AI event guides, the date strip and
 * time bar, the function row and the live block. Two included layouts get bindings of their own,
 * built from the views found under their include ids. The root must be a LinearLayout; bind casts
 * to it, and both inflate methods end in bind.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bravora.modulemain.widget.DateTimeBarViewScale;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bravora.modulemain.R;

/**
 * Binding of the layout main_fragment_event_ctrl_layout_x35: its root and the views the code looks up.
 */
public final class MainFragmentEventCtrlLayoutX35Binding implements ViewBinding {

    private final LinearLayout rootView;
    public final LinearLayout eventCtrlRootLl;
    public final FrameLayout adCloudBannerContainerFl;
    public final FrameLayout adTfBannerContainerFl;
    public final LinearLayout playbackExpireTipsLl;
    public final TextView playbackExpireTipsTv;
    public final LinearLayout playbackCloudCloseTipsLl;
    public final TextView playbackCloudCloseTipsOpenTv;
    public final LinearLayout recordTypeContainer;
    public final RadioGroup playbackRecordTypeRg;
    public final RadioButton playbackCloudRecordRb;
    public final RadioButton playbackTfRecordRb;
    public final View aiEventTypeZh;
    public final View aiEventTypeNotZh;
    public final View eventTypeHumanChange;
    public final FrameLayout eventTypeAiGuide;
    public final TextView eventTypeAiGuideEn;
    public final TextView aiTips;
    public final TextView aiTipsEn;
    public final ImageView cloudMovementTipsIv;
    public final ConstraintLayout eventSwitchGuideCl;
    public final TextView eventSwitchGuideTv;
    public final RecyclerView playbackDateRv;
    public final LinearLayout playbackTimeViewLl;
    public final ImageView scaleImgLeftIv;
    public final FrameLayout playbackContentFl;
    public final DateTimeBarViewScale playbackTimeDtv;
    public final View playbackSearchLoadingV;
    public final ImageView scaleImgRightIv;
    public final FrameLayout adCloudBannerMiddleContainerFl;
    public final TextView playbackTotalTv;
    public final RecyclerView displayFunctionControlRv;
    public final LinearLayout displayLiveLl;
    public final TextView displayLiveTv;
    public final MainIncludeTfPlaybackStorageLayoutBinding tfPlaybackStorageLayout;
    public final MainIncludeTfPlaybackCardTipsLayoutBinding tfPlaybackCardTipsLayout;

    private MainFragmentEventCtrlLayoutX35Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The layout's root carries the event_ctrl_root_ll role itself, so this field and rootView
        // are the same object.
        this.eventCtrlRootLl = rootView;
        this.adCloudBannerContainerFl = rootView.findViewById(R.id.ad_cloud_banner_container_fl);
        this.adTfBannerContainerFl = rootView.findViewById(R.id.ad_tf_banner_container_fl);
        this.playbackExpireTipsLl = rootView.findViewById(R.id.playback_expire_tips_ll);
        this.playbackExpireTipsTv = rootView.findViewById(R.id.playback_expire_tips_tv);
        this.playbackCloudCloseTipsLl = rootView.findViewById(R.id.playback_cloud_close_tips_ll);
        this.playbackCloudCloseTipsOpenTv = rootView.findViewById(R.id.playback_cloud_close_tips_open_tv);
        this.recordTypeContainer = rootView.findViewById(R.id.record_type_container);
        // The cloud and TF record buttons are looked up as fields of their own besides their
        // RadioGroup.
        this.playbackRecordTypeRg = rootView.findViewById(R.id.playback_record_type_rg);
        this.playbackCloudRecordRb = rootView.findViewById(R.id.playback_cloud_record_rb);
        this.playbackTfRecordRb = rootView.findViewById(R.id.playback_tf_record_rb);
        // Both AI event-type views are looked up, the zh one and the not-zh one, whatever the
        // device language.
        this.aiEventTypeZh = rootView.findViewById(R.id.ai_event_type_zh);
        this.aiEventTypeNotZh = rootView.findViewById(R.id.ai_event_type_not_zh);
        this.eventTypeHumanChange = rootView.findViewById(R.id.event_type_human_change);
        this.eventTypeAiGuide = rootView.findViewById(R.id.event_type_ai_guide);
        this.eventTypeAiGuideEn = rootView.findViewById(R.id.event_type_ai_guide_en);
        this.aiTips = rootView.findViewById(R.id.ai_tips);
        this.aiTipsEn = rootView.findViewById(R.id.ai_tips_en);
        this.cloudMovementTipsIv = rootView.findViewById(R.id.cloud_movement_tips_iv);
        this.eventSwitchGuideCl = rootView.findViewById(R.id.event_switch_guide_cl);
        this.eventSwitchGuideTv = rootView.findViewById(R.id.event_switch_guide_tv);
        this.playbackDateRv = rootView.findViewById(R.id.playback_date_rv);
        // The time-bar block: the row, the left and right scale buttons, a content frame, the
        // DateTimeBarViewScale and the search loading view.
        this.playbackTimeViewLl = rootView.findViewById(R.id.playback_time_view_ll);
        this.scaleImgLeftIv = rootView.findViewById(R.id.scale_img_left_iv);
        this.playbackContentFl = rootView.findViewById(R.id.playback_content_fl);
        this.playbackTimeDtv = rootView.findViewById(R.id.playback_time_dtv);
        this.playbackSearchLoadingV = rootView.findViewById(R.id.playback_search_loading_v);
        this.scaleImgRightIv = rootView.findViewById(R.id.scale_img_right_iv);
        this.adCloudBannerMiddleContainerFl = rootView.findViewById(R.id.ad_cloud_banner_middle_container_fl);
        this.playbackTotalTv = rootView.findViewById(R.id.playback_total_tv);
        this.displayFunctionControlRv = rootView.findViewById(R.id.display_function_control_rv);
        this.displayLiveLl = rootView.findViewById(R.id.display_live_ll);
        this.displayLiveTv = rootView.findViewById(R.id.display_live_tv);
        // The view found under the include's id is handed straight to the included binding's bind,
        // so the include must carry that id in this layout.
        this.tfPlaybackStorageLayout = MainIncludeTfPlaybackStorageLayoutBinding.bind(rootView.findViewById(R.id.tf_playback_storage_layout));
        // Same rule for the TF card-tips include: its id must be present for its binding to get a
        // root.
        this.tfPlaybackCardTipsLayout = MainIncludeTfPlaybackCardTipsLayoutBinding.bind(rootView.findViewById(R.id.tf_playback_card_tips_layout));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainFragmentEventCtrlLayoutX35Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    public static MainFragmentEventCtrlLayoutX35Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_fragment_event_ctrl_layout_x35, parent, false);
        if (attachToParent) {
            // Inflation above uses the parent for layout parameters; the root is added only when
            // asked, and a parent is required then.
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainFragmentEventCtrlLayoutX35Binding bind(@NonNull View rootView) {
        // Also wraps a tree inflated elsewhere. A root that is not a LinearLayout throws
        // ClassCastException.
        return new MainFragmentEventCtrlLayoutX35Binding((LinearLayout) rootView);
    }
}
