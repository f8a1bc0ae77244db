/*
 * Looks up every view of the cloud playback layout once and keeps them in public fields, so a page
 * can reach them without lookups of its own. The root itself must be a ChangeOrderFrameLayout,
 * because the constructor casts it. Each view is found with findViewById over the whole tree, so a
 * field is null when its id is missing from the inflated layout. Portrait and landscape controls
 * each have their own fields: function rows, date strips, time bars and scale buttons.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.app.jagles.view.GLTextureView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.widget.ChangeOrderFrameLayout;
import com.bravora.modulemain.widget.ChannelLoadingView;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulemain.widget.ScreenshotNotifyView;
import com.google.android.material.card.MaterialCardView;
import com.bravora.modulemain.R;

/**
 * View binding of the layout fragment_cloud_event_display: the cloud playback page (video areas,
 * overlays, title, function bars, date strips and time bars in both orientations).
 */
public final class FragmentCloudEventDisplayBinding implements ViewBinding {
    private final View rootView;
    public final ChangeOrderFrameLayout rootFl;
    /**
     * Upper video area: a card that holds a GLSurfaceViewOrg surface and the loading view drawn
     * for it.
     */
    public final FrameLayout displayAreaUpFl;
    public final MaterialCardView displayUpMcv;
    public final GLSurfaceViewOrg displayViewUp;
    public final ChannelLoadingView loadingUpClv;
    public final View diverView;
    /**
     * Lower video area, split into a left and a right half. Each half has its own GLTextureView
     * and loading view, and the right half's fields carry the suffix 1.
     */
    public final FrameLayout displayAreaDownFl;
    public final MaterialCardView displayDownMcv;
    public final FrameLayout displayAreaDownLeftFl;
    public final GLTextureView displayViewDown;
    public final ChannelLoadingView loadingDownClv;
    public final View diverView1;
    public final FrameLayout displayAreaDownRightFl;
    public final GLTextureView displayViewDown1;
    public final ChannelLoadingView loadingDownClv1;
    /**
     * Portrait controls: the function block, the cloud video text and buy banner, then the
     * play-time block with the function RecyclerView, the date strip, the time bar and its two
     * scale buttons.
     */
    public final LinearLayout functionLl;
    public final TextView cloudVideoTv;
    public final FrameLayout cloudBuyBannerFl;
    public final LinearLayout playTimeControlLl;
    public final RecyclerView displayFunctionControlRv;
    public final RecyclerView playbackDateRv;
    public final DateTimeBarViewScale playbackTimeDtv;
    public final ImageView scaleImgLeftIv;
    public final ImageView scaleImgRightIv;
    public final View playbackSearchLoadingV;
    /**
     * Overlay views above the video: the play button, the fast-play block, the channel label, the
     * time-bar move-time label, the record-status block and the screenshot notice.
     */
    public final FrameLayout displayFloatFl;
    public final FrameLayout floatTipContainerFl;
    public final ImageView displayFloatPlayIv;
    public final LinearLayout displayFloatFastLl;
    public final ImageView displayFloatFastIv;
    public final LinearLayout displayFloatChnLl;
    public final TextView displayFloatChnTv;
    public final LinearLayout displayTimebarMoveTimeLl;
    public final TextView displayTimebarMoveTimeTv;
    public final LinearLayout displayFloatRecordStatusLl;
    public final View displayFloatRecordStatusV;
    public final TextView displayFloatRecordStatusTv;
    public final ScreenshotNotifyView displayScreenshotSnv;
    /**
     * Title bar: back button, title, device switch, purchase status block and cloud settings
     * button.
     */
    public final FrameLayout titleBgFl;
    public final ImageView titleBackIv;
    public final TextView titleTv;
    public final ImageView changeDeviceIv;
    public final LinearLayout buyStatusLl;
    public final ImageView buyStatusIv;
    public final TextView buyStatusTv;
    public final ImageView cloudSettingIv;
    /**
     * Landscape counterparts. They are a separate function row and a bottom block with its own
     * date strip, time bar and scale buttons, so each orientation's views are reached through
     * different fields.
     */
    public final FrameLayout landFunctionFl;
    public final RecyclerView displayFunctionControlLandRv;
    public final LinearLayout playbackBottomLandLl;
    public final RecyclerView playbackDateLandRv;
    public final DateTimeBarViewScale playbackTimeLandDtv;
    public final ImageView scaleImgLeftLandIv;
    public final ImageView scaleImgRightLandIv;

    private FragmentCloudEventDisplayBinding(View rootView) {
        this.rootView = rootView;
        // This field and rootView are the same object, typed as the layout's root class. A root of
        // any other class makes this cast throw ClassCastException.
        rootFl = (ChangeOrderFrameLayout) rootView;
        displayAreaUpFl = rootView.findViewById(R.id.display_area_up_fl);
        displayUpMcv = rootView.findViewById(R.id.display_up_mcv);
        displayViewUp = rootView.findViewById(R.id.display_view_up);
        loadingUpClv = rootView.findViewById(R.id.loading_up_clv);
        diverView = rootView.findViewById(R.id.diver_view);
        displayAreaDownFl = rootView.findViewById(R.id.display_area_down_fl);
        displayDownMcv = rootView.findViewById(R.id.display_down_mcv);
        displayAreaDownLeftFl = rootView.findViewById(R.id.display_area_down_left_fl);
        displayViewDown = rootView.findViewById(R.id.display_view_down);
        loadingDownClv = rootView.findViewById(R.id.loading_down_clv);
        diverView1 = rootView.findViewById(R.id.diver_view1);
        displayAreaDownRightFl = rootView.findViewById(R.id.display_area_down_right_fl);
        displayViewDown1 = rootView.findViewById(R.id.display_view_down1);
        loadingDownClv1 = rootView.findViewById(R.id.loading_down_clv1);
        functionLl = rootView.findViewById(R.id.function_ll);
        cloudVideoTv = rootView.findViewById(R.id.cloud_video_tv);
        cloudBuyBannerFl = rootView.findViewById(R.id.cloud_buy_banner_fl);
        playTimeControlLl = rootView.findViewById(R.id.play_time_control_ll);
        displayFunctionControlRv = rootView.findViewById(R.id.display_function_control_rv);
        playbackDateRv = rootView.findViewById(R.id.playback_date_rv);
        playbackTimeDtv = rootView.findViewById(R.id.playback_time_dtv);
        scaleImgLeftIv = rootView.findViewById(R.id.scale_img_left_iv);
        scaleImgRightIv = rootView.findViewById(R.id.scale_img_right_iv);
        playbackSearchLoadingV = rootView.findViewById(R.id.playback_search_loading_v);
        displayFloatFl = rootView.findViewById(R.id.display_float_fl);
        floatTipContainerFl = rootView.findViewById(R.id.float_tip_container_fl);
        displayFloatPlayIv = rootView.findViewById(R.id.display_float_play_iv);
        displayFloatFastLl = rootView.findViewById(R.id.display_float_fast_ll);
        displayFloatFastIv = rootView.findViewById(R.id.display_float_fast_iv);
        displayFloatChnLl = rootView.findViewById(R.id.display_float_chn_ll);
        displayFloatChnTv = rootView.findViewById(R.id.display_float_chn_tv);
        displayTimebarMoveTimeLl = rootView.findViewById(R.id.display_timebar_move_time_ll);
        displayTimebarMoveTimeTv = rootView.findViewById(R.id.display_timebar_move_time_tv);
        displayFloatRecordStatusLl = rootView.findViewById(R.id.display_float_record_status_ll);
        displayFloatRecordStatusV = rootView.findViewById(R.id.display_float_record_status_v);
        displayFloatRecordStatusTv = rootView.findViewById(R.id.display_float_record_status_tv);
        displayScreenshotSnv = rootView.findViewById(R.id.display_screenshot_snv);
        titleBgFl = rootView.findViewById(R.id.title_bg_fl);
        titleBackIv = rootView.findViewById(R.id.title_back_iv);
        titleTv = rootView.findViewById(R.id.title_tv);
        changeDeviceIv = rootView.findViewById(R.id.change_device_iv);
        buyStatusLl = rootView.findViewById(R.id.buy_status_ll);
        buyStatusIv = rootView.findViewById(R.id.buy_status_iv);
        buyStatusTv = rootView.findViewById(R.id.buy_status_tv);
        cloudSettingIv = rootView.findViewById(R.id.cloud_setting_iv);
        landFunctionFl = rootView.findViewById(R.id.land_function_fl);
        displayFunctionControlLandRv = rootView.findViewById(R.id.display_function_control_land_rv);
        playbackBottomLandLl = rootView.findViewById(R.id.playback_bottom_land_ll);
        playbackDateLandRv = rootView.findViewById(R.id.playback_date_land_rv);
        playbackTimeLandDtv = rootView.findViewById(R.id.playback_time_land_dtv);
        scaleImgLeftLandIv = rootView.findViewById(R.id.scale_img_left_land_iv);
        scaleImgRightLandIv = rootView.findViewById(R.id.scale_img_right_land_iv);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentCloudEventDisplayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root's layout_ attributes
        // resolve for that parent. The root is then added by hand only when attachToParent is
        // true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_cloud_event_display, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // All lookups run in the constructor, so the fields belong to this one tree; a fresh
        // inflation needs a fresh binding.
        return new FragmentCloudEventDisplayBinding(root);
    }
}
