/*
 * Runs event playback for a dual-camera device on the X35 display screen, switching between a
 * common (local) event presenter and a cloud event presenter. On a landscape switch it packs the
 * current event type, time-bar position and zoom, search state and date-change flags into a sticky
 * ContactBridge bundle; onContactAvailable reads the same keys to pick the presenter, rebind
 * function buttons and restore the time bar. start() works out a start time, stops the current
 * playback and asks the presenter for that day's records. mEventControlPresenter stays null until
 * an "event_type" bundle arrives, so most paths check it before use.
 */
package com.bravora.modulemain.mvpdisplay.fragment;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.google.android.material.tabs.TabLayout;
import com.nordatra.base.utils.view.DisplayUtil;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.modulemain.R;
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
import java.util.TimeZone;

public class X35DualCameraDeviceEventControlFragment extends X35DisplayFragment<MainFragmentLenslinkageEventCtrlLayoutX35Binding>
        implements EventConfigContact.IView, EventControlContact.IView,
        ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        TabLayout.OnTabSelectedListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * Answers device-capability questions (battery, triple camera, shared, bought) that decide
     * which function buttons are bound and which title-bar icon is shown.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();

    /**
     * Both event presenters exist for the fragment's whole life; onSelectScreenChanged switches
     * the channel on both so either can take over at once.
     */
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    /**
     * Points at one of the two presenters above, chosen by "event_type" in onContactAvailable: 1
     * selects the common presenter, any other value selects the cloud one.
     */
    private EventControlContact.Presenter mEventControlPresenter;

    /**
     * Returned by isCloudPlayback and combined with the share check to choose the title-bar right
     * button icon.
     */
    private boolean mIsCloud;

    private int mFromType;
    private boolean mShowMsgReplay;
    /**
     * When non-zero, a user screen switch clears mShowMsgReplay.
     */
    private int mMSgPlayTimeEndInSec;
    /**
     * When positive, start() uses it as the start time in seconds, e.g. 3600 becomes 3,600,000 ms.
     */
    private int mPlayTimeInSec;
    /**
     * Reset to 0 by setEnabled(true, ...) and by every screen switch.
     */
    private int mPlayTimeSelectInSec;
    private int mDateChangePlayTimeInSec;
    /**
     * Starts true and is set true again by start(). A landscape switch clears it, so a later
     * handoff only asks for a fresh search after another start().
     */
    private boolean mHasDateChanged = true;
    private boolean mSearchAndPlay;
    private boolean mSupportChannelSwitch = false;
    /**
     * True only after a screen switch that was not made by the user while playback was already
     * created. The next type-1 bundle consumes it once to call handleTFStoreEntrance.
     */
    private boolean mFirstCreateAndReturnFromLand = false;
    private boolean mShowTimeBar = true;

    private RenderPipe mRenderPipe;
    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;
    private X35PlayDateRecyclerAdapter mDateAdapter;

    /**
     * Backing list of mUsualFunctionAdapter. The bind/unbind methods below insert or remove
     * entries by function id.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();

    @Override
    public void handleChangeDisplayLayoutStyle(boolean toListStyle) {
        // May be called before the view binding exists or after it is released.
        if (null == mBinding) {
            return;
        }
        // Only real triple-camera devices change the background, top padding and image style of
        // the function buttons.
        if (mEventConfigPresenter.isRealTripleCameraDevice()) {
            mBinding.displayFunctionControlRv.setBackgroundResource(toListStyle ? R.color.common_utils_black_20_transparent : R.color.src_white);
            mBinding.playbackContentFl.setPaddingRelative(0, toListStyle ? 0 : (int) DisplayUtil.dp2px(getContext(), 10), 0, 0);
            if (null != mUsualFunctionAdapter) {
                mUsualFunctionAdapter.setShowOtherStyleImage(!toListStyle);
                mUsualFunctionAdapter.notifyDataSetChanged();
            }
        }
        mBinding.placeHoldV.setVisibility(toListStyle ? View.VISIBLE : View.GONE);
        mBinding.displayLiveLl.setVisibility(toListStyle ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) mBinding.playbackContentFl.getLayoutParams();
        // In list style the content wraps its height; otherwise height 0 with weight 1 lets it
        // fill the space left in the LinearLayout.
        contentParams.height = toListStyle ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        contentParams.weight = toListStyle ? 0 : 1;
        // Leaving list style while the time bar is hidden restores the bar (icon, padding, alpha,
        // visibility, margin), so the grid layout never starts with the bar hidden.
        if (!toListStyle && !mShowTimeBar) {
            mShowTimeBar = true;
            mBinding.playbackDateTimeShowHideIv.setImageResource(R.mipmap.preview_icon_accept);
            mBinding.displayFunctionControlRv.setPaddingRelative(0, 0, 0, 0);
            mBinding.playbackContentFl.setAlpha(1.0f);
            mBinding.playbackContentFl.setVisibility(View.VISIBLE);
            contentParams.bottomMargin = 0;
        }
        // Applied after the bottomMargin reset above so that change is included.
        mBinding.playbackContentFl.setLayoutParams(contentParams);
        ViewGroup.MarginLayoutParams recordContainerParams = (ViewGroup.MarginLayoutParams) mBinding.recordTypeContainer.getLayoutParams();
        // The record-type container gets a 20 dp bottom margin in list style and none otherwise.
        recordContainerParams.bottomMargin = (int) DisplayUtil.dp2px(mBinding.recordTypeContainer.getContext(), toListStyle ? 20 : 0);
        mBinding.recordTypeContainer.setLayoutParams(recordContainerParams);
        mBinding.playbackFunctionFl.setVisibility(toListStyle ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            // The handoff bundle is only sent when this fragment is visible to the user.
            if (getUserVisibleHint()) {
                if(null != mEventControlPresenter) {
                    Bundle data = new Bundle();
                    // Writes 1 for common and 2 for cloud; onContactAvailable maps 1 back to
                    // common and anything else to cloud.
                    data.putInt("event_type", mEventControlPresenter.equals(mCommonEventControlPresenter) ? 1 : 2);
                    data.putInt("event_time", mBinding.playbackTimeDtv.getCurrentTimeInSecond());
                    data.putFloat("event_scale", mBinding.playbackTimeDtv.getProgress());
                    boolean searching = mBinding.playbackSearchLoadingV.getVisibility() == View.VISIBLE;
                    data.putBoolean("event_searching", searching);
                    // If the date changed and no search-and-play has happened yet, the receiver
                    // starts a new search; otherwise it is told whether to reuse the presenter's
                    // existing records. For example, right after start() both flags lead to
                    // "event_date_changed_with_play".
                    if (mHasDateChanged && !mSearchAndPlay) {
                        data.putBoolean("event_date_changed_with_play", true);
                    } else {
                        data.putBoolean("event_date_changed", mHasDateChanged);
                    }
                    ContactBridge.sendByStick(this, data);
                    // The loading view is closed here because the receiver shows it again from
                    // "event_searching".
                    if (searching) {
                        dismissLoadingView();
                    }
                    // With landscape parallel enabled, function view 171 is marked pressed without
                    // a callback.
                    if (HabitCache.isEnableLandParallel()) {
                        FunctionViewInfo functionView = mViewHelper.getFunctionView(171);
                        if (functionView != null) {
                            mViewHelper.setPressStatus(functionView, true, false);
                        }
                    }
                    // Keep-aspect rendering is turned off for the full-screen landscape view.
                    if (mRenderPipe.isKeepAspect(getChannel())) {
                        mRenderPipe.switchFullScreenEnableKeepAspect(false);
                    }
                }
                // Sent whenever visible, even when no event presenter is selected yet, followed by
                // handler message 44.
                Bundle data = new Bundle();
                data.putBoolean("cruise_show2", false);
                ContactBridge.sendByStick(mFloatViewBridge, data);
                mHandler.sendEmptyMessage(44);
            }
            // Cleared on every landscape change, visible or not.
            mHasDateChanged = false;
        }
        // The presenter is told about every orientation change while the fragment is visible,
        // portrait included.
        if(getUserVisibleHint() && null != mEventControlPresenter) {
            mEventControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    @Override
    public Object onContactAvailable(Bundle data) {
        if (data.containsKey("event_type")) {
            int type = data.getInt("event_type", 1);
            mEventControlPresenter = type == 1 ? mCommonEventControlPresenter : mCloudEventControlPresenter;
            // Common playback shows fast replay only on battery devices and adds download on
            // triple-camera devices. Cloud playback always shows fast replay and removes download.
            if (type == 1) {
                if (mEventConfigPresenter.isBatteryDevice()) {
                    bindFastReplayFunction();
                } else {
                    unbindFastReplayFunction();
                }
                if (mEventConfigPresenter.isTripleCameraDevice()) {
                    bindDownloadVideoFunction();
                }
                if (mFirstCreateAndReturnFromLand){
                    handleTFStoreEntrance();
                    mFirstCreateAndReturnFromLand = false;
                }
            } else {
                bindFastReplayFunction();
                if (mEventConfigPresenter.isTripleCameraDevice()) {
                    unbindDownloadVideoFunction();
                }
            }
            mIDisplayView.updateTitleBarRightBtnIcon(mIsCloud && !mEventConfigPresenter.isShareDevice(), mEventConfigPresenter.hasBought());
        }
        if (data.containsKey("event_time")) {
            int time = data.getInt("event_time", -1);
            // Seconds are converted to milliseconds, e.g. 90 becomes 90,000. A missing or negative
            // time is skipped.
            if (time >= 0) {
                showPlayTime(time * 1000L);
                mBinding.playbackTimeDtv.markCurrentDate();
            }

            // Re-attach the date adapter after layout so the date list refreshes
            if (null != mBinding && null != mDateAdapter) {
                // Posting waits for the next layout pass. The null checks repeat because the view
                // can be released before the runnable runs.
                mBinding.playbackDateRv.post(() -> {
                    if (null != mBinding && null != mDateAdapter) {
                        mBinding.playbackDateRv.setAdapter(mDateAdapter);
                    }
                });
            }
        }
        if (data.containsKey("event_scale")) {
            float scale = data.getFloat("event_scale", -1);
            // A negative or missing scale leaves the time-bar zoom unchanged.
            if (scale >=0) {
                mBinding.playbackTimeDtv.setProgress(scale);
            }
        }
        // Reuses the records the presenter already holds instead of searching again. An empty or
        // null list closes the loading view because no search result will arrive to close it. The
        // presenter must already be selected, which happens when "event_type" sits earlier in the
        // same bundle.
        if (data.containsKey("event_date_changed") && data.getBoolean("event_date_changed")) {
            List<EventProperty> list = mEventControlPresenter.getRecords();
            showSearchResult(list, false);
            if (null == list || list.isEmpty()) {
                dismissLoadingView();
            }
        }
        if (data.containsKey("event_searching")) {
            boolean searching = data.getBoolean("event_searching", false);
            if (searching) {
                // The loading view is only toggled when its state differs from the flag, so it is
                // never shown or dismissed twice.
                if (mBinding.playbackSearchLoadingV.getVisibility() != View.VISIBLE) {
                    showLoadingView();
                }
            } else {
                if (mBinding.playbackSearchLoadingV.getVisibility() == View.VISIBLE) {
                    dismissLoadingView();
                }
            }
        }
        if (data.containsKey("event_date_changed_with_play")
                && data.getBoolean("event_date_changed_with_play")) {
            // Starts a search on the existing session at the time bar's current position.
            onSearchStart(0);
            mEventControlPresenter.searchOnExistSession(true, mBinding.playbackTimeDtv.getCurrentTimeInMillis());
        }
        return null;
    }

    @Override
    public void setEnabled(boolean enabled, boolean user) {
        super.setEnabled(enabled, user);
        if (null != mEventControlPresenter) {
            mEventControlPresenter.setEnabled(enabled, user);
        }
        if (enabled) {
            // A user-driven enable brings back the play button (and channel switch if supported),
            // starts playback once the surface exists, and shows the time bar.
            if (user) {
                Bundle data = new Bundle();
                data.putBoolean("play_btn", true);
                if (mSupportChannelSwitch) {
                    data.putBoolean("play_channel_switch", true);
                }
                ContactBridge.send(mFloatViewBridge, data);
                if (isSurfaceCreated()) {
                    start();
                }

                showOrHideTimeBarWithAnimation(true);
                mIDisplayView.updateTitleBarRightBtnIcon(mIsCloud && !mEventConfigPresenter.isShareDevice(), mEventConfigPresenter.hasBought());
            }
            // If the selected date is not the first one, the list scrolls to its last item. For
            // example, a selection of 3 among 7 dates scrolls to position 6, while a selection of
            // 0 leaves the scroll unchanged.
            final int lastPosition = mDateAdapter.getSelectIndex();
            if (lastPosition >= 0) {
                mBinding.playbackDateRv.post(() -> {
                    if (lastPosition != 0) {
                        mBinding.playbackDateRv.scrollToPosition(mDateAdapter.getItemCount() - 1);
                    }
                });
            }
            FunctionViewInfo fastReplayView = mViewHelper.getFunctionView(90);
            // When fast replay (90) is bound and pressed and view 78 is pressed, sound(false) is
            // called. Otherwise a user enable copies the cloud presenter's event-sound setting to
            // buttons 24 and 25.
            if (mUsualFunctionList.contains(fastReplayView) && fastReplayView.isPressed()) {
                FunctionViewInfo linkedView = mViewHelper.getFunctionView(78);
                if (linkedView.isPressed()) {
                    sound(!linkedView.isPressed());
                }
            } else {
                if (null != mIDisplayView && user) {
                    mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
                    mViewHelper.setPressStatus(24, mIDisplayView.getSoundStatus(), false);
                    mViewHelper.setPressStatus(25, mIDisplayView.getSoundStatus(), false);
                }
            }
            mPlayTimeSelectInSec = 0;
            mDateChangePlayTimeInSec = 0;
        } else {
            // A user disable clears the prompt and error and hides the play and channel-switch
            // buttons.
            if (user) {
                Bundle data = new Bundle();
                data.putString("play_prompt", null);
                data.putString("play_error", null);
                data.putBoolean("play_btn", false);
                data.putBoolean("play_channel_switch", false);
                ContactBridge.send(mFloatViewBridge, data);
                hidePlayButton();
            }
        }
    }

    @Override
    public void start() {
        // The default is the current time shifted by the raw offset, so the millisecond value
        // reads as local wall-clock time, e.g. UTC+8 adds 28,800,000 ms. The raw offset leaves out
        // daylight saving.
        long startTimeMillis = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        if (mPlayTimeInSec > 0) {
            startTimeMillis = mPlayTimeInSec * 1000L;
        }
        // The thread is identified by its name. Off the main thread the call is reposted through
        // the activity, which must be attached; the extra final copy of the time is needed for the
        // lambda.
        if (Thread.currentThread().getName().equals("main")) {
            start(startTimeMillis, true);
        } else {
            long timeMillis = startTimeMillis;
            getActivity().runOnUiThread(() -> start(timeMillis, true));
        }
    }

    /**
     * Updates the time bar and play UI first, then stops the current playback before searching
     * that day, so the old stream does not keep running. With setTimeMark and display mode 0 it
     * also resets the split and turns off scroll and double-click, and it reloads the record
     * schedule.
     */
    public void start(long startTimeMillis, boolean setTimeMark) {
        showPlayTime(startTimeMillis);
        mBinding.playbackTimeDtv.markCurrentDate();
        showStopPlayState();
        hidePlayButton();
        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
        if (setTimeMark && mRenderPipe.getDisplayMode() == 0) {
            mRenderPipe.setSplit(0);
            mRenderPipe.enableScroll(false);
            mRenderPipe.enableDoubleClick(false);
        }
        // Sets the flags that make the next landscape handoff request a search with play.
        mSearchAndPlay = false;
        mHasDateChanged = true;
        mEventControlPresenter.stopPlay();
        mEventControlPresenter.searchSameDayRecord(startTimeMillis);
        if (setTimeMark) {
            mEventControlPresenter.loadRecordSchedule();
        }
    }

    @Override
    public boolean back(boolean leaveWithBack) {
        if (getUserVisibleHint()) {
            boolean stopLive = false;
            // Launch types 5, 6, 7 and 21, or leaving with back, never turn back into stopping
            // live; otherwise the live button (63) being enabled decides it.
            if (!leaveWithBack && mFromType != 5 && mFromType != 6 && mFromType != 7 && mFromType != 21) {
                stopLive = mViewHelper.getFunctionView(63).isEnabled();
            }
            // checkRecording returning false means recording is still active and the back press is
            // refused. The prompt text depends on whether live would be stopped.
            if (null != mEventControlPresenter && !mEventControlPresenter.checkRecording(getSourceString(stopLive ? SrcStringManager.SRC_preview_close_recording_operate : SrcStringManager.SRC_preview_video_stop))) {
                return false;
            }
            if (stopLive) {
                // Back is consumed by going to live instead of leaving.
                onLiveClicked(mBinding.displayLiveLl);
                return false;
            }
        }
        return super.back(leaveWithBack);
    }

    @Override
    public boolean leave() {
        // Leaving is refused while checkRecording reports an active recording.
        if (null != mEventControlPresenter && !mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate))) {
            return false;
        }
        return super.leave();
    }

    @Override
    public void exit(boolean backWithRecording) {
        if (backWithRecording) {
            mEventControlPresenter.stopAllRecord();
        }
        if (null != mEventControlPresenter && null != mBinding) {
            // Stores the time-bar position in seconds so the presenter can resume there later.
            mEventControlPresenter.rememberLastBackToTime(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
        }
    }

    @Override
    public boolean isCloudPlayback() {
        return mIsCloud;
    }

    @Override
    public void onRenderInit(RenderPipe pipe) {
        // Kept for the keep-aspect check in onConfigurationChanged and the split and scroll
        // settings in start(); stored before the superclass handles the pipe.
        mRenderPipe = pipe;
        super.onRenderInit(pipe);
    }

    @Override
    public void onSelectScreenChanged(boolean byUser, int fromScreen, int toScreen) {
        // A user switch drops pending work and clears the old channel's state: errors, loading,
        // record length, time-bar blocks, and the schedules in the calendar dialog and date list.
        // The total button is greyed to 0.7 alpha and made unclickable.
        if (byUser) {
            removeDelayRunnable();
            hideErrorPrompt();
            dismissLoadingView();
            showRecordDuration(0);
            if (null != mBinding) {
                mBinding.playbackTimeDtv.clearBlock();
                mBinding.playbackTotalTv.setClickable(false);
                mBinding.playbackTotalTv.setAlpha(0.7f);
            }
            Dialog dialog = getCalendarDialog(true);
            if (null != dialog) {
                ((X35CalendarDialog) dialog).loadRecordSchedule(null);
            }
            if (null != mDateAdapter) {
                mDateAdapter.updateWithSchedule(null);
            }
            if (mShowMsgReplay) {
                if (mMSgPlayTimeEndInSec != 0) {
                    mShowMsgReplay = false;
                }
            }
        }
        mCommonEventControlPresenter.selectChannel(toScreen);
        mCloudEventControlPresenter.selectChannel(toScreen);
        // The second argument is true only for a switch not made by the user while playback is
        // already created.
        mEventConfigPresenter.selectChannel(toScreen, !byUser && mIDisplayView.isPlaybackCreated(false, true));
        changeCloudManageEnableStatus();
        mBinding.playbackTimeDtv.abortScroll();
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
        // Equivalent to !byUser && isPlaybackCreated(false, true).
        mFirstCreateAndReturnFromLand = byUser || !mIDisplayView.isPlaybackCreated(false, true) ? false : true;
    }

    /**
     * Removes handler messages 33 and 55 and posts a sticky "event_event_stop" bundle to this
     * fragment's bridge.
     */
    private void removeDelayRunnable() {
        if (null != mHandler) {
            mHandler.removeMessages(33);
            mHandler.removeMessages(55);
        }
        Bundle data = new Bundle();
        data.putBoolean("event_event_stop", true);
        ContactBridge.sendByStick(this, data);
    }

    @Override
    public void bindCloudManageFunction() {
        if (mUsualFunctionAdapter == null) {
            return;
        }
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(175);
        int index = mUsualFunctionList.indexOf(viewInfo);
        if (index >= 0) {
            return;
        }
        viewInfo = mViewHelper.getFunctionView(90);
        int liveIndex = mUsualFunctionList.indexOf(viewInfo);
        int additionIndex = liveIndex <= -1 ? 0 : 1;
        mViewHelper.bindView(175, mUsualFunctionList, additionIndex, false, mUsualFunctionAdapter);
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
        if (mUsualFunctionAdapter == null) {
            return;
        }
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(84);
        int index = mUsualFunctionList.indexOf(viewInfo);
        if (index >= 0) {
            return;
        }
        viewInfo = mViewHelper.getFunctionView(90);
        int liveIndex = mUsualFunctionList.indexOf(viewInfo);
        int additionIndex = liveIndex <= -1 ? 0 : 1;
        mViewHelper.bindView(84, mUsualFunctionList, additionIndex, false, mUsualFunctionAdapter);
    }

    @Override
    public void bindFastReplayFunction() {
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(90);
        int index = mUsualFunctionList.indexOf(viewInfo);
        if (index <= -1) {
            mViewHelper.bindView(90, mUsualFunctionList, 0, false, mUsualFunctionAdapter);
        }
    }

    @Override
    public void unbindFastReplayFunction() {
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(90);
        int index = mUsualFunctionList.indexOf(viewInfo);
        if (index >= 0) {
            mViewHelper.unbindView(90, mUsualFunctionList);
        }
    }

    @Override
    public void setEventBlockColor(int pos, int color) {
        mBinding.playbackTimeDtv.putBlockColor(pos, color);
    }

    @Override
    public void configAITypeViews(DeviceWrapper info) {
        configAITypeViews(false, info);
    }

}
