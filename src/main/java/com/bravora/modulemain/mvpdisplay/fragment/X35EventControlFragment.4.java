/*
 * Drives event and record playback for one device, choosing between a device-record presenter and
 * a cloud presenter through mEventControlPresenter. On a switch to landscape,
 * onConfigurationChanged packs the event type, timeline time and scale, search state and
 * date-change flags into a Bundle and sends it sticky to this fragment's own bridge;
 * onContactAvailable reads the same keys back and rebuilds the portrait state. start() picks a
 * time and calls start(long, boolean), which stops playback, searches that day's records and
 * optionally loads the schedule. Channel changes fan out to all three presenters, and the
 * bind/unbind methods add or remove entries in mUsualFunctionList through mViewHelper.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import com.app.hubert.guide.core.Controller;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;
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
import java.util.TimeZone;

public class X35EventControlFragment extends X35DisplayFragment<MainFragmentEventCtrlLayoutX35Binding> implements EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, RadioGroup.OnCheckedChangeListener, X35PlayDateRecyclerAdapter.OnItemClickListener {
    /**
     * Queried for battery, share and purchase status when choosing which functions and title-bar
     * icon to show; also told about every channel change.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();

    /**
     * Both control presenters always receive selectChannel, so whichever one
     * mEventControlPresenter later points at already has the current channel.
     */
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();

    /**
     * Null until a bundle carrying "event_type" reaches onContactAvailable; it always refers to
     * one of the two final presenters above.
     */
    private EventControlContact.Presenter mEventControlPresenter;

    /**
     * Assigned in onRenderInit and needed by start(long, true) and by the landscape
     * channel-splicing branch.
     */
    private RenderPipe mRenderPipe;

    /**
     * True for every event type other than 1.
     */
    private boolean mIsCloud;

    /**
     * Compared against 5, 6, 7 and 21 in back to decide whether back returns to live view.
     */
    private int mFromType;
    /**
     * When positive, start() uses it as the play time in seconds; otherwise it plays from the
     * current local time.
     */
    private int mPlayTimeInSec;


    /**
     * Entries shown in the function bar; whether function view 90 is in it decides the value
     * passed when binding other entries.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();

    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;

    private X35PlayDateRecyclerAdapter mDateAdapter;

    /**
     * Only checked for being non-zero together with mShowMsgReplay in onSelectScreenChanged.
     */
    private int mMSgPlayTimeEndInSec;
    private Controller mGuidanceController;
    private int mDateChangePlayTimeInSec;
    private int mPlayTimeSelectInSec;
    private boolean mSearchAndPlay;
    /**
     * Set by a non-user channel selection after playback is created, and consumed once by the
     * device-record branch of onContactAvailable.
     */
    private boolean mFirstCreateAndReturnFromLand = false;
    /**
     * Starts true, is set true by every start(long, boolean), and is cleared on each landscape
     * change.
     */
    private boolean mHasDateChanged = true;
    private boolean mShowMsgReplay;
    /**
     * Set by bindChangeChannelFunction so that later user enables in setEnabled keep sending the
     * channel switch flag.
     */
    private boolean mSupportChannelSwitch = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // State is only packed on the way into landscape; portrait just forwards the orientation
        // below.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getUserVisibleHint()) {
                if (mEventControlPresenter != null) {
                    Bundle bundle = new Bundle();
                    // event type: 1 = device (TF card) records, 2 = cloud records
                    bundle.putInt("event_type", mEventControlPresenter.equals(mCommonEventControlPresenter) ? 1 : 2);
                    bundle.putInt("event_time", mBinding.playbackTimeDtv.getCurrentTimeInSecond());
                    bundle.putFloat("event_scale", mBinding.playbackTimeDtv.getProgress());
                    // Captured from the spinner's visibility so the receiver can restore it; the
                    // local spinner is then dismissed.
                    boolean searching = mBinding.playbackSearchLoadingV.getVisibility() == View.VISIBLE;
                    bundle.putBoolean("event_searching", searching);
                    // A date change whose search has not yet played is sent as
                    // "event_date_changed_with_play", which makes the receiver start a fresh
                    // search; otherwise only the plain flag goes. Example: mHasDateChanged true
                    // and mSearchAndPlay false gives the with-play key.
                    if (mHasDateChanged && !mSearchAndPlay) {
                        bundle.putBoolean("event_date_changed_with_play", true);
                    } else {
                        bundle.putBoolean("event_date_changed", mHasDateChanged);
                    }
                    ContactBridge.sendByStick(this, bundle);
                    if (searching) {
                        dismissLoadingView();
                    }
                    // In landscape full screen, function view 157 is also marked pressed so the
                    // button matches the mode.
                    if (HabitCache.isEnableLandFullScreen()) {
                        mEventControlPresenter.switchFullScreen();
                        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(157);
                        if (null != viewInfo) {
                            mViewHelper.setPressStatus(viewInfo, true, false);
                        }
                    }
                    // With channel splicing active, keep-aspect is turned off for the current
                    // channel.
                    if (mEventControlPresenter.isChannelSplicing()) {
                        mRenderPipe.enableKeepAspect(false, mEventControlPresenter.getCurrentChannel());
                    }
                }
                // Sent whether or not a control presenter is set yet.
                Bundle bundle = new Bundle();
                bundle.putBoolean("cruise_show2", false);
                ContactBridge.sendByStick(mFloatViewBridge, bundle);
                mHandler.sendEmptyMessage(44);
                // Nulled after removal so a later landscape switch does not remove it twice.
                if (mGuidanceController != null) {
                    mGuidanceController.remove();
                    mGuidanceController = null;
                }
                mBinding.eventSwitchGuideCl.setVisibility(View.GONE);
            }
            // Cleared even when the fragment is not visible, so the next landscape trip only
            // reports a date change if start ran again.
            mHasDateChanged = false;
        }
        // Forwarded for both landscape and portrait, but only while visible.
        if (getUserVisibleHint() && null != mEventControlPresenter) {
            mEventControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        // Each key is handled on its own, so a bundle may carry any subset; the method always
        // returns null.
        if (bundle.containsKey("event_type")) {
            int type = bundle.getInt("event_type", 1);
            // Any type other than 1 selects the cloud presenter.
            mEventControlPresenter = type == 1 ? mCommonEventControlPresenter : mCloudEventControlPresenter;
            mIsCloud = type != 1;
            if (type == 1) {
                if (!mBinding.playbackTfRecordRb.isChecked()) {
                    mBinding.playbackTfRecordRb.setChecked(true);
                }
                // On device records, fast replay is offered only for battery devices; the cloud
                // branch always binds it.
                if (mEventConfigPresenter.isBatteryDevice()) {
                    bindFastReplayFunction();
                } else {
                    unbindFastReplayFunction();
                }
                if (mFirstCreateAndReturnFromLand) {
                    handleTFStoreEntrance();
                    mFirstCreateAndReturnFromLand = false;
                }
            } else {
                if (!mBinding.playbackCloudRecordRb.isChecked()) {
                    mBinding.playbackCloudRecordRb.setChecked(true);
                }
                bindFastReplayFunction();
            }
            // The title-bar right button is in its cloud state only for cloud records on a device
            // that is not shared.
            mIDisplayView.updateTitleBarRightBtnIcon(mIsCloud && !mEventConfigPresenter.isShareDevice(), mEventConfigPresenter.hasBought());
        }
        if (bundle.containsKey("event_time")) {
            // A missing key yields -1 and skips the seek; seconds become milliseconds, e.g. 3600
            // becomes 3600000.
            int time = bundle.getInt("event_time", -1);
            if (time >= 0) {
                showPlayTime(time * 1000L);
                mBinding.playbackTimeDtv.markCurrentDate();
            }
            if (null != mBinding && null != mDateAdapter) {
                // Re-setting the adapter is posted, so binding and adapter are checked again
                // inside the runnable in case the view was torn down first.
                mBinding.playbackDateRv.post(() -> {
                    if (null != mBinding && null != mDateAdapter) {
                        mBinding.playbackDateRv.setAdapter(mDateAdapter);
                    }
                });
            }
        }
        if (bundle.containsKey("event_scale")) {
            // -1F marks a missing scale and leaves the timeline zoom untouched.
            float scale = bundle.getFloat("event_scale", -1F);
            if (scale >= 0F) {
                mBinding.playbackTimeDtv.setProgress(scale);
            }
        }
        if (bundle.containsKey("event_date_changed")
                && bundle.getBoolean("event_date_changed")) {
            // Re-shows the records the presenter already holds instead of searching again; with
            // none there is nothing to wait for, so the spinner goes.
            List<EventProperty> records = mEventControlPresenter.getRecords();
            showSearchResult(records, false);
            if (null == records || records.isEmpty()) {
                dismissLoadingView();
            }
        }
        if (bundle.containsKey("event_type_hide_cloud") &&
                bundle.getBoolean("event_type_hide_cloud", false)) {
            mBinding.playbackCloudRecordRb.setVisibility(View.GONE);
        }
        if (bundle.containsKey("event_not_buy_cloud") && bundle.getBoolean("event_not_buy_cloud", false)) {
            mBinding.playbackTimeViewLl.setVisibility(View.GONE);
            mEventConfigPresenter.loadCloudBannerMiddleAd();
        }
        // The spinner is synced in both directions, and its visibility is checked first so it is
        // not shown or dismissed twice.
        if (bundle.containsKey("event_searching")) {
            if (bundle.getBoolean("event_searching", false)) {
                if (mBinding.playbackSearchLoadingV.getVisibility() != View.VISIBLE) {
                    showLoadingView();
                }
            } else {
                if (mBinding.playbackSearchLoadingV.getVisibility() == View.VISIBLE) {
                    dismissLoadingView();
                }
            }
        }
        // Restarts the search on the existing session at the timeline's current position.
        if (bundle.containsKey("event_date_changed_with_play") && bundle.getBoolean("event_date_changed_with_play")) {
            onSearchStart(0);
            mEventControlPresenter.searchOnExistSession(true, mBinding.playbackTimeDtv.getCurrentTimeInMillis());
        }
        return null;
    }

    @Override
    public void setEnabled(boolean enabled, boolean fromUser) {
        super.setEnabled(enabled, fromUser);
        // The presenter is updated before this fragment's own UI.
        if (null != mEventControlPresenter) {
            mEventControlPresenter.setEnabled(enabled, fromUser);
        }
        if (enabled) {
            // A user enable tells the float view to show the play button, adding the channel
            // switch flag only when supported, and starts only once the surface exists.
            if (fromUser) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_btn", true);
                if (mSupportChannelSwitch) {
                    bundle.putBoolean("play_channel_switch", true);
                }
                ContactBridge.send(mFloatViewBridge, bundle);
                if (isSurfaceCreated()) {
                    start();
                }
                mIDisplayView.updateTitleBarRightBtnIcon(mIsCloud && !mEventConfigPresenter.isShareDevice(), mEventConfigPresenter.hasBought());
            }
            // When a date is selected and it is not the first item, the list scrolls to the last
            // item; e.g. index 3 of 7 items scrolls to position 6.
            final int selectIndex = mDateAdapter.getSelectIndex();
            if (selectIndex >= 0) {
                mBinding.playbackDateRv.post(() -> {
                    if (selectIndex != 0) {
                        mBinding.playbackDateRv.scrollToPosition(mDateAdapter.getItemCount() - 1);
                    }
                });
            }
            // With function view 90 present and pressed, sound is turned off if view 24 is
            // pressed; otherwise a user enable copies the cloud presenter's event-sound setting
            // into views 24 and 25.
            FunctionViewInfo msgReplayInfo = mViewHelper.getFunctionView(90);
            if (mUsualFunctionList.contains(msgReplayInfo) && msgReplayInfo.isPressed()) {
                FunctionViewInfo viewInfo = mViewHelper.getFunctionView(24);
                if (viewInfo.isPressed()) {
                    sound(!viewInfo.isPressed());
                }
            } else if (null != mIDisplayView && fromUser) {
                mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
                mViewHelper.setPressStatus(24, mIDisplayView.getSoundStatus(), false);
                mViewHelper.setPressStatus(25, mIDisplayView.getSoundStatus(), false);
            }
            // Pending seek times are dropped after every enable.
            mPlayTimeSelectInSec = 0;
            mDateChangePlayTimeInSec = 0;
        } else if (fromUser) {
            // A user disable clears prompt and error text and hides both the play button and the
            // channel switch.
            Bundle bundle = new Bundle();
            bundle.putString("play_prompt", null);
            bundle.putString("play_error", null);
            bundle.putBoolean("play_btn", false);
            bundle.putBoolean("play_channel_switch", false);
            ContactBridge.send(mFloatViewBridge, bundle);
            hidePlayButton();
        }
    }

    @Override
    public void start() {
        // The fallback adds the default zone's raw offset, without daylight saving, e.g. 28800000
        // ms for UTC+8, giving local wall-clock time.
        final long playTime = mPlayTimeInSec > 0 ? mPlayTimeInSec * 1000L : System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        // The Android UI thread is named "main"; calls from other threads are posted to it through
        // the activity.
        if (Thread.currentThread().getName().equals("main")) {
            start(playTime, true);
        } else {
            getActivity().runOnUiThread(() -> start(playTime, true));
        }
    }

    /**
     * Order matters: playback is stopped before the same-day search, and the flags are reset first
     * so a landscape switch during the search asks the receiver to search and play.
     */
    public void start(long playTimeInMillis, boolean search) {
        showPlayTime(playTimeInMillis);
        mBinding.playbackTimeDtv.markCurrentDate();
        showStopPlayState();
        hidePlayButton();
        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
        // In display mode 0 a searched start forces a single split with scrolling on and
        // double-click off.
        if (search && mRenderPipe.getDisplayMode() == 0) {
            mRenderPipe.setSplit(0);
            mRenderPipe.enableScroll(true);
            mRenderPipe.enableDoubleClick(false);
        }
        mSearchAndPlay = false;
        mHasDateChanged = true;
        mEventControlPresenter.stopPlay();
        mEventControlPresenter.searchSameDayRecord(playTimeInMillis);
        // The record schedule is only reloaded when search is true.
        if (search) {
            mEventControlPresenter.loadRecordSchedule();
        }
    }

    @Override
    public boolean back(boolean click) {
        if (getUserVisibleHint()) {
            // A non-click back returns to live view unless mFromType is 5, 6, 7 or 21 or function
            // view 63 is disabled.
            boolean back2Device = !click && mFromType != 5 &&
                    mFromType != 6 &&
                    mFromType != 7 &&
                    mFromType != 21 && mViewHelper.getFunctionView(63).isEnabled();
            // If the presenter refuses because recording is active, the back press is consumed;
            // the prompt text depends on the back-to-live choice.
            if (null != mEventControlPresenter && !mEventControlPresenter.checkRecording(
                    getSourceString(back2Device ? SrcStringManager.SRC_preview_close_recording_operate : SrcStringManager.SRC_preview_video_stop))) {
                return false;
            }
            // Back-to-live switches to live view and also consumes the back press.
            if (back2Device) {
                onLiveClicked(mBinding.displayLiveLl);
                return false;
            }
        }
        return super.back(click);
    }

    @Override
    public boolean leave() {
        // Uses the same recording check as back before leaving.
        if (null != mEventControlPresenter && !mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate))) {
            return false;
        }
        return super.leave();
    }

    @Override
    public void exit(boolean force) {
        // A forced exit stops every recording before the timeline position is stored.
        if (force) {
            mEventControlPresenter.stopAllRecord();
        }
        if (null != mEventControlPresenter && null != mBinding) {
            // The timeline position is saved in seconds for a later return.
            mEventControlPresenter.rememberLastBackToTime(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
        }
    }

    @Override
    public boolean isCloudPlayback() {
        return mIsCloud;
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        mRenderPipe = renderPipe;
        super.onRenderInit(renderPipe);
    }

    @Override
    public void onSelectScreenChanged(boolean fromUser, int prevSelect, int currSelect) {
        // A user channel change drops pending handler work, prompts and spinner, clears timeline
        // blocks and both schedules, disables the total label, and hides the ad and tip panels.
        if (fromUser) {
            removeDelayRunnable();
            hideErrorPrompt();
            dismissLoadingView();
            showRecordDuration(0);
            if (mBinding != null) {
                mBinding.playbackTimeDtv.clearBlock();
                mBinding.playbackTotalTv.setClickable(false);
                mBinding.playbackTotalTv.setAlpha(0.7F);
            }
            Dialog calendarDialog = getCalendarDialog(true);
            if (null != calendarDialog) {
                ((X35CalendarDialog) calendarDialog).loadRecordSchedule(null);
            }
            if (null != mDateAdapter) {
                mDateAdapter.updateWithSchedule(null);
            }
            // The message-replay flag is reset only when an end time was set.
            if (mShowMsgReplay && mMSgPlayTimeEndInSec != 0) {
                mShowMsgReplay = false;
            }

            // When the middle ad banner is showing, the timeline view takes its place again.
            if (mBinding.adCloudBannerMiddleContainerFl.getVisibility() == View.VISIBLE) {
                mBinding.playbackTimeViewLl.setVisibility(View.VISIBLE);
                mBinding.adCloudBannerMiddleContainerFl.setVisibility(View.GONE);
            }

            if (mBinding.playbackExpireTipsLl.getVisibility() == View.VISIBLE) {
                mBinding.playbackExpireTipsLl.setVisibility(View.GONE);
            }
            if (mBinding.playbackCloudCloseTipsLl.getVisibility() == View.VISIBLE) {
                mBinding.playbackCloudCloseTipsLl.setVisibility(View.GONE);
            }
        }
        mCommonEventControlPresenter.selectChannel(currSelect);
        mCloudEventControlPresenter.selectChannel(currSelect);
        // The config presenter's second argument is true only for a non-user change after playback
        // is created, the same condition stored in mFirstCreateAndReturnFromLand.
        mEventConfigPresenter.selectChannel(currSelect, !fromUser && mIDisplayView.isPlaybackCreated(false, true));
        changeCloudManageEnableStatus();
        // Any running timeline fling is stopped and pending seek times are dropped for the new
        // channel.
        mBinding.playbackTimeDtv.abortScroll();
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
        mFirstCreateAndReturnFromLand = !fromUser && mIDisplayView.isPlaybackCreated(false, true);
    }

    private void removeDelayRunnable() {
        if (null != mHandler) {
            // Cancels handler messages 33, 55 and 66, then sticky-sends a stop flag to this
            // fragment's bridge.
            mHandler.removeMessages(33);
            mHandler.removeMessages(55);
            mHandler.removeMessages(66);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("event_event_stop", true);
        ContactBridge.sendByStick(this, bundle);
    }

    @Override
    public void bindChangeChannelFunction() {
        mSupportChannelSwitch = true;
        // The flag is sent right away only while visible; otherwise setEnabled sends it on the
        // next user enable.
        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_channel_switch", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public void bindCloudManageFunction() {
        FunctionViewInfo managerInfo = mViewHelper.getFunctionView(90);
        boolean showPoint = mUsualFunctionList.indexOf(managerInfo) > -1;
        // Passes 1 when function view 90 is already listed and 0 otherwise;
        // bindDownloadVideoFunction follows the same rule.
        mViewHelper.bindView(175, mUsualFunctionList, showPoint ? 1 : 0, false, mUsualFunctionAdapter);
    }

    @Override
    public void unbindCloudManageFunction() {
        mViewHelper.unbindView(175, mUsualFunctionList);
    }

    @Override
    public void unbindDownloadVideoFunction() {
        mViewHelper.unbindView(84, mUsualFunctionList);
    }

    @Override
    public void bindDownloadVideoFunction() {
        FunctionViewInfo managerInfo = mViewHelper.getFunctionView(90);
        boolean showPoint = mUsualFunctionList.indexOf(managerInfo) > -1;
        mViewHelper.bindView(84, mUsualFunctionList, showPoint ? 1 : 0, false, mUsualFunctionAdapter);

    }

    @Override
    public void bindFastReplayFunction() {
        FunctionViewInfo managerInfo = mViewHelper.getFunctionView(90);
        boolean showPoint = mUsualFunctionList.indexOf(managerInfo) > -1;
        // Function view 90 is added only when absent and the ODM style is not ASMT, so repeated
        // binds do not duplicate it; unbind mirrors this check.
        if (!showPoint && !JAODMManager.mJAODMManager.getJaMe().isASMTStyle()) {
            mViewHelper.bindView(90, mUsualFunctionList, 0, false, mUsualFunctionAdapter);
        }
    }

    @Override
    public void unbindFastReplayFunction() {
        FunctionViewInfo managerInfo = mViewHelper.getFunctionView(90);
        boolean showPoint = mUsualFunctionList.indexOf(managerInfo) > -1;
        if (showPoint && !JAODMManager.mJAODMManager.getJaMe().isASMTStyle()) {
            mViewHelper.unbindView(90, mUsualFunctionList);
        }
    }

    @Override
    public void configAITypeViews(DeviceWrapper deviceWrapper) {
        // Delegates with false as the first argument.
        configAITypeViews(false, deviceWrapper);
    }
}
