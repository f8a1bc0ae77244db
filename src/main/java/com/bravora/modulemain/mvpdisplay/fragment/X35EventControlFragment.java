/*
 * Runs the recorded-video playback screen in one of two modes, memory-card recording or cloud
 * recording, by pointing mEventControlPresenter at one of two presenters and swapping between
 * them. Commands from the floating player view arrive as Bundles through the "float" bridge and
 * are routed to the active presenter, the config presenter, dialogs or store pages. Replies go
 * back through the same bridge. A main-thread Handler runs deferred work keyed by message codes 33
 * to 99, such as restarting playback after the time bar settles and running trial and tip checks.
 * The active mode is saved in instance state as 1 or 2 and reapplied after the view is rebuilt.
 */
package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import com.app.hubert.guide.core.Controller;
import com.nordatra.base.log.JALog;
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
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.BuyCloudTipsPopupWindow;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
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

public class X35EventControlFragment extends X35DisplayFragment<MainFragmentEventCtrlLayoutX35Binding>
        implements EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, RadioGroup.OnCheckedChangeListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    public static final String TAG = "X35EventControlFragment";

    /**
     * 60 * 60 * 24 * 1000 = 86,400,000 milliseconds, one day. The product is computed in int and
     * still fits before it is widened to long.
     */
    private final static long DAY_TIME_IN_MILLIS = 60 * 60 * 24 * 1000;

    /** 本地事件控制层 */
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    /** 云事件控制层 */
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;

    /** 当前事件从属控制层 */
    private EventControlContact.Presenter mEventControlPresenter;

    /**
     * Created eagerly with the fragment, like the two playback presenters, so it is never null
     * during the bridge and handler callbacks below.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();

    /** 目前是否为"云录制" */
    private boolean mIsCloud;

    /** 重新创建 Fragment 标识 */
    private boolean mReCreate;

    /** 当前播放时间 */
    private int mPlayTimeInSec;

    /** 日期改变后初始播放时间 */
    private int mDateChangePlayTimeInSec;

    private int mPlayTimeSelectInSec;

    protected SimpleDateFormat mTimeFormat;

    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();

    /** 选择日期 */
    private X35PlayDateRecyclerAdapter mDateAdapter;

    private int mClickCount;
    private long mStartClickTime;

    private Controller mGuidanceController;

    /** 是否需要校验云录制是否在运动*/
    private boolean mShouldCheckCloudMovement = true;

    private boolean mFirstShowSwitchEventGuideTip = true;

    private boolean mFirstCreateAndReturnFromLand = false;

    private boolean mHasShowTFCardGuideTip = false;

    private ProgressBarDialog mTFCardFormatProgressDialog;

    private X35LoadingDialog mTFCardFormatLoadingDialog;

    private CommonTipDialog mTFCardFormatTipsDialog;

    private CommonCheckDialog mNvrTimeSyncTipsDialog;

    private CloudEquityTipsDialog mPlaybackFastBuyCloudTipsDialog;

    private BuyCloudTipsPopupWindow mBuyCloudTipsPopupWindow;

    private CloudEventEmptyHelpDialog mCloudEventEmptyHelpDialog;

    private NewAliStatLog mAiExposeLog;

    /** 现在的播放日期选取 */
    private boolean mHasDateChanged = true;

    private String mRecordTotalTime;
    private boolean mIsRecordTotalTimeShow;

    private boolean mSupportChannelSwitch = false;
    private int mFromType;

    private RenderPipe mRenderPipe;

    private boolean mSearchAndPlay;
    private boolean mShowMsgReplay;
    private int mMsgPlayTimeStartInSec;
    private int mMSgPlayTimeEndInSec;

    private CommonTipDialog mEnableMotionDialog;

    private int mReferModel = 0;

    private CommonTipDialog mOtherCardDialog;

    private int mFromTag;

    /**
     * Receives commands from the floating player view. A single Bundle may carry several keys, and
     * they are handled in the fixed order written here. The return value is true only when
     * "play_action" was present; in every other case it is null.
     */
    private final Bridge mFloatViewBridge = new Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            // Updated before the visibility check, so the total-time flag stays current even while
            // the fragment is hidden.
            if (bundle.containsKey("record_total_time")) {
                String recordTotalTime = bundle.getString("record_total_time");
                mIsRecordTotalTimeShow = recordTotalTime != null;
            }

            // When the fragment is not the visible page, every later command in the Bundle is
            // dropped.
            if (!getUserVisibleHint()) {
                return null;
            }

            Boolean dispatched = null;
            if (bundle.containsKey("play_action")) {
                boolean isPlay = bundle.getBoolean("play_action");
                if (isPlay) {
                    // Playback resumes from the second the time bar currently shows, not from a
                    // stored position.
                    mEventControlPresenter.startPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
                } else {
                    mEventControlPresenter.pausePlay();
                }
                // The trial-time tips follow the same play or pause state that was just applied.
                controlIOT4GTrailTimeTips(isPlay);
                dispatched = true;
            }

            if (bundle.containsKey("bundle_replay_action")) {
                boolean isReplay = bundle.getBoolean("bundle_replay_action");
                if (isReplay) {
                    start();
                    showPlayPromptOnFloat(null);
                }
            }

            if (bundle.containsKey("bundle_play_msg_replay")) {
                boolean isReplay = bundle.getBoolean("bundle_play_msg_replay");
                if (isReplay) {
                    // Replays the message clip from its saved start second, using the two-argument
                    // form of startPlay with true.
                    mEventControlPresenter.startPlay(mMsgPlayTimeStartInSec, true);
                    showPlayPromptOnFloat(null);
                }
            }

            if (bundle.containsKey("bundle_play_msg_next")) {
                boolean isReplay = bundle.getBoolean("bundle_play_msg_next");
                if (isReplay) {
                    mShowMsgReplay = false;
                    // In cloud mode "next" moves to the following event. In card mode it seeks to
                    // the clip's saved end second, so playback continues in the card recording
                    // right after the clip.
                    if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
                        mEventControlPresenter.playNext();
                    } else {
                        mEventControlPresenter.startPlay(mMSgPlayTimeEndInSec, true);
                    }
                    showPlayPromptOnFloat(null);
                }
            }

            if (bundle.containsKey("cruise_opt")) {
                boolean isCruise = bundle.getBoolean("cruise_opt");
                if (isCruise) {
                    // The toast appears only when startCruise reports success; stopping gives no
                    // feedback.
                    if (mEventControlPresenter.startCruise()) {
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }
                } else {
                    mEventControlPresenter.stopCruise();
                }
            }

            if (bundle.containsKey("play_prompt_conn")) {
                boolean isConnect = bundle.getBoolean("play_prompt_conn");
                if (isConnect) {
                    showPlayPromptOnFloat(null);
                    // The prompt is reset before reconnecting, so it no longer shows the earlier
                    // error while the stream comes back.
                    mEventControlPresenter.reconnectAndPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
                }
            }

            if (bundle.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                int click = bundle.getInt("bundle_show_tfcard_or_cloud_error_click");
                String upgradeStorageText = "升级存储方案";
                // Click codes from the float error view. 1 opens card settings. 2 to 4 lead to
                // cloud migration, the store or the service page, unless isLTEDevDisableOtherCard
                // holds, in which case the other-card notice shows instead. 5 always shows that
                // notice. 6 opens the store using the common presenter's bundle, whatever the
                // active mode. 7 to 9 open help, 10 opens a dialog, and 12 and 13 open the store
                // and upload a stat. Codes such as 11 do nothing.
                switch (click) {
                    case 1:
                        mEventControlPresenter.gotoTfCardSetting();
                        break;
                    case 2:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            mEventConfigPresenter.gotoCloudMigrateIfCan();
                        }
                        break;
                    case 3:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            mEventConfigPresenter.gotoCloudStoreIfCan();
                        }
                        break;
                    case 4:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            Bundle openCloudBundle = mEventConfigPresenter.getCloudServiceBundle();
                            Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                            intent.putExtra("uid_key", openCloudBundle.getString("uid_key"));
                            intent.putExtra("channel", openCloudBundle.getInt("channel"));
                            startActivity(intent);
                        }
                        break;
                    case 5:
                        showUsingOtherCard();
                        break;
                    case 6:
                        Bundle cloudStoreBundle = mCommonEventControlPresenter.getCloudStoreBundle();
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                .with(cloudStoreBundle)
                                .navigation();
                        break;
                    case 7:
                    case 8:
                    case 9:
                        goCloudEventEmptyHelpPage(click);
                        break;
                    case 10:
                        showCloudEventEmptyDialog();
                        break;
                    case 12:
                        handleCard2CloudGoStore(ReferConstant.CloudStoreV03.REFER_CARD_PLAYBACK_ERROR_PAGE_FREE.referTag, ReferConstant.CloudStoreV03.REFER_CARD_PLAYBACK_ERROR_PAGE_DEFAULT.referTag);
                        // In case 12 the reported button name depends on canBuyExperienceCloud;
                        // case 13 below always reports the upgrade text.
                        new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_BTN, "TextView").putStatItem("btn_name", mEventConfigPresenter.canBuyExperienceCloud() ? "免费升级" : upgradeStorageText).putStatItem("Msg", "4")
                                .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper())).upload();
                        break;
                    case 13:
                        handleCard2CloudGoStore(ReferConstant.CloudStoreV03.REFER_CARD_PLAYBACK_ERROR_PAGE_FREE.referTag, ReferConstant.CloudStoreV03.REFER_CARD_PLAYBACK_ERROR_PAGE_DEFAULT.referTag);
                        new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_BTN, "TextView").putStatItem("btn_name", upgradeStorageText).putStatItem("Msg", "4")
                                .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper())).upload();
                        break;

                }

            }

            if (bundle.containsKey("play_back_to_time")) {
                int timeStampInSec = bundle.getInt("play_back_to_time");
                // Both are checked because the bridge can fire before the view is bound or before
                // a presenter is chosen.
                if (mBinding != null && mEventControlPresenter != null) {
                    mBinding.playbackTimeDtv.setCurrentTime(timeStampInSec);
                    // The stream is stopped before starting at the new second, so playback begins
                    // fresh rather than continuing the old stream.
                    mEventControlPresenter.stopPlay();
                    mEventControlPresenter.startPlay(timeStampInSec);
                }
            }

            if (bundle.containsKey("iot_on_trail_count_play")) {
                boolean playStart = bundle.getBoolean("iot_on_trail_count_play");
                if (playStart) {
                    showPlayPromptOnFloat(null);
                    // The timeout tag is cleared before playing, so the trial countdown can fire
                    // again for this session.
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                    mEventControlPresenter.startPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
                }
            }

            if (bundle.containsKey("iot_on_trail_count_timeout")) {
                // Only card playback is limited by the trial; a timeout in cloud mode is ignored.
                if (!mIsCloud) {
                    int last_use_time = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                    Bundle errorBundle = new Bundle();
                    errorBundle.putBoolean("play_btn", false);
                    // A remaining time of 0 or less gives the exhausted text. Otherwise the
                    // remaining-time text is sent, prefixed with the literal key string.
                    if (last_use_time <= 0) {
                        errorBundle.putString("play_error", getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted));
                    } else {
                        errorBundle.putString("play_error", "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, "" + last_use_time));
                    }
                    // The error is sent to the float view first and the tag is set, so the view
                    // shows the error before playback stops.
                    ContactBridge.send(mFloatViewBridge, errorBundle);
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", true);

                    if (mHandler != null) {
                        // Posted to the main thread, so recording stops, buttons change and
                        // playback pauses after this dispatch returns.
                        mHandler.post(() -> {
                            if (mEventControlPresenter != null) mEventControlPresenter.stopRecord(false);
                            if (!mUsualFunctionList.isEmpty()) {
                                // All function buttons are disabled first, and then function 87 is
                                // passed to setEnableStatus on its own.
                                mViewHelper.setEnableStatus(false);
                                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(87));
                            }
                            if (mEventControlPresenter != null) mEventControlPresenter.pausePlay();
                        });
                    }
                }
            }

            if (bundle.containsKey("iot_on_trail_recharge")) {
                int functionTag = bundle.getInt("iot_on_trail_recharge", 0);
                goIOTStoreRecharge(functionTag);
            }

            // An int "play_error" of 5 shows the same other-card notice as click code 5.
            if (bundle.containsKey("play_error") && bundle.getInt("play_error") == 5) {
                showUsingOtherCard();
            }

            if (bundle.containsKey("bundle_change_2_cloud_mode") && bundle.getBoolean("bundle_change_2_cloud_mode")) {
                // Switches mode by checking the cloud radio button instead of assigning the
                // presenter directly.
                mBinding.playbackRecordTypeRg.check(R.id.playback_cloud_record_rb);
            }

            return dispatched;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };

    /**
     * Bound to the main looper, so every branch can touch views and binding fields.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Code 33 means the time-bar position has settled. msg.obj must be a Boolean: true
            // takes the date-change path, false restarts the stream at the bar position. A null
            // obj would throw on the unboxing cast.
            if (msg.what == 33) {
                if (mShowMsgReplay) mShowMsgReplay = false;

                changeIOTOnTrialStatus();

                if ((boolean) msg.obj) {
                    // Remembers the second the new date starts from before calling start with the
                    // bar's time in milliseconds.
                    mDateChangePlayTimeInSec = mBinding.playbackTimeDtv.getCurrentTimeInSecond();

                    start(mBinding.playbackTimeDtv.getCurrentTimeInMillis(), false);

                    mEventControlPresenter.stopRecord(false);

                } else {
                    // The old stream is stopped before starting at the new position.
                    mEventControlPresenter.stopPlay();

                    //默认开始播放视频流
                    boolean playbackStarted;
                    // The card presenter uses the one-argument startPlay; the cloud presenter uses
                    // the two-argument form with true.
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        playbackStarted = mEventControlPresenter.startPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
                    } else {
                        playbackStarted = mEventControlPresenter.startPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond(), true);
                    }
                    // The replay state is sent only when playback actually started, replay
                    // function 90 is pressed, and that function is in the visible list.
                    if (playbackStarted) {
                        FunctionViewInfo replayFunction = mViewHelper.getFunctionView(90);
                        if (replayFunction.isPressed() && mUsualFunctionList.contains(replayFunction)) {
                            sendReplayState(true);
                        }
                        showPlayPromptOnFloat(null);
                    }
                }
            } else if (msg.what == 44) {
                //去除文字提示
                Bundle bundle = new Bundle();
                // A null value tells the float view to clear the time-bar drag text (code 44).
                bundle.putString("timebar_move_time", null);
                ContactBridge.send(mFloatViewBridge, bundle);
            } else if (msg.what == 55) {
                // Code 55 advances to the next event.
                mEventControlPresenter.playNext();
            } else if (msg.what == 66) {
                // Code 66 shows the buy-cloud tips only when the config presenter's once-a-day
                // check allows it.
                if (mEventConfigPresenter != null && mEventConfigPresenter.checkTodayShouldShowBuyCloudTips()) {
                    showBuyCloudTips();
                }
            } else if (msg.what == 77) {
                // Code 77 refreshes trial info; the network receiver below sends it.
                mEventConfigPresenter.checkIOTOnTrialInfo();
            } else if (msg.what == 88) {
                if (mEventConfigPresenter.shouldShowUseTraffic2MinToast()) {
                    // Once the toast condition is met, pending 88 messages are removed, so the tip
                    // is sent once per trigger.
                    if (mHandler != null) mHandler.removeMessages(88);

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("enable_4G_use_too_fast_tips", true);
                    ContactBridge.send(mFloatViewBridge, bundle);
                }
            } else if (msg.what == 99) {
                //刷新设备信号状态
                if (mIDisplayView != null) {
                    // Code 99 refreshes the signal indicator with false.
                    mIDisplayView.refreshDeviceSignalStatus(false);
                }
            }
        }
    };

    /** 网络变化广播 */
    private final BroadcastReceiver mDeviceNetWorkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the "net_work_change" action. A "Gsm" value is skipped, and any other
            // value, including null, queues code 77.
            if (intent != null && "net_work_change".equals(intent.getAction())) {
                String currentNetWork = intent.getStringExtra("current_net_work");
                JALog.d("NetworkMode", () -> "event onReceive: " + currentNetWork);
                if (mHandler != null && !"Gsm".equals(currentNetWork)) {
                    mHandler.sendEmptyMessage(77);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A saved event_type of 2 restores cloud mode and 1 restores card mode. The default of -1,
        // or any other value, leaves the presenter unset and mReCreate false.
        if (savedInstanceState != null) {
            int eventType = savedInstanceState.getInt("event_type", -1);
            if (2 == eventType) {
                mEventControlPresenter = mCloudEventControlPresenter;
                mReCreate = true;
            } else if (1 == eventType) {
                mEventControlPresenter = mCommonEventControlPresenter;
                mReCreate = true;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is cleared first so the restored mode is applied only once. selectPlayMode gets
        // true when the cloud presenter was restored.
        if (mReCreate) {
            mReCreate = false;
            selectPlayMode(mCloudEventControlPresenter.equals(mEventControlPresenter));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves 2 only for the cloud presenter. Any other state, including a still-null presenter,
        // is saved as 1, so recreation then restores card mode.
        outState.putInt("event_type", mCloudEventControlPresenter.equals(mEventControlPresenter) ? 2 : 1);
    }

}
