/*
 * Drives event playback for a dual-camera device, switching one active presenter field between a
 * card-playback presenter and a cloud presenter. Commands from the floating view arrive as Bundles
 * on a bridge. The bridge's onContactAvailable checks each known key in turn and turns it into
 * presenter calls, dialogs, navigation or replies sent back on the same bridge. A main-looper
 * Handler runs deferred work chosen by message code, such as restarting playback at the time bar
 * position. On recreation, onCreateView restores which presenter was active from saved state, and
 * onViewCreated then reapplies the play mode once.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelist.util.ReportSLSDeviceParamUtils;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.X35LoadingDialog;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentLenslinkageEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.CloudEventEmptyHelpDialog;
import com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class X35DualCameraDeviceEventControlFragment extends X35DisplayFragment<MainFragmentLenslinkageEventCtrlLayoutX35Binding> implements EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TabLayout.OnTabSelectedListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * The product is 24 * 60 * 60 * 1000 = 86,400,000 ms; the L suffix makes the multiplication
     * use long arithmetic.
     */
    private static final long DAY_TIME_IN_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Request code for the cloud service screen opened in status case 4, so its result can be
     * matched to that launch.
     */
    private static final int REQUEST_CLOUD_STATUS = 2;

    private NewAliStatLog mAiExposeLog;
    private int mClickCount;
    private CloudEventEmptyHelpDialog mCloudEventEmptyHelpDialog;
    private CommonTipDialog mCloudOpenTip;
    private X35PlayDateRecyclerAdapter mDateAdapter;
    private int mDateChangePlayTimeInSec;
    private int mFromTag;
    private int mFromType;
    private boolean mIsCloud;
    private boolean mIsRecordTotalTimeShow;
    private boolean mIsShowOrHideTimeBarAnimation;
    private int mMSgPlayTimeEndInSec;
    private int mMsgPlayTimeStartInSec;
    private CommonCheckDialog mNvrTimeSyncTipsDialog;
    private boolean mOperationCloudService;
    private CommonTipDialog mOtherCardDialog;
    private int mPlayTimeInSec;
    private int mPlayTimeSelectInSec;
    private boolean mReCreate;
    private String mRecordTotalTime;
    private RenderPipe mRenderPipe;
    private boolean mSearchAndPlay;
    private ObjectAnimator mShowHideAnimator;
    private boolean mShowMsgReplay;
    private long mStartClickTime;
    private X35LoadingDialog mTFCardFormatLoadingDialog;
    private ProgressBarDialog mTFCardFormatProgressDialog;
    private CommonTipDialog mTFCardFormatTipsDialog;
    protected SimpleDateFormat mTimeFormat;
    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;

    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    /**
     * Holds whichever of the two final presenters below is active; several branches compare it
     * with equals against them to tell cloud mode from card mode. Only onCreateView assigns it
     * here, and only when saved state holds event type 1 or 2; otherwise it stays null until
     * assigned elsewhere.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();
    private boolean mHasDateChanged = true;
    private boolean mSupportChannelSwitch = false;
    private boolean mFirstCreateAndReturnFromLand = false;
    private boolean mDisplayListStyle = true;
    private int mReferModel = 0;

    /**
     * 浮窗Bridge
     */
    private final ContactBridge.Bridge mFloatViewBridge = new ContactBridge.Bridge() {
        // Handles one Bundle from the floating view; several keys may appear in one Bundle and
        // each present key is acted on in the order below.
        @Override
        public Object onContactAvailable(Bundle arg) {
            // Only the play_action key sets this, and the method then returns true. Every other
            // path returns null, so the sender can tell a consumed play toggle from anything else.
            boolean handle = false;
            // The record-total-time flag is updated before the visibility check, so it stays
            // current while the fragment is hidden. A null string clears it.
            if (arg.containsKey("record_total_time")) {
                String recordTotalTime = arg.getString("record_total_time");
                mIsRecordTotalTimeShow = recordTotalTime != null;
            }
            // Once the fragment is not visible to the user, every key below is ignored and null is
            // returned.
            if (!getUserVisibleHint()) return null;
            if (arg.containsKey("play_action")) {
                handle = true;
                boolean playAction = arg.getBoolean("play_action");
                if (playAction) {
                    // Resumes from the time bar's current second, so playback continues at the
                    // position the bar shows.
                    mEventControlPresenter.startPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
                }
                else {
                    mEventControlPresenter.pausePlay();
                }
                // Trial tips are toggled with the same flag, so they follow both play and pause.
                controlIOT4GTrailTimeTips(playAction);
            }
            if (arg.containsKey("bundle_replay_action") && arg.getBoolean("bundle_replay_action")) {
                start();
                showPlayPromptOnFloat(null);
            }
            if (arg.containsKey("bundle_play_msg_replay") && arg.getBoolean("bundle_play_msg_replay")) {
                // Replay restarts at the stored start second of the current message clip.
                mEventControlPresenter.startPlay(mMsgPlayTimeStartInSec, true);
                showPlayPromptOnFloat(null);
            }
            if (arg.containsKey("bundle_play_msg_next") && arg.getBoolean("bundle_play_msg_next")) {
                mShowMsgReplay = false;
                // The cloud presenter can advance to the next event by itself. The card presenter
                // instead starts at the stored end second of the current message. Either way
                // message replay is marked off first.
                if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
                    mEventControlPresenter.playNext();
                }
                else {
                    mEventControlPresenter.startPlay(mMSgPlayTimeEndInSec, true);
                }
                showPlayPromptOnFloat(null);
            }
            if (arg.containsKey("cruise_opt")) {
                if (arg.getBoolean("cruise_opt")) {
                    // The toast is shown only when startCruise reports true; stopping shows
                    // nothing.
                    if (mEventControlPresenter.startCruise()) {
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }

                }
                else {
                    mEventControlPresenter.stopCruise();
                }
            }
            if (arg.containsKey("play_prompt_conn") && arg.getBoolean("play_prompt_conn")) {
                showPlayPromptOnFloat(null);
                // The prompt is cleared first, then the presenter reconnects and plays from the
                // time bar's current second.
                mEventControlPresenter.reconnectAndPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
            }
            if (arg.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                // Each status code from the floating view selects one action. Codes not listed,
                // such as 11, fall through and do nothing.
                int status = arg.getInt("bundle_show_tfcard_or_cloud_error_click");
                String referClick = "升级存储方案";
                switch (status) {
                    case 1:  //设置录像
                        mEventControlPresenter.gotoTfCardSetting();
                        break;
                    case 2:
                        // For statuses 2, 3 and 4, an LTE device that disables other cards gets
                        // the other-card notice instead of the cloud page.
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        }
                        else {
                            mEventConfigPresenter.gotoCloudMigrateIfCan();
                        }

                        break;
                    case 3:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        }
                        else {
                            mEventConfigPresenter.gotoCloudStoreIfCan();
                        }

                        break;
                    case 4:  //打开管理界面
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        }
                        else {
                            // The uid and channel are copied from the presenter's bundle into the
                            // intent, and the result comes back under REQUEST_CLOUD_STATUS.
                            Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                            Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                            intent.putExtra("uid_key", bundle.getString("uid_key"));
                            intent.putExtra("channel", bundle.getInt("channel"));
                            startActivityForResult(intent, REQUEST_CLOUD_STATUS);
                        }

                        break;
                    case 5://使用备用卡
                        showUsingOtherCard();
                        break;
                    case 6:
                        // Uses the card presenter's store bundle whichever presenter is active.
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(mCommonEventControlPresenter.getCloudStoreBundle()).navigation();
                        break;
                    case 7:
                    case 8:
                    case 9:
                        goCloudEventEmptyHelpPage(status);
                        break;
                    case 10:
                        showCloudEventEmptyDialog();
                        break;
                    case 12:
                        handleCard2CloudGoStore(ReferConstant.CloudStoreV03.REFER_CARD_PLAYBACK_ERROR_PAGE_FREE.referTag, ReferConstant.CloudStoreV03.REFER_CARD_PLAYBACK_ERROR_PAGE_DEFAULT.referTag);
                        // Cases 12 and 13 open the store with the same two refer tags and upload a
                        // click statistic. In case 12 the logged button name depends on
                        // canBuyExperienceCloud; case 13 always logs the fixed name.
                        new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_BTN, "TextView").putStatItem("btn_name", mEventConfigPresenter.canBuyExperienceCloud() ? "免费升级" : referClick).putStatItem("Msg", "4").putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1)).putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0).putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper())).upload();
                        break;
                    case 13:
                        handleCard2CloudGoStore(ReferConstant.CloudStoreV03.REFER_CARD_PLAYBACK_ERROR_PAGE_FREE.referTag, ReferConstant.CloudStoreV03.REFER_CARD_PLAYBACK_ERROR_PAGE_DEFAULT.referTag);
                        new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_BTN, "TextView").putStatItem("btn_name", "升级存储方案").putStatItem("Msg", "4").putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1)).putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0).putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper())).upload();
                        break;
                }
            }
            if (arg.containsKey("play_back_to_time")) {
                int time = arg.getInt("play_back_to_time");
                // Guarded against a null binding or presenter. The bar is moved first, then
                // playback is stopped and restarted at that second.
                if (null != mBinding && null != mEventControlPresenter) {
                    mBinding.playbackTimeDtv.setCurrentTime(time);
                    mEventControlPresenter.stopPlay();
                    mEventControlPresenter.startPlay(time);
                }
            }
            if (arg.containsKey("iot_on_trail_count_play")) {
                if (arg.getBoolean("iot_on_trail_count_play")) {
                    showPlayPromptOnFloat(null);
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                    mEventControlPresenter.startPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
                }
            }

            // A trial timeout is handled only in card mode. With 0 or fewer remaining uses the
            // error is the exhausted text. Otherwise it is the key string followed by the
            // formatted text; 3 uses left puts "3" into that text.
            if (arg.containsKey("iot_on_trail_count_timeout") && !mIsCloud) {
                int totalTimes = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_btn", false);
                if (totalTimes <= 0) {
                    bundle.putString("play_error", getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted));
                } else {
                    bundle.putString("play_error", "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, "" + totalTimes));
                }
                // The reply goes back on this same bridge with the play button disabled.
                ContactBridge.send(mFloatViewBridge, bundle);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", true);
                if (null != mHandler) {
                    // Posted to the main looper. It stops recording with false, calls
                    // setEnableStatus(false), then calls setEnableStatus with function view 87,
                    // and finally pauses playback. The function-view steps run only when the usual
                    // function list is non-empty.
                    mHandler.post(() -> {
                        if (mEventControlPresenter != null) {
                            mEventControlPresenter.stopRecord(false);
                        }
                        if (!mUsualFunctionList.isEmpty()) {
                            mViewHelper.setEnableStatus(false);
                            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(87));
                        }
                        if (mEventControlPresenter != null){
                            mEventControlPresenter.pausePlay();
                        }
                    });
                }
            }

            if (arg.containsKey("iot_on_trail_recharge")) {
                int tag = arg.getInt("iot_on_trail_recharge", 0);
                goIOTStoreRecharge(tag);
            }
            // Play error code 5 leads to the same other-card notice as status 5 above.
            if (arg.containsKey("play_error") && arg.getInt("play_error") == 5) {// 5: other card can't be used
                showUsingOtherCard();
            }
            // Asks the display view to switch the play mode to 1.
            if (arg.containsKey("bundle_change_2_cloud_mode") && arg.getBoolean("bundle_change_2_cloud_mode")) {
                mIDisplayView.updatePlayModeSwitch(1);
            }
            return handle ? true : null;
        }

        @Override
        public String bridgeTag() {
            // ContactBridge uses this tag to route Bundles to this bridge.
            return "float";
        }
    };

    /**
     * Bound to the main looper, so every branch runs on the UI thread. The message codes are: 33
     * restarts playback at the time bar, 44 sends a null move time to the float view, 55 plays the
     * next event, 77 checks trial info, 88 shows the traffic tip, and 99 refreshes signal status.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 33) {
                if (mShowMsgReplay) {
                    mShowMsgReplay = false;
                }
                // The trial status is refreshed before deciding whether to reload or just replay.
                changeIOTOnTrialStatus();
                // obj tells whether the date changed and the schedule must be reloaded
                if ((Boolean) msg.obj) {
                    // Remembers the second to play once the reload finishes. start then reloads
                    // from the bar's time and recording is stopped. The early return skips the
                    // immediate replay below.
                    mDateChangePlayTimeInSec = mBinding.playbackTimeDtv.getCurrentTimeInSecond();
                    start(mBinding.playbackTimeDtv.getCurrentTimeInMillis(), false);
                    mEventControlPresenter.stopRecord(false);
                    return;
                }
                mEventControlPresenter.stopPlay();
                // The card presenter uses the one-argument startPlay; any other presenter gets the
                // two-argument form with true.
                boolean started = mEventControlPresenter.equals(mCommonEventControlPresenter)
                        ? mEventControlPresenter.startPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond())
                        : mEventControlPresenter.startPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond(), true);
                if (started) {
                    FunctionViewInfo functionView = mViewHelper.getFunctionView(90);
                    // Replay state is sent only when function view 90 is pressed and is present in
                    // the usual function list.
                    if (functionView.isPressed() && mUsualFunctionList.contains(functionView)) {
                        sendReplayState(true);
                    }
                    showPlayPromptOnFloat(null);
                }
            } else if (msg.what == 44) {
                Bundle bundle = new Bundle();
                // The float view receives a Bundle whose timebar_move_time value is null.
                bundle.putString("timebar_move_time", null);
                ContactBridge.send(mFloatViewBridge, bundle);
            } else if (msg.what == 55) {
                mEventControlPresenter.playNext();
            } else if (msg.what == 77) {
                mEventConfigPresenter.checkIOTOnTrialInfo();
            } else if (msg.what == 88) {
                // Pending code 88 messages are removed before the tip is sent, so repeats already
                // queued do not show it again.
                if (mEventConfigPresenter.shouldShowUseTraffic2MinToast()) {
                    if (mHandler != null) {
                        mHandler.removeMessages(88);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("enable_4G_use_too_fast_tips", true);
                    ContactBridge.send(mFloatViewBridge, bundle);
                }
            } else if (msg.what == 99 && mIDisplayView != null) {
                mIDisplayView.refreshDeviceSignalStatus(false);
            }
        }
    };

    private boolean mShowTimeBar = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The saved event_type selects the presenter: 2 is cloud and 1 is card. Any other value,
        // including the default -1, leaves the presenter and the recreate flag untouched.
        if (null != savedInstanceState) {
            int currType = savedInstanceState.getInt("event_type", -1);
            if (2 == currType) {
                mEventControlPresenter = mCloudEventControlPresenter;
                mReCreate = true;
            } else if (1 == currType) {
                mEventControlPresenter = mCommonEventControlPresenter;
                mReCreate = true;
            }
        }
        // The view is built only after the presenter choice, so anything the parent does during
        // creation already sees the restored presenter.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView set this flag earlier in the lifecycle. Clearing it before selectPlayMode
        // makes the restore run once, passing true when the cloud presenter was restored.
        if (mReCreate){
            mReCreate = false;
            selectPlayMode(mCloudEventControlPresenter.equals(mEventControlPresenter));
        }
    }
}
