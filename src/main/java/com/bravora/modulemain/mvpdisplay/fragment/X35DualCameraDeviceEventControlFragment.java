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
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.app.jagles.util.Memory;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.helper.CloudEventPlayEmptyHelper;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.http.log.ans.EnterPlaybackPageLogger;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.helper.constant.AIPackageServiceStatus;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.view.DisplayUtil;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serves as the view for both presenter contracts and as a ContactBridge target, and also handles
 * function-view state, tab selection and playback-date clicks, so callbacks arrive here from
 * several sources.
 */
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
    private int mMsgPlayTimeEndInSec;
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
                    mEventControlPresenter.startPlay(mMsgPlayTimeEndInSec, true);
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

    /** The same handler, given back to mHandler when the view is made again after onDestroyView. */
    private final Handler mViewHandler = mHandler;

    private boolean mShowTimeBar = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mHandler = mViewHandler;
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

    /**
     * By the equals contract a null active presenter is not equal to the cloud instance, so a
     * fragment with no chosen presenter saves event_type 1.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //record current event type: 2 for cloud, 1 for common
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
            // Arguments reach the presenters only before one becomes active, so a later
            // setArguments updates this fragment's fields without reconfiguring running
            // presenters.
            if (mEventControlPresenter == null) {
                mEventConfigPresenter.setArguments(args);
                mCommonEventControlPresenter.setArguments(args);
                mCloudEventControlPresenter.setArguments(args);
            }
        }
    }

    @Override
    protected MainFragmentLenslinkageEventCtrlLayoutX35Binding bindView(LayoutInflater inflater, ViewGroup view, boolean useVB) {
        // The passed inflater and useVB are not used; the fragment's own inflater is used, and the
        // view is not attached to the parent here.
        return MainFragmentLenslinkageEventCtrlLayoutX35Binding.inflate(getLayoutInflater(), view, false);
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mEventConfigPresenter);
        addToPresenters(mCommonEventControlPresenter);
        addToPresenters(mCloudEventControlPresenter);
    }

    @Override
    protected void init() {
        initView();
        // Formatting in GMT makes a millisecond offset print as a duration, e.g. a Date of
        // 3,725,000 ms gives 01:02:05 whatever the device zone is.
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        mEventConfigPresenter.configFunction(false);
        // When the surface already exists, the current channel's screen selection is applied now
        // instead of waiting for a later callback.
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
        }
        // Both registrations are undone in onDestroyView; without that, the bridge would keep
        // pointing at a destroyed view.
        ContactBridge.register(this);
        ContactBridge.register(mFloatViewBridge);
        setEnabled(true, false);
        mViewHelper.bindAdapter2View(mUsualFunctionAdapter);

        // Four views, the Chinese and English guide and tip variants, lead to the same store
        // navigation.
        mBinding.eventTypeAiGuide.setOnClickListener(v -> {
            gotoAIStore();
        });
        mBinding.aiTips.setOnClickListener(view -> {
            gotoAIStore();
        });
        mBinding.eventTypeAiGuideEn.setOnClickListener(v -> {
            gotoAIStore();
        });
        mBinding.aiTipsEn.setOnClickListener(view -> {
            gotoAIStore();
        });

        // underline the English AI guide text
        CharSequence text = mBinding.eventTypeAiGuideEn.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Flag 0 applies the underline across the whole text; this runs once per init, after the
        // layout text is set.
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
        mBinding.eventTypeAiGuideEn.setText(spannableString);

    }

    private void gotoAIStore() {
        // The click is logged with device parameters before navigating, and both steps read the
        // device wrapper from the config presenter, which must be non-null because getUID is
        // called on it directly.
        new NewAliStatLog(EventSourceDefine.AI_ALARM_TYPE_PLAYBACK_FILTER_CLICK, "FrameLayout")
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();

        DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_PLAYBACK_RECORDING_TYPE_SELECTION.referTag);
        bundle.putInt("from", 59);
        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when hidden or when no presenter is active, so background tabs do not restart
        // playback.
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            mEventControlPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            //手动停止播放
            if (mEventControlPresenter.pausePlay()) {
                mEventControlPresenter.stopAllRecord();
                //if the presenter is common event control, show the stopped state and turn the sound off.
                if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                    showStopPlayState();
                    mEventControlPresenter.enableSound(false, true);
                }
                showPlayButton();
            }
            mEventControlPresenter.onPause();
            // fastReplayView is dereferenced directly, so the view helper must return a view for id 90; the
            // IN state is reset only when it is both pressed and in the usual list.
            FunctionViewInfo fastReplayView = mViewHelper.getFunctionView(90);
            if (fastReplayView.isPressed() && mUsualFunctionList.contains(fastReplayView)) {
                //若暂停前处于回放模式, 则暂停时恢复掉功能按钮的IN状态
                mViewHelper.setPressStatus(fastReplayView, false, false);
                replayMode(false, true);
            }
            if (mShowMsgReplay) {
                mShowMsgReplay = false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only messages 88 and 99 are removed, and the handler is kept so that playback can resume
        // after onStart.
        if (mHandler != null) {
            mHandler.removeMessages(88);
            mHandler.removeMessages(99);
        }
        if (mIDisplayView != null) mIDisplayView.refreshDeviceSignalStatus(true);
        uploadAIExposeLog();

    }

    @Override
    public void onDestroyView() {

        // Clears both the timeout tag and the counting flag for the "preview_with_playback" tips
        // key, so trial tips do not carry over to the next view.
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatViewBridge);

        // Clearing and nulling the handler here is why onStop checks it for null.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Only cloud playback is stopped here; common playback is handled by onPause, which always
        // runs before this.
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            //视图销毁停止播放
            if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
                mEventControlPresenter.stopPlay();
            }
        }
        if (mOtherCardDialog != null && mOtherCardDialog.isShowing()) {
            mOtherCardDialog.dismiss();
        }
        // Each of these dialogs is dismissed if showing and then dropped, so none holds the
        // destroyed view's context.
        if (mCloudOpenTip != null) {
            if (mCloudOpenTip.isShowing()) {
                mCloudOpenTip.dismiss();
            }
            mCloudOpenTip = null;
        }

        if (null != mNvrTimeSyncTipsDialog) {
            if (mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.dismiss();
            }
            mNvrTimeSyncTipsDialog = null;
        }

        if (null != mTFCardFormatLoadingDialog) {
            if (mTFCardFormatLoadingDialog.isShowing()) {
                mTFCardFormatLoadingDialog.dismiss();
            }
            mTFCardFormatLoadingDialog = null;
        }

        dismissTFCardFormatProgressDialog();

        if (null != mTFCardFormatTipsDialog) {
            if (mTFCardFormatTipsDialog.isShowing()) {
                mTFCardFormatTipsDialog.dismiss();
            }
            mTFCardFormatTipsDialog = null;
        }

        if (null != mCloudEventEmptyHelpDialog) {
            if (mCloudEventEmptyHelpDialog.isShowing()) {
                mCloudEventEmptyHelpDialog.dismiss();
            }
            mCloudEventEmptyHelpDialog = null;
        }
        // Called last so the base class tears down only after playback has stopped and the dialogs
        // are closed.
        super.onDestroyView();
    }


    private void initView() {
        // Must run first, because setAdapter below uses mUsualFunctionAdapter and mDateAdapter.
        initAdapter();
        mBinding.displayLiveTv.setText(SrcStringManager.SRC_playback_Live_view);
        // The all-playbacks entry starts unclickable and dimmed to 0.7 alpha.
        mBinding.playbackTotalTv.setClickable(false);
        mBinding.playbackTotalTv.setAlpha(0.7f);
        mBinding.playbackTotalTv.setText(SrcStringManager.SRC_playback_View_all_playbacks);
        mBinding.displayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.displayFunctionControlRv.setAdapter(mUsualFunctionAdapter);
        mBinding.playbackDateRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.playbackDateRv.setAdapter(mDateAdapter);
        // Deferred until after layout; the binding may be gone by then, so it is checked.
        // Scrolling to the last item, for example position 6 of 7, shows the end of the appended
        // dates.
        mBinding.playbackDateRv.post(() -> {
            if (mBinding == null) {
                return;
            }
            mDateAdapter.appendData();
            mBinding.playbackDateRv.scrollToPosition(mDateAdapter.getItemCount() - 1);
        });
        mBinding.playbackCalendarIv.setOnClickListener(this::onDateClicked);
        mBinding.displayLiveLl.setOnClickListener(this::onLiveClicked);
        mBinding.playbackTotalTv.setOnClickListener(this::onAllRecClicked);
        mBinding.playbackContentFl.setOnClickListener(view -> {onPlayBackContentClicked();});
        mBinding.playbackToLiveTv.setOnClickListener(this::onLiveClicked);
        mBinding.playbackDateTimeShowHideIv.setOnClickListener(this::onDateTimeShowHideClicked);

        // Triple-camera devices get different colours, no all-playbacks entry, and a reordered,
        // repositioned live button.
        if (mEventConfigPresenter.isRealTripleCameraDevice()){
            mBinding.playbackDateLl.setBackgroundResource(R.color.src_white);
            mBinding.playbackContentFl.setBackgroundResource(R.color.src_c56);
            mBinding.playbackTotalTv.setVisibility(View.GONE);
            mBinding.displayLiveLl.setBackgroundResource(R.drawable.shape_corner_right);
            // Put the text before the icon inside the live button
            mBinding.displayLiveLl.removeView(mBinding.displayLiveIv);
            mBinding.displayLiveLl.removeView(mBinding.displayLiveTv);
            // With the text now before the icon, a 4.6dp end margin keeps them apart.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mBinding.displayLiveTv.getLayoutParams();
            layoutParams.setMarginEnd((int) DisplayUtil.dp2px(getContext(),4.6f));
            mBinding.displayLiveTv.setLayoutParams(layoutParams);
            mBinding.displayLiveLl.addView(mBinding.displayLiveTv, 0);
            mBinding.displayLiveLl.addView(mBinding.displayLiveIv, 1);
            // Pins the live button to the start edge, vertically centred, with a 50dp top margin.
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams)mBinding.displayLiveLl.getLayoutParams();
            layoutParams1.gravity = Gravity.START | Gravity.CENTER;
            layoutParams1.topMargin = (int) DisplayUtil.dp2px(getContext(),50.0f);
            mBinding.displayLiveLl.setLayoutParams(layoutParams1);
            handleChangeDisplayLayoutStyle(isDisplayListStyle());
        }

        // In right-to-left locales the live buttons swap to the mirrored backgrounds.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
            mBinding.displayLiveLl.setBackgroundResource(R.drawable.shape_corner_right);
            mBinding.playbackToLiveTv.setBackgroundResource(R.drawable.bg_shape_ltr_half_black_ptz_preview);
        }

        // When another card is in use, live view is disabled and shown at half alpha.
        if (mCommonEventControlPresenter.isUsingOtherCard()){
            mBinding.displayLiveLl.setAlpha(0.5f);
            mBinding.displayLiveLl.setEnabled(false);
        }

        mBinding.playbackTimeDtv.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void onTimeBarStart(int time) {
                // Cancels pending delayed work as a drag starts. The stopped state is shown only
                // when records exist and the play button is not already visible.
                removeDelayRunnable();
                if (mEventControlPresenter != null){
                    List<EventProperty> eventProperties = mEventControlPresenter.getRecords();
                    if (eventProperties != null && eventProperties.size() > 0 && !isPlayButtonShowing()) {
                        showStopPlayState();
                    }
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)){
                        mEventControlPresenter.enableSound(false, false);
                    }
                }
            }

            @Override
            public void onTimeBarMove(int timeInSecond) {
                if (mHandler != null) {
                    // 44: hide the time tip
                    mHandler.removeMessages(44);
                }
                if (mEventControlPresenter != null) {
                    // For the common presenter on third-party device "2", playback always stops.
                    // Otherwise stopPlay reports whether it stopped anything, and only then are
                    // the stop state and buttons refreshed.
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter) && mEventControlPresenter.isThirdDevice("2")){
                        mEventControlPresenter.stopPlay();
                        hideErrorPrompt();
                        showStopPlayState();
                        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                    }else {
                        // The error prompt is requested only for the common presenter when the
                        // "preview_with_playback" trial tip has timed out.
                        boolean showErrorPrompt = mEventControlPresenter.equals(mCommonEventControlPresenter) && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false);
                        if (mEventControlPresenter.stopPlay(showErrorPrompt)) {
                            showStopPlayState();
                            mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                        }
                    }
                }
                // The bar reports seconds, so 3600 becomes 3,600,000 ms for the formatter.
                updateTimeText(timeInSecond * 1000L);
            }

            @Override
            public void onTimeBarMoveStop(boolean isDateChange) {
                // One second after the drag ends, message 33 carries whether the date changed.
                // Nothing removes an earlier 33 here.
                Message message = Message.obtain();
                // 33: refresh after the time bar stopped moving
                message.what = 33;
                message.obj = isDateChange;
                mHandler.sendMessageDelayed(message, 1000);
            }

            @Override
            public void onTimeBarScale(int center, boolean isZoom) {
            }
        });

        mBinding.playbackTimeDtv.setOnScaleChangeListener(isZoom -> {
            // On zoom, the left arrow slides from 0 to -100 and the right from 0 to 100 while both
            // fade from 1 to 0 over 1000 ms. On zoom out, the images swap and each arrow slides
            // from ±100 back to 0.
            mBinding.scaleImgLeftIv.setImageResource(isZoom ? R.mipmap.playback_timeline_arrow_left : R.mipmap.playback_timeline_arrow_right);
            mBinding.scaleImgRightIv.setImageResource(isZoom ? R.mipmap.playback_timeline_arrow_right : R.mipmap.playback_timeline_arrow_left);
            PropertyValuesHolder leftImgTrans = PropertyValuesHolder.ofFloat("translationX", isZoom ? 0f : -100f, isZoom ? -100f : 0f);
            PropertyValuesHolder rightImgTrans = PropertyValuesHolder.ofFloat("translationX", isZoom ? 0f : 100f, isZoom ? 100f : 0f);
            PropertyValuesHolder leftImgAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.0f);
            PropertyValuesHolder rightImgAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.0f);

            ValueAnimator leftImgAnim = ObjectAnimator.ofPropertyValuesHolder(mBinding.scaleImgLeftIv, leftImgTrans, leftImgAlpha);
            ValueAnimator rightImgAnim = ObjectAnimator.ofPropertyValuesHolder(mBinding.scaleImgRightIv, rightImgTrans, rightImgAlpha);
            leftImgAnim.setDuration(1000);
            leftImgAnim.start();
            rightImgAnim.setDuration(1000);
            rightImgAnim.start();
        });

        mBinding.playbackTimeDtv.setOnBlockInfoTypeListener(new DateTimeBarViewScale.OnBlockInfoTypeListener() {
            // Only the AI-type report matters: it shows or hides the AI type views for the device.
            @Override
            public void aiType(boolean hasAiType) {
                configAITypeViews(hasAiType, mEventConfigPresenter.getDeviceWrapper());
            }

            @Override
            public void humanoidType(boolean hasHumanoidType) {
            }
        });
        mBinding.tfPlaybackCardTipsLayout.tfPlaybackCardLayoutCloseIv.setOnClickListener(v -> {
            // Closing the banner records the close in the presenter, hides the banner and logs
            // trial_status as 1 when experience cloud can be bought, else 0.
            mEventConfigPresenter.handleTFPlaybackUsageRemindClose();
            hideTFPlaybackUsageLayout();
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_BOTTOMBANNER, "ImageView")
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                    .upload();
        });
        mBinding.tfPlaybackCardTipsLayout.includeTfPlaybackCardTipsLayoutRoot.setOnClickListener(v -> {
            // Tapping the banner body opens the TF usage tips screen for this device id and logs
            // the same statistics.
            RouterUtil.build("/ModuleMain/TFCardUsageTipsActivity").withString("device_id",mEventConfigPresenter.getDeviceEseeId()).navigation();
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_BOTTOMBANNER, "ConstraintLayout")
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                    .upload();
        });
    }

    private void uploadAIExposeLog() {
        // Logs only while the record-type container is visible and either AI tip variant is
        // visible.
        if (mBinding.recordTypeContainer.getVisibility() == View.VISIBLE && (mBinding.aiTips.getVisibility() == View.VISIBLE || mBinding.aiTipsEn.getVisibility() == View.VISIBLE)){
            // 1 when cloud service index 0 is bought, else 0.
            int isBuyCloud = mEventConfigPresenter.getDeviceWrapper().getCloud().hasBought(0) ? 1 : 0;
            // Inverted flag: 0 when the card is missing or faulty, 1 otherwise.
            int isDisableTF = isDeviceNoTFCard() ? 0 : 1;
            if (mAiExposeLog == null) {
                mAiExposeLog = new NewAliStatLog(EventSourceDefine.AI_ALARM_TYPE_PLAYBACK_FILTER_EXPOSURE, "ConstraintLayout");
            }
            mAiExposeLog.putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                    .putStatItem("CloudStatus", isBuyCloud)
                    .putStatItem("CardStorageStatus", isDisableTF);
            mAiExposeLog.upload();
        }
    }

    /**
     * True for the three card statuses of camera 0. It returns false when the wrapper, device or
     * camera is missing, so missing data counts as a card being present.
     */
    private boolean isDeviceNoTFCard(){
        DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
        if (deviceWrapper != null && deviceWrapper.getDevice() != null && deviceWrapper.getDevice().getCamera(0) != null){
            String tfCardStatus = deviceWrapper.getDevice().getCamera(0).getOptions().getTFCardStatus();
            return "no_tfcard".equals(tfCardStatus) || "exception".equals(tfCardStatus) || "abnormal".equals(tfCardStatus);
        }
        return false;
    }

    private void updateTimeText(long time) {
        // No tip is shown in landscape.
        if (isLandscapeDisplay()) {
            return;
        }
        String timeText = mTimeFormat.format(time);
        Bundle bundle = new Bundle();
        bundle.putString("timebar_move_time", timeText);
        // Sends the formatted time under "timebar_move_time" to the float-view bridge. Message 44
        // then hides it one second later unless another move cancels it first.
        ContactBridge.send(mFloatViewBridge, bundle);
        Message message = new Message();
        // 44: hide the time tip
        message.what = 44;
        mHandler.sendMessageDelayed(message, 1000L);
    }

    private void initAdapter() {
        // Width of the screen, used to space the buttons evenly.
        int width = mIDisplayView.getScreenSize().getWidth();
        FunctionViewInfo voiceFunction = mViewHelper.getFunctionView(78);
        if (mIDisplayView != null) {
            // Pushes the cloud presenter's event-sound flag into the display view, then reads it
            // back so buttons 78 and 25 show the same pressed state.
            mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
            mViewHelper.setPressStatus(78, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(25, mIDisplayView.getSoundStatus(), false);
        }
        // Order is fixed: voice, 72, 75, then 180 only for real triple-camera devices, then 81.
        mUsualFunctionList.add(voiceFunction);
        mUsualFunctionList.add(mViewHelper.getFunctionView(72));
        mUsualFunctionList.add(mViewHelper.getFunctionView(75));
        if (mEventConfigPresenter.isRealTripleCameraDevice()){
            mUsualFunctionList.add(mViewHelper.getFunctionView(180));
        }
        mUsualFunctionList.add(mViewHelper.getFunctionView(81));
        mUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mUsualFunctionAdapter.setViewType(5);
        // Spreads the buttons with equal margins across the screen width.
        mUsualFunctionAdapter.setSameMarginLayout(2, width);
        mUsualFunctionAdapter.setShowOtherStyleImage(isDisplayListStyle());
        mUsualFunctionAdapter.setFunctionViewStateListener(this);
        mUsualFunctionAdapter.setData(mUsualFunctionList);

        // Created empty; its dates are appended in initView's post after layout.
        mDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateAdapter.setOnItemClickListener(this);

    }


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
            // buttons 78 and 25.
            if (mUsualFunctionList.contains(fastReplayView) && fastReplayView.isPressed()) {
                FunctionViewInfo linkedView = mViewHelper.getFunctionView(78);
                if (linkedView.isPressed()) {
                    sound(!linkedView.isPressed());
                }
            } else {
                if (null != mIDisplayView && user) {
                    mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
                    mViewHelper.setPressStatus(78, mIDisplayView.getSoundStatus(), false);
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
                if (mMsgPlayTimeEndInSec != 0) {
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



    //配置ai 服务icon提示
    public void configAITypeViews(boolean deviceSupportAIType,DeviceWrapper deviceWrapper){
        // Only channel 0's AI state is read. Example: support true with NOT_SUPPORTED still takes
        // the first branch because it differs from NOT_ACTIVATED; support false with IN_SERVICE
        // shows the icon; support false with NOT_ACTIVATED falls to the guide branch.
        AIPackageServiceStatus serviceStatus = deviceWrapper.getAIHelper().getAISimpleState(0);
        // Shows the AI event-type icon in its Chinese or non-Chinese form and hides all four guide
        // and tip views.
        if ((deviceSupportAIType && serviceStatus != AIPackageServiceStatus.NOT_ACTIVATED) || serviceStatus == AIPackageServiceStatus.IN_SERVICE) {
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
        } else if (serviceStatus == AIPackageServiceStatus.NOT_SUPPORTED) {
            mBinding.aiEventTypeZh.setVisibility(View.GONE);
            mBinding.aiEventTypeNotZh.setVisibility(View.GONE);
            mBinding.eventTypeAiGuide.setVisibility(View.GONE);
            mBinding.aiTips.setVisibility(View.GONE);
            mBinding.eventTypeAiGuideEn.setVisibility(View.GONE);
            mBinding.aiTipsEn.setVisibility(View.GONE);
        } else {
            // The guide branch covers every state not caught above, such as NOT_ACTIVATED with no
            // device support.
            mAiExposeLog = new NewAliStatLog(EventSourceDefine.AI_ALARM_TYPE_PLAYBACK_FILTER_EXPOSURE, "ConstraintLayout");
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
     * Returns whether the click is consumed: true for capture, download, rotate, cloud service,
     * unknown keys and a full-screen switch that ran; false for record, fast replay, sound and a
     * full-screen click during the time-bar animation. Toggles pass !isPressed(), so the requested
     * state is the opposite of the button's current one.
     */
    @Override
    public boolean onFunctionViewClicked(View clickView, FunctionViewInfo viewInfo, int position) {
        boolean intercept = true;
        switch (viewInfo.getKey()) {
            case 72: // capture
                capture();
                break;
            case 75: // record
                intercept = false;
                record(!viewInfo.isPressed(), true);
                break;
            case 90: // fast replay
                intercept = false;
                // Without fast-mode support a hint pops up over the clicked view and the replay
                // mode is left as it is.
                if (mEventControlPresenter.isSupportFastMode()){
                    replayMode(!viewInfo.isPressed(), true);
                    if (mShowMsgReplay) {
                        mShowMsgReplay = false;
                    }
                } else {
                    showAsTopWindow(clickView, getSourceString(SrcStringManager.SRC_playback_device_not_support_speed_playback));
                }
                break;
            case 78: // sound
                intercept = false;
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!viewInfo.isPressed());
                }
                sound(!viewInfo.isPressed());
                mCloudEventControlPresenter.saveEnableEventSound(viewInfo.isPressed());
                break;
            case 84: // download
                gotoDownload();
                break;
            case 81: // rotate to landscape, then release the orientation lock
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            case 180: // full screen
                //如果正在执行拖动面板的时候，不能进行全屏显示
                if (mIsShowOrHideTimeBarAnimation) {
                    intercept = false;
                } else {
                    mIDisplayView.changeDisplayLayoutStyle();
                    mViewHelper.setPressStatus(viewInfo, !viewInfo.isPressed(), false);
                }
                break;
            case 175: // cloud service
                // A null bundle makes the click do nothing; otherwise the uid and channel are
                // forwarded and the result comes back under request code 2.
                Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                if (bundle != null) {
                    Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                    intent.putExtra("uid_key", bundle.getString("uid_key"));
                    intent.putExtra("channel", bundle.getInt("channel"));
                    startActivityForResult(intent, REQUEST_CLOUD_STATUS);
                }
                break;
            default:
                break;
        }
        return intercept;
    }

    /**
     * The order matters: recolour the tab, clear timeline blocks when the fragment is hidden,
     * upload the AI exposure log, switch off fast replay, then derive mIsCloud and switch modes,
     * so the old mode's fast replay ends before the presenter changes.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView text = (TextView) tab.getCustomView();
        if (text != null) {
            text.setTextColor(mEventConfigPresenter.isBinocularDevice() ? Color.WHITE : Color.BLACK);
        }
        if (!getUserVisibleHint()) {
            mBinding.playbackTimeDtv.clearBlock();
        }
        uploadAIExposeLog();
        FunctionViewInfo fastReplayView = mViewHelper.getFunctionView(90);
        if (fastReplayView.isPressed() && mUsualFunctionList.contains(fastReplayView)) {
            mViewHelper.setPressStatus(fastReplayView, false, false);
            replayMode(false, true);
        }
        // The tag must be an Integer; a null tag throws on unboxing, and any other type fails the
        // cast.
        mIsCloud = 1 == (int) tab.getTag();
        selectPlayMode(mIsCloud);
    }

    /**
     * The deselected tab gets a half-transparent white on binocular devices and half-transparent
     * black otherwise.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView text = (TextView) tab.getCustomView();
        if (text != null) {
            text.setTextColor(getResources().getColor(mEventConfigPresenter.isBinocularDevice() ? R.color.common_utils_white_50_transparent : R.color.common_utils_black_50_transparent));
        }
    }

    @Override
    public void updatePlayModeSwitch(boolean showPlayModeSwitch, int mode, int currentChannel, String currentEventTypeTitle) {
        JALog.d("event", () -> "updatePlayModeSwitch() called with: showSwitch = [" + showPlayModeSwitch + "], playMode = [" + mode + "], channel = [" + currentChannel + "]");
        mIDisplayView.updatePlayModeSwitch(showPlayModeSwitch, mode, currentChannel, currentEventTypeTitle);
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
    }

    /**
     * When leave() returns false, the switch is put back to the active presenter's mode (1 for
     * cloud, 2 otherwise) and nothing else changes. Picking the current presenter again only
     * restarts playback if the fragment is visible. A hidden fragment just stores the target
     * presenter and skips the UI reset until later.
     */
    private void selectPlayMode(boolean cloud) {
        if (!leave()) {
            mIDisplayView.updatePlayModeSwitch(mCloudEventControlPresenter.equals(mEventControlPresenter) ? 1 : 2);
            return;
        }
        EventControlContact.Presenter targetPresenter = cloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        if (targetPresenter.equals(mEventControlPresenter)) {
            if (getUserVisibleHint()) {
                restart();
            }
            return;
        }
        if (!getUserVisibleHint()) {
            mEventControlPresenter = targetPresenter;
            return;
        }

        // Branches on the field, not the parameter; onTabSelected keeps the two equal. Cloud mode
        // drops pending handler messages 88 and 99 and refreshes the signal status, while card
        // mode hides the event-switch guide.
        if (mIsCloud){
            if (mHandler != null){
                mHandler.removeMessages(88);
                mHandler.removeMessages(99);
            }
            if (mIDisplayView != null){
                mIDisplayView.refreshDeviceSignalStatus(true);
            }
            hideTFPlaybackUsageLayout();
        }else {
            if (mIDisplayView != null){
                mIDisplayView.hideEventSwitchGuideTip();
            }
            checkTFPlaybackUsageLayout();
        }
        // Clears the calendar and date-strip schedules, the duration, loading view and error
        // prompt so no data from the old source stays on screen.
        Dialog dialog = getCalendarDialog(true);
        if (dialog != null) {
            ((X35CalendarDialog) dialog).loadRecordSchedule(null);
        }
        if (mDateAdapter != null) {
            mDateAdapter.updateWithSchedule(null);
        }
        showRecordDuration(0);
        dismissLoadingView();
        hideErrorPrompt();
        // The title-bar right button is shown only for cloud playback on a device that is not
        // shared.
        mIDisplayView.updateTitleBarRightBtnIcon(mIsCloud && !mEventConfigPresenter.isShareDevice(), mEventConfigPresenter.hasBought());
        // The total-time label is dimmed to 0.7 and made unclickable until the new source loads.
        if (mBinding != null) {
            mBinding.playbackTimeDtv.clearBlock();
            mBinding.playbackTotalTv.setClickable(false);
            mBinding.playbackTotalTv.setAlpha(0.7f);
        }
        // Cloud always gets fast replay, while card playback gets it only on battery devices. On
        // triple-camera devices the download button is removed for cloud and added back for card.
        if (cloud) {
            showNormalCloudLayout();
            // The outgoing presenter is muted with its four-argument form before both presenters
            // get the two-argument mute below.
            if (mEventControlPresenter != null) {
                mEventControlPresenter.enableSound(false, false, false, false);
            }
            bindFastReplayFunction();
            if (mEventConfigPresenter.isTripleCameraDevice()){
                unbindDownloadVideoFunction();
            }
        } else {
            showNormalTFCardLayout();
            if (mEventConfigPresenter.isBatteryDevice()){
                bindFastReplayFunction();
            }else {
                unbindFastReplayFunction();
            }
            if (mEventConfigPresenter.isTripleCameraDevice()){
                bindDownloadVideoFunction();
            }
        }
        mCommonEventControlPresenter.enableSound(false, false);
        mCloudEventControlPresenter.enableSound(false, false);
        // Disables the outgoing presenter; if none was active yet, the presenter that is not the
        // target is disabled instead.
        if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(false, true);
            if (mShowMsgReplay) {
                mShowMsgReplay = false;
            }
        } else {
            if (targetPresenter.equals(mCommonEventControlPresenter)) {
                mCloudEventControlPresenter.setEnabled(false, true);
            } else {
                mCommonEventControlPresenter.setEnabled(false, true);
            }
        }
        mEventControlPresenter = targetPresenter;
        // Example: the card presenter reporting mode 1 gives replayMode(true, true), mode 0 gives
        // replayMode(false, false), and the cloud presenter always passes true as the second
        // argument.
        boolean replayFast = targetPresenter.getCurrentReplayMode() == 1;
        replayMode(replayFast, cloud || replayFast);
        setEnabled(true, true);

        // On devices with a card-store entrance, the service pop-up is requested with true for
        // card playback and false for cloud.
        if (mIDisplayView != null && mEventConfigPresenter.showTFCardStoreEntrance()){
            mIDisplayView.showPlayBackCardServicePopWindow(!cloud,false);
        }
        // 回放界面埋点
        handleUploadEnterPlaybackPageLog();
    }


    @Override
    public void showCloudCanMigration() {
        // Forces portrait and hides the record-type row before the migration error is floated.
        handleNoCloud();
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate));
    }

    @Override
    public void showNoCloudAndBuy() {
        handleNoCloud();
        showCloudBuyTipsOnFloat(getSourceString(SrcStringManager.SRC_playback_Open_cloud_benefits), getString(SrcStringManager.SRC_deviceSetting_Open_now), false);
    }

    @Override
    public void showCloudDisabledWithShare() {
        // The share prompt is floated first, then the no-cloud layout is applied.
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_share_device_video), R.mipmap.icon_video_package);

        handleNoCloud();
    }

    @Override
    public void showCloudDisabledAndOpen() {
        showCloudOpenTip();
    }

    /**
     * Hides the play button and loading view so only the unsupported message and no record-type
     * row remain.
     */
    @Override
    public void showUsingOtherCardError() {
        hidePlayButton();
        dismissLoadingView();
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_devicelist_not_supported));
        mBinding.recordTypeContainer.setVisibility(View.GONE);
    }

    /**
     * Cloud layout clears the floating prompt and hides the human-change control, which the card
     * layout below shows.
     */
    @Override
    public void showNormalCloudLayout() {
        showPlayPromptOnFloat(null);
        mBinding.recordTypeContainer.setVisibility(View.VISIBLE);
        mBinding.eventTypeHumanChange.setVisibility(View.GONE);
    }

    /**
     * Shared by the no-cloud callbacks: portrait orientation plus a hidden record-type row.
     */
    private void handleNoCloud() {
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mBinding.recordTypeContainer.setVisibility(View.GONE);
    }

    /**
     * Logs a failed card load with Msg 3 (no card), while showTFCardError logs Msg 2. trial_status
     * is 1 when an experience cloud can be bought and 0 otherwise.
     */
    @Override
    public void showNoTFCard() {
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_not_detected_storage_card));
        new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                .putStatItem("LoadStatus", false)
                .putStatItem("Msg", 3)
                .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();
        checkTFPlaybackUsageLayout();
    }

    @Override
    public void showTFCardError() {
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_Devicesetting_Memory_card_exception));
        checkTFPlaybackUsageLayout();
        new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                .putStatItem("LoadStatus", false)
                .putStatItem("Msg", 2)
                .putStatItem("Status",mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();
    }

    /**
     * Unlike the other no-card callbacks, this one floats a neutral prompt instead of an error and
     * uploads no load log.
     */
    @Override
    public void showNoTFCardWithCloud() {
        handleNoTFCard();
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video));
    }

    /**
     * Same log fields as showNoTFCard, but the usage layout is checked before the error is
     * floated.
     */
    @Override
    public void showNoTFCardWithBuyCloud() {
        handleNoTFCard();
        checkTFPlaybackUsageLayout();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_not_detected_storage_card));
        new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                .putStatItem("LoadStatus", false)
                .putStatItem("Msg", 3)
                .putStatItem("Status",mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();
    }

    @Override
    public void showNormalTFCardLayout() {
        showPlayPromptOnFloat(null);
        mBinding.recordTypeContainer.setVisibility(View.VISIBLE);
        mBinding.eventTypeHumanChange.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the card-failure callbacks: portrait orientation, no play button or loading view,
     * and a hidden record-type row.
     */
    private void handleNoTFCard() {
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hidePlayButton();
        dismissLoadingView();
        mBinding.recordTypeContainer.setVisibility(View.GONE);
    }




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
        if (dateTime != 0 && dateTime * 1000L != DateUtil.getTheDateStartTime(mBinding.playbackTimeDtv.getCurrentTimeInMillis())) return;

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
            preDateTime = currentDateTime - DAY_TIME_IN_MILLIS;
            nextDateTime = currentDateTime + DAY_TIME_IN_MILLIS;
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
                                mMsgPlayTimeEndInSec = tmpEvent.getEndTime();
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
                && mShowMsgReplay && mMsgPlayTimeEndInSec == timeSec) {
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

                // On the cloud presenter, recording is stopped if view 75 is pressed.
                if (mCloudEventControlPresenter.equals(mEventControlPresenter)
                        && mViewHelper.getFunctionView(75).isPressed()) {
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


    //******** Utils Source ********//

    private void showPlayErrorOnFloat(String errorDesc) {
        // A null errorDesc sends only the error key and page tag, which skips both the play-button
        // flags and the orientation check below.
        Bundle bundle = new Bundle();
        bundle.putString("play_error", errorDesc);
        bundle.putBoolean("bundle_page_playback_tag", true);
        if (errorDesc != null) {
            bundle.putBoolean("play_btn", false);
            // Local reconnect is offered only when the common presenter is active and the error
            // text equals the device network-error string; in that case local playback is stopped
            // too.
            boolean checkLocalNetwork = mEventControlPresenter.equals(mCommonEventControlPresenter)
                    & errorDesc.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error));
            bundle.putBoolean("play_need_connect", checkLocalNetwork);
            //设备网络异常不可播放状态下主动切换成本地播放则调用本地播放停止
            if (checkLocalNetwork && errorDesc.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error))) {
                mEventControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatViewBridge, bundle);
        // If the display is at its natural rotation (0 or 180) but the activity has not requested
        // portrait, portrait is requested so the overlay message shows in the portrait layout.
        if (!TextUtils.isEmpty(errorDesc) && getActivity() != null) {
            int state = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((state == Surface.ROTATION_0 || state == Surface.ROTATION_180) && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void showCloudBuyTipsOnFloat(String tips, String btnText, boolean enableAd) {
        // Sends no title and no span key, so the overlay gets a null title and no span entry.
        showCloudBuyTipsOnFloat(null, null, tips, btnText, enableAd);
    }

    private void showCloudBuyTipsOnFloat(String titleTips, String spanKey, String tips, String btnText, boolean enableAd) {
        Bundle bundle = new Bundle();
        // Title, button text and ad flag are always put, even when null; description and span key
        // are added only when non-empty.
        bundle.putString("bundle_show_cloud_buy_prompt", titleTips);
        bundle.putString("bundle_show_cloud_buy_prompt_btn", btnText);
        bundle.putBoolean("bundle_show_cloud_buy_prompt_ad", enableAd);
        if (!TextUtils.isEmpty(tips)) {
            bundle.putString("bundle_show_cloud_buy_prompt_desc", tips);
        }
        if (!TextUtils.isEmpty(spanKey)) {
            bundle.putString("bundle_show_cloud_buy_prompt_span_key", spanKey);
        }
        ContactBridge.send(mFloatViewBridge, bundle);
        if (getActivity() != null) {
            int state = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((state == Surface.ROTATION_0 || state == Surface.ROTATION_180) && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void showCloudUpgradeTipsOnFloat() {
        Bundle bundle = new Bundle();
        // Asks the overlay for the cloud upgrade prompt, then applies the same portrait check as
        // the other overlay senders.
        bundle.putBoolean("bundle_show_cloud_upgrade_prompt", true);
        ContactBridge.send(mFloatViewBridge, bundle);
        if (getActivity() != null) {
            int state = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((state == Surface.ROTATION_0 || state == Surface.ROTATION_180) && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the startActivityForResult call in the cloud-not-enabled prompt;
        // other results do not change mOperationCloudService.
        if (requestCode == REQUEST_CLOUD_STATUS) {
            if (resultCode == Activity.RESULT_OK) {
                mOperationCloudService = true;
            }
        }
    }

    @Override
    public void showBatteryInfo(String status, int battery, boolean isCharging) {
        showBatteryOnFloat(status, battery, isCharging);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    public void sendReplayState(boolean isVisible) {
        Bundle bundle = new Bundle();
        // Shows or hides the overlay's fast-play control according to isVisible.
        bundle.putBoolean("play_fast", isVisible);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void showNvrTimeSyncTipsDialog() {
        // Applies only while the cloud presenter is active and the common presenter reports an NVR
        // device, and only while the NVR time-sync alert is still enabled.
        if (mEventControlPresenter.equals(mCloudEventControlPresenter)
                && mCommonEventControlPresenter.isNvrDevice()) {
            if (!mEventConfigPresenter.isAlertNvrTimeSync()) {
                return;
            }
            if (mNvrTimeSyncTipsDialog == null) {
                // The dialog is shown once right after creation and then configured; the isShowing
                // check at the end re-shows it on later calls.
                mNvrTimeSyncTipsDialog = new CommonCheckDialog(requireContext());
                mNvrTimeSyncTipsDialog.show();
                mNvrTimeSyncTipsDialog.setCancelable(false);
                mNvrTimeSyncTipsDialog.setCanceledOnTouchOutside(false);
                mNvrTimeSyncTipsDialog.setChecked(false, R.mipmap.vr_icon_cloose, R.mipmap.vr_icon_not_choose);
                mNvrTimeSyncTipsDialog.setCheckTextColor(R.color.src_c1, R.color.src_text_c2);
                mNvrTimeSyncTipsDialog.mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
                mNvrTimeSyncTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
                mNvrTimeSyncTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
                mNvrTimeSyncTipsDialog.setTitleTopMargin(8.0f);
                mNvrTimeSyncTipsDialog.mContentTv.setGravity(Gravity.START);
                mNvrTimeSyncTipsDialog.mContentTv.setText(SrcStringManager.SRC_playback_NVR_Time_synchronization);
                mNvrTimeSyncTipsDialog.setContentMargins(12.0f, 16.0f, 12.0f, 20.0f);
                mNvrTimeSyncTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
                mNvrTimeSyncTipsDialog.hideCancelBtn();
                mNvrTimeSyncTipsDialog.setCheckMargins(-1.0f, -1.0f, 5 + 4.0f);
                mNvrTimeSyncTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                    @Override
                    public void confirm(View view) {
                    }

                    @Override
                    public void cancel(View view) {
                    }

                    @Override
                    public void dismiss(boolean cancel) {
                        // Ticking the checkbox before dismissal turns the alert off, so later
                        // calls return early.
                        if (mNvrTimeSyncTipsDialog.getChecked()) {
                            mEventConfigPresenter.setAlertNvrTimeSync(false);
                        }
                    }
                });
            }
            if (!mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.show();
            }
        }
    }

    private void showCloudOpenTip() {
        // Requires the cloud-closed alert to be enabled and no successful return from the cloud
        // service page yet.
        if (mEventConfigPresenter.isAlertCloudClose() && !mOperationCloudService) {
            if (mCloudOpenTip == null) {
                mCloudOpenTip = new CommonTipDialog(getActivity());
                mCloudOpenTip.show();
                mCloudOpenTip.setCancelable(false);
                mCloudOpenTip.setCanceledOnTouchOutside(false);
                mCloudOpenTip.mTitleTv.setVisibility(View.VISIBLE);
                mCloudOpenTip.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
                mCloudOpenTip.setTitleTopMargin(7.0f);
                mCloudOpenTip.mContentTv.setText(SrcStringManager.SRC_playback_cloud_service_no_enable);
                mCloudOpenTip.setContentMargins(17.0f, 30.0f, 17.0f, 45.0f);
                mCloudOpenTip.mConfirmBtn.setText(SrcStringManager.SRC_service_map_Immediately_open);
                mCloudOpenTip.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            }
            // The listener is attached again on every call; the dialog itself is built only once.
            mCloudOpenTip.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                    // Opened for a result with code 2 so onActivityResult can record a successful
                    // cloud operation.
                    Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                    intent.putExtra("uid_key", bundle.getString("uid_key"));
                    intent.putExtra("channel", bundle.getInt("channel"));
                    startActivityForResult(intent, REQUEST_CLOUD_STATUS);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean cancel) {
                    // Any dismissal, confirm or cancel, turns the alert flag off, so later calls
                    // skip the prompt while isAlertCloudClose reports false.
                    mEventConfigPresenter.setAlertCloudClose(false);
                }
            });
            if (!mCloudOpenTip.isShowing()) {
                mCloudOpenTip.show();
            }
        }
    }

    private void showUsingOtherCard() {
        if (mOtherCardDialog == null) {
            mOtherCardDialog = new CommonTipDialog(getActivity());
            mOtherCardDialog.show();
            mOtherCardDialog.hideCancelBtn();
            mOtherCardDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            // The device name is formatted into the text only when the dialog is built; later
            // calls reuse that text.
            mOtherCardDialog.mContentTv.setText(String.format(getSourceString(SrcStringManager.SRC_devicelist_third_party_4G_cards_prompt), mEventConfigPresenter.getDeviceName()));
        }
        if (!mOtherCardDialog.isShowing()) {
            mOtherCardDialog.show();
        }
    }

    private void showAsTopWindow(final View show, String msg) {
        // Shows msg in a popup centred above the anchor view, removed after 3000 ms if still
        // showing.
        View toastView = LayoutInflater.from(getActivity()).inflate(R.layout.toast_rectangle, null);
        TextView toastMsg = toastView.findViewById(R.id.toast_msg);
        toastMsg.setText(msg);
        final PopupWindow pop = new PopupWindow(toastView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        // Measured with unspecified specs to get the content's natural size, which places the
        // popup even though its window width is MATCH_PARENT.
        toastView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = toastView.getMeasuredHeight();
        int width = toastView.getMeasuredWidth();

        int[] position = new int[2];
        show.getLocationOnScreen(position);
        int x, y;
        // Example: anchor at screen (100, 500), 200 wide, toast measured 120x40, gives x = 100 +
        // 100 - 60 = 140 and y = 500 - 40 - 20 = 440, a 20 px gap above the anchor.
        x = position[0] + show.getWidth() / 2 - width / 2;
        y = position[1] - height - 20;
        pop.showAtLocation(show, Gravity.NO_GRAVITY, x, y);
        pop.update();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        }, 3000);
    }

    private void gotoDownload() {
        // Does nothing if leave() refuses, the timeline has no recorded blocks, or the timeline is
        // being dragged, because the download range comes from the timeline position.
        if (!leave()) {
            return;
        } else if (mBinding.playbackTimeDtv.isBlockEmpty()) {
            return;
        } else if (mBinding.playbackTimeDtv.isMove()) {
            return;
        }
        // Cloud download when the cloud presenter is active; otherwise the TF card download page
        // is used.
        boolean cloudDownload = mEventControlPresenter.equals(mCloudEventControlPresenter);
        // The timeline position is converted from seconds to milliseconds for the download page
        // config; a null config aborts.
        Bundle bundle = mEventConfigPresenter.configDownloadPage(cloudDownload, mBinding.playbackTimeDtv.getCurrentTimeInSecond() * 1000L);
        if (bundle == null) {
            return;
        } else if (!cloudDownload && mEventConfigPresenter.isIOTOnTrialPackage(false)) {
            JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_download_video)).show();
            return;
        }
        // Cleanup runs only if stopPlay reports that playback was stopped; local playback also
        // shows the stopped state and turns sound off before leaving.
        if (mEventControlPresenter.stopPlay()) {
            mEventControlPresenter.stopAllRecord();

            if (!cloudDownload) {
                showStopPlayState();
                mEventControlPresenter.enableSound(false,
                        true,
                        false,
                        false);
            }
            showPlayButton();
        }
        RouterUtil.build(cloudDownload ? "/ModuleMain/CloudVideoDownloadActivity" : "/ModuleMain/TFCardVideoDownloadActivity")
                .with(bundle)
                .navigation();
    }

    @Override
    public void handleCloudBtnCLick() {
        // Buyers go to the cloud service page, which is not opened for a result here, so
        // mOperationCloudService stays unchanged; others go to the cloud store with the
        // presenter's bundle.
        if (mEventConfigPresenter.hasBought()) {
            Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
            if (bundle != null) {
                Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                intent.putExtra("uid_key", bundle.getString("uid_key"));
                intent.putExtra("channel", bundle.getInt("channel"));
                startActivity(intent);
            }
        } else {
            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                    .with(mEventControlPresenter.getCloudStoreBundle())
                    .navigation();
        }
    }

    private long obtainSpecifiedPlaybackTime(long playbackTimeMilli) {
        // Gives the playback moment in milliseconds that pairs the date of playbackTimeMilli with
        // the time of day of the selection, both read in GMT.
        if (mPlayTimeSelectInSec > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String selectTime = dateFormat.format(mPlayTimeSelectInSec * 1000L);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String playTime = dateFormat.format(playbackTimeMilli);
            JALog.d("Event Obtain", () -> "Select time: " + selectTime + " / Play date time: " + playTime);
            // Equal strings mean the same second, so the input is returned unchanged.
            if (selectTime.equals(playTime)) {
                return playbackTimeMilli;
            }
            try {
                // Combine the date of the play time with the clock time of the selection
                String[] selectStr = selectTime.split(" ");
                String[] playedStr = playTime.split(" ");
                String obtainTime = playedStr[0] + " " + selectStr[1];
                JALog.d("Event Obtain", () -> "Obtain Time: " + obtainTime);
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date date = dateFormat.parse(obtainTime);
                if (date != null) {
                    return date.getTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mPlayTimeInSec;
        }
        return 0;
    }

    @Override
    public void showTFCardForceFormatTips(boolean shouldShow, boolean formatResult, boolean timeOut) {
        // Flags are checked in priority order: timeout first, then the prompt request, then the
        // result, so a timeout counts as failure even if formatResult is true.
        Log.d("LENSLINKAGE", "showTFCardForceFormatTips: " + shouldShow + ", " + formatResult + ", " + timeOut);
        if (timeOut) {
            dismissTFCardFormatProgressDialog();
            showTFCardFormatTips(true);
        } else if (shouldShow) {
            showTFCardFormatTips(false);
        } else if (formatResult) {
            //初始化完成显示成功状态
            if (mTFCardFormatProgressDialog != null) {
                // The progress dialog shows success itself, and its status listener then raises
                // the success toast.
                mTFCardFormatProgressDialog.setSuccessStatus();
            }
        } else {
            dismissTFCardFormatProgressDialog();
            showTFCardFormatTips(true);
        }
    }

    private void dismissTFCardFormatProgressDialog() {
        if (mTFCardFormatProgressDialog != null) {
            // dismiss() also fires the dismiss listener set at creation, which calls
            // cancelForceFormatTFCard on the presenter.
            mTFCardFormatProgressDialog.dismiss();
            // Cleared so the next initialization builds a new progress dialog with fresh progress.
            mTFCardFormatProgressDialog = null;
        }
    }

    private void showTFCardFormatTips(boolean isFormatFailed) {
        // Any loading dialog still showing is closed first so the tips dialog is not stacked on
        // it.
        if (mTFCardFormatLoadingDialog != null && mTFCardFormatLoadingDialog.isShowing()) {
            mTFCardFormatLoadingDialog.dismiss();
        }
        // Shared by the failure and prompt modes; the shared styling is set once and the content,
        // buttons and listener are replaced on every call.
        if (mTFCardFormatTipsDialog == null) {
            mTFCardFormatTipsDialog = new CommonTipDialog(getContext());
            mTFCardFormatTipsDialog.setCanceledOnTouchOutside(false);
            mTFCardFormatTipsDialog.setCancelable(false);
            mTFCardFormatTipsDialog.show();
            mTFCardFormatTipsDialog.mTitleTv.setText(SrcStringManager.SRC_deviceSetting_Storage_Tips);
            mTFCardFormatTipsDialog.mTitleTv.setTextSize(14.0f);
            mTFCardFormatTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.setTitleTopMargin(28.0f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextSize(14.0f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mTFCardFormatTipsDialog.setContentMargins(0.0f, 12.0f, 0.0f, 28.0f);
        }
        if (isFormatFailed) {
            mTFCardFormatTipsDialog.mContentTv.setText(getString(SrcStringManager.SRC_deviceSetting_Initialization_failed) + "\n"
                    + getString(SrcStringManager.SRC_deviceSetting_open_storage_repair));
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14.0f);
            // Failure mode has only an acknowledge button, and its listener does nothing.
            mTFCardFormatTipsDialog.hideCancelBtn();
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {

                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean cancel) {

                }
            });
        } else {
            mTFCardFormatTipsDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_memory_card);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14.0f);
            // Prompt mode brings the cancel button back, since the failure mode may have hidden it
            // on this same dialog.
            mTFCardFormatTipsDialog.showCancelBtn();
            mTFCardFormatTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTFCardFormatTipsDialog.mCancelBtn.setTextSize(14.0f);
            mTFCardFormatTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_add_Initialization);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // The progress dialog opens only if the presenter accepts the format request.
                    if (mEventControlPresenter.forceFormatTFCard()) {
                        showTFCardFormatProgressDialog();
                    }
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean cancel) {

                }
            });
        }
        if (!mTFCardFormatTipsDialog.isShowing()) {
            mTFCardFormatTipsDialog.show();
        }
    }

    private void showTFCardFormatProgressDialog() {
        if (mTFCardFormatProgressDialog == null) {
            mTFCardFormatProgressDialog = new ProgressBarDialog(getContext());
            mTFCardFormatProgressDialog.show();
            mTFCardFormatProgressDialog.initTFBaseView(getString(SrcStringManager.SRC_deviceSetting_Initializing));
            mTFCardFormatProgressDialog.startLoadProgress();
            // Closing this dialog for any reason, including dismissTFCardFormatProgressDialog,
            // asks the presenter to cancel the format.
            mTFCardFormatProgressDialog.setOnDismissListener(dialog -> mEventControlPresenter.cancelForceFormatTFCard());
            mTFCardFormatProgressDialog.setStatusListener(type -> {
                // Status type 4100 raises the success toast; other status types do nothing here.
                if (type == 4100) {
                    JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_deviceSetting_Initialization_succeeded)).show();
                }
            });
        }
        if (!mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.show();
        }
    }

    @Override
    public boolean checkRecording() {
        if (mEventControlPresenter != null) {
            // The presenter gets the prompt shown when recording must be closed before the action
            // can go on.
            return mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        }
        return super.checkRecording();
    }

    @Override
    public void showIOTOnTrialTips(DeviceWrapper wrapper, int type, String info) {
        // Only the on-trial package type is handled: the tips go to the overlay with config false
        // and type 2, and the device item is then refreshed.
        if (type == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle bundle = new Bundle();
            bundle.putString("iot_on_trail_show_tips", info);
            bundle.putBoolean("iot_on_trail_show_tips_config", false);
            bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
            ContactBridge.send(mFloatViewBridge, bundle);
            updateDeviceItemAfterExit();
        }
    }

	/**
	 * Sends a type-2 tips message whose boolean starts or stops the trial counter on the float
	 * view; the location change below sends type 1 instead.
	 */
	private void controlIOT4GTrailTimeTips(boolean isStart) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("iot_on_trail_count", isStart);
        bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void changeIOT4GTrailTipsLocation() {
        Bundle bundle = new Bundle();
        bundle.putInt("iot_on_trail_show_tips_TYPE", 1);
        bundle.putBoolean("iot_on_trail_tips_location_change", true);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Acts only when card playback is active and the trial time-out tag for
     * "preview_with_playback" is set: it stops playback, clears both the counting and time-out
     * tags, and then tells the float view to reset its tips.
     */
    private void changeIOTOnTrialStatus() {
        if (mEventControlPresenter.equals(mCommonEventControlPresenter) &&
                IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false)) {
            mEventControlPresenter.stopPlay(true);
            IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
            IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("iot_on_trail_reset", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    /**
     * Sends the user to a recharge page chosen from the config presenter's bundle, and does
     * nothing when that bundle is null; the same bundle is forwarded as extras or router params in
     * every branch.
     */
    private void goIOTStoreRecharge(int tag) {
        Bundle goIOTStoreRechargeBundle = mEventConfigPresenter.handleIOTRecharge();
        if (goIOTStoreRechargeBundle != null) {
            int from = goIOTStoreRechargeBundle.getInt("from");
            // The LieJu style check runs before the "from" value is read, so that style always
            // opens the 4G card manager.
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(goIOTStoreRechargeBundle));
            } else if (from == 24) {
                RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(goIOTStoreRechargeBundle).navigation();
            } else if (from == 22) {
                // For from == 22, a present uid with an empty recharge_url goes to the cloud
                // store; otherwise, for example when the uid is null or a URL is given, the
                // official-account recharge page opens.
                String liteUid = goIOTStoreRechargeBundle.getString("uid_key");
                String liteH5Url = goIOTStoreRechargeBundle.getString("recharge_url");
                if (liteUid != null && TextUtils.isEmpty(liteH5Url)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(goIOTStoreRechargeBundle).navigation();
                } else {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(goIOTStoreRechargeBundle));
                }
            } else {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(goIOTStoreRechargeBundle));
            }
        }
    }

    @Override
	public final void openMiniProgram(final LTEAPI lte, final Bundle bundle) {
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String rechargeAddress = lte.getRechargeUrl();
                if (!TextUtils.isEmpty(lte.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class)
                            .putExtras(bundle));
                } else if (!TextUtils.isEmpty(rechargeAddress)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                            .with(bundle)
                            .navigation();
                }
            }
        });
        WeChatMiniProgramUtil.getInstance().openMini(getContext(),
                lte.getRechargeMiniProgram().getConfig().getId(), lte.getRechargeMiniProgram().getConfig().getPath());
    }

	@Override
	public void reconnectedAutoPlay() {
		mRenderPipe.showLoading(getChannel());
		mEventControlPresenter.startPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
	}

	/**
	 * Debounces message 99: every call drops the pending one and posts it again with a 1000 ms
	 * delay, so a burst of calls produces one message about a second after the last call. Without
	 * a handler it does nothing.
	 */
	private void checkShouldShowSignalWeakTips() {
        if (mHandler != null) {
            mHandler.removeMessages(99);
            mHandler.sendEmptyMessageDelayed(99, 1000L);
        }
    }

    /**
     * Builds the help-and-feedback route for empty cloud events. Guide types 7, 8 and 9 map to
     * cloudeventempty 0, 1 and 2 and include the device UID with the event-playback refer tag. Any
     * other type, such as the -1 sent from the dialog, gives -1 with the dialog-more refer tag and
     * no UID.
     */
    private void goCloudEventEmptyHelpPage(int guideType) {
        if (mEventControlPresenter == null) {
            return;
        }
        DeviceWrapper deviceWrapper = mEventControlPresenter.getDeviceWrapper();
        if (deviceWrapper == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("newhelpandfeedback", false);
        switch (guideType) {
            case 7:
                bundle.putString("esee_id", deviceWrapper.getUID());
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_PAGE.referTag);
                bundle.putInt("cloudeventempty", 0);
                break;
            case 8:
                bundle.putString("esee_id", deviceWrapper.getUID());
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_PAGE.referTag);
                bundle.putInt("cloudeventempty", 1);
                break;
            case 9:
                bundle.putString("esee_id", deviceWrapper.getUID());
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_PAGE.referTag);
                bundle.putInt("cloudeventempty", 2);
                break;
            default:
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_CLOUD_EVENT_HELP_DIALOG_MORE.referTag);
                bundle.putInt("cloudeventempty", -1);
                break;
        }
        RouterUtil.build("/ModulePerson/HelpAndFeedBackActivity").with(bundle).navigation();
    }

    private void showCloudEventEmptyDialog() {
        if (mCloudEventEmptyHelpDialog == null) {
            mCloudEventEmptyHelpDialog = new CloudEventEmptyHelpDialog(getContext());
            mCloudEventEmptyHelpDialog.setLinkTextListener(new CloudEventEmptyHelpDialog.ILinkTextListener() {
                @Override
                public void goCloudManagePage() {
                    // A null service bundle leaves the dialog open without navigating.
                    Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                    if (bundle != null) {
                        RouterUtil.build("/ModuleMain/CloudServiceActivityV2")
                                .with(bundle)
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

    /**
     * Runs inside post() so the panel and root have been laid out before their heights are read; a
     * panel height of 0 or less aborts without animating.
     */
    private void showOrHideTimeBarWithAnimation(boolean isShow) {
		mBinding.playbackContentFl.post(() -> {
			int fullHeight = mBinding.playbackContentFl.getHeight();
			if (fullHeight <= 0) {
				return;
			}
			// Height left over after three 16:9 areas and 2 * 54dp
			int diffHeight = mBinding.getRoot().getHeight() - mBinding.getRoot().getWidth() * 9 / 16 * 3;
			if (diffHeight > 0) {
				diffHeight -= (int) DisplayUtil.dp2px(mBinding.getRoot().getContext(), 54f) * 2;
			}
			if (diffHeight < 0) {
				diffHeight = 0;
			}
			// When the panel is no taller than the spare height, diff is dropped to 0 and the
			// function list padding is left untouched.
			if (diffHeight != 0) {
				if (fullHeight <= diffHeight) {
					diffHeight = 0;
				}
			}

			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBinding.playbackContentFl.getLayoutParams();
			// A show request on a panel whose margin is already 0 returns early, so no animation
			// restarts from the shown state.
			if (isShow && layoutParams.bottomMargin == 0) {
				return;
			}
			if (!isShow && layoutParams.bottomMargin == -fullHeight) {
				return;
			}

			if (isShow) {
				// Made visible before animating so the fade-in and slide can be seen; hiding sets
				// INVISIBLE only at the end.
				mBinding.playbackContentFl.setVisibility(View.VISIBLE);
			}

			if (mShowHideAnimator != null && mShowHideAnimator.isRunning()) {
				mShowHideAnimator.cancel();
			}
			// A final copy is needed because the listener lambdas capture it.
			int finalDiffHeight = diffHeight;
			mShowHideAnimator = new ObjectAnimator();
			// Every frame writes the animated margin back through setLayoutParams and ties alpha
			// to the fraction. Spare height is split as one third top and two thirds bottom
			// padding on the function list: with diff 255 that is 85/170, shrinking to 0 while
			// showing and growing to 85/170 while hiding.
			mShowHideAnimator.addUpdateListener(animation -> {
				layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
				mBinding.playbackContentFl.setLayoutParams(layoutParams);

				float progress = animation.getAnimatedFraction();
				if (isShow) {
					mBinding.playbackContentFl.setAlpha(0f + progress);
					if (finalDiffHeight > 0) {
						float padding = finalDiffHeight / 3f;
						mBinding.displayFunctionControlRv.setPaddingRelative(0, (int) (padding * (1f - progress)), 0, (int) (padding * 2 * (1f - progress)));
					}
				}else {
					mBinding.playbackContentFl.setAlpha(1f - progress);
					if (finalDiffHeight > 0) {
						float padding = finalDiffHeight / 3f;
						mBinding.displayFunctionControlRv.setPaddingRelative(0, (int) (padding * progress), 0, (int) (padding * 2 * progress));
					}
				}

			});
			mShowHideAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					mIsShowOrHideTimeBarAnimation = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					animation.removeAllListeners();
					mIsShowOrHideTimeBarAnimation = false;
					if (layoutParams.bottomMargin == 0) {
						mBinding.playbackDateTimeShowHideIv.setImageResource(R.mipmap.preview_icon_accept);
					}else {
						mBinding.playbackDateTimeShowHideIv.setImageResource(R.mipmap.preview_icon_commence);
					}
					if (!isShow) {
						mBinding.playbackContentFl.setVisibility(View.INVISIBLE);
						mBinding.playbackContentFl.setAlpha(0f);
						if (finalDiffHeight > 0) {
							mBinding.displayFunctionControlRv.setPaddingRelative(0, (int) (finalDiffHeight / 3f), 0, (int) ((finalDiffHeight / 3f) * 2));
						}
					}else {
						mBinding.playbackContentFl.setAlpha(1f);
						if (finalDiffHeight > 0) {
							mBinding.displayFunctionControlRv.setPaddingRelative(0, 0, 0, 0);
						}
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					super.onAnimationCancel(animation);
					animation.removeAllListeners();
				}
			});
			mShowHideAnimator.setDuration(1000);
			mShowHideAnimator.setAutoCancel(true);
			mShowHideAnimator.setTarget(mBinding.playbackContentFl);
			// Showing animates the margin from its current value to 0; hiding animates it to minus
			// the panel height, sliding the panel out by its own height.
			if (isShow) {
				mShowHideAnimator.setIntValues(layoutParams.bottomMargin, 0);
			}else {
				mShowHideAnimator.setIntValues(layoutParams.bottomMargin, -fullHeight);
			}
			mShowHideAnimator.start();
		});
	}

    @Override
    public void handleTFStoreEntrance() {
        // Cloud is detected by reference equality against the cloud presenter instance; the
        // pop-window flag receives the card case.
        boolean isCloud = mEventControlPresenter == mCloudEventControlPresenter;
        if (mIDisplayView != null && mEventConfigPresenter.showTFCardStoreEntrance()) {
            mIDisplayView.showPlayBackCardServicePopWindow(!isCloud, false);
        }
    }

    /**
     * 是否可以展示tf卡的引导tip
     */
    public boolean canShowTFCardGuideTip() {
        // All three must hold: the switch is shown, the guide tip is allowed, and card (not cloud)
        // playback is active.
        boolean isCloud = mEventControlPresenter == mCloudEventControlPresenter;
        return mEventConfigPresenter.showSwitch() && mEventConfigPresenter.showGuideTip() && !isCloud;
    }

    /**
     * Shows the TF playback usage banner when the config presenter supports the reminder and hides
     * it otherwise. The show statistic is uploaded only when the banner goes from GONE to shown,
     * so repeated calls while it is visible log once.
     */
    private void checkTFPlaybackUsageLayout() {
        if (mEventConfigPresenter.supportTFPlaybackUsageRemind()) {
            if (mBinding.tfPlaybackCardTipsLayout.includeTfPlaybackCardTipsLayoutRoot.getVisibility() == View.GONE) {
                // trial_status is 1 when an experience cloud plan can still be bought, and 0
                // otherwise.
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
     * Opens the cloud store with the event presenter's store bundle; the refer tag is buyingTag
     * when no experience plan can be bought, and freeTrialTag otherwise.
     */
    private void handleCard2CloudGoStore(String freeTrialTag, String buyingTag) {
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .with(mEventControlPresenter.getCloudStoreBundle())
                .withString(ReferConstant.REFER_FROM, !mEventConfigPresenter.canBuyExperienceCloud() ? buyingTag : freeTrialTag)
                .navigation();
    }

    /**
     * The function bind/unbind callbacks below have empty bodies, so this fragment wires up none
     * of these functions.
     */
    @Override
    public void bindChangeChannelFunction() {

    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void bindCruiseFunction() {

    }

    @Override
    public void unbindCruiseFunction() {

    }


    @Override
    public void bindCloudServiceFunction() {

    }

    @Override
    public void unbindCloudServiceFunction() {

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
    public boolean isDisplayListStyle() {
        // Non-triple-camera devices always report false, whatever setDisplayListStyle stored.
        return mEventConfigPresenter.isRealTripleCameraDevice() ? mDisplayListStyle : false;
    }

    @Override
    public void setDisplayListStyle(boolean displayListStyle) {
        this.mDisplayListStyle = displayListStyle;
    }

    @Override
    public void setReferModel(int referModel) {
        this.mReferModel = referModel;
    }

    /**
     * Uploads the enter-playback-page event through two loggers with the same values. It is
     * skipped for groups and when no refer source is pending, and it clears mReferModel afterwards
     * so a second call sends nothing.
     */
    @Override
    public void handleUploadEnterPlaybackPageLog() {
        if (mEventConfigPresenter.isGroup()) {
            return;
        }
        if (mReferModel == 0) return;
        DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
        // Any non-negative bought-channel index counts as having cloud service.
        boolean isCloudStatus = deviceWrapper.getCloud().findFirstBoughtChannel() >= 0;
        String referModel;
        if (mReferModel == 2) {
            referModel = "警报消息页";
        } else if (mReferModel == 3) {
            referModel = "设备卡片页";
        } else {
            referModel = "设备预览页";
        }
        // The playback label comes from mIsCloud, not from which presenter is active.
        final String playbackType = this.mIsCloud ? "云录像" : "卡录像";
        EnterPlaybackPageLogger enterPlaybackPageLogger = new EnterPlaybackPageLogger();
        enterPlaybackPageLogger.DeviceType(deviceWrapper.getDeviceTypeName());
        enterPlaybackPageLogger.Model(deviceWrapper.getModel());
        enterPlaybackPageLogger.DeviceID(deviceWrapper.getUID());
        enterPlaybackPageLogger.ChannelCnt(deviceWrapper.getChannelCount());
        enterPlaybackPageLogger.setPlaybackType(playbackType);
        enterPlaybackPageLogger.setReferModel(referModel);
        enterPlaybackPageLogger.setCloudStatus(isCloudStatus);
        enterPlaybackPageLogger.upload();
        new NewAliStatLog(EventSourceDefine.ENTER_PLAYBACK_PAGE, "X35DualCameraDeviceEventControlFragment")
                .putStatItem("playback_type", playbackType)
                .putStatItem("refermodel", referModel)
                .putStatItem("CloudStatus", isCloudStatus)
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(deviceWrapper))
                .upload();
        mReferModel = 0;
    }


    /**
     * The permission, browser and advertising callbacks below have empty bodies in this fragment.
     */
    @Override
    public void requestSDWritePermissions() {
    }

    @Override
    public void startBrowserWithIntent(Uri uri) {
    }

    @Override
    public void closeTFBannerAd() {
    }

    @Override
    public void closeCloudBannerAd() {
    }

    @Override
    public void showTFBannerAd(View bannerContainer, View loadingView) {
    }

    @Override
    public void showCloudBannerAd(View bannerContainer, View loadingView) {
    }

    @Override
    public void clickBannerAd(ADInfo.DataBean dataBean, int type) {
    }

    private void showBatteryOnFloat(String deviceId, int battery, boolean isCharging) {
    }

    /**
     * Always true, since this fragment serves only the playback page.
     */
    @Override
    public boolean isPlayback() {
        return true;
    }

    @Override
    public String bridgeTag() {
        return "event";
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo information, int position) {

    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo information, int position, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper iotDeviceWrapper, int change, boolean countBand) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }



}
