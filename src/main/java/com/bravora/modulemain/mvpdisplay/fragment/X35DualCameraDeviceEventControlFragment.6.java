/*
 * Drives the event-playback screen of a dual-camera device for both cloud and memory-card
 * recordings, with mIsCloud choosing which branch runs. The presenter calls back into it:
 * onSearchStart resets the time bar and shows a sliding loading bar, and showSearchResult draws
 * the record blocks, picks a start time and starts playback. For the current day's result it also
 * chains pre-searches of the previous and then the next day. When there is nothing to play it
 * builds tip bundles and sends them through mFloatViewBridge. show4FirstFrame re-enables the
 * function views and syncs sound once video arrives.
 */
package com.bravora.modulemain.mvpdisplay.fragment;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.google.android.material.tabs.TabLayout;
import com.nordatra.base.log.JALog;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.modulelist.util.ReportSLSDeviceParamUtils;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentLenslinkageEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.helper.CloudEventPlayEmptyHelper;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.SrcStringManager;
import java.util.List;

public class X35DualCameraDeviceEventControlFragment extends X35DisplayFragment<MainFragmentLenslinkageEventCtrlLayoutX35Binding>
        implements EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge
            , DisplayFunctionRecyclerAdapter.FunctionViewStateListener
            , TabLayout.OnTabSelectedListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * Target of all search, play and record calls. When it is the same object as
     * mCloudEventControlPresenter, the time bar gets a fixed one-second interval and
     * showSearchResult(List, boolean) applies its cloud-only play-time fallback.
     */
    private EventControlContact.Presenter mEventControlPresenter;

    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();

    /**
     * Final, so the equals checks against the active presenter always compare with this one
     * instance.
     */
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();

    /**
     * Date strip adapter. showRecordSchedule updates it on the handler, and mDateAdapter may be
     * null by the time the posted runnable runs.
     */
    private X35PlayDateRecyclerAdapter mDateAdapter;

    /**
     * When true, the next same-day search result with a pending play time also records the replay
     * window in mMsgPlayTimeStartInSec and mMSgPlayTimeEndInSec.
     */
    private boolean mShowMsgReplay;
    /**
     * Selects the cloud or memory-card branch for empty tips, schedule loading, date-strip
     * schedules and the follow-up handler messages.
     */
    private boolean mIsCloud;

    /**
     * Pending play time in seconds. The first non-empty search result for the selected day
     * consumes it and resets it to 0, so later searches fall back to the default event.
     */
    private int mPlayTimeInSec;
    /*切换日期后待播放的时间点（秒）*/
    private int mDateChangePlayTimeInSec;

    /**
     * Set to true each time a search result starts playback.
     */
    private boolean mSearchAndPlay;
    /*是否改变过日期 默认为true*/
    private boolean mHasDateChanged = true;

    /**
     * Replay window for a message replay. The start is the requested play time; the end is the
     * matching event's end time, or the last event's end time when no event matches.
     */
    private int mMsgPlayTimeStartInSec;
    private int mMSgPlayTimeEndInSec;


    /**
     * Shows the same tips as showEmpty but keeps the orientation and function views as they are.
     * It then shows the stopped state and calls stopRecord(false) whenever checkRecording(null)
     * returns false.
     */
    @Override
    public void showNoRecord() {
        if (mIsCloud) {
            // Status types 1 to 6 each map to their own tip; any other value falls to the generic
            // no-video prompt.
            int cloudEventEmptyType = CloudEventPlayEmptyHelper.getDeviceCurrentStatus(mEventControlPresenter.getDeviceWrapper()
                    , mEventControlPresenter.getCurrentChannel(), mBinding.playbackTimeDtv.getCurrentTimeInMillis());

            switch (cloudEventEmptyType) {
                case 1:
                    final int cloudLeftDay = CloudEventPlayEmptyHelper.getCloudLeftDay(mEventControlPresenter.getDeviceWrapper(),mEventControlPresenter.getCurrentChannel());
                    // A positive day count is formatted into the message and also passed on its
                    // own as a string. For example, 3 gives the formatted text plus "3".
                    if (cloudLeftDay > 0) {
                        showCloudBuyTipsOnFloat(getResources().getString(SrcStringManager.SRC_cloud_playback_will_expire, cloudLeftDay)
                                , cloudLeftDay + "", getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted)
                                , getSourceString(SrcStringManager.SRC_deviceSetting_Open_now), false);
                    } else {
                        showCloudBuyTipsOnFloat(getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted)
                                , getSourceString(SrcStringManager.SRC_deviceSetting_Open_now), false);
                    }
                    break;
                case 2:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_not_purchased_date) + "\n"
                                    + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud)
                            , R.mipmap.icon_video_package, 7);
                    // Only types 2, 3 and 4 report an empty log with the page label; types 1, 5
                    // and 6 do not.
                    mEventConfigPresenter.uploadCloudEventEmptyLog(2, "设备回放页");
                    break;
                case 3:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_no_person_object_movement) + "\n"
                                    + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud)
                            , R.mipmap.icon_video_package, 8);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(3, "设备回放页");
                    break;
                case 4:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_is_starting) + "\n"
                                    + getSourceString(SrcStringManager.SRC_cloud_start_please_wait)
                            , R.mipmap.playback_icon_start, 9);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(4, "设备回放页");
                    break;
                case 5:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_no_video_upload_this_Date)
                            , R.mipmap.icon_video_package, 10);
                    break;
                case 6:
                    showCloudUpgradeTips();
                    break;
                default:
                    showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video_this_time));
                    break;
            }
        } else {
            // The value chooses the tip: 0 gives notice code 12; 1 to 29 give code 13; anything
            // else, such as 30 or -1, gives code 11 with the package icon. Only code 11 carries an
            // icon; the other two pass -1 as the image resource.
            int supportTFPlaybackCloudEmpty = mEventConfigPresenter.supportTFPlaybackCloudEmpty();
            if (supportTFPlaybackCloudEmpty == 0) {
                showTFEventEmptyFloatTips(
                        getString(SrcStringManager.SRC_playback_selected_date_no_recording_1), -1,
                        12);
            } else if (supportTFPlaybackCloudEmpty > 0
                    && supportTFPlaybackCloudEmpty < 30) {
                showTFEventEmptyFloatTips(
                        getString(SrcStringManager.SRC_playback_selected_date_no_recording_2), -1,
                        13);
            } else {
                showTFEventEmptyFloatTips(
                        getString(SrcStringManager.SRC_playback_selected_date_no_recording_3),
                        R.mipmap.icon_video_package, 11);
            }

            // Reports a failed card-playback load (LoadStatus false, Msg 4) with the device
            // parameters attached.
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                    .putStatItem("LoadStatus", false)
                    .putStatItem("Msg", 4)
                    .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                    .upload();
        }
        showStopPlayState();
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
    }

    @Override
    public void onSeekSuccess(int time) {
        // Moves the time bar to the time the presenter reports after a seek.
        mBinding.playbackTimeDtv.setCurrentTime(time);
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    /**
     * Slides the loading bar horizontally from -width to the screen height plus width, restarting
     * every 2 seconds without end. For example, width 100 and height 2000 give a travel from -100
     * to 2100.
     */
    private void showLoadingView() {
        int width = mBinding.playbackSearchLoadingV.getLayoutParams().width;
        TranslateAnimation animation = new TranslateAnimation(
                -width,
                getScreenSize().getHeight() + width,
                0F, 0);
        animation.setDuration(2000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.start();

        mBinding.playbackSearchLoadingV.setVisibility(View.VISIBLE);
        mBinding.playbackSearchLoadingV.setAnimation(animation);
    }

    /**
     * clearAnimation is needed to stop the infinite translation; hiding the view alone leaves it
     * attached.
     */
    private void dismissLoadingView() {
        mBinding.playbackSearchLoadingV.setVisibility(View.GONE);
        mBinding.playbackSearchLoadingV.clearAnimation();
    }

    @Override
    public void restart() {
        // Reuses the start() path, so a restart behaves like a fresh start.
        start();
    }

    @Override
    public void onSearchStart(int dateTime) {
        /*搜索日期不是当前选中日期时不处理*/
        if (dateTime * 1000L != DateUtil.getTheDateStartTime(mBinding.playbackTimeDtv.getCurrentTimeInMillis())) return;

        showLoading();
        /*清空录像时长*/
        showRecordDuration(0);
        /*清空录像片段*/
        mBinding.playbackTimeDtv.clearBlock();

        // The total button stays dimmed and unclickable until showSearchResult(List, boolean)
        // restores it after a non-empty result.
        mBinding.playbackTotalTv.setClickable(false);
        mBinding.playbackTotalTv.setAlpha(0.7f);
        hideErrorPrompt();
    }

    @Override
    public boolean searchOnSameDay(int dateTime) {
        // Both sides are reduced to day start, so any second within the selected day matches.
        // onSearchStart, by contrast, needs the exact day start.
        long currentTime = DateUtil.getTheDateStartTime(mBinding.playbackTimeDtv.getCurrentTimeInMillis());
        long searchDateTime = DateUtil.getTheDateStartTime(dateTime * 1000L);

        return searchDateTime == currentTime;
    }

    @Override
    public void showSearchResult(boolean hasRecord, List<EventProperty> events, int dateTime) {
        /*仅在页面可见时处理搜索结果*/
        if (!getUserVisibleHint()) return;

        dismissLoadingView();

        // A dateTime of 0 is ignored apart from the loading bar already being dismissed.
        if (dateTime != 0) {
            long currentDateTime;
            long preDateTime;
            long nextDateTime;
            long searchDateTime;
            int startTime;

            currentDateTime = DateUtil.getTheDateStartTime(mBinding.playbackTimeDtv.getCurrentTimeInMillis());
            // Neighbouring days are one day of milliseconds away. For example, a day start of D
            // gives D - 86400000 for the previous day and D + 86400000 for the next.
            preDateTime = currentDateTime - 24 * 3600 * 1000;
            nextDateTime = currentDateTime + 24 * 3600 * 1000;
            searchDateTime = DateUtil.getTheDateStartTime(dateTime * 1000L);

            // The three branches form a chain: the current day's result pre-searches the previous
            // day, and that day's result pre-searches the next day. The early returns in the
            // current-day branch skip the chain.
            if (searchDateTime == currentDateTime) {
                // For cloud, an empty day still loads the record schedule so the calendar and date
                // strip can be updated.
                if (!hasRecord || events == null || events.isEmpty()) {
                    if (mIsCloud) {
                        mEventControlPresenter.loadRecordSchedule();
                    }

                    /*录像空描述页切换为竖屏*/
                    showEmpty();
                    return;
                } else {
                    /*显示播放时长*/
                    showRecordDuration(getTotalDuration(events));
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    mHasDateChanged = true;
                    showSearchResult(events, true);
                    // Start time priority: a pending mPlayTimeInSec, then a specified playback
                    // time, then nothing while the time bar is being dragged, then a time saved
                    // from a date change, then the default event.
                    if (mPlayTimeInSec > 0) {
                        if (mShowMsgReplay) { // 如果为推送消息进入
                            mMsgPlayTimeStartInSec = mPlayTimeInSec;
                            // The cloud fallback in showSearchResult(List, boolean) may already
                            // have replaced mPlayTimeInSec with the last event's start time.
                            EventProperty tmpEvent = mEventControlPresenter.findEvent(mPlayTimeInSec);
                            if (tmpEvent == null) {
                                tmpEvent = events.get(events.size() - 1);
                            }
                            if (tmpEvent != null) {
                                mMSgPlayTimeEndInSec = tmpEvent.getEndTime();
                            }
                        }

                        mEventControlPresenter.startPlay(mPlayTimeInSec);
                        mSearchAndPlay = true;
                        // Cleared so that a later search of the same day does not jump back to
                        // this time.
                        mPlayTimeInSec = 0; //清除播放时间
                        return;
                    }
                    long specialPlayTimeMills = obtainSpecifiedPlaybackTime(mBinding.playbackTimeDtv.getCurrentTimeInMillis());
                    if (specialPlayTimeMills > 0) {
                        // Playback mode is chosen by whether the specified time falls on a
                        // different GMT day than now.
                        boolean cameraPlaybackMode = !DateUtil.isTheSameDay(System.currentTimeMillis(), specialPlayTimeMills, "GMT");
                        mEventControlPresenter.startPlay((int) (specialPlayTimeMills / 1000L), cameraPlaybackMode);
                        mSearchAndPlay = true;
                        return;
                    }
                    /*时间轴拖动中时不执行后续逻辑*/
                    if (mBinding.playbackTimeDtv.isMove()) return;

                    // Consumed once and reset, so only the first result after a date change uses
                    // it.
                    if(mDateChangePlayTimeInSec > 0) {
                        mEventControlPresenter.startPlay(mDateChangePlayTimeInSec);
                        mDateChangePlayTimeInSec = 0;
                        return;
                    }
                    /*当天播放最后一个事件 其他日期播放第一个事件*/
                    startTime = events.size() - 1;
                    if(!mEventControlPresenter.isOnToday(events.get(0).getStartTime() * 1000L)) {
                        startTime = 0;
                    }
                    startTime = events.get(startTime).getFinalStartTimePoint();
                    showPlayTime(startTime * 1000L);
                    mEventControlPresenter.startPlay(startTime);
                    mSearchAndPlay = true;
                    /*预搜索前一天的录像*/
                    mEventControlPresenter.preSearchSameDayRecord(preDateTime);
                }
            } else if (searchDateTime == preDateTime) {
                // Redraws the blocks from the presenter's records after the previous-day
                // pre-search, then continues the chain to the next day.
                mBinding.playbackTimeDtv.setBlock(mEventControlPresenter.getRecords());

                mEventControlPresenter.preSearchSameDayRecord(nextDateTime);
            } else if (searchDateTime == nextDateTime) {
                mBinding.playbackTimeDtv.setBlock(mEventControlPresenter.getRecords());
                if (mIsCloud) {
                    mEventControlPresenter.loadRecordSchedule();
                }
            }
        }
    }

    /**
     * Sums the event durations as an int in the units getDuration uses. For example, durations 30
     * and 45 give 75.
     */
    private int getTotalDuration(List<EventProperty> events) {
        int result = 0;
        for (EventProperty event : events) {
            result += event.getDuration();
        }

        return result;
    }

    /**
     * Forces portrait, shows the cloud or memory-card empty tip, disables the function views
     * except the excluded keys, and finally offers the NVR time-sync tip dialog.
     */
    private void showEmpty() {
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (mIsCloud) {
            int cloudEventEmptyType = CloudEventPlayEmptyHelper.getDeviceCurrentStatus(mEventControlPresenter.getDeviceWrapper()
                    , mEventControlPresenter.getCurrentChannel(), mBinding.playbackTimeDtv.getCurrentTimeInMillis());

            switch (cloudEventEmptyType) {
                case 1:
                    final int cloudLeftDay = CloudEventPlayEmptyHelper.getCloudLeftDay(mEventControlPresenter.getDeviceWrapper(),mEventControlPresenter.getCurrentChannel());
                    if (cloudLeftDay > 0) {
                        showCloudBuyTipsOnFloat(getResources().getString(SrcStringManager.SRC_cloud_playback_will_expire, cloudLeftDay)
                                , cloudLeftDay + "", getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted)
                                , getSourceString(SrcStringManager.SRC_deviceSetting_Open_now), false);
                    } else {
                        showCloudBuyTipsOnFloat(getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted)
                                , getSourceString(SrcStringManager.SRC_deviceSetting_Open_now), false);
                    }
                    break;
                case 2:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_not_purchased_date) + "\n"
                                    + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud)
                            , R.mipmap.icon_video_package, 7);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(2, "设备回放页");
                    break;
                case 3:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_no_person_object_movement) + "\n"
                                    + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud)
                            , R.mipmap.icon_video_package, 8);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(3, "设备回放页");
                    break;
                case 4:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_is_starting) + "\n"
                                    + getSourceString(SrcStringManager.SRC_cloud_start_please_wait)
                            , R.mipmap.playback_icon_start, 9);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(4, "设备回放页");
                    break;
                case 5:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_no_video_upload_this_Date)
                            , R.mipmap.icon_video_package, 10);
                    break;
                case 6:
                    showCloudUpgradeTips();
                    break;
                default:
                    // Unlike showNoRecord, the default cloud case sends only a prompt and hides
                    // the play button.
                    Bundle bundle = new Bundle();
                    bundle.putString("play_prompt", getSourceString(SrcStringManager.SRC_playback_no_video));
                    bundle.putBoolean("play_btn", false);

                    ContactBridge.send(mFloatViewBridge, bundle);
                    break;
            }
        } else {
            /*显示TF卡回放的空提示*/
            int supportTFPlaybackCloudEmpty = mEventConfigPresenter.supportTFPlaybackCloudEmpty();
            if (supportTFPlaybackCloudEmpty == 0) {
                showTFEventEmptyFloatTips(
                        getString(SrcStringManager.SRC_playback_selected_date_no_recording_1), -1,
                        12);
            } else if (supportTFPlaybackCloudEmpty > 0
                    && supportTFPlaybackCloudEmpty < 30) {
                showTFEventEmptyFloatTips(
                        getString(SrcStringManager.SRC_playback_selected_date_no_recording_2), -1,
                        13);
            } else {
                showTFEventEmptyFloatTips(
                        getString(SrcStringManager.SRC_playback_selected_date_no_recording_3),
                        R.mipmap.icon_video_package, 11);
            }

            new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                    .putStatItem("LoadStatus", false)
                    .putStatItem("Msg", 4)
                    .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                    .upload();
        }
        /*空播放态时禁用功能按钮*/
        if (mViewHelper.isSetEnable()) {
            mViewHelper.setEnableStatus(false, getExcludeFunctionViewKeys());
        }

        showNvrTimeSyncTipsDialog();
    }

    /**
     * Sends a prompt with an image, a prompt button, a hidden play button and the notice code that
     * tells the float view which error type to show. It builds the same bundle as
     * showTFEventEmptyFloatTips.
     */
    private void showCloudEventEmptyFloatTips(String emptyTipsString, int resId, int noticeCode) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", emptyTipsString);
        bundle.putInt("play_prompt_iv", resId);
        bundle.putBoolean("play_prompt_btn", true);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", noticeCode);
        bundle.putBoolean("play_btn", false);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void showTFEventEmptyFloatTips(String emptyTipsString, int resId, int noticeCode) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", emptyTipsString);
        bundle.putInt("play_prompt_iv", resId);
        bundle.putBoolean("play_prompt_btn", true);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", noticeCode);
        bundle.putBoolean("play_btn", false);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void showSearchResult(List<EventProperty> results, boolean isSameDay) {
        // An empty list leaves the time bar and total button untouched.
        if (results == null || results.isEmpty()) return;

        dismissLoadingView();

        mBinding.playbackTotalTv.setClickable(true);
        mBinding.playbackTotalTv.setAlpha(1.0f);
        // The fixed one-second interval is on only for the cloud presenter.
        mBinding.playbackTimeDtv.setFixOneSecondInterval(mEventControlPresenter.equals(mCloudEventControlPresenter));
        /*显示录像片段*/
        mBinding.playbackTimeDtv.setBlock(mEventControlPresenter.getRecords());

        if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            /*指定的播放时间找不到对应事件时 改为播放最后一个事件*/
            if (mPlayTimeInSec > 0 && mEventControlPresenter.findEvent(mPlayTimeInSec) == null) {
                mPlayTimeInSec = results.get(results.size() - 1).getStartTime();
            }

            // The error prompt is hidden only for the selected day, not for pre-searched
            // neighbouring days.
            if (isSameDay) {
                hideErrorPrompt();
            }
        }
    }

    @Override
    public void showRecordSchedule(List<EventProperty> results, final int channel) {
        // If the calendar dialog exists, it is cast and given the schedule.
        Dialog dialog = getCalendarDialog(true);
        if (dialog != null) {
            ((X35CalendarDialog) dialog).loadRecordSchedule(results);
        }

        JALog.d("TAG_CLOUD_EVENT", () -> "showRecordSchedule: " + channel);

        /*更新日期条的录像周期*/
        if(mHandler != null && mDateAdapter != null) {
            // Posted to the handler, and the adapter is checked again inside because it may be
            // cleared before the runnable runs. Memory-card mode passes null instead of the
            // schedule.
            mHandler.post(() -> {
                if (mDateAdapter == null) return;
                mDateAdapter.updateWithSchedule(!mIsCloud ? null : results);
            });
        }
    }
    /**
     * Handles the first video frame. If the page is not resumed, playback is paused, and the play
     * button shows only when the pause succeeded.
     */
    @Override
    public void show4FirstFrame(int resultCode) {
        /*页面不在前台时直接暂停播放*/
        if (!isResumed()) {
            if (mEventControlPresenter.pausePlay()) {
                showPlayButton();
            }
            return;
        }

        // Leaving the disabled empty state clears the error and prompt, re-enables every function
        // view (an empty exclude list) and hides the play button.
        if (!mViewHelper.isSetEnable()) {
            showPlayErrorOnFloat(null);
            showPlayPromptOnFloat(null);
            mViewHelper.setEnableStatus(true, new int[0]);
            hidePlayButton();
        }
        /*同步播放的声音状态*/
        FunctionViewInfo functionView = mViewHelper.getFunctionView(78);
        mEventControlPresenter.enableSound(functionView.isPressed(), false);

        /*页面可见时更新悬浮窗的播放状态*/
        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_state", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }

        if (mHandler != null) {
            /*仅TF卡回放时发送后续消息*/
            if (!mIsCloud) {
                // Message 77 is sent at once and 88 after USE_TRAFFIC_2_MIN_SHOW_DURATION, only in
                // memory-card mode.
                mHandler.sendEmptyMessage(77);
                mHandler.sendEmptyMessageDelayed(88, DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION);
            }
        }
        /*TF卡回放时检查信号弱提示和回放用量布局*/
        if (!mIsCloud) {
            // In memory-card mode, also checks whether to show the weak-signal tip and the
            // playback usage layout.
            checkShouldShowSignalWeakTips();
            checkTFPlaybackUsageLayout();
        }
    }
}
