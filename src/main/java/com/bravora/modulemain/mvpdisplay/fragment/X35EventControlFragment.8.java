/*
 * Runs an X35 event playback screen. It chooses between a common and a cloud playback presenter,
 * keeping the current one in mEventControlPresenter, and takes device facts from a config
 * presenter. It turns presenter callbacks such as errors, recording results and battery state into
 * toasts or into Bundles sent through ContactBridge to mFloatViewBridge. Date taps, the calendar,
 * the live button, sound, record, capture and fast replay all pass through leave() and the
 * presenter before the function views are updated through mViewHelper. A five-tap gesture on the
 * playback area reveals the total record time.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.RadioGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.SrcStringManager;
import java.util.ArrayList;
import java.util.List;

public class X35EventControlFragment extends X35DisplayFragment<MainFragmentEventCtrlLayoutX35Binding>
        implements EventConfigContact.IView, EventControlContact.IView,
        ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        RadioGroup.OnCheckedChangeListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * Taps counted in the current 2400 ms window started at mStartClickTime; reaching five shows
     * the total record time.
     */
    private int mClickCount;
    /**
     * Cleared whenever a date, the calendar or live is chosen, so no earlier in-day play time
     * carries over.
     */
    private int mDateChangePlayTimeInSec;
    /**
     * Holds either mCommonEventControlPresenter or mCloudEventControlPresenter; equals() against
     * those two fields decides cloud-only or common-only behaviour.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    /**
     * True while the total record time is shown in the float view; showRecordDuration pushes new
     * values only while this is set.
     */
    private boolean mIsRecordTotalTimeShow;
    /**
     * Seconds of the time last picked in the calendar, or 0 when none is picked.
     */
    private int mPlayTimeSelectInSec;
    /**
     * Text built by showRecordDuration; it stays null until a duration has been reported, and
     * while null the five-tap gesture shows nothing.
     */
    private String mRecordTotalTime;
    /**
     * Only ever cleared here, on errors, date changes, calendar picks and live.
     */
    private boolean mShowMsgReplay;
    private long mStartClickTime;
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    /**
     * showPlayErrorOnFloat and onLiveClicked only leave replay mode through this list when the key
     * 90 view is in it.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();

    @Override
    public void showPlayError(int errorCode, int channel) {
        // Errors for a channel other than the one now playing are dropped; every accepted error is
        // logged through recordPlotLog first.
        if (mEventControlPresenter != null && mEventControlPresenter.getCurrentChannel() == channel) {
            String erroStr;

            mEventControlPresenter.recordPlotLog(errorCode, false);

            // Codes -70, -100 and -140 show only a toast and then move straight on to the next
            // item, so none of the float error, loading dismissal or view disabling below runs for
            // them.
            if (errorCode == -70) {
                showToast(SrcStringManager.SRC_cloud_video_corrupt);

                autoPlayNext();
                return;
            }

            if (errorCode == -100) {
                showToast(SrcStringManager.SRC_cloud_recording_expired);

                autoPlayNext();
                return;
            }

            if (errorCode == -140) {
                showToast(SrcStringManager.SRC_playback_cloud_video_buffering_failed);

                autoPlayNext();
                return;
            }

            // -60 shows a text error while the play button is hidden; the earlier null error first
            // clears any old error text.
            if (errorCode == -60) {
                //休眠设备需要隐藏播放窗口背景
                showPlayErrorOnFloat(null);
                hidePlayButton();
                erroStr = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
            } else {
                switch (errorCode) {
                    case -150: {
                        erroStr = getString(SrcStringManager.SRC_devicesetting_device_offline_not_view);

                        // With the cloud presenter active and the key 27 view pressed (the record
                        // state set by showRecordStatus), recording is stopped without a tip.
                        if (mCloudEventControlPresenter.equals(mEventControlPresenter)) {
                            if (mViewHelper.getFunctionView(27).isPressed()) {
                                record(false, false);
                            }
                        }

                        if (mShowMsgReplay) {
                            mShowMsgReplay = false;
                        }
                        break;
                    }
                    case -40: {
                        erroStr = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                        break;
                    }
                    case -250: {
                        erroStr = getSourceString(SrcStringManager.SRC_devicelist_lte_recharge_remind);
                        break;
                    }
                    case -20: {
                        // Shared and monopoly devices get the same password message; only other
                        // devices get the prompt to enter the correct one.
                        if (mEventConfigPresenter.isShareDevice()) {
                            erroStr = getSourceString(SrcStringManager.SRC_device_password_error);
                        } else if (mEventConfigPresenter.isMonopolyDevice()) {
                            erroStr = getSourceString(SrcStringManager.SRC_device_password_error);
                        } else {
                            erroStr = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                        }
                        break;
                    }
                    case -30: {
                        erroStr = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                        break;
                    }
                    case -220: {
                        // -220 picks its message from the remaining trial time: at 0 or below it
                        // reports the trial as used up, otherwise it puts that number into the
                        // trial-over text.
                        int playTime = mEventConfigPresenter.getIOTOnTrialCanUseTime();

                        if (playTime <= 0) {
                            erroStr = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                        } else {
                            erroStr = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over,
                                    playTime + "");
                        }
                        break;
                    }
                    // Any unlisted code is shown as a network error. With the common presenter,
                    // that text also makes showPlayErrorOnFloat ask for a reconnect and stop play.
                    default: {
                        erroStr = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);

                        if (mCloudEventControlPresenter.equals(mEventControlPresenter)) {
                            if (mViewHelper.getFunctionView(27).isPressed()) {
                                record(false, false);
                            }
                        }

                        if (mShowMsgReplay) {
                            mShowMsgReplay = false;
                        }
                        break;
                    }
                }
            }

            // Shared tail for every non-skipping error: show the text, drop loading, disable all
            // function views except the excluded keys, and stop every recording on the common
            // presenter.
            showPlayErrorOnFloat(erroStr);

            //播放失败，则取消loading
            dismissLoadingView();

            mViewHelper.setEnableStatus(false, getExcludeFunctionViewKeys());

            //停止所有录像
            mCommonEventControlPresenter.stopAllRecord();
        }
    }

    @Override
    public void hideErrorPrompt() {
        // Passing null to both float channels clears both the error text and the prompt text.
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null);
    }

    @Override
    public void handleHideLastPlayBack() {
        // The float view reads this flag under the "play_back_to_time_hide" key.
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_back_to_time_hide", true);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * 播放错误，自动播放下一个
     */
    private void autoPlayNext() {
        // Does nothing while the fragment is not visible to the user, so background errors never
        // start playback.
        if (!getUserVisibleHint()) {
            return;
        }

        // The play button is hidden only when stopPlay reports that something was stopped.
        if (mEventControlPresenter.stopPlay()) {

            hidePlayButton();
        }

        // Removing any queued 55 first means a burst of errors leaves only one pending message;
        // with the cloud presenter it is sent 200 ms later, otherwise right away.
        mHandler.removeMessages(55);

        Message autoPlayNextMsg = mHandler.obtainMessage();
        autoPlayNextMsg.what = 55;
        mHandler.sendMessageDelayed(autoPlayNextMsg, mCloudEventControlPresenter.equals(mEventControlPresenter) ? 200L : 0L);
    }

    private void showStopPlayState() {

        mViewHelper.setEnableStatus(false, getExcludeFunctionViewKeys());

    }

    private int[] getExcludeFunctionViewKeys() {
        // The key 175 view stays enabled after an error only for a device that is not shared and
        // has bought the service, the same rule changeCloudManageEnableStatus applies; 87 is
        // always excluded.
        if (!mEventConfigPresenter.isShareDevice() && mEventConfigPresenter.hasBought()) {
            return new int[]{175, 87};
        } else {
            return new int[]{87};
        }
    }

    private void changeCloudManageEnableStatus() {
        FunctionViewInfo cloudManage = mViewHelper.getFunctionView(175);

        if (cloudManage != null) {
            mViewHelper.setEnableStatus(cloudManage, !mEventConfigPresenter.isShareDevice() && mEventConfigPresenter.hasBought());
        }
    }

    @Override
    public boolean onDateItemClicked(View view, X35PlayDateRecyclerAdapter.DateInfo date, int position) {

        // Pending delayed work and the carried play time are reset before anything else, so they
        // are cleared even when leave() then refuses.
        removeDelayRunnable();

        mDateChangePlayTimeInSec = 0;

        if (mShowMsgReplay) {
            mShowMsgReplay = false;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.playbackDateRv.getLayoutManager();

        int fist = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();

        // The date list scrolls only when the tapped item is not fully visible. For example, with
        // items 3 to 7 fully shown, a tap on 9 scrolls and a tap on 5 does not.
        if (fist > position || last < position) {
            mBinding.playbackDateRv.scrollToPosition(position);
        }

        // Returning false when leave() refuses tells the adapter the tap was not accepted.
        if (!leave()) {
            return false;
        }

        // A non-positive start time marks the entry that opens the calendar instead of a day.
        if (date.getStartTimeInMillis() <= 0) {
            //日历显示
            showCalendarDialog();
        } else {
            changeIOTOnTrialStatus();

            // A positive time from obtainSpecifiedPlaybackTime overrides the day's start;
            // otherwise playback starts at the day's start time.
            long time = obtainSpecifiedPlaybackTime(date.getStartTimeInMillis());

            if (time > 0) {
                start(time, false);
            } else {
                start(date.getStartTimeInMillis(), false);
            }
        }

        return true;
    }

    void onLiveClicked(View view) {
        // Nothing changes if leave() refuses; the total-time display is hidden only after that.
        if (!leave()) {
            return;
        }

        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(null);
            mIsRecordTotalTimeShow = false;
        }

        // Devices for which isLTEDevDisableOtherCard is true get showUsingOtherCard and stay in
        // playback.
        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
            //lte非摄像头卡，不能打开直播
            showUsingOtherCard();
            return;
        }

        removeDelayRunnable();

        hideErrorPrompt();

        dismissBuyCloudTips();

        FunctionViewInfo replayView = mViewHelper.getFunctionView(90);

        // Fast replay is switched off first, with isPlaying true so the presenter returns to mode
        // 0 at the time bar's current second and sound is restored if the display wants it.
        if (replayView.isPressed() && mUsualFunctionList.contains(replayView)) {
            mViewHelper.setPressStatus(replayView, false, false);
            mViewHelper.setPressStatus(91, false, false);
            replayMode(false, true);
        }

        // A screen locked to portrait is unlocked for live view.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        mBinding.playbackTimeDtv.abortScroll();

        Bundle bundle = new Bundle();
        // A null move time plus the channel-signal flag resets the float view's time bar display.
        bundle.putString("timebar_move_time", null);
        bundle.putBoolean("device_channel_signal", true);
        ContactBridge.send(mFloatViewBridge, bundle);

        //关闭声音
        mEventControlPresenter.enableSound(false, false, false, false);

        //切换到直播
        mIDisplayView.change2Live();

        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;

        if (mShowMsgReplay) {
            mShowMsgReplay = false;
        }

        controlIOT4GTrailTimeTips(true);

        // Copied to a local and null-checked because the handler may already be gone; pending
        // message 88 is dropped when going live.
        Handler mHandler = this.mHandler;
        if (mHandler != null) {
            mHandler.removeMessages(88);
        }

        mBinding.eventSwitchGuideCl.setVisibility(View.GONE);
    }

    void onAllRecClicked(View view) {
        gotoDownload();
    }

    void onPlayBackContentClicked() {
        final long startClickTimeInMillis = System.currentTimeMillis();

        // A tap more than 2400 ms after the window's first tap starts a new window. For example,
        // taps at 0, 500, 1000, 1500 and 2000 ms reach five, while a tap at 2500 ms resets the
        // count to 1.
        if (startClickTimeInMillis - mStartClickTime > 2400) {
            mStartClickTime = startClickTimeInMillis;
            mClickCount = 1;
        } else {
            ++mClickCount;

            if (mClickCount >= 5) {
                // Zeroing the start time makes the next tap open a fresh window, because now minus
                // 0 is far above 2400.
                mStartClickTime = 0;

                if (mRecordTotalTime != null) {
                    if (!mIsRecordTotalTimeShow) {
                        notifyRecordTime(mRecordTotalTime);
                        mIsRecordTotalTimeShow = true;
                    }
                }
            }
        }
    }

    /**
     * 点击购买云存储
     */
    public void clickCloudExpire(View view) {
        mEventConfigPresenter.gotoCloudStoreIfCan();
    }

    /**
     * 点击开通云存储
     */
    void onCloudCloseGotoOpenClicked(View view) {
        // Only the uid and channel from the presenter's bundle are passed to
        // CloudServiceActivityV2.
        Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();

        Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
        intent.putExtra("uid_key", bundle.getString("uid_key"));
        intent.putExtra("channel", bundle.getInt("channel"));

        startActivity(intent);

        // The "cloud closed" tips are hidden once the user has gone to open the service.
        if (mBinding.playbackCloudCloseTipsLl.getVisibility() == View.VISIBLE) {
            mBinding.playbackCloudCloseTipsLl.setVisibility(View.GONE);
        }
    }

    private void notifyRecordTime(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("record_total_time", text);
        // Sent with sendByStick rather than send; a null text hides the display, as onLiveClicked
        // uses it.
        ContactBridge.sendByStick(mFloatViewBridge, bundle);
    }

    @Override
    public void showRecordingResult(boolean success, long time) {

        // Milliseconds are truncated to whole seconds. The hour part appears only when above zero,
        // the minute part appears whenever minutes or hours are non-zero (so 1 h 0 min still shows
        // 0 minutes), and seconds are always appended.
        int seconds = (int) (time / 1000);
        int int_sec = DateUtil.parseSecond(seconds);
        int int_min = DateUtil.parseMinute(seconds);
        int int_hour = DateUtil.parseHour(seconds);

        String recInfo = getSourceString(SrcStringManager.SRC_preview_record_completed);
        if (int_hour > 0) {
            recInfo += String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), int_hour);
        }
        if (int_min > 0 || int_hour > 0) {
            recInfo += (String.format(getSourceString(SrcStringManager.SRC_min), int_min));
        }
        recInfo += int_sec + getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS);

        showToast(recInfo);

    }

    private void sound(boolean enabled) {

        // Turning sound on is refused with a toast while the key 90 fast-replay view is pressed;
        // turning it off always goes through.
        if (enabled) {
            FunctionViewInfo functionView = mViewHelper.getFunctionView(90);

            if (functionView != null && functionView.isPressed()) {
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
                return;
            }
        }

        mEventControlPresenter.enableSound(enabled, false, true);

        // Keys 24 and 25 both mirror the sound state, and replayMode checks 24 to know if sound is
        // on.
        mViewHelper.setPressStatus(24, enabled, false);
        mViewHelper.setPressStatus(25, enabled, false);

    }

    private void capture() {
        // Without write access to storage, permission is requested and the capture is dropped, not
        // queued.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext(), true)) {
            requestSDWritePermission();
            return;
        }

        // Capture needs at least 50 * 1024 * 1024 = 52,428,800 bytes free, otherwise a failure
        // toast is shown.
        if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);

            return;
        }

        mEventControlPresenter.capture();
    }

    /**
     * rec true starts and false stops; tip is passed only to stopRecord. Both need storage write
     * permission first.
     */
    private void record(boolean rec, boolean tip) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext(), true)) {
            requestSDWritePermission();
            return;
        }

        if (rec) {
            mEventControlPresenter.startRecord();
        } else {
            mEventControlPresenter.stopRecord(tip);
        }
    }

    private void replayMode(boolean speedUp, boolean isPlaying) {

        // Entering fast replay first turns sound off with a toast, then asks for mode 1 at the
        // time bar's current second.
        if (speedUp) {
            if (mViewHelper.getFunctionView(24).isPressed()) {
                sound(false);
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
            }

            mEventControlPresenter.changeReplayMode(1, mBinding.playbackTimeDtv.getCurrentTimeInSecond());
        } else {
            // Leaving fast mode asks the presenter for mode 0 only when isPlaying, so the press
            // states can be reset without touching playback.
            if (isPlaying) {
                mEventControlPresenter.changeReplayMode(0, mBinding.playbackTimeDtv.getCurrentTimeInSecond());
            }
        }

        // Keys 90 and 91 always follow speedUp, and the float view is told through "play_fast".
        mViewHelper.setPressStatus(90, speedUp, false);
        mViewHelper.setPressStatus(91, speedUp, false);

        sendReplayState(speedUp);

        if (!speedUp) {
            // Sound comes back after normal speed only when the display view still reports sound
            // on.
            if (mIDisplayView != null && mIDisplayView.getSoundStatus()) {
                sound(true);
            }
        }
    }

    @Override
    public void showRecordStatus(int time) {
        super.showRecordStatus(time);

        // Keys 27 and 28 mirror the recording state set by the base class; the error paths read 27
        // to decide whether to stop recording.
        mViewHelper.setPressStatus(27, true, false);
        mViewHelper.setPressStatus(28, true, false);
    }

    @Override
    public void hideRecordStatus() {
        super.hideRecordStatus();

        mViewHelper.setPressStatus(27, false, false);
        mViewHelper.setPressStatus(28, false, false);
    }

    private final void showRecordDuration(int inSec) {
        StringBuilder sb = new StringBuilder(getSourceString(SrcStringManager.SRC_src_device_playback_Total_video));

        // Zero or negative totals give the label followed by "0". Otherwise the label is used as a
        // format string with a minutes/seconds suffix. For example, 45 gives 45", 120 gives 2',
        // and 125 gives 2'5".
        if (inSec <= 0) {
            sb.append("0");

            mRecordTotalTime = sb.toString();
        } else {
            String timeInfo;
            int int_min = inSec / 60;
            int int_sec = inSec % 60;

            if (int_min == 0) {
                sb.append("%1$d\"");
                timeInfo = String.format(sb.toString(), int_sec);
            } else if (int_sec == 0) {
                sb.append("%1$d'");
                timeInfo = String.format(sb.toString(), int_min);
            } else {
                sb.append("%1$d'%2$d\"");
                timeInfo = String.format(sb.toString(), int_min, int_sec);
            }

            mRecordTotalTime = timeInfo;
        }

        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(mRecordTotalTime);
        }
    }

    private void showCalendarDialog() {

        // No dialog means no reset, no schedule load and no listener.
        Dialog dialog = getCalendarDialog(false);

        if (dialog == null) {
            return;
        }

        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;

        // The record schedule is loaded each time the calendar opens, before the listener and
        // selected time are set.
        mEventControlPresenter.loadRecordSchedule();

        X35CalendarDialog x35CalendarDialog = (X35CalendarDialog) dialog;
        x35CalendarDialog.enableLandMode(false);
        x35CalendarDialog.setOnCalendarTimeSelectListener((selected, timeInMillis) -> {
            if (selected) {
                changeIOTOnTrialStatus();
                mPlayTimeSelectInSec = (int) (timeInMillis / 1000);
            }

            // A picked time on the same GMT day as the time bar is tried as a seek. A failed seek,
            // or any other day, falls back to start(timeInMillis, false).
            if (selected && DateUtil.isTheSameDay(mBinding.playbackTimeDtv.getCurrentTimeInSecond() * 1000L, timeInMillis, "GMT")) {
                if (mEventControlPresenter.seekToTime((int) (timeInMillis / 1000))) {
                    showPlayPromptOnFloat(null);
                } else {
                    start(timeInMillis, false);
                }
            } else {
                start(timeInMillis, false);
            }

            if (mShowMsgReplay) {
                mShowMsgReplay = false;
            }
        });
        // The dialog opens on the time bar's current second.
        x35CalendarDialog.setSelectedTime(mBinding.playbackTimeDtv.getCurrentTimeInSecond());

        dialog.show();
    }

    public void showPlayPromptOnFloat(String errMsg) {
        showPlayPromptOnFloat(errMsg, 0);
    }

    /**
     * A non-null message also hides the float play button. A non-empty message shown while the
     * device rotation is 0 or 180 and the activity is not locked to portrait makes the display
     * request portrait.
     */
    private void showPlayPromptOnFloat(String msg, int state, boolean isShowBtn) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", msg);
        bundle.putInt("play_prompt_iv", state);
        bundle.putBoolean("play_prompt_btn", isShowBtn);
        if (msg != null) {
            bundle.putBoolean("play_btn", false);
        }
        ContactBridge.send(mFloatViewBridge, bundle);

        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            //竖屏用户需要做处理
            if ((rotation == Surface.ROTATION_0 ||
                    rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void showPlayPromptOnFloat(String errMsg, int errState) {
        showPlayPromptOnFloat(errMsg, errState, false);
    }

    /**
     * 显示播放错误在FloatView中
     */
    private void showPlayErrorOnFloat(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", msg);
        // Tags the error as coming from the playback page so the float view can tell it apart.
        bundle.putBoolean("bundle_page_playback_tag", true);
        if (msg != null) {
            bundle.putBoolean("play_btn", false);

            // A reconnect button is offered only when the common presenter is active and the text
            // equals the network-error string; in that case play is also stopped.
            boolean needConnectDev = mEventControlPresenter.equals(mCommonEventControlPresenter) & msg.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error));
            bundle.putBoolean("play_need_connect", needConnectDev);

            if (needConnectDev && msg.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error))) {
                mEventControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatViewBridge, bundle);

        // An empty or null message never changes orientation; only shown text can force portrait.
        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            //竖屏用户需要做处理
            if ((rotation == Surface.ROTATION_0 ||
                    rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void showCloudBuyTipsOnFloat(String tipsText, String btnText, boolean hideAd) {
        showCloudBuyTipsOnFloat(null, null, tipsText, btnText, hideAd);
    }

    /**
     * Description and span key are put into the bundle only when non-empty; the main text, button
     * text and ad flag are always put, even when null.
     */
    private void showCloudBuyTipsOnFloat(String mainText, String spanKey, String tipsText, String btnText, boolean hideAd) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_cloud_buy_prompt", mainText);
        bundle.putString("bundle_show_cloud_buy_prompt_btn", btnText);
        bundle.putBoolean("bundle_show_cloud_buy_prompt_ad", hideAd);
        if (!TextUtils.isEmpty(tipsText)) {
            bundle.putString("bundle_show_cloud_buy_prompt_desc", tipsText);
        }
        if (!TextUtils.isEmpty(spanKey)) {
            bundle.putString("bundle_show_cloud_buy_prompt_span_key", spanKey);
        }
        ContactBridge.send(mFloatViewBridge, bundle);

        // Unlike the prompt and error paths, this forces portrait whenever the activity exists,
        // whatever the text.
        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            //竖屏用户需要做处理
            if ((rotation == Surface.ROTATION_0 ||
                    rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void showCloudUpgradeTipsOnFloat() {
        Bundle bundle = new Bundle();
        // Only a flag is sent; the float view decides the upgrade prompt content.
        bundle.putBoolean("bundle_show_cloud_upgrade_prompt", true);
        ContactBridge.send(mFloatViewBridge, bundle);

        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            //竖屏用户需要做处理
            if ((rotation == Surface.ROTATION_0 ||
                    rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void showBatteryOnFloat(String level, int percent, boolean charging) {
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", level);
        bundle.putInt("bat_val", percent);
        bundle.putBoolean("bat_charging", charging);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    @Override
    public void showBatteryInfo(String level, int percent, boolean charging) {
        showBatteryOnFloat(level, percent, charging);
    }

    @Override
    public void showBatteryReconnectTips() {
        // Shown with the extra true flag of showToast, unlike the plain toasts elsewhere.
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    /**
     * Public so others can push the fast-replay state; replayMode calls it after every mode
     * change.
     */
    public void sendReplayState(boolean speedUp) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_fast", speedUp);
        ContactBridge.send(mFloatViewBridge, bundle);
    }
}
