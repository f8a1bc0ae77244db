/*
 * Builds and wires the portrait control panel for event playback: a horizontal row of function
 * buttons, a date strip, a live-view button and a draggable time bar. initView calls initAdapter
 * first, so the adapters and the function list exist before they are attached to their
 * RecyclerViews. mEventControlPresenter points at whichever control presenter is active, and the
 * time-bar callbacks compare it with mCommonEventControlPresenter to pick their behaviour.
 * Dragging the time bar sends handler messages 44 and 33: updateTimeText schedules 44, and each
 * drag move cancels the pending one. uploadAIExposeLog and the banner listeners report statistics
 * built from the config presenter's device wrapper.
 */
package com.bravora.modulemain.mvpdisplay.fragment;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.nordatra.base.utils.view.DisplayUtil;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelist.util.ReportSLSDeviceParamUtils;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentLenslinkageEventCtrlLayoutX35Binding;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class X35DualCameraDeviceEventControlFragment extends X35DisplayFragment<MainFragmentLenslinkageEventCtrlLayoutX35Binding> implements EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TabLayout.OnTabSelectedListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * Gives device facts (triple-camera layout, device wrapper, device id, trial state) and
     * handles closing the TF playback banner.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();

    /**
     * Active control presenter, which may be null; every time-bar callback checks it before use
     * and compares it by equals with the common presenter.
     */
    private EventControlContact.Presenter mEventControlPresenter;

    /**
     * Only when this instance is active is sound disabled on drag start and the trial error prompt
     * considered on drag.
     */
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();

    /**
     * Its event-sound flag seeds the sound state of the function buttons in initAdapter.
     */
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();

    /**
     * Formats the millisecond time shown while dragging; it must be non-null before updateTimeText
     * runs.
     */
    protected SimpleDateFormat mTimeFormat;

    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;

    private X35PlayDateRecyclerAdapter mDateAdapter;

    /**
     * Filled once by initAdapter and passed back to updateAdapterData whenever a drag stops
     * playback.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();

    /**
     * Created on the first qualifying call of uploadAIExposeLog and reused afterwards.
     */
    private NewAliStatLog mAiExposeLog;

    private void initView() {
        // Must run first, because setAdapter below uses mUsualFunctionAdapter and mDateAdapter.
        initAdapter();
        mBinding.displayLiveTv.setText(SrcStringManager.SRC_playback_Live_view);
        // The all-playbacks entry starts unclickable and dimmed to 0.7 alpha.
        mBinding.playbackTotalTv.setClickable(false);
        mBinding.playbackTotalTv.setAlpha(0.7f);
        mBinding.playbackTotalTv.setText(SrcStringManager.SRC_playback_View_all_playbacks);
        mBinding.displayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.displayFunctionControlRv.setAdapter(mUsualFunctionAdapter);
        mBinding.playbackDateRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.playbackDateRv.setAdapter(mDateAdapter);
        // Deferred until after layout; the binding may be gone by then, so it is checked.
        // Scrolling to the last item, for example position 6 of 7, shows the end of the appended
        // dates.
        mBinding.playbackDateRv.post(() -> {
            if (mBinding == null) {
                return;
            }
            mDateAdapter.appendData();
            mBinding.playbackDateRv.scrollToPosition(mDateAdapter.getItemCount() - 1);
        });
        mBinding.playbackCalendarIv.setOnClickListener(this::onDateClicked);
        mBinding.displayLiveLl.setOnClickListener(this::onLiveClicked);
        mBinding.playbackTotalTv.setOnClickListener(this::onAllRecClicked);
        mBinding.playbackContentFl.setOnClickListener(view -> {onPlayBackContentClicked();});
        mBinding.playbackToLiveTv.setOnClickListener(this::onLiveClicked);
        mBinding.playbackDateTimeShowHideIv.setOnClickListener(this::onDateTimeShowHideClicked);

        // Triple-camera devices get different colours, no all-playbacks entry, and a reordered,
        // repositioned live button.
        if (mEventConfigPresenter.isRealTripleCameraDevice()){
            mBinding.playbackDateLl.setBackgroundResource(R.color.src_white);
            mBinding.playbackContentFl.setBackgroundResource(R.color.src_c56);
            mBinding.playbackTotalTv.setVisibility(View.GONE);
            mBinding.displayLiveLl.setBackgroundResource(R.drawable.shape_corner_right);
            // Put the text before the icon inside the live button
            mBinding.displayLiveLl.removeView(mBinding.displayLiveIv);
            mBinding.displayLiveLl.removeView(mBinding.displayLiveTv);
            // With the text now before the icon, a 4.6dp end margin keeps them apart.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mBinding.displayLiveTv.getLayoutParams();
            layoutParams.setMarginEnd((int) DisplayUtil.dp2px(getContext(),4.6f));
            mBinding.displayLiveTv.setLayoutParams(layoutParams);
            mBinding.displayLiveLl.addView(mBinding.displayLiveTv, 0);
            mBinding.displayLiveLl.addView(mBinding.displayLiveIv, 1);
            // Pins the live button to the start edge, vertically centred, with a 50dp top margin.
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams)mBinding.displayLiveLl.getLayoutParams();
            layoutParams1.gravity = Gravity.START | Gravity.CENTER;
            layoutParams1.topMargin = (int) DisplayUtil.dp2px(getContext(),50.0f);
            mBinding.displayLiveLl.setLayoutParams(layoutParams1);
            handleChangeDisplayLayoutStyle(isDisplayListStyle());
        }

        // In right-to-left locales the live buttons swap to the mirrored backgrounds.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
            mBinding.displayLiveLl.setBackgroundResource(R.drawable.shape_corner_right);
            mBinding.playbackToLiveTv.setBackgroundResource(R.drawable.bg_shape_ltr_half_black_ptz_preview);
        }

        // When another card is in use, live view is disabled and shown at half alpha.
        if (mCommonEventControlPresenter.isUsingOtherCard()){
            mBinding.displayLiveLl.setAlpha(0.5f);
            mBinding.displayLiveLl.setEnabled(false);
        }

        mBinding.playbackTimeDtv.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void onTimeBarStart(int time) {
                // Cancels pending delayed work as a drag starts. The stopped state is shown only
                // when records exist and the play button is not already visible.
                removeDelayRunnable();
                if (mEventControlPresenter != null){
                    List<EventProperty> eventProperties = mEventControlPresenter.getRecords();
                    if (eventProperties != null && eventProperties.size() > 0 && !isPlayButtonShowing()) {
                        showStopPlayState();
                    }
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)){
                        mEventControlPresenter.enableSound(false, false);
                    }
                }
            }

            @Override
            public void onTimeBarMove(int timeInSecond) {
                if (mHandler != null) {
                    // 44: hide the time tip
                    mHandler.removeMessages(44);
                }
                if (mEventControlPresenter != null) {
                    // For the common presenter on third-party device "2", playback always stops.
                    // Otherwise stopPlay reports whether it stopped anything, and only then are
                    // the stop state and buttons refreshed.
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter) && mEventControlPresenter.isThirdDevice("2")){
                        mEventControlPresenter.stopPlay();
                        hideErrorPrompt();
                        showStopPlayState();
                        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                    }else {
                        // The error prompt is requested only for the common presenter when the
                        // "preview_with_playback" trial tip has timed out.
                        boolean showErrorPrompt = mEventControlPresenter.equals(mCommonEventControlPresenter) && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false);
                        if (mEventControlPresenter.stopPlay(showErrorPrompt)) {
                            showStopPlayState();
                            mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                        }
                    }
                }
                // The bar reports seconds, so 3600 becomes 3,600,000 ms for the formatter.
                updateTimeText(timeInSecond * 1000L);
            }

            @Override
            public void onTimeBarMoveStop(boolean isDateChange) {
                // One second after the drag ends, message 33 carries whether the date changed.
                // Nothing removes an earlier 33 here.
                Message message = Message.obtain();
                // 33: refresh after the time bar stopped moving
                message.what = 33;
                message.obj = isDateChange;
                mHandler.sendMessageDelayed(message, 1000);
            }

            @Override
            public void onTimeBarScale(int center, boolean isZoom) {
            }
        });

        mBinding.playbackTimeDtv.setOnScaleChangeListener(isZoom -> {
            // On zoom, the left arrow slides from 0 to -100 and the right from 0 to 100 while both
            // fade from 1 to 0 over 1000 ms. On zoom out, the images swap and each arrow slides
            // from ±100 back to 0.
            mBinding.scaleImgLeftIv.setImageResource(isZoom ? R.mipmap.playback_timeline_arrow_left : R.mipmap.playback_timeline_arrow_right);
            mBinding.scaleImgRightIv.setImageResource(isZoom ? R.mipmap.playback_timeline_arrow_right : R.mipmap.playback_timeline_arrow_left);
            PropertyValuesHolder leftImgTrans = PropertyValuesHolder.ofFloat("translationX", isZoom ? 0f : -100f, isZoom ? -100f : 0f);
            PropertyValuesHolder rightImgTrans = PropertyValuesHolder.ofFloat("translationX", isZoom ? 0f : 100f, isZoom ? 100f : 0f);
            PropertyValuesHolder leftImgAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.0f);
            PropertyValuesHolder rightImgAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.0f);

            ValueAnimator leftImgAnim = ObjectAnimator.ofPropertyValuesHolder(mBinding.scaleImgLeftIv, leftImgTrans, leftImgAlpha);
            ValueAnimator rightImgAnim = ObjectAnimator.ofPropertyValuesHolder(mBinding.scaleImgRightIv, rightImgTrans, rightImgAlpha);
            leftImgAnim.setDuration(1000);
            leftImgAnim.start();
            rightImgAnim.setDuration(1000);
            rightImgAnim.start();
        });

        mBinding.playbackTimeDtv.setOnBlockInfoTypeListener(new DateTimeBarViewScale.OnBlockInfoTypeListener() {
            // Only the AI-type report matters: it shows or hides the AI type views for the device.
            @Override
            public void aiType(boolean hasAiType) {
                configAITypeViews(hasAiType, mEventConfigPresenter.getDeviceWrapper());
            }

            @Override
            public void humanoidType(boolean hasHumanoidType) {
            }
        });
        mBinding.tfPlaybackCardTipsLayout.tfPlaybackCardLayoutCloseIv.setOnClickListener(v -> {
            // Closing the banner records the close in the presenter, hides the banner and logs
            // trial_status as 1 when experience cloud can be bought, else 0.
            mEventConfigPresenter.handleTFPlaybackUsageRemindClose();
            hideTFPlaybackUsageLayout();
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_BOTTOMBANNER, "ImageView")
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                    .upload();
        });
        mBinding.tfPlaybackCardTipsLayout.includeTfPlaybackCardTipsLayoutRoot.setOnClickListener(v -> {
            // Tapping the banner body opens the TF usage tips screen for this device id and logs
            // the same statistics.
            RouterUtil.build("/ModuleMain/TFCardUsageTipsActivity").withString("device_id",mEventConfigPresenter.getDeviceEseeId()).navigation();
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_BOTTOMBANNER, "ConstraintLayout")
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                    .upload();
        });
    }

    private void uploadAIExposeLog() {
        // Logs only while the record-type container is visible and either AI tip variant is
        // visible.
        if (mBinding.recordTypeContainer.getVisibility() == View.VISIBLE && (mBinding.aiTips.getVisibility() == View.VISIBLE || mBinding.aiTipsEn.getVisibility() == View.VISIBLE)){
            // 1 when cloud service index 0 is bought, else 0.
            int isBuyCloud = mEventConfigPresenter.getDeviceWrapper().getCloud().hasBought(0) ? 1 : 0;
            // Inverted flag: 0 when the card is missing or faulty, 1 otherwise.
            int isDisableTF = isDeviceNoTFCard() ? 0 : 1;
            if (mAiExposeLog == null) {
                mAiExposeLog = new NewAliStatLog(EventSourceDefine.AI_ALARM_TYPE_PLAYBACK_FILTER_EXPOSURE, "ConstraintLayout");
            }
            mAiExposeLog.putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                    .putStatItem("CloudStatus", isBuyCloud)
                    .putStatItem("CardStorageStatus", isDisableTF);
            mAiExposeLog.upload();
        }
    }

    /**
     * True for the three card statuses of camera 0. It returns false when the wrapper, device or
     * camera is missing, so missing data counts as a card being present.
     */
    private boolean isDeviceNoTFCard(){
        DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
        if (deviceWrapper != null && deviceWrapper.getDevice() != null && deviceWrapper.getDevice().getCamera(0) != null){
            String tfCardStatus = deviceWrapper.getDevice().getCamera(0).getOptions().getTFCardStatus();
            return "no_tfcard".equals(tfCardStatus) || "exception".equals(tfCardStatus) || "abnormal".equals(tfCardStatus);
        }
        return false;
    }

    private void updateTimeText(long time) {
        // No tip is shown in landscape.
        if (isLandscapeDisplay()) {
            return;
        }
        String timeText = mTimeFormat.format(time);
        Bundle bundle = new Bundle();
        bundle.putString("timebar_move_time", timeText);
        // Sends the formatted time under "timebar_move_time" to the float-view bridge. Message 44
        // then hides it one second later unless another move cancels it first.
        ContactBridge.send(mFloatViewBridge, bundle);
        Message message = new Message();
        // 44: hide the time tip
        message.what = 44;
        mHandler.sendMessageDelayed(message, 1000L);
    }

    private void initAdapter() {
        // Width of the screen, used to space the buttons evenly.
        int width = mIDisplayView.getScreenSize().getWidth();
        FunctionViewInfo voiceFunction = mViewHelper.getFunctionView(78);
        if (mIDisplayView != null) {
            // Pushes the cloud presenter's event-sound flag into the display view, then reads it
            // back so buttons 78 and 25 show the same pressed state.
            mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
            mViewHelper.setPressStatus(78, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(25, mIDisplayView.getSoundStatus(), false);
        }
        // Order is fixed: voice, 72, 75, then 180 only for real triple-camera devices, then 81.
        mUsualFunctionList.add(voiceFunction);
        mUsualFunctionList.add(mViewHelper.getFunctionView(72));
        mUsualFunctionList.add(mViewHelper.getFunctionView(75));
        if (mEventConfigPresenter.isRealTripleCameraDevice()){
            mUsualFunctionList.add(mViewHelper.getFunctionView(180));
        }
        mUsualFunctionList.add(mViewHelper.getFunctionView(81));
        mUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mUsualFunctionAdapter.setViewType(5);
        // Spreads the buttons with equal margins across the screen width.
        mUsualFunctionAdapter.setSameMarginLayout(2, width);
        mUsualFunctionAdapter.setShowOtherStyleImage(isDisplayListStyle());
        mUsualFunctionAdapter.setFunctionViewStateListener(this);
        mUsualFunctionAdapter.setData(mUsualFunctionList);

        // Created empty; its dates are appended in initView's post after layout.
        mDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateAdapter.setOnItemClickListener(this);

    }

}
