/*
 * Drives recorded-event playback for one device, either from cloud storage or from the TF card,
 * depending on which event-control presenter is active. A search result for the displayed day sets
 * the timeline blocks and picks a start point. It then preloads the previous day and then the next
 * day, and on cloud finishes by reloading the record schedule. An empty day instead shows a
 * status-specific prompt on the float view through the ContactBridge and disables function views.
 * Later callbacks for the first frame, play time, completion and expiry keep the timeline, the
 * date list and the float view in step. The one-shot fields mPlayTimeInSec and
 * mDateChangePlayTimeInSec are cleared once used.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.nordatra.base.log.JALog;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.modulelist.util.ReportSLSDeviceParamUtils;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.helper.CloudEventPlayEmptyHelper;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.SrcStringManager;
import java.util.ArrayList;
import java.util.List;

public class X35EventControlFragment extends X35DisplayFragment<MainFragmentEventCtrlLayoutX35Binding> implements EventConfigContact.IView,
        EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        RadioGroup.OnCheckedChangeListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    /**
     * Holds either the common or the cloud presenter; equals() checks against those two instances
     * decide the cloud-only steps in several methods.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    /**
     * Selects the cloud path or the TF card path in the empty-state prompts, the schedule handling
     * and the first-frame checks.
     */
    private boolean mIsCloud;
    private CommonTipDialog mEnableMotionDialog;
    private X35PlayDateRecyclerAdapter mDateAdapter;
    /**
     * Starts true and is set true again each time a non-empty result for the displayed day
     * arrives.
     */
    private boolean mHasDateChanged = true;
    /**
     * Set to true each time a search result leads to a startPlay call.
     */
    private boolean mSearchAndPlay;
    /**
     * Pending start time in seconds; any value above zero takes priority when the day's result
     * arrives and is reset to 0 once used, so it plays only once.
     */
    private int mPlayTimeInSec;
    /**
     * One-shot start second used after a date change when nothing pending or specified applies;
     * reset to 0 after use.
     */
    private int mDateChangePlayTimeInSec;
    /**
     * Bounds of the message replay window in seconds; showPlayTime stops playback when the current
     * second equals the end value.
     */
    private int mMsgPlayTimeStartInSec;
    private int mMSgPlayTimeEndInSec;
    /**
     * The fast-replay view is switched off on expiry or upgrade only if it is one of these
     * entries.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();
    /**
     * When true, the common presenter stops at the message window end, and a finished segment
     * shows the replay/next prompt instead of auto-playing the next one.
     */
    private boolean mShowMsgReplay;

    /**
     * Ignored unless the fragment is visible; a date of 0 only dismisses the loading view. Results
     * are matched by day start against the displayed day, the day before and the day after, and
     * any other day is dropped.
     */
    @Override
    public void showSearchResult(boolean result, List<EventProperty> eventList, int date) {
        if (!getUserVisibleHint()) {
            return;
        }
        dismissLoadingView();
        if (date == 0) {
            return;
        }
        //Start of the displayed day and of the days before and after it
        long todayTime = DateUtil.getTheDateStartTime(mBinding.playbackTimeDtv.getCurrentTimeInMillis());
        // 86400000 ms is one day, so the three values are the starts of the displayed day and its
        // two neighbours.
        long preDayTime = todayTime - 86400000L;
        long nextDayTime = todayTime + 86400000L;
        // The date arrives in seconds, so it is widened to long before multiplying by 1000 to
        // match the millisecond day starts.
        long resultDate = DateUtil.getTheDateStartTime((long) date * 1000);
        if (resultDate == todayTime) {
            // A failed or empty search for the displayed day ends here, after showEmpty; on cloud
            // the schedule is reloaded first so the calendar still has data.
            if (!result || eventList == null || eventList.isEmpty()) {
                if (mIsCloud) {
                    //Reload the cloud record schedule
                    mEventControlPresenter.loadRecordSchedule();
                }

                showEmpty();
                return;
            }
            int totalDuration = getTotalDuration(eventList);
            showRecordDuration(totalDuration);//显示回放时长
            // Uses -1 here, while showEmpty passes 1 for the no-data case.
            mIDisplayView.requestOrientation(-1);
            mHasDateChanged = true;
            // Runs before the pending-time check below because, on cloud, it may replace
            // mPlayTimeInSec with the start of the last event when no event is found for it.
            showSearchResult(eventList, true);

            // Start points are tried in order: pending time, externally specified time, a timeline
            // drag in progress (no start), date-change time, then a default event.
            if (mPlayTimeInSec > 0) {
                if (mShowMsgReplay) {
                    mMsgPlayTimeStartInSec = mPlayTimeInSec;
                    // If the presenter finds no event for this second, the last event of the list
                    // sets the window end instead.
                    EventProperty findEvent = mEventControlPresenter.findEvent(mPlayTimeInSec);
                    if (findEvent == null) {
                        findEvent = eventList.get(eventList.size() - 1);
                    }
                    if (findEvent != null) {
                        mMSgPlayTimeEndInSec = findEvent.getEndTime();
                    }
                }
                mEventControlPresenter.startPlay(mPlayTimeInSec);
                mSearchAndPlay = true;
                mPlayTimeInSec = 0;
                return;
            }

            long startTimeInMs = mBinding.playbackTimeDtv.getCurrentTimeInMillis();
            // A value above zero means a playback time was specified for this start moment; it is
            // played once and the method returns.
            long specifiedPlaybackTime = obtainSpecifiedPlaybackTime(startTimeInMs);
            if (specifiedPlaybackTime > 0) {
                JALog.i("X35EventControlFragment", "startPlay");
                // The flag is true when the specified time falls on a different GMT day than the
                // current clock.
                boolean isTomorrow = !DateUtil.isTheSameDay(System.currentTimeMillis(), specifiedPlaybackTime, "GMT");
                mEventControlPresenter.startPlay((int) (specifiedPlaybackTime / 1000), isTomorrow);
                mSearchAndPlay = true;
                return;
            }
            JALog.i("X35EventControlFragment", "not startPlay");

            // While the user is moving the timeline, auto-play is skipped so the drag position is
            // not overridden.
            if (mBinding.playbackTimeDtv.isMove()) {
                return;
            }

            if (mDateChangePlayTimeInSec > 0) {
                mEventControlPresenter.startPlay(mDateChangePlayTimeInSec);
                mDateChangePlayTimeInSec = 0;
                return;
            }
            // If the first event does not start on today per the presenter, the earliest event
            // plays from its start. Otherwise the last event plays from getFinalStartTimePoint.
            // For example, with three events whose first starts yesterday, index 0 is used;
            // otherwise index 2.
            boolean playYesterdayRecord = !mEventControlPresenter.isOnToday(eventList.get(0).getStartTime() * 1000L);

            EventProperty playEvent = eventList.get(playYesterdayRecord ? 0 : eventList.size() - 1);
            int playStartTime = playYesterdayRecord ? playEvent.getStartTime() : playEvent.getFinalStartTimePoint();

            // The 1000L keeps the multiplication in long; a seconds value near 1.7e9 times an int
            // 1000 would overflow.
            showPlayTime(playStartTime * 1000L);
            mEventControlPresenter.startPlay(playStartTime);
            mSearchAndPlay = true;
            //The center position displays today. Preload the record data of [date - 1 day]
            mEventControlPresenter.preSearchSameDayRecord(preDayTime);
        } else if (resultDate == preDayTime) {
            //The record data of [date - 1 day] is loaded. Preload the record data of [date + 1 day].
            mBinding.playbackTimeDtv.setBlock(mEventControlPresenter.getRecords());
            // Second step of the preload chain: after the previous day arrives, the next day is
            // requested, and its arrival ends the chain.
            mEventControlPresenter.preSearchSameDayRecord(nextDayTime);
        } else if (resultDate == nextDayTime) {
            //If the record data of [date + 1 day] is loaded, update the record time axis
            mBinding.playbackTimeDtv.setBlock(mEventControlPresenter.getRecords());
            if (mIsCloud) {
                mEventControlPresenter.loadRecordSchedule();
            }
        }
    }

    /**
     * Sums getDuration over the list in an int; an empty list gives 0.
     */
    private int getTotalDuration(List<EventProperty> data) {
        int duration = 0;
        for (EventProperty event : data) {
            duration += event.getDuration();
        }
        return duration;
    }

    /**
     * Sets orientation 1, shows a prompt chosen by storage type and status, disables function
     * views apart from the excluded keys, then shows the NVR time-sync tips and, on cloud, asks
     * for the alarm state.
     */
    private void showEmpty() {
        mIDisplayView.requestOrientation(1);
        if (mIsCloud) {
            //No recording data
            int status = CloudEventPlayEmptyHelper.getDeviceCurrentStatus(mEventControlPresenter.getDeviceWrapper(),
                    mEventControlPresenter.getCurrentChannel(), mBinding.playbackTimeDtv.getCurrentTimeInMillis());
            // Statuses 1 to 6 each map to one prompt; 2, 3 and 4 also upload an empty-event log
            // with that same number, and the float view gets error types 7 to 10.
            switch (status) {
                case 1:
                    //The cloud storage service is about to end
                    int leftDay = CloudEventPlayEmptyHelper.getCloudLeftDay(mEventControlPresenter.getDeviceWrapper(), mEventControlPresenter.getCurrentChannel());
                    // With days left, the formatted message includes the count and the count is
                    // also passed on as a separate string; otherwise only the deletion warning is
                    // shown.
                    if (leftDay > 0) {
                        showCloudBuyTipsOnFloat(getResources().getString(SrcStringManager.SRC_cloud_playback_will_expire, leftDay), "" + leftDay, getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted), getSourceString(SrcStringManager.SRC_deviceSetting_Open_now), false);
                    } else {
                        showCloudBuyTipsOnFloat(getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted), getSourceString(SrcStringManager.SRC_deviceSetting_Open_now), false);
                    }
                    break;
                case 2:
                    //The selected date is not covered by a purchased cloud service
                    showCloudEventEmptyFloatTips(getSourceString(SrcStringManager.SRC_cloud_not_purchased_date) + "\n" + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud), R.mipmap.icon_video_package, 7);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(2, "设备回放页");
                    break;
                case 3:
                    //Non-person, inobvious activity time period
                    showCloudEventEmptyFloatTips(getSourceString(SrcStringManager.SRC_cloud_no_person_object_movement) + "\n" + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud), R.mipmap.icon_video_package, 8);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(3, "设备回放页");
                    break;
                case 4:
                    //The cloud service is still starting
                    showCloudEventEmptyFloatTips(getSourceString(SrcStringManager.SRC_cloud_is_starting) + "\n" + getSourceString(SrcStringManager.SRC_cloud_start_please_wait), R.mipmap.playback_icon_start, 9);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(4, "设备回放页");
                    break;
                case 5:
                    //No recordings were uploaded on the selected date
                    showCloudEventEmptyFloatTips(getSourceString(SrcStringManager.SRC_cloud_no_video_upload_this_Date), R.mipmap.icon_video_package, 10);
                    break;
                case 6:
                    showCloudUpgradeTips();
                    break;
                // Any other status sends only the text and a hidden play button, without the icon,
                // prompt button or error type the helper adds.
                default:
                    //Plain "no video" prompt
                    String msg = getSourceString(SrcStringManager.SRC_playback_no_video);
                    Bundle bundle = new Bundle();
                    bundle.putString("play_prompt", msg);
                    bundle.putBoolean("play_btn", false);
                    ContactBridge.send(mFloatViewBridge, bundle);
                    break;
            }
        } else {//TF卡回放
            // Status 0 gives message 1 (type 12) and values from 1 to 29 give message 2 (type 13),
            // both with -1 in place of an image. Anything else, negatives included, gives message
            // 3 with the package icon (type 11).
            int tfStatus = mEventConfigPresenter.supportTFPlaybackCloudEmpty();
            if (tfStatus == 0) {
                showTFEventEmptyFloatTips(getString(SrcStringManager.SRC_playback_selected_date_no_recording_1), -1, 12);
            } else if (tfStatus > 0 && tfStatus < 30) {
                showTFEventEmptyFloatTips(getString(SrcStringManager.SRC_playback_selected_date_no_recording_2), -1, 13);
            } else {
                showTFEventEmptyFloatTips(getString(SrcStringManager.SRC_playback_selected_date_no_recording_3), R.mipmap.icon_video_package, 11);
            }
            // TF卡无数据打点
            NewAliStatLog aliStatLog = new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout");
            aliStatLog.putStatItem("LoadStatus", false);
            aliStatLog.putStatItem("Msg", 4);
            aliStatLog.putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1));
            //是否可以购买试用
            aliStatLog.putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0);
            aliStatLog.putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()));
            aliStatLog.upload();
        }

        //No data: disable the function views except the excluded ones
        if (mViewHelper.isSetEnable()) {
            // Runs only when views are enabled; show4FirstFrame checks the same flag to enable
            // them again.
            mViewHelper.setEnableStatus(false, getExcludeFunctionViewKeys());
        }
        showNvrTimeSyncTipsDialog();
        // The cloud presenter field is used directly, so this runs even though
        // mEventControlPresenter is already the cloud presenter when mIsCloud is set.
        if (mIsCloud) {
            mCloudEventControlPresenter.checkAlarmEnable();
        }
    }

    /**
     * Builds the same bundle as the TF variant: a prompt with text, an image and an error type, a
     * visible prompt button and a hidden play button.
     */
    private void showCloudEventEmptyFloatTips(String tips, int image, int messageStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", tips);
        bundle.putInt("play_prompt_iv", image);
        bundle.putBoolean("play_prompt_btn", true);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", messageStatus);
        bundle.putBoolean("play_btn", false);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void showTFEventEmptyFloatTips(String tips, int image, int messageStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", tips);
        bundle.putInt("play_prompt_iv", image);
        bundle.putBoolean("play_prompt_btn", true);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", messageStatus);
        bundle.putBoolean("play_btn", false);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Does nothing on a null or empty list. Otherwise it enables the total-duration view and loads
     * the presenter's records onto the timeline, which snaps to one-second intervals only for the
     * cloud presenter.
     */
    private void showSearchResult(List<EventProperty> result, boolean hidePrompt) {
        if (result == null || result.isEmpty()) {
            return;
        }
        dismissLoadingView();
        mBinding.playbackTotalTv.setClickable(true);
        mBinding.playbackTotalTv.setAlpha(1);
        mBinding.playbackTimeDtv.setFixOneSecondInterval(mEventControlPresenter.equals(mCloudEventControlPresenter));
        mBinding.playbackTimeDtv.setBlock(mEventControlPresenter.getRecords());
        if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            // A pending time the cloud presenter cannot match falls back to the start second of
            // the last event in the list.
            if (mPlayTimeInSec > 0 && mEventControlPresenter.findEvent(mPlayTimeInSec) == null) {
                mPlayTimeInSec = result.get(result.size() - 1).getStartTime();
            }
            if (hidePrompt) {
                hideErrorPrompt();
            }
        }
    }

    /**
     * Only the cloud presenter shows this dialog; one instance is created and reused, and a
     * visible one is dismissed before being shown again.
     */
    @Override
    public void showEnableMotionDialog(String uid, int channel) {
        if (!mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            return;
        }
        if (mEnableMotionDialog != null && mEnableMotionDialog.isShowing()) {
            mEnableMotionDialog.dismiss();
        }
        if (mEnableMotionDialog == null) {
            mEnableMotionDialog = new CommonTipDialog(requireContext());
            mEnableMotionDialog.show();
            mEnableMotionDialog.setCanceledOnTouchOutside(false);
            mEnableMotionDialog.mConfirmBtn.setText(getString(SrcStringManager.SRC_devicelist_go_to_open));
            mEnableMotionDialog.mCancelBtn.setText(getString(SrcStringManager.SRC_cancel));
            mEnableMotionDialog.mContentTv.setText(SrcStringManager.SRC_devicelist_cloud_device_detecte_prompt);
            // The listener is attached only when the dialog is first built, so confirm always
            // opens detection settings with the uid and channel of that first call.
            mEnableMotionDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void dismiss(boolean isDismiss) {
                }

                @Override
                public void confirm(View v) {
                    RouterUtil.build("/ModuleMain/X35DevSettingDetectionAlarmActivity")
                            .withString("uid_key", uid)
                            .withInt("channel", channel)
                            .navigation(getContext());
                }

                @Override
                public void cancel(View v) {
                }
            });
        }
        mEnableMotionDialog.show();

    }

    /**
     * The calendar dialog, if present, receives the full schedule; the date list gets it only on
     * cloud and receives null for the TF card.
     */
    @Override
    public void showRecordSchedule(List<EventProperty> eventList, int channel) {
        //Calendar processing schedule data
        Dialog calendarDialog = getCalendarDialog(true);
        if (calendarDialog != null) {
            ((X35CalendarDialog) calendarDialog).loadRecordSchedule(eventList);
        }
        JALog.d("TAG_CLOUD_EVENT", () -> "showRecordSchedule: " + channel);
        //Processing schedule support
        if (mHandler != null && mDateAdapter != null) {
            // The adapter is checked again inside the posted task because it may be gone by the
            // time the handler runs it.
            mHandler.post(() -> {
                if (mDateAdapter != null) {
                    mDateAdapter.updateWithSchedule(mIsCloud ? eventList : null);
                }
            });
        }
    }

    /**
     * If the fragment is not resumed, playback is paused and the play button shown instead of
     * continuing. Otherwise it re-enables views disabled by showEmpty, applies the sound button
     * state, and sets the play button to playing when visible.
     */
    @Override
    public void show4FirstFrame(int channel) {
        if (!isResumed()) {
            if (mEventControlPresenter.pausePlay()) {
                showPlayButton();
            }
            return;
        }
        if (!mViewHelper.isSetEnable()) {
            showPlayErrorOnFloat(null);
            showPlayPromptOnFloat(null);
            mViewHelper.setEnableStatus(true, new int[0]);
            hidePlayButton();
        }
        // Function key 24 supplies the sound state; its pressed flag decides whether audio is
        // enabled for the new stream.
        FunctionViewInfo soundView = mViewHelper.getFunctionView(24);
        mEventControlPresenter.enableSound(soundView.isPressed(), false);

        // TF card only: message 77 is sent at once and 88 after the traffic display duration.
        if (mHandler != null && !mIsCloud) {
            mHandler.sendEmptyMessage(77);
            mHandler.sendEmptyMessageDelayed(88, DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION);
        }
        if (getUserVisibleHint()) {
            // 直接下发播放按钮更新
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_state", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }

        if (!mIsCloud) {
            // 跟进网络状态检测是否展示底部信号标签
            checkShouldShowSignalWeakTips();
            checkTFPlaybackStorageLayout();
            checkTFPlaybackUsageLayout();
        }
    }

    @Override
    public void showPlayTime(long playTimeInMillis) {
        // Integer division truncates, so 1500 ms becomes second 1; the message window check below
        // compares this whole second.
        int playTimeInSec = (int) (playTimeInMillis / 1000);
        if (mBinding != null) {
            mBinding.playbackTimeDtv.setCurrentTime(playTimeInSec);
        }
        // A non-negative position from the date adapter whose item is not fully visible scrolls
        // the list to its last item, unless that position is 0.
        int position = mDateAdapter.notifyLastItem(playTimeInMillis);
        if (position >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.playbackDateRv.getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > position || layoutManager.findLastCompletelyVisibleItemPosition() < position) {
                    mBinding.playbackDateRv.post(() -> {
                        if (position != 0) {
                            mBinding.playbackDateRv.scrollToPosition(mDateAdapter.getItemCount() - 1);
                        }
                    });
                }
            }
        }
        // With the common presenter in message replay, reaching the window end second stops
        // playback and asks the float view for the replay/next prompt.
        if (mEventControlPresenter.equals(mCommonEventControlPresenter) && mShowMsgReplay) {
            if (mMSgPlayTimeEndInSec == playTimeInSec) {
                mEventControlPresenter.stopPlay();
                Bundle bundle = new Bundle();
                bundle.putBoolean("bundle_show_relay_and_play_next_prompt", true);
                ContactBridge.send(mFloatViewBridge, bundle);
            }
        }
    }

    /**
     * playAll true means the day's recordings are done: play state stops, the finished toast shows
     * and the float view gets a visible play button with fast play off.
     */
    @Override
    public void showPlayCompleted(boolean playAll) {
        if (playAll) {
            //Play all today's recordings
            showStopPlayState();
            showPlayButton();
            showToast(SrcStringManager.SRC_cloud_video_play_over);

            // stopRecord(false) is called when checkRecording(null) returns false.
            if (!mEventControlPresenter.checkRecording(null)) {
                mEventControlPresenter.stopRecord(false);
            }
            // 直接下发播放按钮更新
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_fast", false);
            ContactBridge.send(mFloatViewBridge, bundle);
        } else {
            //The recording for the current period is finished. Play the recording for the next period on the same day
            if (mShowMsgReplay) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("bundle_show_relay_and_play_next_prompt", true);
                ContactBridge.send(mFloatViewBridge, bundle);
            } else {
                autoPlayNext();
            }
        }
    }

    /**
     * Stops playback and shows a renewal prompt worded for an already-expired or soon-expiring
     * service; unUse2Cloud is passed to the float tips.
     */
    @Override
    public void showExpirePlayCompleted(boolean isExpire, boolean unUse2Cloud) {
        //Similar to past playback, with a renewal prompt
        showStopPlayState();
        showCloudBuyTipsOnFloat(isExpire ? getSourceString(SrcStringManager.SRC_playback_cloud_expired_lost_benefits) : getSourceString(SrcStringManager.SRC_playback_cloud_expire_benefits), getString(SrcStringManager.SRC_cloud_immediately_renewal), unUse2Cloud);

        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
        // Keys 90 and 91 are both unpressed and normal speed is restored, but only when fast
        // replay is pressed and listed in mUsualFunctionList.
        FunctionViewInfo replayFastView = mViewHelper.getFunctionView(90);
        if (replayFastView.isPressed() && mUsualFunctionList.contains(replayFastView)) {
            //The fast-speed playback mode is on, and the fast-speed playback mode needs to be turned off
            mViewHelper.setPressStatus(replayFastView, false, false);
            mViewHelper.setPressStatus(91, false, false);
            //Return to normal-speed playback
            replayMode(false, true);
        }
    }

    /**
     * Follows the expiry path, but shows the cloud upgrade prompt instead of renewal text;
     * showEmpty also calls it for cloud status 6.
     */
    @Override
    public void showCloudUpgradeTips() {
        //As with expired playback logic, additional display upgrade prompts
        showStopPlayState();
        showCloudUpgradeTipsOnFloat();

        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }

        FunctionViewInfo replayFastView = mViewHelper.getFunctionView(90);
        if (replayFastView.isPressed() && mUsualFunctionList.contains(replayFastView)) {
            //The fast-speed playback mode is on, and the fast-speed playback mode needs to be turned off
            mViewHelper.setPressStatus(replayFastView, false, false);
            mViewHelper.setPressStatus(91, false, false);
            //Return to normal-speed playback
            replayMode(false, true);
        }
    }

}
