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
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.Locale;
import java.util.TimeZone;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.blankj.utilcode.util.SizeUtils;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import android.app.Dialog;
import android.content.res.Configuration;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.blankj.utilcode.util.BarUtils;
import com.nordatra.base.utils.view.DisplayUtil;
import com.dalvafen.modulelist.helper.constant.AIPackageServiceStatus;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.weight.JAToast2;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulemain.helper.CloudEventPlayEmptyHelper;
import com.bravora.modulemain.helper.display.DisplayConstants;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import com.app.jagles.util.Memory;
import com.bravora.commonutils.utils.PermissionUtil;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.modulemain.x350.view.X35DevSettingGwTimeSettingActivity;
import java.util.Date;
import android.content.DialogInterface;
import com.dalvafen.http.log.ans.EnterPlaybackPageLogger;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;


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
    private int mMsgPlayTimeEndInSec;

    private CommonTipDialog mEnableMotionDialog;

    private int mReferModel = 0;

    private CommonTipDialog mOtherCardDialog;

    private int mFromTag;

    /**
     * Receives commands from the floating player view. A single Bundle may carry several keys, and
     * they are handled in the fixed order written here. The return value is true only when
     * "play_action" was present; in every other case it is null.
     */
    private final ContactBridge.Bridge mFloatViewBridge = new ContactBridge.Bridge() {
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
                        mEventControlPresenter.startPlay(mMsgPlayTimeEndInSec, true);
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

    /** The same handler, given back to mHandler when the view is made again after onDestroyView. */
    private final Handler mViewHandler = mHandler;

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
        mHandler = mViewHandler;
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

        dismissTFCardFormatProgressDialog();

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

    /**
     * Turns a press into a click only when the gesture is not cancelled and the finger lifts
     * within 10dp of where it went down on both axes. For example, at a density of 2 the limit is
     * 20px, so a down at (100,100) and an up at (105,120) gives dy=20, which is not below 20, and
     * no click fires.
     */
    public abstract static class CustomRadioButtonTouchListener implements View.OnTouchListener {
        /**
         * Converted from dp to pixels once per listener instance, using the density at
         * construction time.
         */
        private final int MAX_CLICK_DISTANCE = SizeUtils.dp2px(10F);

        private float downX;
        private float downY;

        boolean isPressed = true;

        abstract void onClick(View view);

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Move events are ignored, so the distance is checked only at the up event against the
            // down position.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isPressed = true;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isPressed = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (isPressed) {
                        float upX = event.getX();
                        float upY = event.getY();
                        if (Math.abs(upX - downX) < MAX_CLICK_DISTANCE && Math.abs(upY - downY) < MAX_CLICK_DISTANCE) {
                            onClick(v);
                        }
                    }
                    // Cleared after every up, so a stray up without a fresh down can never fire
                    // onClick.
                    isPressed = false;
                    break;
            }
            // Consuming every event stops the RadioButton from toggling itself, so each onClick
            // override has to call check() on the group.
            return true;
        }
    }


    /**
     * Wires every view in the layout; the adapters come from initAdapter, so that call has to stay
     * first.
     */
    private void initView() {

        initAdapter();

        mBinding.displayLiveTv.setText(SrcStringManager.SRC_playback_Live_view);
        mBinding.playbackTotalTv.setVisibility(View.VISIBLE);
        // The "view all" label is shown but dimmed and not clickable, even though a click listener
        // is attached below.
        mBinding.playbackTotalTv.setClickable(false);
        mBinding.playbackTotalTv.setAlpha(0.7f);
        mBinding.playbackTotalTv.setText(SrcStringManager.SRC_playback_View_all_playbacks);
        mBinding.displayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.displayFunctionControlRv.setAdapter(mUsualFunctionAdapter);
        mBinding.playbackDateRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.playbackDateRv.setAdapter(mDateAdapter);
        // Posted so that the strip has been laid out and getWidth is real; the binding check
        // covers a view destroyed before the runnable runs. After appending data, it scrolls to
        // the last item.
        mBinding.playbackDateRv.post(() -> {
            if (mBinding == null) return;
            mDateAdapter.enablePortraitSpecialMode(mBinding.playbackDateRv.getWidth());
            mDateAdapter.appendData();
            mBinding.playbackDateRv.scrollToPosition(mDateAdapter.getItemCount() - 1);
        });
        mBinding.displayLiveLl.setOnClickListener(this::onLiveClicked);
        mBinding.playbackTotalTv.setOnClickListener(this::onAllRecClicked);
        mBinding.playbackContentFl.setOnClickListener(view -> onPlayBackContentClicked());
        mBinding.playbackExpireTipsLl.setOnClickListener(this::clickCloudExpire);
        mBinding.playbackCloudCloseTipsOpenTv.setOnClickListener(this::onCloudCloseGotoOpenClicked);
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mBinding.displayLiveLl.setBackgroundResource(R.drawable.shape_corner_right);
        }
        // When the common presenter reports another card in use, the live entry is dimmed and
        // disabled.
        if (mCommonEventControlPresenter.isUsingOtherCard()) {
            mBinding.displayLiveLl.setAlpha(0.5f);
            mBinding.displayLiveLl.setEnabled(false);
        }
        mBinding.playbackTimeDtv.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void onTimeBarStart(int startTime) {
                // Any pending delayed runnable is dropped when a drag begins. The stop-state UI is
                // shown only if there are records and the play button is not already visible.
                removeDelayRunnable();
                if (mEventControlPresenter != null) {
                    List<EventProperty> records = mEventControlPresenter.getRecords();
                    if (records != null && !records.isEmpty() && !isPlayButtonShowing()) {
                        showStopPlayState();
                    }
                    // Only the common presenter has its sound turned off at drag start; the cloud
                    // presenter keeps its sound setting.
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        mEventControlPresenter.enableSound(false, false);
                    }
                }
            }

            @Override
            public void onTimeBarMove(int timeInSec) {
                // Removes the previous message 44 before updateTimeText posts a new one, so only
                // the last move of a burst fires, one second after the drag pauses.
                if (mHandler != null) {
                    mHandler.removeMessages(44);
                }
                if (mEventControlPresenter != null) {
                    // For the common presenter on a third device of type "2", playback is always
                    // stopped. Otherwise stopPlay(isTrial) reports whether it actually stopped,
                    // and the UI changes only in that case.
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter) && mEventControlPresenter.isThirdDevice("2")) {
                        mEventControlPresenter.stopPlay();
                        hideErrorPrompt();
                        showStopPlayState();
                        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                    } else {
                        boolean isTrial = mEventControlPresenter.equals(mCommonEventControlPresenter) && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false);
                        if (mEventControlPresenter.stopPlay(isTrial)) {
                            showStopPlayState();
                            mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                        }
                    }
                }
                // The bar reports seconds, so they are scaled to milliseconds for formatting. For
                // example, a timeInSec of 3600 becomes 3,600,000 ms.
                updateTimeText((long) timeInSec * 1000);
            }

            @Override
            public void onTimeBarMoveStop(boolean hasDateChanged) {
                // Playback is triggered one second after the time bar stops moving
                Message msg = Message.obtain();
                // hasDateChanged travels boxed in msg.obj. Unlike onTimeBarMove, this path does
                // not null-check mHandler.
                msg.what = 33;
                msg.obj = hasDateChanged;
                mHandler.sendMessageDelayed(msg, 1000L);
            }

            @Override
            public void onTimeBarScale(int scaleIndex, boolean isAutoScale) {
                // no-op
            }
        });
        // 刻度变化表现
        mBinding.playbackTimeDtv.setOnScaleChangeListener(isPlayMode -> {
            mBinding.scaleImgLeftIv.setImageResource(isPlayMode ? R.mipmap.playback_timeline_arrow_left : R.mipmap.playback_timeline_arrow_right);
            mBinding.scaleImgRightIv.setImageResource(isPlayMode ? R.mipmap.playback_timeline_arrow_right : R.mipmap.playback_timeline_arrow_left);
            // 播放动画
            PropertyValuesHolder valuesLeftOffsetHolder = PropertyValuesHolder.ofFloat("translationX", isPlayMode ? 0 : -100, !isPlayMode ? 0 : -100);
            PropertyValuesHolder valuesRightOffsetHolder = PropertyValuesHolder.ofFloat("translationX", isPlayMode ? 0 : 100, isPlayMode ? 100 : 0);
            PropertyValuesHolder valuesLeftAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            PropertyValuesHolder valuesRightAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            ValueAnimator animatorLeft = ObjectAnimator.ofPropertyValuesHolder(mBinding.scaleImgLeftIv, valuesLeftOffsetHolder, valuesLeftAlphaHolder);
            ValueAnimator animatorRight = ObjectAnimator.ofPropertyValuesHolder(mBinding.scaleImgRightIv, valuesRightOffsetHolder, valuesRightAlphaHolder);
            animatorLeft.setDuration(1000L);
            animatorLeft.start();
            animatorRight.setDuration(1000L);
            animatorRight.start();
        });

        mBinding.playbackTimeDtv.setOnBlockInfoTypeListener(new DateTimeBarViewScale.OnBlockInfoTypeListener() {
            @Override
            public void aiType(boolean hasAiType) {
                // The AI-type views are reconfigured from the time bar's block info together with
                // the current device wrapper.
                configAITypeViews(hasAiType, mEventConfigPresenter.getDeviceWrapper());
            }

            @Override
            public void humanoidType(boolean humanoidType) {

            }
        });

        // 云存和Tf录像切换
        mBinding.playbackCloudRecordRb.setText(SrcStringManager.SRC_playback_storage_simplify);
        mBinding.playbackTfRecordRb.setText(SrcStringManager.SRC_playback_Card_storage_simplify);
        // The fragment handles checked changes itself. RadioGroup.check on an id that is already
        // checked does nothing, so tapping the selected button only uploads the exposure log.
        mBinding.playbackRecordTypeRg.setOnCheckedChangeListener(X35EventControlFragment.this);
        mBinding.playbackCloudRecordRb.setOnTouchListener(new CustomRadioButtonTouchListener() {

            @Override
            void onClick(View view) {
                // The log is uploaded before check(), so it reads the record-type and AI-tip
                // visibility from before any change the switch causes.
                uploadAIExposeLog();
                mBinding.playbackRecordTypeRg.check(R.id.playback_cloud_record_rb);
            }

        });

        mBinding.playbackTfRecordRb.setOnTouchListener(new CustomRadioButtonTouchListener() {

            @Override
            void onClick(View view) {
                uploadAIExposeLog();
                mBinding.playbackRecordTypeRg.check(R.id.playback_tf_record_rb);
            }

        });
        // All four AI prompts, the guide and the tips in both their plain and "En" variants, lead
        // to the same store entry.
        mBinding.eventTypeAiGuide.setOnClickListener(v -> {
            gotoAIStore();
        });
        mBinding.aiTips.setOnClickListener(v -> {
            gotoAIStore();
        });
        mBinding.eventTypeAiGuideEn.setOnClickListener(v -> {
            gotoAIStore();
        });
        mBinding.aiTipsEn.setOnClickListener(v -> {
            gotoAIStore();
        });
        // Underlines the whole current text of the English guide, so any later setText on that
        // view would drop the underline.
        SpannableString aiStoreText = new SpannableString(mBinding.eventTypeAiGuideEn.getText().toString());
        aiStoreText.setSpan(new UnderlineSpan(), 0, aiStoreText.length(), 0);
        mBinding.eventTypeAiGuideEn.setText(aiStoreText);

        mBinding.tfPlaybackStorageLayout.tfPlaybackStorageCloseIv.setOnClickListener(v -> {
            // The presenter is told about the close before the layout is hidden, and then a click
            // log records whether experience cloud can be bought.
            mEventConfigPresenter.handleTFPlaybackStorageRemindClose();
            hideTFPlaybackStorageLayout();
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_SHORTAGEBANNER, "ImageView")
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper())).upload();
        });

        mBinding.tfPlaybackCardTipsLayout.tfPlaybackCardLayoutCloseIv.setOnClickListener(v -> {
            mEventConfigPresenter.handleTFPlaybackUsageRemindClose();
            hideTFPlaybackUsageLayout();
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_BOTTOMBANNER, "ImageView")
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper())).upload();
        });
        mBinding.tfPlaybackCardTipsLayout.includeTfPlaybackCardTipsLayoutRoot.setOnClickListener(v -> {
            // Opens the card usage tips page for this device's id, and then logs the banner click
            // as coming from the layout root rather than the close icon.
            RouterUtil.build("/ModuleMain/TFCardUsageTipsActivity").withString("device_id", mEventConfigPresenter.getDeviceEseeId()).navigation();
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_BOTTOMBANNER, "ConstraintLayout")
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper())).upload();
        });
    }

    /**
     * Logs the filter click, then opens cloud store page 03 with the device UID, the playback
     * recording-type refer tag and a "from" value of 59.
     */
    private void gotoAIStore() {
        new NewAliStatLog(EventSourceDefine.AI_ALARM_TYPE_PLAYBACK_FILTER_CLICK, "FrameLayout")
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper())).upload();
        DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_PLAYBACK_RECORDING_TYPE_SELECTION.referTag);
        bundle.putInt("from", 59);
        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
    }

    /**
     * Logs an exposure only when the record-type container is visible and at least one AI tips
     * view, plain or English, is showing. It reports cloud purchase state from hasBought(0) and
     * card presence as the inverse of isDeviceNoTFCard.
     */
    private void uploadAIExposeLog() {
        if (mBinding.recordTypeContainer.getVisibility() == View.VISIBLE && (mBinding.aiTips.getVisibility() == View.VISIBLE || mBinding.aiTipsEn.getVisibility() == View.VISIBLE)) {
            DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
            int hasCloudSrv = deviceWrapper.getCloud().hasBought(0) ? 1 : 0;
            int hasTftCard = isDeviceNoTFCard() ? 0 : 1;
            if (mAiExposeLog == null) {
                mAiExposeLog = new NewAliStatLog(EventSourceDefine.AI_ALARM_TYPE_PLAYBACK_FILTER_EXPOSURE, "ConstraintLayout");
            }
            mAiExposeLog.putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                    .putStatItem("CloudStatus", hasCloudSrv)
                    .putStatItem("CardStorageStatus", hasTftCard);
            mAiExposeLog.upload();
        }
    }

    // Whether the first camera reports a missing or faulty TF card
    private boolean isDeviceNoTFCard() {
        DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
        boolean isNoTFCard = false;
        if (deviceWrapper != null && deviceWrapper.getDevice() != null && deviceWrapper.getDevice().getCamera(0) != null) {
            String cardStatus = deviceWrapper.getDevice().getCamera(0).getOptions().getTFCardStatus();
            isNoTFCard =  "no_tfcard".equals(cardStatus)
                    || "exception".equals(cardStatus)
                    || "abnormal".equals(cardStatus);
        }
        return isNoTFCard;
    }

    /**
     * In landscape this method does nothing, including skipping message 44. Otherwise it sends the
     * formatted time to the float-view bridge and schedules message 44 one second later.
     */
    private void updateTimeText(long time) {
        if (isLandscapeDisplay()) return;
        String timeText = mTimeFormat.format(time);
        Bundle extra = new Bundle();
        extra.putString("timebar_move_time", timeText);
        ContactBridge.send(mFloatViewBridge, extra);

        Message message = new Message();
        message.what = 44;
        mHandler.sendMessageDelayed(message, 1000L);
    }

    private void initAdapter() {
        // The full screen width is passed to the function adapter for its equal-margin layout.
        int columnWidth = mIDisplayView.getScreenSize().getWidth();

        FunctionViewInfo soundInfo = mViewHelper.getFunctionView(24);
        if (mIDisplayView != null) {
            // The display view's sound status is taken from the cloud presenter, and function
            // views 24 and 25 both mirror it as pressed state without a refresh.
            mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
            mViewHelper.setPressStatus(24, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(25, mIDisplayView.getSoundStatus(), false);
        }
        // The order of insertion here is the order of the buttons in the row: 24, 21, 27, 106.
        mUsualFunctionList.add(soundInfo);
        mUsualFunctionList.add(mViewHelper.getFunctionView(21));
        mUsualFunctionList.add(mViewHelper.getFunctionView(27));
        mUsualFunctionList.add(mViewHelper.getFunctionView(106));

        mUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        // View type 5 and the two-argument equal-margin setting choose this adapter's item layout
        // and spacing. The listener is set before the data.
        mUsualFunctionAdapter.setViewType(5);
        mUsualFunctionAdapter.setSameMarginLayout(2, columnWidth);
        mUsualFunctionAdapter.setFunctionViewStateListener(this);
        mUsualFunctionAdapter.setData(mUsualFunctionList);
        // The date adapter gets its data later, in the post runnable in initView, once the strip's
        // width is known.
        mDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateAdapter.setOnItemClickListener(this);
    }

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
            FunctionViewInfo replayFastView = mViewHelper.getFunctionView(90);
            if (mUsualFunctionList.contains(replayFastView) && replayFastView.isPressed()) {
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
            if (mShowMsgReplay && mMsgPlayTimeEndInSec != 0) {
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

    /**
     * Forwards the colour to the playback timeline view, keyed by record type, so blocks of that
     * type are drawn in it.
     */
    @Override
    public void setEventBlockColor(int recordType, int eventColor) {
        mBinding.playbackTimeDtv.putBlockColor(recordType, eventColor);
    }

    /**
     * Chooses one of three AI view sets: the AI event-type entry (Chinese or non-Chinese variant),
     * nothing, or the AI guide with tips (Chinese or English variant). Only the state for index 0
     * is read from the AI helper.
     */
    public void configAITypeViews(boolean supportDynamicType, DeviceWrapper wrapper) {
        AIPackageServiceStatus aiPackageServiceStatus = wrapper.getAIHelper().getAISimpleState(0);
        // && binds tighter than ||, so this is (supportDynamicType and not NOT_ACTIVATED) or
        // IN_SERVICE. Example: supportDynamicType false with NOT_ACTIVATED fails both sides and,
        // not being NOT_SUPPORTED, falls to the guide branch; IN_SERVICE passes whatever the flag.
        if(supportDynamicType && aiPackageServiceStatus != AIPackageServiceStatus.NOT_ACTIVATED ||
                aiPackageServiceStatus == AIPackageServiceStatus.IN_SERVICE){
            // Each branch sets every one of the six AI views, so the result does not depend on
            // earlier visibility.
            if (LanguageUtil.isZh(getContext())) {
                mBinding.aiEventTypeZh.setVisibility(View.VISIBLE);
                mBinding.aiEventTypeNotZh.setVisibility(View.GONE);
            } else {
                mBinding.aiEventTypeZh.setVisibility(View.GONE);
                mBinding.aiEventTypeNotZh.setVisibility(View.VISIBLE);
            }
            mBinding.eventTypeAiGuide.setVisibility(View.GONE);
            mBinding.aiTips.setVisibility(View.GONE);
            mBinding.eventTypeAiGuideEn.setVisibility(View.GONE);
            mBinding.aiTipsEn.setVisibility(View.GONE);
        } else if(aiPackageServiceStatus == AIPackageServiceStatus.NOT_SUPPORTED) {
            mBinding.aiEventTypeZh.setVisibility(View.GONE);
            mBinding.aiEventTypeNotZh.setVisibility(View.GONE);
            mBinding.eventTypeAiGuide.setVisibility(View.GONE);
            mBinding.aiTips.setVisibility(View.GONE);
            mBinding.eventTypeAiGuideEn.setVisibility(View.GONE);
            mBinding.aiTipsEn.setVisibility(View.GONE);
        } else {
            //  埋点
            mAiExposeLog = new NewAliStatLog(EventSourceDefine.AI_ALARM_TYPE_PLAYBACK_FILTER_EXPOSURE, "ConstraintLayout");
            // Guide branch: shows the guide and tips in the matching language and hides both
            // event-type entries.
            if (LanguageUtil.isZh(getContext())) {
                mBinding.eventTypeAiGuide.setVisibility(View.VISIBLE);
                mBinding.aiTips.setVisibility(View.VISIBLE);
                mBinding.eventTypeAiGuideEn.setVisibility(View.GONE);
                mBinding.aiTipsEn.setVisibility(View.GONE);
            } else {
                mBinding.eventTypeAiGuide.setVisibility(View.GONE);
                mBinding.aiTips.setVisibility(View.GONE);
                mBinding.eventTypeAiGuideEn.setVisibility(View.VISIBLE);
                mBinding.aiTipsEn.setVisibility(View.VISIBLE);
            }
            mBinding.aiEventTypeZh.setVisibility(View.GONE);
            mBinding.aiEventTypeNotZh.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true (consumed) by default; record, sound and fast replay set it to false, and
     * unknown keys fall through with true.
     */
    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo info, int position) {
        boolean consume = true;
        int key = info.getKey();
        switch (key) {
            case 21: // 截图
                capture();
                break;
            case 27: // 录像
                // Passes the opposite of the button's current pressed state, so each click toggles
                // recording.
                record(!info.isPressed(), true);
                consume = false;
                break;
            case 24: // 声音
                if (null != mIDisplayView) {
                    // The display view is updated with the same toggled value that sound()
                    // receives.
                    mIDisplayView.updateSoundStatus(!info.isPressed());
                }
                sound(!info.isPressed());
                mCloudEventControlPresenter.saveEnableEventSound(info.isPressed());
                consume = false;
                break;
            case 90: // 快速回放
                // Fast mode supported: toggle it. Otherwise one of three hints is chosen in order:
                // cloud already bought, cloud supported but not bought (purchase dialog), or a
                // plain not-supported toast.
                if (mEventControlPresenter.isSupportFastMode()) {
                    replayMode(!info.isPressed(), true);
                    if (mShowMsgReplay){
                        mShowMsgReplay = false;
                    }
                } else {
                    if (mEventConfigPresenter.hasBought()) {
                        showAsTopWindow(view, getSourceString(SrcStringManager.SRC_playback_switch_cloud_using));
                    } else if (mEventConfigPresenter.isSupportAndWithoutCloud()) {
                        //未购买云服务 同时也不支持精简回放
                        showPlaybackFastBuyCloudTipsDialog();
                    } else {
                        JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_playback_device_not_support_speed_playback), Toast.LENGTH_SHORT).show();
                    }
                }
                consume = false;
                break;
            case 106: // 横竖屏切换
                // Two requests in this order: sensor landscape first, then unspecified, which is
                // the last value requested.
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            case 84: // 下载
                gotoDownload();
                break;
            case 175: // 云服务
                // Opens the cloud service page only when a bundle exists and the service was
                // bought, copying uid_key and channel from the bundle into the intent.
                Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                if (bundle != null && mEventConfigPresenter.hasBought()) {
                    Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                    intent.putExtra("uid_key", bundle.getString("uid_key"));
                    intent.putExtra("channel", bundle.getInt("channel"));
                    startActivity(intent);
                }
                break;
        }

        return consume;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the cloud button selects the common presenter.
        boolean cloud = checkedId == R.id.playback_cloud_record_rb;
        EventControlContact.Presenter presenter = cloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        // Leaving the cloud tab hides the card-switch guide if it is still showing.
        if (!cloud && mBinding.eventSwitchGuideCl.getVisibility() == View.VISIBLE) {
            mBinding.eventSwitchGuideCl.setVisibility(View.GONE);
        }
        // Skips selectPlayMode when the mode is already active, so a repeat call does not restart
        // it.
        if (!presenter.equals(mEventControlPresenter)) {
            selectPlayMode(cloud);
        }
    }

    /**
     * isSwitch是否支持云到本地切换
     */
    @Override
    public void updatePlayModeSwitch(boolean isSwitch, final int eventType, int channel, String deviceEventDesc) {
        // Supplier form lets the logger build the message only when it is used.
        JALog.d("event", () -> "updatePlayModeSwitch() called with: showSwitch = [" + isSwitch + "], playMode = [" + eventType + "], " +
                "channel = [" + channel + "]");

        // Cloud button icon depends on whether the cloud service was bought.
        Drawable drawableTimeCloud = getResources().getDrawable(mEventConfigPresenter.hasBought() ? R.drawable.replay_selector_rb_cloud_icon : R.drawable.replay_selector_rb_cloud_no_cloud_icon);
        mBinding.playbackCloudRecordRb.setCompoundDrawablesWithIntrinsicBounds(drawableTimeCloud, null, null, null);

        // When the fragment is not visible to the user, old timeline blocks are cleared.
        if (!getUserVisibleHint() && mBinding != null) {
            mBinding.playbackTimeDtv.clearBlock();
        }

        // The device-storage button's label comes from the caller; showCanSwitchCardEventTips
        // later compares it with a resource string.
        if (mBinding != null) {
            mBinding.playbackTfRecordRb.setText(deviceEventDesc);
        }

        mBinding.playbackCloudRecordRb.setVisibility(isSwitch ? View.VISIBLE : View.GONE);

        // Event type 2 is the one mapped to the TF button; when switching is not offered it is
        // forced to 2, so only the device-storage path stays reachable.
        int tempEventType = eventType;
        if (!isSwitch) {
            mShouldCheckCloudMovement = false;
            tempEventType = 2;
        }

        // Guide shows only on the first call, when switching is offered and the presenter allows
        // it; the stored count goes up by one each time it shows.
        if (mFirstShowSwitchEventGuideTip && isSwitch && mEventConfigPresenter.showGuideTip()) {
            int time = HabitCache.getEventGuideTipTimes();
            // Type 2 gets the highlight guide on the radio group; any other type gets the inline
            // card-switch tip.
            if (tempEventType == 2) {
                mHasShowTFCardGuideTip = true;
                showCanSwitchEventTabTips();
            } else {
                showCanSwitchCardEventTips();
            }
            mFirstShowSwitchEventGuideTip = false;
            HabitCache.saveEventGuideTipTimes(time + 1);
        }

        // Compares the current radio selection with the target so a change of selection can be
        // made.
        int beforeSel = mBinding.playbackRecordTypeRg.getCheckedRadioButtonId();
        int currentSel = R.id.playback_cloud_record_rb;
        if (tempEventType == 2) {
            currentSel = R.id.playback_tf_record_rb;
            // Runs at most once, and only when the first TF-path update comes while switching is
            // offered. Example: isSwitch true with type 2 checks once; a later call or any cloud
            // call skips it.
            if (mShouldCheckCloudMovement) {
                mEventConfigPresenter.checkShouldShowCloudMovementTips();
                mShouldCheckCloudMovement = false;
            }

            // Selection changes: the button is checked and the method returns without calling
            // onCheckedChanged or restart itself.
            if (beforeSel != currentSel) {
                mBinding.playbackTfRecordRb.setChecked(true);
                return;
            }
        } else {
            mShouldCheckCloudMovement = false;
            // Same rule on the cloud side: a change only checks the cloud button and returns.
            if (beforeSel != currentSel) {
                mBinding.playbackCloudRecordRb.setChecked(true);
                return;
            }
        }

        // Selection already matches: playback restarts while visible, then onCheckedChanged
        // switches presenters only if they differ.
        if (beforeSel == currentSel && getUserVisibleHint()) {
            restart();
        }
        onCheckedChanged(mBinding.playbackRecordTypeRg, currentSel);
    }

    /**
     * 展示第一次 可切换到设备存储视频引导说明tips
     */
    private void showCanSwitchCardEventTips() {
        mBinding.eventSwitchGuideCl.setVisibility(View.VISIBLE);
        // Text match picks the card-specific wording when the TF button shows the card storage
        // label, else the device-video wording.
        String src_playback_Card_storage_simplify = getResources().getString(SrcStringManager.SRC_playback_Card_storage_simplify);
        boolean isTFCard = src_playback_Card_storage_simplify.equals(mBinding.playbackTfRecordRb.getText().toString());
        mBinding.eventSwitchGuideTv.setText(getString(isTFCard ? R.string.playback_button_click_switch_card : R.string.playback_button_switch_device_video));
    }

    /**
     * 展示第一次 录像类型切换引导tips
     */
    private void showCanSwitchEventTabTips() {
        // Highlight hook: a stroke-only paint in CLEAR mode erases a 20 px ring on a rounded rect
        // inset 3 px on each side with 50 px radius, so no fill covers the highlight.
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.parseColor("#F0F0F5"));//需要遮罩层的颜色
                        paint.setStyle(Paint.Style.STROKE);//把样式设置为描边，否则遮罩会把整个都填充住，默认样式为填充
                        paint.setStrokeWidth(20);//遮罩的粗细,把遮罩刚好落在高亮区域内
                        paint.setAntiAlias(true);//抗锯齿，画出来的图形美观
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawRoundRect(rectF.left + 3f, rectF.top + 3f, rectF.right - 3f, rectF.bottom - 3f, 50f, 50f, paint);

                    }
                })
                .build();//蒙版层
        // The guide cannot be cancelled by tapping anywhere; it closes through the confirm button.
        GuidePage guidePage = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setLayoutRes(R.layout.guide_page_event_switch_tag_tip_common)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        // Work waits for a layout pass with a real height, then the listener
                        // removes itself so it runs once.
                        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (view.getHeight() <= 0) {
                                    return;
                                }
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                TextView textView = view.findViewById(R.id.event_switch_guild_confirm);
                                // Confirm removes the guide and drops the reference; onRemoved
                                // clears it as well.
                                textView.setOnClickListener(v -> {
                                    if (mGuidanceController != null) {
                                        mGuidanceController.remove();
                                        mGuidanceController = null;
                                    }
                                });
                                ImageView imageView = view.findViewById(R.id.event_switch_guild_control);
                                mBinding.eventCtrlRootLl.post(() -> {
                                    // Arrow offset is computed after the root is laid out, from
                                    // screen height minus root height and visible navigation bar,
                                    // plus the function bar height and the radio group's top
                                    // margin, declared height and 11 dp. Example: 2000 - 800 - 100
                                    // + 120 + 10 + 90 + 33 = 1353 px.
                                    int height = mBinding.eventCtrlRootLl.getHeight();
                                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBinding.playbackRecordTypeRg.getLayoutParams();
                                    int topMargin = getScreenSize().getHeight() -
                                            height -
                                            (BarUtils.isNavBarVisible(requireActivity()) ? BarUtils.getNavBarHeight() : 0) +
                                            mBinding.displayFunctionControlRv.getHeight() +
                                            layoutParams.topMargin +
                                            layoutParams.height +
                                            (int) DisplayUtil.dp2px(requireContext(), 11);

                                    ViewGroup.MarginLayoutParams imageViewLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                                    imageViewLayoutParams.topMargin = topMargin;
                                    // Right margin places the arrow left of the TF button: the
                                    // group's right margin plus that button's width plus 2 dp.
                                    imageViewLayoutParams.rightMargin = layoutParams.rightMargin + mBinding.playbackTfRecordRb.getWidth() + (int) DisplayUtil.dp2px(requireContext(), 2);
                                    imageView.setLayoutParams(imageViewLayoutParams);

                                });
                            }
                        });
                    }
                })
                .addHighLightWithOptions(mBinding.playbackRecordTypeRg, HighLight.Shape.ROUND_RECTANGLE, 50, 8, options);

        // alwaysShow(true) stops the library from skipping the page on its label's shown record;
        // the once-only rule comes from mFirstShowSwitchEventGuideTip and showGuideTip instead.
        mGuidanceController = NewbieGuide.with(this)
                .addGuidePage(guidePage)
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        // Publishes true on the bus key while the guide is showing and false when
                        // it is removed, for listeners elsewhere.
                        LiveDataBus.getInstance().with("show_guide_page_switch_event_tag",Boolean.class).postValue(true);
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        mGuidanceController = null;
                        LiveDataBus.getInstance().with("show_guide_page_switch_event_tag",Boolean.class).postValue(false);
                    }
                })
                .setLabel("COMMON_EVENT_SWITCH_GUIDE")
                .build();
        // Built in any case but shown only while the fragment is visible to the user.
        if (getUserVisibleHint()) {
            mGuidanceController.show();
        }
    }

    /************ 2、录像回放 ********************/

    /**
     * 选择播放模式
     *
     * @param isCloud 是否选择云
     * @apiNote 切换播放模式，刷新选择日期、刷新按钮UI
     */
    private void selectPlayMode(boolean isCloud) {
        // When leave() refuses, the radio group is checked back to the other mode's button. For
        // example, a request for cloud re-checks the TF button, so the UI stays on the current
        // mode and nothing else changes.
        if (!leave()) {
            mBinding.playbackRecordTypeRg.check(
                    isCloud ? R.id.playback_tf_record_rb : R.id.playback_cloud_record_rb);
            return;
        }
        // 选择对应的Presenter
        EventControlContact.Presenter presenter =
                isCloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        // While the fragment isn't visible to the user, only the presenter reference is swapped.
        // mIsCloud, the layouts, the ads and the players are left untouched.
        if (!getUserVisibleHint()) {
            mEventControlPresenter = presenter;
            return;
        }

        // Set before the UI work, because the title bar update below and later showNoRecord read
        // it.
        mIsCloud = isCloud;
        if (isCloud) {
            // 刷新设备状态
            if (mHandler != null) {
                // Pending handler messages 88 and 99 are dropped only when entering cloud mode,
                // just before the signal status is refreshed with true.
                mHandler.removeMessages(88);
                mHandler.removeMessages(99);
            }
            if (mIDisplayView != null) {
                mIDisplayView.refreshDeviceSignalStatus(true);
            }
        }
        // 广告处理
        if (mBinding.adCloudBannerMiddleContainerFl.getVisibility() == View.VISIBLE) {
            mBinding.playbackTimeViewLl.setVisibility(View.VISIBLE);
            mBinding.adCloudBannerMiddleContainerFl.setVisibility(View.GONE);
        }
        // 更新FunctionView, 切换事件时，关闭快播、倍速
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(90);
        // Only when function view 90 is pressed and listed in mUsualFunctionList are it and view
        // 91 released and replayMode(false, true) applied.
        if (functionViewInfo.isPressed() && mUsualFunctionList.contains(functionViewInfo)) {
            mViewHelper.setPressStatus(functionViewInfo, false, false);
            mViewHelper.setPressStatus(91, false, false);
            replayMode(false, true);
        }
        // 清空录像分布
        Dialog calendarDialog = getCalendarDialog(true);
        // Passing a null schedule clears the record distribution in both the calendar dialog and
        // the date strip, so no dates from the previous mode remain marked.
        if (calendarDialog != null) {
            ((X35CalendarDialog) calendarDialog).loadRecordSchedule(null);
        }
        if (mDateAdapter != null) {
            mDateAdapter.updateWithSchedule(null);
        }
        // Duration shown as 0, with loading and error prompts removed, so the timeline starts
        // blank for the new mode.
        showRecordDuration(0); //播放时间
        dismissLoadingView(); // 清除雪花屏
        hideErrorPrompt();
        // 更新标题栏右侧按钮， 分享设备隐藏菜单
        mIDisplayView.updateTitleBarRightBtnIcon(mIsCloud && !mEventConfigPresenter.isShareDevice(), mEventConfigPresenter.hasBought());

        if (mBinding != null) {
            // Removes recorded blocks from the time view, and the total label is disabled and
            // dimmed to 0.7 alpha.
            mBinding.playbackTimeDtv.clearBlock();
            mBinding.playbackTotalTv.setClickable(false);
            mBinding.playbackTotalTv.setAlpha(0.7f);
        }

        // 设置界面显示
        if (isCloud) {
            // mEventControlPresenter still points at the previous presenter here, because
            // reassignment happens further down. The enableSound call below therefore mutes the
            // old one.
            hideTFPlaybackStorageLayout();
            hideTFPlaybackUsageLayout();
            dismissBuyCloudTips();
            if (mBinding.cloudMovementTipsIv.getVisibility() == View.VISIBLE) {
                mBinding.cloudMovementTipsIv.setVisibility(View.GONE);
            }
            showNormalCloudLayout();
            if (mEventControlPresenter != null) {
                mEventControlPresenter.enableSound(false, false, false, false);
            }
            // Group devices skip the ad swap entirely in both branches.
            if (!mEventConfigPresenter.isGroup()) { // 分组设备，不显示广告
                closeTFBannerAd();
                mEventConfigPresenter.loadCloudBannerAd();
            }
            // Fast replay is always bound for cloud; in TF mode it is bound only for battery
            // devices.
            bindFastReplayFunction();
        } else {
            checkTFPlaybackStorageLayout();
            checkTFPlaybackUsageLayout();
            showNormalTFCardLayout();
            if (!mEventConfigPresenter.isGroup()) { // 分组设备，不显示广告
                closeCloudBannerAd();
                mEventConfigPresenter.loadTFBannerAd();
            }
            if (mBinding.playbackExpireTipsLl.getVisibility() == View.VISIBLE) {
                mBinding.playbackExpireTipsLl.setVisibility(View.GONE);
            }
            if (mBinding.playbackCloudCloseTipsLl.getVisibility() == View.VISIBLE) {
                mBinding.playbackCloudCloseTipsLl.setVisibility(View.GONE);
            }
            if (mEventConfigPresenter.isBatteryDevice()) { // 电池设备显示快进功能
                bindFastReplayFunction();
            } else {
                unbindFastReplayFunction();
            }
        }

        // Both presenters are muted through the two-argument enableSound, whatever the chosen
        // mode.
        mCommonEventControlPresenter.enableSound(false, false);
        mCloudEventControlPresenter.enableSound(false, false);
        // 先停止播放， 再prepare
        if (mEventControlPresenter != null) {
            // Stops the previously active presenter. On the very first switch there is none, so
            // the presenter not chosen is stopped instead. Either way, only the chosen presenter
            // is left to be enabled.
            mEventControlPresenter.setEnabled(false, true);
            if (mShowMsgReplay) {
                mShowMsgReplay = false;
            }
        } else {
            // 停用未选中的Presenter
            if (presenter.equals(mCommonEventControlPresenter)) {
                mCloudEventControlPresenter.setEnabled(false, true);
            } else {
                mCommonEventControlPresenter.setEnabled(false, true);
            }
        }
        // From here on, every callback that reads mEventControlPresenter uses the newly chosen
        // presenter.
        mEventControlPresenter = presenter;
        // 使用快进
        boolean replayFast = mEventControlPresenter.getCurrentReplayMode() == 1;
        // The second argument is true for cloud or when the presenter reports replay mode 1. For
        // example, TF with mode 0 gives replayMode(false, false), while cloud with mode 0 gives
        // replayMode(false, true).
        replayMode(replayFast, isCloud || replayFast);
        setEnabled(true, true);

        // Both remembered play positions return to 0 on every mode switch.
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;

        // Play mode 1 is passed for cloud and 2 for TF.
        mEventConfigPresenter.setPlayMode(isCloud ? 1 : 2);
        if (mIDisplayView != null) {
            // The popup receives !isCloud and the guide flag, then the flag is reset, so any later
            // popup gets false.
            if (mEventConfigPresenter.showTFCardStoreEntrance()) {
                mIDisplayView.showPlayBackCardServicePopWindow(!isCloud, mHasShowTFCardGuideTip);
                mHasShowTFCardGuideTip = false;
            }
        }
        handleUploadEnterPlaybackPageLog();
    }

    /******************** 3、云存储状态 ***********************/

    // 有云存储可迁移
    @Override
    public void showCloudCanMigration() {
        // handleNoCloud forces portrait and hides the record-type container before the error is
        // shown. The middle banner ad is loaded afterwards.
        handleNoCloud();
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate));
        mEventConfigPresenter.loadCloudBannerMiddleAd();
    }

    // 未开通云，可购买
    @Override
    public void showNoCloudAndBuy() {
        handleNoCloud();
        showCloudBuyTipsOnFloat(
                getSourceString(SrcStringManager.SRC_playback_Open_cloud_benefits),
                getString(SrcStringManager.SRC_deviceSetting_Open_now),
                false
        );
        mEventConfigPresenter.loadCloudBannerMiddleAd();
    }

    // 分享回放
    @Override
    public void showCloudDisabledWithShare() {
        // Here the prompt is shown before handleNoCloud, and unlike the other no-cloud states no
        // middle banner ad is loaded.
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_share_device_video), R.mipmap.icon_video_package);
        handleNoCloud();
    }

    // 云存储已关闭
    @Override
    public void showCloudDisabledAndOpen() {
        if (mBinding.playbackCloudCloseTipsLl.getVisibility() == View.GONE) {
            mBinding.playbackCloudCloseTipsLl.setVisibility(View.VISIBLE);
        }
    }

    // 即将过期
    @Override
    public void showCloudExpiring(String tips) {
        // The text is written only on the change from gone to visible. While the bar is visible,
        // later calls keep the earlier text.
        if (mBinding.playbackExpireTipsLl.getVisibility() == View.GONE) {
            mBinding.playbackExpireTipsLl.setVisibility(View.VISIBLE);
            mBinding.playbackExpireTipsTv.setText(tips);
        }
    }

    // 有可回放内容
    @Override
    public void showNormalCloudLayout() {
        // A null prompt clears the floating prompt. The cloud layout hides the human event-type
        // switch, while showNormalTFCardLayout shows it.
        showPlayPromptOnFloat(null);
        mBinding.recordTypeContainer.setVisibility(View.VISIBLE);
        mBinding.eventTypeHumanChange.setVisibility(View.GONE);
    }

    private void handleNoCloud() {
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mBinding.recordTypeContainer.setVisibility(View.GONE);
    }

    /******************** 4、录像状态 ***********************/

    @Override
    public void showNoTFCard() {
        // The stat log records LoadStatus false with reason Msg 3, the same code
        // showNoTFCardWithBuyCloud sends. showTFCardError sends 2 and showNoRecord sends 4.
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_not_detected_storage_card));
        // event_source: CARDREPLAY_LOAD
        new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                // 加载是否成功: true: 成功 false: 失败
                .putStatItem("LoadStatus", false)
                // 窗口显示原因定义
                .putStatItem("Msg", 3)
                // 窗口显示时设备的录像策略状态
                .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                // 是否可体验云 1 是 0 否
                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                // 设备参数Map, 传递设备param
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();
        checkTFPlaybackUsageLayout();
    }

    @Override
    public void showTFCardError() {
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_Devicesetting_Memory_card_exception));
        checkTFPlaybackUsageLayout();
        // event_source: CARDREPLAY_LOAD
        new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                // 加载是否成功: true: 成功 false: 失败
                .putStatItem("LoadStatus", false)
                // 窗口显示原因定义
                .putStatItem("Msg", 2)
                // 窗口显示时设备的录像策略状态
                .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                // 是否可体验云 1 是 0 否
                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                // 设备参数Map, 传递设备param
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();
    }

    // 无TF卡，有云存储
    @Override
    public void showNoTFCardWithCloud() {
        // The only no-card state that neither uploads a stat log nor checks the usage layout.
        handleNoTFCard();
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video));
    }

    // 无TF卡，可购买云
    @Override
    public void showNoTFCardWithBuyCloud() {
        handleNoTFCard();
        checkTFPlaybackUsageLayout();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_not_detected_storage_card));
        // event_source: CARDREPLAY_LOAD
        new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                // 加载是否成功: true: 成功 false: 失败
                .putStatItem("LoadStatus", false)
                // 窗口显示原因定义
                .putStatItem("Msg", 3)
                // 窗口显示时设备的录像策略状态
                .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                // 是否可体验云 1 是 0 否
                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                // 设备参数Map, 传递设备param
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();
        // 满足进入条件时，延迟3s发送消息
        if (mFromType == 7 && mFromTag == 1) {
            // Removing before sending keeps at most one message 66 pending. A repeat call within
            // 3000 ms restarts the delay.
            if (mHandler != null) {
                mHandler.removeMessages(66);
                mHandler.sendEmptyMessageDelayed(66, 3000);
            }
        }
    }

    @Override
    public void showNormalTFCardLayout() {
        showPlayPromptOnFloat(null);
        mBinding.recordTypeContainer.setVisibility(View.VISIBLE);
        mBinding.eventTypeHumanChange.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike handleNoCloud, this also hides the play button and the loading bar.
     */
    private void handleNoTFCard() {
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hidePlayButton();
        dismissLoadingView();
        mBinding.recordTypeContainer.setVisibility(View.GONE);
    }

    // 不支持的存储卡
    @Override
    public void showUsingOtherCardError() {
        // Same steps as handleNoTFCard, except no portrait orientation is requested.
        hidePlayButton();
        dismissLoadingView();
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_devicelist_not_supported));
        mBinding.recordTypeContainer.setVisibility(View.GONE);
    }

    // 无录像，根据云播放和TF卡判断标题
    @Override
    public void showNoRecord() {
        if (mIsCloud) {
            // The status comes from the device wrapper, the current channel and the time view's
            // current time. Statuses 1 to 6 have their own prompts, and any other value falls to
            // the plain no-video prompt.
            switch (CloudEventPlayEmptyHelper.getDeviceCurrentStatus(mEventControlPresenter.getDeviceWrapper(), mEventControlPresenter.getCurrentChannel(), mBinding.playbackTimeDtv.getCurrentTimeInMillis())) {
                case 1:
                    // 计算剩余天数
                    int leftDay = CloudEventPlayEmptyHelper.getCloudLeftDay(mEventControlPresenter.getDeviceWrapper(), mEventControlPresenter.getCurrentChannel());
                    // leftDay fills the format argument and is also passed separately as text. For
                    // example, 3 days left passes the formatted message plus "3".
                    if (leftDay > 0) {
                        showCloudBuyTipsOnFloat(getResources().getString(SrcStringManager.SRC_cloud_playback_will_expire, leftDay),
                                leftDay + "",
                                getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted),
                                getSourceString(SrcStringManager.SRC_deviceSetting_Open_now),
                                false
                        );
                    } else {
                        showCloudBuyTipsOnFloat(
                                getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted),
                                getSourceString(SrcStringManager.SRC_deviceSetting_Open_now),
                                false
                        );
                    }
                    break;
                case 2:
                    // Cases 2, 3 and 4 pass 7, 8 and 9 to the tips and upload the empty log with
                    // the same status number. Case 5 passes 10 and uploads no log.
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_not_purchased_date) + "\n" + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud),
                            R.mipmap.icon_video_package, 7);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(2, "设备回放页");
                    break;
                case 3:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_no_person_object_movement) + "\n" + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud),
                            R.mipmap.icon_video_package, 8);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(3, "设备回放页");
                    break;
                case 4:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_is_starting) + "\n" + getSourceString(SrcStringManager.SRC_cloud_start_please_wait),
                            R.mipmap.playback_icon_start, 9);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(4, "设备回放页");
                    break;
                case 5:
                    showCloudEventEmptyFloatTips(getSourceString(SrcStringManager.SRC_cloud_no_video_upload_this_Date), R.mipmap.icon_video_package, 10);
                    break;
                case 6:
                    // 云服务升级中
                    showCloudUpgradeTips();
                    break;
                default:
                    showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video_this_time));
                    break;
            }
        } else {
            // 没有TF卡录像
            int day = mEventConfigPresenter.supportTFPlaybackCloudEmpty();
            // Only 0 gives 12; 1 to 29 gives 13; anything else gives 11 with the package icon,
            // including negative values and 30 or more. For example, 15 gives 13 and 30 gives 11.
            if (day == 0) {
                showTFEventEmptyFloatTips(getString(SrcStringManager.SRC_playback_selected_date_no_recording_1), -1, 12);
            } else if (day > 0 && day < 30) {
                showTFEventEmptyFloatTips(getString(SrcStringManager.SRC_playback_selected_date_no_recording_2), -1, 13);
            } else {
                showTFEventEmptyFloatTips(getString(SrcStringManager.SRC_playback_selected_date_no_recording_3), R.mipmap.icon_video_package, 11);
            }
            // event_source: CARDREPLAY_LOAD
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                    // 加载是否成功: true: 成功 false: 失败
                    .putStatItem("LoadStatus", false)
                    // 窗口显示原因定义
                    .putStatItem("Msg", 4)
                    // 窗口显示时设备的录像策略状态
                    .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                    // 是否可体验云 1 是 0 否
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    // 设备参数Map, 传递设备param
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                    .upload();
        }
        // Every no-record path ends by showing the stopped state. stopRecord(false) is called when
        // checkRecording(null) returns false.
        showStopPlayState();
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
    }

    @Override
    public void onSeekSuccess(int seekTimeInSec) {
        // The seek result, in seconds, moves the time view's cursor.
        mBinding.playbackTimeDtv.setCurrentTime(seekTimeInSec);
    }

    /*********************** 5、加载动画 ********************/

    @Override
    public void showLoading() {
        showLoadingView();
    }

    private void showLoadingView() {
        // 设置加载动画
        int width = mBinding.playbackSearchLoadingV.getLayoutParams().width;
        // The bar slides along x from -width to screen height plus width. For example, width 100
        // with height 1920 runs from -100 to 2020. Each pass takes 2000 ms, and a repeat count of
        // -1 restarts it without end.
        TranslateAnimation animation = new TranslateAnimation(-width, getScreenSize().getHeight() + width, 0, 0);
        animation.setDuration(2 * 1000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(-1);
        animation.start();
        mBinding.playbackSearchLoadingV.setVisibility(View.VISIBLE);
        mBinding.playbackSearchLoadingV.setAnimation(animation);
    }

    private void dismissLoadingView() {
        // clearAnimation is required to end the endlessly repeating animation; hiding alone would
        // leave it attached.
        mBinding.playbackSearchLoadingV.setVisibility(View.GONE);
        mBinding.playbackSearchLoadingV.clearAnimation();
    }

    @Override
    public void restart() {
        // Restart simply delegates to start().
        start();
    }

    /*********************** 6、播放日期选择 ****************************/

    @Override
    public void onSearchStart(int fromTimeInSec) {
        // Multiplying by 1000L widens to long before scaling. Current epoch seconds such as
        // 1,700,000,000 times 1000 would overflow int. Search starts for any day other than the
        // one the time view shows are ignored; 0 is a search on the day shown.
        if (fromTimeInSec != 0 && fromTimeInSec * 1000L != DateUtil.getTheDateStartTime(mBinding.playbackTimeDtv.getCurrentTimeInMillis())) {
            return;
        }
        showLoading();
        showRecordDuration(0);
        mBinding.playbackTimeDtv.clearBlock();
        mBinding.playbackTotalTv.setClickable(false);
        mBinding.playbackTotalTv.setAlpha(0.7f);
        hideErrorPrompt();
    }

    @Override
    public boolean searchOnSameDay(int fromTimeInSec) {
        long cur = DateUtil.getTheDateStartTime(mBinding.playbackTimeDtv.getCurrentTimeInMillis());
        // Both times are reduced to their day start and compared, so any two times within the same
        // day give true.
        return DateUtil.getTheDateStartTime(fromTimeInSec * 1000L) == cur;
    }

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
        long preDayTime = todayTime - DAY_TIME_IN_MILLIS;
        long nextDayTime = todayTime + DAY_TIME_IN_MILLIS;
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
                        mMsgPlayTimeEndInSec = findEvent.getEndTime();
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
            if (mMsgPlayTimeEndInSec == playTimeInSec) {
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

    @Override
    public void showPlayError(int errorCode, int channel) {
        // Errors for a channel other than the one now playing are dropped; every accepted error is
        // logged through recordPlotLog first.
        if (mEventControlPresenter != null && mEventControlPresenter.getCurrentChannel() == channel) {
            String errorStr;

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
                errorStr = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
            } else {
                switch (errorCode) {
                    case -150: {
                        errorStr = getString(SrcStringManager.SRC_devicesetting_device_offline_not_view);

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
                        errorStr = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                        break;
                    }
                    case -250: {
                        errorStr = getSourceString(SrcStringManager.SRC_devicelist_lte_recharge_remind);
                        break;
                    }
                    case -20: {
                        // Shared and monopoly devices get the same password message; only other
                        // devices get the prompt to enter the correct one.
                        if (mEventConfigPresenter.isShareDevice()) {
                            errorStr = getSourceString(SrcStringManager.SRC_device_password_error);
                        } else if (mEventConfigPresenter.isMonopolyDevice()) {
                            errorStr = getSourceString(SrcStringManager.SRC_device_password_error);
                        } else {
                            errorStr = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                        }
                        break;
                    }
                    case -30: {
                        errorStr = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                        break;
                    }
                    case -220: {
                        // -220 picks its message from the remaining trial time: at 0 or below it
                        // reports the trial as used up, otherwise it puts that number into the
                        // trial-over text.
                        int playTime = mEventConfigPresenter.getIOTOnTrialCanUseTime();

                        if (playTime <= 0) {
                            errorStr = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                        } else {
                            errorStr = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over,
                                    playTime + "");
                        }
                        break;
                    }
                    // Any unlisted code is shown as a network error. With the common presenter,
                    // that text also makes showPlayErrorOnFloat ask for a reconnect and stop play.
                    default: {
                        errorStr = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);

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
            showPlayErrorOnFloat(errorStr);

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

        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();

        // The date list scrolls only when the tapped item is not fully visible. For example, with
        // items 3 to 7 fully shown, a tap on 9 scrolls and a tap on 5 does not.
        if (first > position || last < position) {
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
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeMessages(88);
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

    /**
     * Acts only when the active presenter is the cloud one and the common presenter reports an NVR
     * device. The dialog is styled once, when first created, and the same instance is reused on
     * every later call.
     */
    private void showNvrTimeSyncTipsDialog() {
        if (mEventControlPresenter.equals(mCloudEventControlPresenter) && mCommonEventControlPresenter.isNvrDevice()) {
            if (mNvrTimeSyncTipsDialog == null) {
                mNvrTimeSyncTipsDialog = new CommonCheckDialog(requireContext());
                mNvrTimeSyncTipsDialog.show();
                mNvrTimeSyncTipsDialog.setCanceledOnTouchOutside(false);

                // The "do not remind" box starts unchecked each time the dialog is created.
                mNvrTimeSyncTipsDialog.setChecked(false, R.mipmap.vr_icon_cloose, R.mipmap.vr_icon_not_choose);
                mNvrTimeSyncTipsDialog.setCheckTextColor(R.color.src_c1, R.color.src_text_c2);
                mNvrTimeSyncTipsDialog.mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
                mNvrTimeSyncTipsDialog.mCheckTv.setTextSize(10.48f);

                mNvrTimeSyncTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
                mNvrTimeSyncTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
                mNvrTimeSyncTipsDialog.mTitleTv.setTextSize(12.58f);
                mNvrTimeSyncTipsDialog.setTitleTopMargin(29.34f);

                mNvrTimeSyncTipsDialog.mContentTv.setGravity(Gravity.START);
                mNvrTimeSyncTipsDialog.mContentTv.setText(SrcStringManager.SRC_preview_cloud_record_time_sync);
                mNvrTimeSyncTipsDialog.mContentTv.setTextSize(12.58f);
                mNvrTimeSyncTipsDialog.setContentMargins(25.15f, 12.25f, 20.96f, 13.62f);

                mNvrTimeSyncTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_to_set);
                mNvrTimeSyncTipsDialog.mConfirmBtn.setTextSize(14.67f);

                mNvrTimeSyncTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
                mNvrTimeSyncTipsDialog.mCancelBtn.setTextSize(14.67f);

                mNvrTimeSyncTipsDialog.setCheckMargins(25.15f, -1, 28.3f);

                mNvrTimeSyncTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                    @Override
                    public void confirm(View v) {
                        // Opens the time-setting screen for this device, passing the device id
                        // under `uid_key`.
                        Intent intent = new Intent(getContext(), X35DevSettingGwTimeSettingActivity.class);
                        intent.putExtra("uid_key", mEventConfigPresenter.getDeviceEseeId());
                        startActivity(intent);
                    }

                    @Override
                    public void cancel(View v) {}

                    @Override
                    public void dismiss(boolean fromUserAction) {
                        // When the dialog reports a dismissal with the box checked, the presenter
                        // is told to stop the time-sync alert. With the box unchecked, nothing
                        // changes and the prompt can appear again.
                        boolean isChecked = mNvrTimeSyncTipsDialog.getChecked();
                        if (isChecked) {
                            mEventConfigPresenter.setAlertNvrTimeSync(false);
                        }
                    }
                });
            }

            // Shows the cached dialog again only if it is not already on screen, so repeated calls
            // never stack copies.
            if (!mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.show();
            }
        }
    }


    private void showUsingOtherCard() {
        if (mOtherCardDialog == null) {
            mOtherCardDialog = new CommonTipDialog(getActivity());
            mOtherCardDialog.show();
            mOtherCardDialog.hideCancelBtn();
            mOtherCardDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            // The device name is formatted into the text only when the dialog is created; later
            // calls keep that first text.
            mOtherCardDialog.mContentTv.setText(String.format(getSourceString(SrcStringManager.SRC_devicelist_third_party_4G_cards_prompt), mEventConfigPresenter.getDeviceName()));
        }
        if (!mOtherCardDialog.isShowing()) {
            mOtherCardDialog.show();
        }
    }

    /**
     * Shows `content` in a toast-like popup that is centred horizontally on `targetView` and
     * closes itself after three seconds.
     */
    private void showAsTopWindow(final View targetView, String content) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.toast_rectangle, null);
        TextView textView = view.findViewById(R.id.toast_msg);
        textView.setText(content);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // Measuring with `UNSPECIFIED` gives the content's natural size, which is used to place
        // the popup. Example: target at x=100 with width 200 and popup width 120 gives x = 100 +
        // 100 − 60 = 140.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();

        int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        // The vertical position is the target's top on screen plus the popup's own height plus 20
        // px.
        window.showAtLocation(targetView, Gravity.NO_GRAVITY,
                location[0] + targetView.getWidth() / 2 - width / 2,
                location[1] + height + 20);
        window.update();
        // Runs the dismissal through the shared `mHandler`. The `isShowing` check skips a popup
        // the user already closed by touching outside it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        }, 3*1000);
    }

    private void gotoDownload() {
        // Goes on only if `leave()` allows it, the timeline has recorded blocks and the timeline
        // is not being dragged.
        if (leave() && !mBinding.playbackTimeDtv.isBlockEmpty() && !mBinding.playbackTimeDtv.isMove()) {
            boolean isCloud = mEventControlPresenter.equals(mCloudEventControlPresenter);
            // The timeline position is in seconds. Multiplying by `1000L` gives milliseconds in
            // `long` arithmetic, so large second counts cannot overflow an `int`. A null bundle
            // means the presenter could not set up the page, and nothing happens.
            Bundle bundle = mEventConfigPresenter.configDownloadPage(isCloud, mBinding.playbackTimeDtv.getCurrentTimeInSecond() * 1000L);
            if (bundle == null) {
                return;
            }
            // Local downloads are blocked while the device is on a 4G trial package; only a toast
            // is shown.
            if (!isCloud && mEventConfigPresenter.isIOTOnTrialPackage(false)) {
                // 4G 试用中，提示下载视频的功能被屏蔽
                JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_download_video)).show();
                return;
            }
            // Playback is stopped before leaving. When `stopPlay` reports that it stopped
            // something, recording stops as well. In local mode the stopped state is also shown
            // and sound is turned off.
            if (mEventControlPresenter.stopPlay()) {
                mEventControlPresenter.stopAllRecord();
                if (!isCloud) {
                    showStopPlayState();
                    mEventControlPresenter.enableSound(false, true, false, false);
                }
                showPlayButton();
            }

            // The route depends on the mode: cloud downloads or TF card downloads, each given the
            // prepared bundle.
            RouterUtil.build(isCloud ? "/ModuleMain/CloudVideoDownloadActivity" : "/ModuleMain/TFCardVideoDownloadActivity")
                    .with(bundle)
                    .navigation();
        }
    }

    /**
     * Owners of a cloud plan go to `CloudServiceActivityV2` with the uid and channel taken from
     * the presenter's bundle; a null bundle does nothing. Everyone else goes to the cloud store
     * with the active presenter's store bundle.
     */
    @Override
    public void handleCloudBtnCLick() {
        if (mEventConfigPresenter.hasBought()) {
            Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
            if (bundle != null) {
                Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                intent.putExtra("uid_key", bundle.getString("uid_key"));
                intent.putExtra("channel", bundle.getInt("channel"));
                startActivity(intent);
            }
        } else {
            RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(mEventControlPresenter.getCloudStoreBundle()).navigation();
        }
    }

    // 获取指定的回放时间
    private long obtainSpecifiedPlaybackTime(long playDateMillis) {
        // Both values are formatted in GMT as "yyyy-MM-dd HH:mm:ss". If they match, the play date
        // is returned as is. Otherwise the result keeps the play date's day and takes the selected
        // time of day. Example: a selection at 08:30:00 and a play date at 00:00:00 on day D give
        // day D at 08:30:00 GMT, in milliseconds.
        if (mPlayTimeSelectInSec > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            final String selectTime = sdf.format(mPlayTimeSelectInSec * 1000L);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            final String playDateTime = sdf.format(playDateMillis);
            JALog.d("Event Obtain", () -> "Select time: " + selectTime + " / Play date time: " + playDateTime);
            if (selectTime.equals(playDateTime)) {
                return playDateMillis;
            } else {
                try {
                    // Date of the play date combined with the selected time of day
                    String date = playDateTime.split(" ")[0];
                    String time = selectTime.split(" ")[1];
                    final String obtainTime = date + " " + time;
                    JALog.d("Event Obtain", () -> "Obtain Time: " + obtainTime);
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date parseDate = sdf.parse(obtainTime);
                    if (parseDate != null) {
                        return parseDate.getTime();
                    }
                } catch (Exception e) {
                    JALog.e("X35EventControlFragment", e);
                }
                // Reached when parsing throws or returns null; returns the value of
                // `mPlayTimeInSec`.
                return mPlayTimeInSec;
            }
        }
        // With no time selected, 0 is returned.
        return 0;
    }

    /**
     * The popup is anchored to the playback total text. Its click always opens the store with the
     * common presenter's bundle, whichever presenter is active.
     */
    private void showBuyCloudTips() {
        if (mBuyCloudTipsPopupWindow == null) {
            mBuyCloudTipsPopupWindow = new BuyCloudTipsPopupWindow(getActivity(), mBinding.playbackTotalTv);
            mBuyCloudTipsPopupWindow.setLayoutClickListener(v -> {
                RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(mCommonEventControlPresenter.getCloudStoreBundle()).navigation();
            });
            mBuyCloudTipsPopupWindow.show();
        } else if (!mBuyCloudTipsPopupWindow.isShowing()) {
            mBuyCloudTipsPopupWindow.show();
        }
    }

    /**
     * Clears the click listener and drops the instance, so the next `showBuyCloudTips` builds a
     * new popup.
     */
    private void dismissBuyCloudTips() {
        if (mBuyCloudTipsPopupWindow != null) {
            mBuyCloudTipsPopupWindow.setLayoutClickListener(null);
            mBuyCloudTipsPopupWindow.dismissImmediately();
            mBuyCloudTipsPopupWindow = null;
        }
    }

    @Override
    public void showCloudBannerMiddleAd(ImageView imageView) {
        if (getActivity().isFinishing()) {
            return;
        }
        // A view is added only when the container is empty, so repeated callbacks never stack
        // banners.
        if (mBinding.adCloudBannerMiddleContainerFl.getChildCount() == 0) {
            if (imageView == null) {
                // 没有从后台拉取到广告，就展示内置图片
                int defaultBannerRes = LanguageUtil.isZh(getContext()) ? R.mipmap.playback_banner_activity_cn : R.mipmap.playback_banner_activity_en;
                imageView = new ImageView(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(getContext());
                // The height follows the screen width at a fixed ratio, using integer division.
                // Example: 1080 px wide gives 1080 × 288 / 1404 = 221 px.
                layoutParams.height = metrics.widthPixels * 288 / 1404;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(defaultBannerRes);
                imageView.setOnClickListener((v) -> {
                    ADInfo.DataBean adBean = new ADInfo.DataBean();
                    adBean.setADSkipUrl("cloudstore");
                    // The built-in banner goes through the same path as a fetched ad: a bean with
                    // skip URL "cloudstore" is passed to `clickBannerAd` and handled by
                    // `handleSelfAd`.
                    clickBannerAd(adBean, 14);
                });
            }
            mBinding.adCloudBannerMiddleContainerFl.addView(imageView);
        }
        // In cloud mode the banner replaces the playback time row.
        if (mIsCloud) {
            mBinding.playbackTimeViewLl.setVisibility(View.GONE);
            mBinding.adCloudBannerMiddleContainerFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown only in local mode; repeated calls only change visibility when the hint is `GONE`.
     */
    @Override
    public void showCloudMovementTips() {
        if (getActivity().isFinishing()) {
            return;
        }
        if (mIsCloud) {
            return;
        }
        if (mBinding.cloudMovementTipsIv.getVisibility() == View.GONE) {
            mBinding.cloudMovementTipsIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCloudBannerAd(View adImgView, View adCloseView) {
        if (getActivity().isFinishing()) {
            return;
        }
        // Views are added even outside cloud mode, so they already exist when the mode changes.
        // Each call with a non-null `adImgView` appends to the container, and nothing here removes
        // earlier children.
        if (adImgView != null) {
            mBinding.adCloudBannerContainerFl.addView(adImgView);
            if (adCloseView != null) {
                mBinding.adCloudBannerContainerFl.addView(adCloseView);
            }
        }
        if (!mIsCloud) {
            return;
        }
        int childCount = mBinding.adCloudBannerContainerFl.getChildCount();
        if (childCount == 0) {
            return;
        }
        // Hides the TF banner first, so at most one of the two banners is visible.
        closeTFBannerAd();
        mBinding.adCloudBannerContainerFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeCloudBannerAd() {
        if (getActivity().isFinishing()) {
            return;
        }
        mBinding.adCloudBannerContainerFl.setVisibility(View.GONE);
    }

    @Override
    public void showTFBannerAd(View adImgView, View adCloseView) {
        if (getActivity().isFinishing()) {
            return;
        }
        // Mirrors `showCloudBannerAd`: views are always added, but the TF container is shown only
        // in local mode and only when it has children.
        if (adImgView != null) {
            mBinding.adTfBannerContainerFl.addView(adImgView);
            if (adCloseView != null) {
                mBinding.adTfBannerContainerFl.addView(adCloseView);
            }
        }
        if (mIsCloud) {
            return;
        }
        int childCount = mBinding.adTfBannerContainerFl.getChildCount();
        if (childCount == 0) {
            return;
        }
        closeCloudBannerAd();
        mBinding.adTfBannerContainerFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeTFBannerAd() {
        if (getActivity().isFinishing()) {
            return;
        }
        mBinding.adTfBannerContainerFl.setVisibility(View.GONE);
    }

    @Override
    public void clickBannerAd(ADInfo.DataBean adBean, int adArea) {
        // The presenter turns the ad into a store bundle. A null result means nothing opens here.
        Bundle bundle = mEventConfigPresenter.handleSelfAd(adBean, adArea);
        if (bundle != null) {
            RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
        }
    }

    @Override
    public void startBrowserWithIntent(Uri uri) {
        // Opens `uri` with a plain `ACTION_VIEW` intent, started through `IntentUtils`.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentUtils.startActivity(getContext(), intent);
    }

    /************************************************************************************************************************************
     *****************************************************  TF Card Force Format  ******************************************************
     ***********************************************************************************************************************************/

    @Override
    public void showTFCardForceFormatTips(boolean isNeedShow, boolean isFormatSuc, boolean isTimeOut) {
        Log.d("X35Event", "showTFCardForceFormatTips: "+isNeedShow+", "+isFormatSuc+", "+isTimeOut);
        // A timeout takes priority over the other flags: the progress dialog closes and the
        // failure message appears. Without a timeout, `isNeedShow` asks the user to format.
        // Otherwise `isFormatSuc` either marks the progress dialog as successful and leaves it
        // open, or closes it and shows the failure message.
        if (isTimeOut) {
            dismissTFCardFormatProgressDialog();
            showTFCardFormatTips(true);
        } else {
            if (isNeedShow) {
                showTFCardFormatTips(false);
            } else {
                if (isFormatSuc) {
                    if (mTFCardFormatProgressDialog != null) {
                        mTFCardFormatProgressDialog.setSuccessStatus();
                    }
                } else {
                    dismissTFCardFormatProgressDialog();
                    showTFCardFormatTips(true);
                }
            }
        }
    }

    private void dismissTFCardFormatProgressDialog() {
        // The field is cleared after dismissal so later callbacks see no progress dialog and skip
        // it.
        if (mTFCardFormatProgressDialog != null) {
            mTFCardFormatProgressDialog.dismiss();
            mTFCardFormatProgressDialog = null;
        }
    }

    private void showTFCardFormatTips(boolean isFormatFailed) {
        // Any loading dialog still open is closed first, so it never sits under the tips dialog.
        if (mTFCardFormatLoadingDialog != null && mTFCardFormatLoadingDialog.isShowing()) {
            mTFCardFormatLoadingDialog.dismiss();
        }
        // One non-cancellable dialog serves both the format prompt and the failure message. Its
        // text, buttons and listener are rewritten on every call, so whichever mode was used last
        // decides how it looks.
        if (mTFCardFormatTipsDialog == null) {
            mTFCardFormatTipsDialog = new CommonTipDialog(getContext());
            mTFCardFormatTipsDialog.setCancelable(false);
            mTFCardFormatTipsDialog.setCanceledOnTouchOutside(false);
            mTFCardFormatTipsDialog.show();

            mTFCardFormatTipsDialog.mTitleTv.setText(SrcStringManager.SRC_deviceSetting_Storage_Tips);
            mTFCardFormatTipsDialog.mTitleTv.setTextSize(14f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextSize(14f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        }
        if (isFormatFailed) {
            String contentText = getString(SrcStringManager.SRC_deviceSetting_Initialization_failed) + "\n"
                    + getString(SrcStringManager.SRC_deviceSetting_open_storage_repair);
            mTFCardFormatTipsDialog.mContentTv.setText(contentText);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14f);
            // In failure mode only the confirm button is shown, and its handler does nothing
            // beyond the dialog closing.
            mTFCardFormatTipsDialog.hideCancelBtn();
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {

                }

                @Override
                public void cancel(View v) {}

                @Override
                public void dismiss(boolean fromUserAction) {}
            });
        } else {
            mTFCardFormatTipsDialog.mContentTv.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.setTitleTopMargin(28f);
            mTFCardFormatTipsDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_memory_card);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14f);
            // The cancel button is made visible again here because an earlier failure message may
            // have hidden it.
            mTFCardFormatTipsDialog.mCancelBtn.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTFCardFormatTipsDialog.mCancelBtn.setTextSize(14f);
            mTFCardFormatTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_add_Initialization);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // The progress dialog opens only if the presenter reports that the format
                    // request was sent.
                    if (mEventControlPresenter.forceFormatTFCard()) {
                        showTFCardFormatProgressDialog();
                    }
                }

                @Override
                public void cancel(View v) {}

                @Override
                public void dismiss(boolean fromUserAction) {}
            });
        }
        if (!mTFCardFormatTipsDialog.isShowing()) {
            mTFCardFormatTipsDialog.show();
        }
    }

    /**
     * The dismiss and status listeners are attached only when the dialog is first built, so they
     * are not added again on later calls.
     */
    private void showTFCardFormatProgressDialog() {
        if (mTFCardFormatProgressDialog == null) {
            mTFCardFormatProgressDialog = new ProgressBarDialog(getContext());
            mTFCardFormatProgressDialog.show();
            mTFCardFormatProgressDialog.initTFBaseView(getString(SrcStringManager.SRC_deviceSetting_Initializing));
            mTFCardFormatProgressDialog.startLoadProgress();
            mTFCardFormatProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal, whether by the user or by code, cancels the forced format on
                    // whichever presenter is active at that moment.
                    mEventControlPresenter.cancelForceFormatTFCard();
                }
            });
            mTFCardFormatProgressDialog.setStatusListener(status -> {
                // Only this one status value produces the success toast; every other status is
                // ignored here.
                if (status == 0x1004) {
                    JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_deviceSetting_Initialization_succeeded)).show();
                }
            });
        }

        // On first creation show() has already run, so this is skipped; it matters when the cached
        // dialog is reused after being dismissed.
        if (!mTFCardFormatProgressDialog.isShowing()) mTFCardFormatProgressDialog.show();
    }

    /**
     * Same lazy build-once pattern; a click asks the config presenter to open the cloud store
     * tagged with the fast-play playback refer tag.
     */
    private void showPlaybackFastBuyCloudTipsDialog() {
        if (mPlaybackFastBuyCloudTipsDialog == null) {
            mPlaybackFastBuyCloudTipsDialog = new CloudEquityTipsDialog(getContext());
            mPlaybackFastBuyCloudTipsDialog.setCanceledOnTouchOutside(false);
            mPlaybackFastBuyCloudTipsDialog.setFixWidth(true);
            mPlaybackFastBuyCloudTipsDialog.show();
            mPlaybackFastBuyCloudTipsDialog.setClickListener(view ->
                    mEventConfigPresenter.gotoCloudStoreIfCan(ReferConstant.CloudStoreV03.REFER_CLOUD_PLAYBACK_FAST_PLAY.referTag));
        }

        if (!mPlaybackFastBuyCloudTipsDialog.isShowing()) mPlaybackFastBuyCloudTipsDialog.show();

    }

    @Override
    public boolean checkRecording() {
        // Delegates with a localized message for the presenter to use, and falls back to the
        // superclass only when no presenter is active.
        if (mEventControlPresenter != null) {
            return mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        }
        return super.checkRecording();
    }

    public void forcePlayLocal() {
        // A programmatic setChecked still fires the RadioGroup's check-change listener if one is
        // set, so this switches source the same way a tap does.
        mBinding.playbackTfRecordRb.setChecked(true);
    }

    public void forcePlayCloud() {
        mBinding.playbackCloudRecordRb.setChecked(true);
    }

    @Override
    public void showIOTOnTrialTips(DeviceWrapper deviceWrapper, int packageType, String timing) {
        // Only the on-trial package type is handled. The timing text and type value 2 (the same
        // type controlIOT4GTrailTimeTips sends) go to the float view, and then the device item is
        // refreshed.
        if (packageType == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle extras = new Bundle();
            extras.putString("iot_on_trail_show_tips", timing);
            extras.putBoolean("iot_on_trail_show_tips_config", false);
            extras.putInt("iot_on_trail_show_tips_TYPE", 2);
            ContactBridge.send(mFloatViewBridge, extras);
            updateDeviceItemAfterExit();
        }
    }

    /**
     * Tells the float view to start or stop the trial countdown, depending on start.
     */
    private void controlIOT4GTrailTimeTips(boolean start) {
        Bundle extras = new Bundle();
        extras.putBoolean("iot_on_trail_count", start);
        extras.putInt("iot_on_trail_show_tips_TYPE", 2);
        ContactBridge.send(mFloatViewBridge, extras);
    }

    private void changeIOTOnTrialStatus() {
        // Acts only when the card presenter is active and the preview_with_playback timeout tag is
        // set. It then stops playback, clears both the counting and timeout flags, and asks the
        // float view to reset.
        if (mEventControlPresenter.equals(mCommonEventControlPresenter)
                && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false)) {
            mEventControlPresenter.stopPlay(true);
            IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
            IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            Bundle extras = new Bundle();
            extras.putBoolean("iot_on_trail_reset", true);
            ContactBridge.send(mFloatViewBridge, extras);
        }
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper deviceWrapper, int packageType, boolean needReset) {
        // needReset also requests a reset and clears the timeout tag, but unlike
        // changeIOTOnTrialStatus it leaves the counting flag as it is.
        if (packageType == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle extras = new Bundle();
            extras.putBoolean("iot_on_trail_dismiss_tips", true);
            if (needReset) {
                extras.putBoolean("iot_on_trail_reset", true);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            }

            ContactBridge.send(mFloatViewBridge, extras);
        }
    }

    private void goIOTStoreRecharge(int currentPackConfig) {
        // A null Bundle from the presenter means nothing is opened. A missing "from" key reads as
        // 0, which falls through to the card manager branch.
        Bundle extras = mEventConfigPresenter.handleIOTRecharge();
        if (extras != null) {
            int jumpFrom = extras.getInt("from");
            // This style check comes before the "from" value and always opens the card manager.
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(extras));
            } else {
                if (jumpFrom == 24) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                            .with(extras)
                            .navigation();
                } else if (jumpFrom == 22) {
                    String uid = extras.getString("uid_key");
                    String rechargeUrl = extras.getString("recharge_url");
                    // Example: with from 22, uid "abc" and an empty recharge_url, the cloud store
                    // opens; once recharge_url is non-empty, the recharge activity opens instead.
                    if (uid != null && TextUtils.isEmpty(rechargeUrl)) {
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                .with(extras)
                                .navigation();
                    } else {
                        startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(extras));
                    }
                } else {
                    //其他平台跳转4G卡券管理
                    startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(extras));
                }
            }
        }
    }

    @Override
    public final void openMiniProgram(LTEAPI lteResult, Bundle extras) {
        // The callback is set on the shared utility instance before opening, replacing any earlier
        // one. On failure it tries the official-account URL first, then the plain recharge URL,
        // and opens nothing when both are empty.
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String rechargeUrl = lteResult.getRechargeUrl();
                String officialAccountRechargeUrl = lteResult.getOfficialAccountRechargeUrl();

                if (!TextUtils.isEmpty(officialAccountRechargeUrl)) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class).putExtras(extras));
                } else if (!TextUtils.isEmpty(rechargeUrl)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(extras).navigation();
                }
            }
        });
        // Assumes the result carries a mini program config; its id and path are passed as they
        // are.
        WeChatMiniProgramUtil.getInstance().openMini(getContext(), lteResult.getRechargeMiniProgram().getConfig().getId(), lteResult.getRechargeMiniProgram().getConfig().getPath());
    }

    @Override
    public void reconnectedAutoPlay() {
        // The loading view comes up on this fragment's channel before playback restarts.
        mRenderPipe.showLoading(getChannel());

        // Playback resumes from the time the timeline is showing right now, in seconds, rather
        // than from any stored position.
        int currentTimeInSecond = mBinding.playbackTimeDtv.getCurrentTimeInSecond();

        mEventControlPresenter.startPlay(currentTimeInSecond);
    }

    private void checkShouldShowSignalWeakTips() {
        // Removing the pending message before reposting it means repeated calls within one second
        // end in a single delivery, one second after the last call.
        if (mHandler != null) {
            mHandler.removeMessages(99);
            mHandler.sendEmptyMessageDelayed(99, 1000);
        }
    }

    private void goCloudEventEmptyHelpPage(int errorCode) {
        // Returns without navigating when there is no active presenter or no device wrapper.
        if (mEventControlPresenter == null) {
            return;
        }
        DeviceWrapper deviceWrapper = mEventControlPresenter.getDeviceWrapper();
        if (deviceWrapper == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("newhelpandfeedback", false);
        // Codes 7, 8 and 9 map to cloudeventempty values 0, 1 and 2 and add the device id with the
        // playback-page refer tag. Any other code, including the -1 sent from the empty dialog,
        // uses the more-help tag, sends -1 and no device id.
        switch (errorCode) {
            case 7: {
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_PAGE.referTag);
                bundle.putString("esee_id", deviceWrapper.getUID());
                bundle.putInt("cloudeventempty", 0);
            }
            break;
            case 8: {
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_PAGE.referTag);
                bundle.putString("esee_id", deviceWrapper.getUID());
                bundle.putInt("cloudeventempty", 1);
            }
            break;
            case 9: {
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_PAGE.referTag);
                bundle.putString("esee_id", deviceWrapper.getUID());
                bundle.putInt("cloudeventempty", 2);
            }
            break;
            default: {
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_CLOUD_EVENT_HELP_DIALOG_MORE.referTag);
                bundle.putInt("cloudeventempty", -1);
            }
            break;
        }

        RouterUtil.build("/ModulePerson/HelpAndFeedBackActivity").with(bundle).navigation();
    }

    /**
     * The dialog is built once but shown on every call, with no isShowing check.
     */
    private void showCloudEventEmptyDialog() {
        if (mCloudEventEmptyHelpDialog == null) {
            mCloudEventEmptyHelpDialog = new CloudEventEmptyHelpDialog(getContext());
            mCloudEventEmptyHelpDialog.setLinkTextListener(new CloudEventEmptyHelpDialog.ILinkTextListener() {
                @Override
                public void goCloudManagePage() {
                    Bundle cloudServiceBundle = mEventConfigPresenter.getCloudServiceBundle();
                    // A null service Bundle leaves the dialog open and opens nothing.
                    if (cloudServiceBundle != null) {
                        RouterUtil.build("/ModuleMain/CloudServiceActivityV2")
                                .with(cloudServiceBundle)
                                .navigation();
                    }
                }

                @Override
                public void goCloudEventMoreHelpPage() {
                    goCloudEventEmptyHelpPage(-1);
                }
            });
        }
        mCloudEventEmptyHelpDialog.show();
    }

    /*展示TF卡存储服务相关视图*/
    @Override
    public void handleTFStoreEntrance() {
        // Compared by reference. The pop window gets true when the card side is active and is
        // shown only if the config presenter allows the entrance.
        boolean isCloudPresenter = (mEventControlPresenter == mCloudEventControlPresenter);
        if (mIDisplayView != null && mEventConfigPresenter.showTFCardStoreEntrance()) {
            mIDisplayView.showPlayBackCardServicePopWindow(!isCloudPresenter, mHasShowTFCardGuideTip);
            mHasShowTFCardGuideTip = false;
        }
    }

    private void hideTFPlaybackStorageLayout() {
        mBinding.tfPlaybackStorageLayout.tfPlaybackStorageLayoutRoot.setVisibility(View.GONE);
    }

    private void checkTFPlaybackStorageLayout() {
        if (mEventConfigPresenter.supportTFPlaybackStorageRemind()) {
            float leaveProportion = mEventConfigPresenter.getTFStorageLeaveProportion();
            // leaveProportion is the free fraction. Example: 0.333 gives (1 - 0.333) * 100 = 66.7,
            // which the int cast truncates to "66%".
            if (leaveProportion < 0 || leaveProportion > 1) {
                //未获取到到值或者值非法
                mBinding.tfPlaybackStorageLayout.tfPlaybackStorageLayoutRoot.setVisibility(View.GONE);
                return;
            }
            //已经当前使用容量
            mBinding.tfPlaybackStorageLayout.tfPlaybackStorageTitle2Tv.setText(
                    getString(SrcStringManager.SRC_playback_card_capacity_used, ((int) ((1.0 - leaveProportion) * 100.0)) + "%"));

            // A GONE root here means the banner is being shown after being hidden, so the show
            // event is logged once for each hidden-to-visible change and not on every refresh.
            boolean isDefaultStateLayout = mBinding.tfPlaybackStorageLayout.tfPlaybackStorageLayoutRoot.getVisibility() == View.GONE ? true : false;
            if (isDefaultStateLayout) {
                new NewAliStatLog(EventSourceDefine.CARDREPLAY_SHOW_SHORTAGEBANNER, "ConstraintLayout")
                        .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                        .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                        .upload();
            }
            //展示当前视图
            mBinding.tfPlaybackStorageLayout.tfPlaybackStorageLayoutRoot.setVisibility(View.VISIBLE);
            //根据是否可购买体验套餐，展示不同的提示内容
            mBinding.tfPlaybackStorageLayout.tfPlaybackStorageActionTv.setText(
                    mEventConfigPresenter.canBuyExperienceCloud() ?
                            getString(SrcStringManager.SRC_playback_card_capacity_free_upgrade) :
                            getString(SrcStringManager.SRC_playback_selected_date_no_recording_upgrade_storage)
            );
            // Reassigned on each check, replacing the earlier listener rather than stacking a new
            // one.
            mBinding.tfPlaybackStorageLayout.tfPlaybackStorageActionTv.setOnClickListener(v -> {
                String referTag = ReferConstant.CloudStoreV03.REFER_CARD_PLAYBACK_STORAGE_BANNER_FREE.referTag;
                String referTag2 = ReferConstant.CloudStoreV03.REFER_CARD_PLAYBACK_STORAGE_BANNER_DEFAULT.referTag;

                // Which of the two tags is used is decided by handleCard2CloudGoStore at click
                // time, not when the banner was shown.
                handleCard2CloudGoStore(referTag, referTag2);

                new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_SHORTAGEBANNER, "TextView")
                        .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                        .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                        .upload();
            });
        } else {
            hideTFPlaybackStorageLayout();
        }
    }

    //显示TF卡录像时长提示视图
    private void checkTFPlaybackUsageLayout() {
        if (mEventConfigPresenter.supportTFPlaybackUsageRemind()) {
            // Same logic as the storage banner: logs only when the tips root moves from GONE to
            // visible.
            boolean isDefaultStateLayout = mBinding.tfPlaybackCardTipsLayout.includeTfPlaybackCardTipsLayoutRoot.getVisibility() == View.GONE ? true : false;
            if (isDefaultStateLayout) {
                new NewAliStatLog(EventSourceDefine.CARDREPLAY_SHOW_BOTTOMBANNER, "ConstraintLayout")
                        .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                        .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                        .upload();
            }
            mBinding.tfPlaybackCardTipsLayout.includeTfPlaybackCardTipsLayoutRoot.setVisibility(View.VISIBLE);
        } else {
            hideTFPlaybackUsageLayout();
        }
    }

    private void hideTFPlaybackUsageLayout() {
        mBinding.tfPlaybackCardTipsLayout.includeTfPlaybackCardTipsLayoutRoot.setVisibility(View.GONE);
    }

    /**
     * The store Bundle comes from the active presenter; referTag is used when an experience
     * package can be bought and referTag2 otherwise.
     */
    private void handleCard2CloudGoStore(String referTag, String referTag2) {
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .with(mEventControlPresenter.getCloudStoreBundle())
                .withString(ReferConstant.REFER_FROM, mEventConfigPresenter.canBuyExperienceCloud() ? referTag : referTag2)
                .navigation();
    }

    @Override
    public void setReferModel(int referModel) {
        mReferModel = referModel;
    }

    @Override
    public void handleUploadEnterPlaybackPageLog() {
        // Group devices never log, and an unset refer model means no log is pending.
        if (mEventConfigPresenter.isGroup()) {
            return;
        }
        if (mReferModel == 0) {
            return;
        }
        DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
        // The value sent as cloud status is true only for devices that are not shared and have at
        // least one bought channel, that is, a non-negative index.
        boolean hasBoughtCloud = !(deviceWrapper.isFromShare()) && (deviceWrapper.getCloud().findFirstBoughtChannel() >= 0);
        // Values 2 and 3 get their own labels; every other nonzero value gets the preview page
        // label.
        String referModelString = (mReferModel == 2) ? "警报消息页" : (mReferModel == 3) ? "设备卡片页" : "设备预览页";
        String playbackType = mIsCloud ? "云录像" : "卡录像";

        EnterPlaybackPageLogger enterPlaybackPageLogger = new EnterPlaybackPageLogger();
        enterPlaybackPageLogger.DeviceType(deviceWrapper.getDeviceTypeName());
        enterPlaybackPageLogger.Model(deviceWrapper.getModel());
        enterPlaybackPageLogger.DeviceID(deviceWrapper.getUID());
        enterPlaybackPageLogger.ChannelCnt(deviceWrapper.getChannelCount());
        enterPlaybackPageLogger.setPlaybackType(playbackType);
        enterPlaybackPageLogger.setReferModel(referModelString);
        enterPlaybackPageLogger.setCloudStatus(hasBoughtCloud);
        enterPlaybackPageLogger.upload();

        new NewAliStatLog(EventSourceDefine.ENTER_PLAYBACK_PAGE, "X35EventControlFragment")
                .putStatItem("playback_type", playbackType)
                .putStatItem("refermodel", referModelString)
                .putStatItem("CloudStatus", hasBoughtCloud)
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(deviceWrapper))
                .upload();

        // Clearing this stops the same page entry from being logged twice.
        mReferModel = 0;
    }

    @Override
    public void requestSDWritePermissions() {
    }

    @Override
    public boolean isPlayback() {
        // Always true for this fragment, whichever source is active.
        return true;
    }

    @Override
    public void bindCloudServiceFunction() {
    }

    @Override
    public void unbindCloudServiceFunction() {
    }

    @Override
    public void bindCruiseFunction() {
    }

    @Override
    public void unbindCruiseFunction() {
    }

    @Override
    public void unbindInstallModeFunction() {
    }

    @Override
    public void bindAspectFunction() {
    }

    @Override
    public void bindPanoramaFunction() {
    }

    @Override
    public void unbindPanoramaFunction() {
    }

    @Override
    public String bridgeTag() {
        // Fixed tag under which this fragment is identified as a ContactBridge bridge.
        return "event";
    }

    @Override
    public void onFunctionViewLayout(View parent, FunctionViewInfo function, int index) {

    }

    @Override
    public boolean onFunctionViewTouch(View targetView, FunctionViewInfo function, int index, MotionEvent event) {
        // Returns false, so touches on function views are never consumed here.
        return false;
    }
}
