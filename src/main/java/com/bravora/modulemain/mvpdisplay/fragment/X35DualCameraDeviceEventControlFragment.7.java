/*
 * Drives the event playback screen for a dual-camera device. Presenter callbacks (play time,
 * completion, expiry, errors, recording) become updates to the time bar, the date strip, the press
 * and enable state of function views, and bundles sent through ContactBridge to mFloatViewBridge.
 * mEventControlPresenter points at either the common or the cloud control presenter, and many
 * branches compare it with equals to choose cloud or common behaviour. User navigation (date item,
 * calendar, live) resets the shared replay flags mShowMsgReplay, mPlayTimeSelectInSec and
 * mDateChangePlayTimeInSec. Automatic advance to the next clip is done by posting message 55 to
 * mHandler.
 */
package com.bravora.modulemain.mvpdisplay.fragment;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.jagles.util.Memory;
import com.google.android.material.tabs.TabLayout;
import com.nordatra.base.log.JALog;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentLenslinkageEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.SrcStringManager;
import java.util.ArrayList;
import java.util.List;

public class X35DualCameraDeviceEventControlFragment extends X35DisplayFragment<MainFragmentLenslinkageEventCtrlLayoutX35Binding>
        implements EventConfigContact.IView,
        EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        TabLayout.OnTabSelectedListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * Supplies device facts (shared, monopoly, bought, trial count, LTE card) that pick error
     * strings and decide whether function view 175 stays enabled.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    /**
     * Active control presenter, either mCommonEventControlPresenter or
     * mCloudEventControlPresenter. Several callbacks dereference it without a null check, so it
     * must be set before playback callbacks arrive.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();

    /**
     * The fast-forward reset paths only act when function view 90 is contained in this list.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();

    private X35PlayDateRecyclerAdapter mDateAdapter;
    /**
     * Start of the current tap series and the taps counted in it, used by onPlayBackContentClicked
     * to reveal the total recording time.
     */
    private long mStartClickTime;
    private int mClickCount;
    /**
     * Formatted by showRecordDuration and pushed to the float view only while
     * mIsRecordTotalTimeShow is true.
     */
    private String mRecordTotalTime;
    private boolean mShowTimeBar = true;
    private boolean mIsRecordTotalTimeShow;
    /**
     * When true and the common presenter is active, playback stops once the reported second equals
     * mMSgPlayTimeEndInSec, and the float view shows the replay / play-next prompt instead of
     * auto-advancing.
     */
    private boolean mShowMsgReplay;
    private int mMSgPlayTimeEndInSec;
    /**
     * 默认为0，大于0表示正在使用日历功能选定特殊日期播放
     */
    private int mPlayTimeSelectInSec;
    /**
     * Cleared to 0 by date item clicks, live, and opening the calendar.
     */
    private int mDateChangePlayTimeInSec;

    @Override
    public void showPlayTime(long timeMillis) {
        // Truncates to whole seconds, e.g. 1700000000999 ms becomes 1700000000 s, so the
        // end-of-message check below compares whole seconds.
        int timeSec = (int) (timeMillis / 1000L);
        if (mBinding != null) {
            mBinding.playbackTimeDtv.setCurrentTime(timeSec);
        }
        // notifyLastItem returns a negative value when no date item applies. Otherwise the strip
        // scrolls only if that item is not fully visible, and then it scrolls to the end of the
        // list rather than to the item, doing nothing when the index is 0.
        final int lastDatePosition = mDateAdapter.notifyLastItem(timeMillis);
        if (lastDatePosition >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.playbackDateRv.getLayoutManager();
            if (layoutManager != null && (layoutManager.findFirstCompletelyVisibleItemPosition() > lastDatePosition
                    || layoutManager.findLastCompletelyVisibleItemPosition() < lastDatePosition)) {
                // Posted so the scroll runs after the RecyclerView has processed the adapter
                // change.
                mBinding.playbackDateRv.post(() -> {
                    if (lastDatePosition != 0) {
                        mBinding.playbackDateRv.scrollToPosition(mDateAdapter.getItemCount() - 1);
                    }
                });
            }
        }
        // Exact second equality on the common presenter only; cloud playback never triggers this
        // stop.
        if (mEventControlPresenter.equals(mCommonEventControlPresenter)
                && mShowMsgReplay && mMSgPlayTimeEndInSec == timeSec) {
            mEventControlPresenter.stopPlay();

            Bundle bundle = new Bundle();
            bundle.putBoolean("bundle_show_relay_and_play_next_prompt", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public void showPlayCompleted(boolean isNormalCompleted) {
        // A normal end leaves the player stopped with the play button shown. Any other end either
        // prompts for replay (message replay mode) or advances to the next clip.
        if (isNormalCompleted) {
            showStopPlayState();
            showPlayButton();
            showToast(SrcStringManager.SRC_cloud_video_play_over);
            // Recording is stopped when checkRecording(null) reports false.
            if (!mEventControlPresenter.checkRecording(null)) {
                mEventControlPresenter.stopRecord(false);
            }
            Bundle bundle = new Bundle();
            // Tells the float view to show its play button and leave fast mode.
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_fast", false);
            ContactBridge.send(mFloatViewBridge, bundle);
        } else {
            if (mShowMsgReplay) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("bundle_show_relay_and_play_next_prompt", true);
                ContactBridge.send(mFloatViewBridge, bundle);
            } else {
                autoPlayNext();
            }
        }
    }

    @Override
    public void showExpirePlayCompleted(boolean expired, boolean isFree) {
        showStopPlayState();
        // Picks the already-expired or about-to-expire wording; isFree is passed through to the
        // buy tips.
        String tips = expired ?
                getSourceString(SrcStringManager.SRC_playback_cloud_expired_lost_benefits)
                : getSourceString(SrcStringManager.SRC_playback_cloud_expire_benefits);
        showCloudBuyTipsOnFloat(tips,
                getString(SrcStringManager.SRC_cloud_immediately_renewal), isFree);
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }

        // If fast forward (view 90) is active, both fast views 90 and 91 are released and playback
        // is switched back to normal speed at the current time-bar second.
        FunctionViewInfo fastFf = mViewHelper.getFunctionView(90);
        if (fastFf.isPressed() && mUsualFunctionList.contains(fastFf)) {
            mViewHelper.setPressStatus(fastFf, false, false);
            mViewHelper.setPressStatus(91, false, false);
            replayMode(false, true);
        }
    }

    @Override
    public void showCloudUpgradeTips() {
        showStopPlayState();
        showCloudUpgradeTipsOnFloat();
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }

        // Same fast-forward release as on expiry, so an upgrade prompt never leaves the player in
        // fast mode.
        FunctionViewInfo fastFf = mViewHelper.getFunctionView(90);
        if (fastFf.isPressed() && mUsualFunctionList.contains(fastFf)) {
            mViewHelper.setPressStatus(fastFf, false, false);
            mViewHelper.setPressStatus(91, false, false);
            replayMode(false, true);
        }
    }

    @Override
    public void showPlayError(int errCode, int channel) {
        // Errors for a channel other than the presenter's current one are ignored, as are all
        // errors while no presenter is set.
        if (mEventControlPresenter != null && mEventControlPresenter.getCurrentChannel() == channel) {
            mEventControlPresenter.recordPlotLog(errCode, false);
            String errorLog;
            // Codes -70, -100 and -140 show a toast and skip to the next clip. They return early,
            // so no float error is shown and function views stay enabled.
            if (errCode == -70)
            {
                showToast(SrcStringManager.SRC_cloud_video_corrupt);
                autoPlayNext();

                return;
            }
            else if (errCode == -100)
            {
                showToast(SrcStringManager.SRC_cloud_recording_expired);
                autoPlayNext();

                return;
            }
            else if (errCode == -140)
            {
                showToast(SrcStringManager.SRC_playback_cloud_video_buffering_failed);
                autoPlayNext();
                return;
            }
            else if (errCode == -60)
            {
                // Clears any float error first and hides the play button; the dormant text is then
                // shown by the common path below.
                showPlayErrorOnFloat(null);
                hidePlayButton();
                errorLog = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
            }
            else if (-30 == errCode) {//达到客户端网络数连接上限
                errorLog = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
            } else if (-40 == errCode) {//设备未开通服务
                errorLog = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
            } else if (-20 == errCode) {
                // Shared and monopoly devices get the same password string; only the remaining
                // (owner) case gets the re-enter wording.
                if (mEventConfigPresenter.isShareDevice()) {//共享设备
                    errorLog = getSourceString(SrcStringManager.SRC_device_password_error);
                } else if (mEventConfigPresenter.isMonopolyDevice()) {//独占设备
                    errorLog = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {//管理员
                    errorLog = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                }
            } else if (-150 == errCode) {//设备不在线
                errorLog = getString(SrcStringManager.SRC_devicesetting_device_offline_not_view);

                // On the cloud presenter, recording is stopped if view 27 is pressed. The generic
                // branch below checks view 75 instead.
                if (mCloudEventControlPresenter.equals(mEventControlPresenter)
                        && mViewHelper.getFunctionView(27).isPressed()) {
                    record(false, false);
                }
                if (mShowMsgReplay) {
                    mShowMsgReplay = false;
                }
            } else if (-250 == errCode) {
                errorLog = getSourceString(SrcStringManager.SRC_devicelist_lte_recharge_remind);
            } else if (-220 == errCode) {
                // With trials left, the message is the marker prefix followed by the formatted
                // trial text, e.g. leftCount 3 gives the prefix plus the string formatted with
                // "3".
                int leftCount = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                errorLog = leftCount <= 0 ? getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted)
                        : "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, "" + leftCount);
            } else {
                errorLog = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);

                if (mCloudEventControlPresenter.equals(mEventControlPresenter)
                        && mViewHelper.getFunctionView(75).isPressed()) {
                    record(false, false);
                }
                if (mShowMsgReplay) {
                    mShowMsgReplay = false;
                }
            }
            // Every non-returning branch ends here: the float error is shown, loading is
            // dismissed, all function views except the excluded keys are disabled, and recordings
            // on the common presenter are stopped even when cloud is active.
            showPlayErrorOnFloat(errorLog);

            dismissLoadingView();

            mViewHelper.setEnableStatus(false, getExcludeFunctionViewKeys());
            mCommonEventControlPresenter.stopAllRecord();
        }
    }

    @Override
    public void hideErrorPrompt() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null);
    }

    @Override
    public void handleHideLastPlayBack() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_back_to_time_hide", true);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void autoPlayNext() {
        // Does nothing while the fragment is not visible to the user.
        if (!getUserVisibleHint()) {
            return;
        }

        // The play button is hidden only when stopPlay reports that something was stopped.
        if (mEventControlPresenter.stopPlay()) {
            hidePlayButton();
        }
        // Removing a pending message 55 first makes repeated errors collapse into a single
        // advance.
        mHandler.removeMessages(55);

        Message autoMessage = mHandler.obtainMessage();
        autoMessage.what = 55;
        // Waits 500 ms on the cloud presenter and posts immediately on the common one.
        mHandler.sendMessageDelayed(autoMessage, mCloudEventControlPresenter.equals(mEventControlPresenter) ? 500 : 0);
    }

    private void showStopPlayState() {
        mViewHelper.setEnableStatus(false, getExcludeFunctionViewKeys());
    }

    private int[] getExcludeFunctionViewKeys() {
        // View 175 stays enabled only for the cloud presenter on a non-shared device with a
        // purchase. Otherwise only 87 and 60 survive a disable.
        if (mEventControlPresenter != null
                && mEventControlPresenter.equals(mCloudEventControlPresenter)
                && !mEventConfigPresenter.isShareDevice()
                && mEventConfigPresenter.hasBought()) {
            return new int[]{175, 87, 60};
        }
        return new int[]{87, 60};
    }

    private void changeCloudManageEnableStatus() {
        FunctionViewInfo info = mViewHelper.getFunctionView(175);
        if (info != null) {
            // Same ownership/purchase rule as getExcludeFunctionViewKeys, but without checking
            // which presenter is active.
            boolean enableStatus = !mEventConfigPresenter.isShareDevice() && mEventConfigPresenter.hasBought();
            mViewHelper.setEnableStatus(info, enableStatus);
        }
    }

    void onDateClicked(View view) {
        // The calendar opens only when leave() allows navigation.
        if (leave()) {
            showCalendarDialog();
        }
    }

    @Override
    public boolean onDateItemClicked(View v, X35PlayDateRecyclerAdapter.DateInfo dateInfo, int position) {
        // Pending delayed work and message-replay mode are cleared before anything else, even if
        // leave() later refuses.
        removeDelayRunnable();
        mDateChangePlayTimeInSec = 0;
        if (mShowMsgReplay) {
            mShowMsgReplay = false;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.playbackDateRv.getLayoutManager();
        // Brings the clicked date fully into view.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() > position
                || layoutManager.findLastCompletelyVisibleItemPosition() < position) {
            mBinding.playbackDateRv.scrollToPosition(position);
        }
        // Returns false without starting playback when leaving the current state is refused.
        if (!leave()) {
            return false;
        }
        //选择日历
        if (dateInfo.getStartTimeInMillis() <= 0) {
            showCalendarDialog();
        } else {
            if (mEventControlPresenter == null) {
                JALog.e("DEVICE_PREVIEW", "DualCameraEvent: EventControl is NULL!");
                return true;
            }
            changeIOTOnTrialStatus();
            // A positive time from obtainSpecifiedPlaybackTime overrides the start of the clicked
            // day.
            long targetTime = obtainSpecifiedPlaybackTime(dateInfo.getStartTimeInMillis());
            if (targetTime > 0) {
                start(targetTime, false);
            } else {
                start(dateInfo.getStartTimeInMillis(), false);
            }
        }
        return true;
    }

    void onLiveClicked(View view) {
        // Switching to live is skipped entirely when leave() refuses.
        if (!leave()) {
            return;
        }
        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(null);
            mIsRecordTotalTimeShow = false;
        }
        // LTE devices using another card show a notice and stay in playback.
        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
            showUsingOtherCard();
            return;
        }
        removeDelayRunnable();
        hideErrorPrompt();
        // Fast forward is cancelled before leaving playback; replayMode(false, true) also releases
        // view 91 and restarts normal speed.
        FunctionViewInfo fastFf = mViewHelper.getFunctionView(90);
        if (fastFf.isPressed() && mUsualFunctionList.contains(fastFf)) {
            mViewHelper.setPressStatus(fastFf, false, false);
            replayMode(false, true);
        }
        // Releases a portrait lock so live view can rotate freely.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        //设置进度滚动条状态为停止
        mBinding.playbackTimeDtv.abortScroll();
        Bundle bundle = new Bundle();
        // A null time with the channel-signal flag tells the float view to drop the time-bar move
        // indication.
        bundle.putString("timebar_move_time", null);
        bundle.putBoolean("device_channel_signal", true);
        ContactBridge.send(mFloatViewBridge, bundle);
        // Sound is turned off through the four-argument overload before change2Live hands control
        // to the live view.
        mEventControlPresenter.enableSound(false, false, false, false);
        mIDisplayView.change2Live();
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
        if (mShowMsgReplay) {
            mShowMsgReplay = false;
        }

        controlIOT4GTrailTimeTips(true);
        changeIOT4GTrailTipsLocation();
        if (mHandler != null) {
            // Cancels pending message 88, which belongs to playback.
            mHandler.removeMessages(88);
        }
    }

    void onAllRecClicked(View view) {
        gotoDownload();
    }

    void onPlayBackContentClicked() {
        //显示当前回放视频的总时长
        long currentTime = System.currentTimeMillis();
        // The window runs 2400 ms from the first tap of a series, not from the last tap. Taps at
        // 0, 500, 1000, 1500 and 2000 ms reach count 5, while a tap at 2500 ms starts a new series
        // with count 1.
        if ((currentTime - mStartClickTime) > 1200 * 2) {
            mStartClickTime = currentTime;
            mClickCount = 1;
            return;
        }
        mClickCount += 1;
        if (mClickCount >= 5) {
            // Resetting to 0 makes the next tap start a fresh series.
            mStartClickTime = 0;
            // The total time is shown at most once until onLiveClicked clears it.
            if (mRecordTotalTime != null && !mIsRecordTotalTimeShow) {
                notifyRecordTime(mRecordTotalTime);
                mIsRecordTotalTimeShow = true;
            }
        }
    }

    void onDateTimeShowHideClicked(View view) {
        mShowTimeBar = !mShowTimeBar;
        showOrHideTimeBarWithAnimation(mShowTimeBar);
    }

    private void notifyRecordTime(String time) {
        Bundle bundle = new Bundle();
        // A null time clears the label; this message uses sendByStick rather than send.
        bundle.putString("record_total_time", time);
        ContactBridge.sendByStick(mFloatViewBridge, bundle);
    }

    @Override
    public void showRecordingResult(boolean success, long length) {
        // Converts milliseconds to whole seconds before DateUtil splits them.
        int time = (int) (length / 1000L);
        int sec = DateUtil.parseSecond(time);
        int min = DateUtil.parseMinute(time);
        int hour = DateUtil.parseHour(time);
        String result = getSourceString(SrcStringManager.SRC_preview_record_completed);
        String save = getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS);

        // The hour part is added only when positive, and the minute part when the minute or hour
        // is positive. Seconds are always appended as a bare number, e.g. hour 0, min 0, sec 9
        // gives the result text, then 9, then the save text.
        if (hour > 0) {
            result += String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), hour);
        }
        if (min > 0 || hour > 0) {
            result += String.format(getSourceString(SrcStringManager.SRC_min), min);
        }
        result += sec;
        result += save;
        showToast(result);
    }

    private void sound(boolean openSound) {
        // Opening sound is refused while fast forward (view 90) is pressed; closing is never
        // refused.
        if (openSound) {
            FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(90);
            if (functionViewInfo != null && functionViewInfo.isPressed()) {
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
                return;
            }
        }

        mEventControlPresenter.enableSound(openSound, false, true);

        // Keeps sound views 78 and 25 in the same pressed state.
        mViewHelper.setPressStatus(78, openSound, false);
        mViewHelper.setPressStatus(25, openSound, false);
    }

    private void capture() {
        //判断是否有SD卡存储权限，若无则申请
        if (!PermissionUtil.isHasSDCardWritePermission(getContext(), true)) {
            requestSDWritePermission();
            return;
        }

        // Capture is refused with a toast when Memory.hasEnoughMemory fails for this fixed
        // threshold.
        if (!Memory.hasEnoughMemory(52428800)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }

        mEventControlPresenter.capture();
    }

    private void record(boolean startRecord, boolean jump) {
        //判断是否有SD卡存储权限，若无则申请
        if (!PermissionUtil.isHasSDCardWritePermission(getContext(), true)) {
            requestSDWritePermission();
            return;
        }

        if (startRecord) {
            mEventControlPresenter.startRecord();
        } else {
            mEventControlPresenter.stopRecord(jump);
        }
    }

    private void replayMode(boolean fast, boolean normalSpeedStartPlay) {
        // Entering fast mode turns sound off first (view 78) and switches the presenter to mode 1
        // at the current time-bar second.
        if (fast) {
            FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(78);
            if (functionViewInfo.isPressed()) {
                sound(false);
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
            }
            mEventControlPresenter.changeReplayMode(1, mBinding.playbackTimeDtv.getCurrentTimeInSecond());
        } else {
            // Leaving fast mode restarts at normal speed only when normalSpeedStartPlay is true;
            // otherwise only the views change.
            if (normalSpeedStartPlay) {
                mEventControlPresenter.changeReplayMode(0, mBinding.playbackTimeDtv.getCurrentTimeInSecond());
            }
        }
        // Views 90 and 91 must be released before sound(true) below, otherwise sound() would
        // refuse to reopen audio.
        mViewHelper.setPressStatus(90, fast, false);
        mViewHelper.setPressStatus(91, fast, false);

        sendReplayState(fast);

        // Restores audio after fast mode only if the display reports sound as switched on.
        if (!fast && mIDisplayView != null && mIDisplayView.getSoundStatus()) {
            sound(true);
        }
    }

    @Override
    public void showRecordStatus(int timeInMillis) {
        // Mirrors the recording state onto views 75 and 28 after the base class updates its
        // indicator.
        super.showRecordStatus(timeInMillis);
        mViewHelper.setPressStatus(75, true, false);
        mViewHelper.setPressStatus(28, true, false);
    }

    @Override
    public void hideRecordStatus() {
        super.hideRecordStatus();
        mViewHelper.setPressStatus(75, false, false);
        mViewHelper.setPressStatus(28, false, false);
    }

    private final void showRecordDuration(int record_total_duration) {
        StringBuilder stringBuilder = new StringBuilder(getSourceString(SrcStringManager.SRC_src_device_playback_Total_video));
        // Non-positive durations render as the prefix plus 0. Otherwise 125 s gives 2'5", 45 s
        // gives 45" and 120 s gives 2'.
        if (record_total_duration <= 0) {
            mRecordTotalTime = stringBuilder.append(0).toString();
        } else {
            //秒数
            int min = record_total_duration / 60;
            int sec = record_total_duration % 60;
            if (min == 0) {
                mRecordTotalTime = String.format(stringBuilder.append("%1$d\"").toString(), sec);
            } else if (sec == 0) {
                mRecordTotalTime = String.format(stringBuilder.append("%1$d'").toString(), min);
            } else {
                mRecordTotalTime = String.format(stringBuilder.append("%1$d'%2$d\"").toString(), min, sec);
            }
        }

        // Refreshes the float label only if it is currently revealed.
        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(mRecordTotalTime);
        }
    }

    private void showCalendarDialog() {
        Dialog dialog = getCalendarDialog(false);
        // A null dialog exits before any state is reset.
        if (dialog == null)
            return;
        // Clears the selection state and asks the presenter to load the record schedule that the
        // calendar shows.
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
        mEventControlPresenter.loadRecordSchedule();

        X35CalendarDialog calendarDialog = (X35CalendarDialog) dialog;
        calendarDialog.enableLandMode(false);
        calendarDialog.setOnCalendarTimeSelectListener((isToday, timeInMillis) -> {
            // Only a today selection records mPlayTimeSelectInSec (in seconds) and refreshes the
            // trial status.
            if (isToday) {
                changeIOTOnTrialStatus();
                mPlayTimeSelectInSec = (int) (timeInMillis / 1000L);
            }
            // A selection that is not today, or falls on another GMT day than the time bar,
            // restarts playback. A same-day selection seeks, and falls back to start when
            // seekToTime fails.
            if (!isToday || !DateUtil.isTheSameDay(mBinding.playbackTimeDtv.getCurrentTimeInSecond() * 1000L, timeInMillis, "GMT")) {
                start(timeInMillis, false);
            } else if (mEventControlPresenter.seekToTime((int) (timeInMillis / 1000L))) {
                showPlayPromptOnFloat(null);
            } else {
                start(timeInMillis, false);
            }

            if (mShowMsgReplay) {
                mShowMsgReplay = false;
            }
        });
        // Preselects the time bar's current second in the dialog.
        calendarDialog.setSelectedTime(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
        calendarDialog.show();
    }

    public void showPlayPromptOnFloat(String prompt) {
        showPlayPromptOnFloat(prompt, 0);
    }

    private void showPlayPromptOnFloat(String prompt, int ivPromptResId) {
        showPlayPromptOnFloat(prompt, ivPromptResId, false);
    }

    private void showPlayPromptOnFloat(String prompt, int ivPromptResId, boolean showBtn) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", ivPromptResId);
        bundle.putBoolean("play_prompt_btn", showBtn);
        // Any non-null prompt, even an empty one, hides the float play button.
        if (prompt != null) {
            bundle.putBoolean("play_btn", false);
        }
        ContactBridge.send(mFloatViewBridge, bundle);

        // A non-empty prompt on a display at 0 or 180 degrees rotation forces portrait unless
        // portrait is already requested.
        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {//竖屏状态
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }


}
