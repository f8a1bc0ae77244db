/*
 * Hosts event playback and control for a device display, with one config presenter and two
 * playback presenters (common and cloud); mEventControlPresenter holds whichever of the two is
 * active and is null until one is chosen. setArguments pushes the arguments into all three
 * presenters, and init builds the views, time formatter, bridges and network receiver. onResume
 * and onPause forward to the active presenter only while the fragment is user-visible. onStop and
 * onDestroyView cancel handler work, unregister what init registered and dismiss every dialog
 * before calling super.
 */
package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.weight.X35LoadingDialog;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
import com.bravora.modulemain.dialog.CloudEventEmptyHelpDialog;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class X35EventControlFragment extends X35DisplayFragment<MainFragmentEventCtrlLayoutX35Binding>
        implements EventConfigContact.IView
        , EventControlContact.IView
        , ContactBridge.Bridge
        ,DisplayFunctionRecyclerAdapter.FunctionViewStateListener
        , RadioGroup.OnCheckedChangeListener
        , X35PlayDateRecyclerAdapter.OnItemClickListener{

    /**
     * Applies the device's function configuration; init asks it for the button set and whether the
     * device lacks a TF card.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();

    /**
     * Compared with equals against the two final presenters to pick pause and destroy behaviour;
     * while null, all lifecycle forwarding is skipped.
     */
    private EventControlContact.Presenter mEventControlPresenter;

    /**
     * Buttons in the usual function bar; onPause resets the replay button only if it is in this
     * list.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();

    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;


    /*dialog--------------------------------------------------------------------------------------*/
    private CommonTipDialog mOtherCardDialog;
    private CommonTipDialog mTFCardFormatTipsDialog;
    private X35LoadingDialog mTFCardFormatLoadingDialog;
    private CommonCheckDialog mNvrTimeSyncTipsDialog;
    private CloudEquityTipsDialog mPlaybackFastBuyCloudTipsDialog;
    private CommonTipDialog mEnableMotionDialog;
    private CloudEventEmptyHelpDialog mCloudEventEmptyHelpDialog;
    /*--------------------------------------------------------------------------------------------*/


    protected SimpleDateFormat mTimeFormat;

    /**
     * Playback start in seconds, read from "timestamp", 0 when absent.
     */
    private int mPlayTimeInSec;

    private int mFromType;

    /**
     * Read from "message_display_tag", -1 when absent.
     */
    private int mFromTag;

    /**
     * One-shot flag from "msg_reply", cleared at the first user-visible pause that has an active
     * presenter.
     */
    private boolean mShowMsgReplay;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        if (args != null) {
            mFromType = args.getInt("from", 0);
            mPlayTimeInSec = args.getInt("timestamp", 0);
            mFromTag = args.getInt("message_display_tag", -1);
            mShowMsgReplay = args.getBoolean("msg_reply", false);

            // Presenters get the arguments only before a playback presenter is active; a later
            // call updates just the fragment fields.
            if (mEventControlPresenter == null) {
                mEventConfigPresenter.setArguments(args);
                mCommonEventControlPresenter.setArguments(args);
                mCloudEventControlPresenter.setArguments(args);
            }
        }
    }

    @Override
    protected MainFragmentEventCtrlLayoutX35Binding bindView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Uses the fragment's own inflater rather than the passed one and never attaches to the
        // container, whatever attachToRoot says.
        return MainFragmentEventCtrlLayoutX35Binding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    protected void addPresenters() {
        // All three are registered whichever one later becomes active.
        addToPresenters(mEventConfigPresenter);
        addToPresenters(mCommonEventControlPresenter);
        addToPresenters(mCloudEventControlPresenter);
    }

    @Override
    protected void init() {
        initView();
        // With the zone set to GMT, a millisecond count formats as a clock time without local
        // offset: 3661000 ms prints as 01:01:01.
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        mEventConfigPresenter.configFunction(false);

        // The first screen selection for the current channel happens here only if the surface
        // already exists.
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
        }

        // The same two bridges are unregistered in onDestroyView.
        ContactBridge.register(this);
        ContactBridge.register(mFloatViewBridge);

        setEnabled(true, false);

        // 绑定adapter
        mViewHelper.bindAdapter2View(mUsualFunctionAdapter);

        IntentFilter intentFilter = new IntentFilter("net_work_change");
        // LocalBroadcastManager keeps one instance per application context, so unregistering
        // through getContext() in onDestroyView reaches this same manager.
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(mDeviceNetWorkChangeReceiver, intentFilter);

        // Devices without a TF card get no record-type choice.
        if (mEventConfigPresenter.isNoTFCardDev()) {
            mBinding.playbackRecordTypeRg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user-visible check keeps pages hidden in a pager from resuming playback.
        if (this.getUserVisibleHint()) {
            if (mEventControlPresenter != null) {
                mEventControlPresenter.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.getUserVisibleHint()) {
            if (mEventControlPresenter != null) {
                // Recordings are stopped and the play button shown only when pausePlay returns
                // true; for the common presenter the stopped state is also shown and sound is
                // turned off.
                if (mEventControlPresenter.pausePlay()) {
                    mEventControlPresenter.stopAllRecord();
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        showStopPlayState();
                        mEventControlPresenter.enableSound(false, true); // 恢复默认状态, 不播音
                    }

                    showPlayButton();
                }

                mEventControlPresenter.onPause();

                // function view 90: replay, 91: linked with replay
                FunctionViewInfo replayView = mViewHelper.getFunctionView(90);
                // Un-pressing both 90 and its linked 91 and leaving replay mode makes the next
                // resume start outside replay.
                if (replayView.isPressed() && mUsualFunctionList.contains(replayView)) {
                    mViewHelper.setPressStatus(replayView, false, false);
                    mViewHelper.setPressStatus(91, false, false);
                    replayMode(false, true);
                }

                if (mShowMsgReplay) {
                    mShowMsgReplay = false;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Also called in onDestroyView, so the tips are closed whichever callback runs last.
        dismissBuyCloudTips();

        if (mHandler != null) {
            // 88 and 99 are delayed handler messages
            mHandler.removeMessages(88);
            mHandler.removeMessages(99);
        }

        if (mIDisplayView != null) {
            // Passes true when the page stops showing.
            mIDisplayView.refreshDeviceSignalStatus(true);
        }

        uploadAIExposeLog();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in init.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDeviceNetWorkChangeReceiver);
        // Clears the timeout tag and the time counting for the "preview_with_playback" trial tip.
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);

        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatViewBridge);

        if (mHandler != null) {
            // A null token removes every pending callback and message; nulling the handler then
            // makes the guard in onStop skip it.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (this.getUserVisibleHint()) {
            // Only cloud playback is stopped here; common playback was already handled in onPause.
            if (mEventControlPresenter != null && mEventControlPresenter.equals(mCloudEventControlPresenter)) {
                mEventControlPresenter.stopPlay();
            }
        }

        // This dialog is only dismissed and keeps its reference, while the dialogs below are also
        // set to null.
        if (mOtherCardDialog != null && mOtherCardDialog.isShowing()) {
            mOtherCardDialog.dismiss();
        }

        if (mNvrTimeSyncTipsDialog != null) {
            if (mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.dismiss();
            }
            mNvrTimeSyncTipsDialog = null;
        }

        if (mTFCardFormatTipsDialog != null) {
            if (mTFCardFormatTipsDialog.isShowing()) {
                mTFCardFormatTipsDialog.dismiss();
            }
            mTFCardFormatTipsDialog = null;
        }

        if (mTFCardFormatLoadingDialog != null) {
            if (mTFCardFormatLoadingDialog.isShowing()) {
                mTFCardFormatLoadingDialog.dismiss();
            }
            mTFCardFormatLoadingDialog = null;
        }

        if (mPlaybackFastBuyCloudTipsDialog != null) {
            if (mPlaybackFastBuyCloudTipsDialog.isShowing()) {
                mPlaybackFastBuyCloudTipsDialog.dismiss();
            }
            mPlaybackFastBuyCloudTipsDialog = null;
        }

        if (mEnableMotionDialog != null) {
            if (mEnableMotionDialog.isShowing()) {
                mEnableMotionDialog.dismiss();
            }
            mEnableMotionDialog = null;
        }

        if (mCloudEventEmptyHelpDialog != null) {
            if (mCloudEventEmptyHelpDialog.isShowing()) {
                mCloudEventEmptyHelpDialog.dismiss();
            }
            mCloudEventEmptyHelpDialog = null;
        }

        dismissBuyCloudTips();

        // super runs last, after every dialog and receiver has been released.
        super.onDestroyView();
    }
}
