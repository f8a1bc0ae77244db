/*
 * Runs landscape playback of recorded events. One of two control presenters, common or cloud, is
 * held in mEventControlPresenter and receives play, pause, seek, record, capture and search calls,
 * while mEventConfigPresenter supplies device, purchase and trial facts. Time-bar drags,
 * date-strip taps and calendar picks all end in start(millis, realStart), which stops playback and
 * searches that day; results return through onSearchStart and showSearchResult, which paint blocks
 * on the bar and may auto-play. State reaches the portrait screen and the overlay only as
 * ContactBridge bundles: this fragment answers the "event" tag and mFloatViewBridge the "float"
 * tag. A main-looper Handler debounces drags and schedules next-segment playback and trial checks.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrl4LandLayoutX35Binding;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class X35EventControl4LandFragment extends X35DisplayFragment<MainFragmentEventCtrl4LandLayoutX35Binding>
        implements EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, EventConfigContact.IView, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * One day in milliseconds, 86,400,000. showSearchResult adds it to and subtracts it from the
     * bar's current day start to recognise results for the previous and next day.
     */
    private static final long DAY_TIME_IN_MILLIS = 24 * 60 * 60 * 1000L;

    private CommonTipDialog mOtherCardDialog;
    private final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>(8);
    private DisplayFunctionRecyclerAdapter mFunctionAdapter;
    private X35PlayDateRecyclerAdapter mDateAdapter;
    /**
     * The active presenter, always one of the two final presenters below. It starts null and is
     * set only by the saved-state restore in onCreateView, the "event_type" bundle in
     * onContactAvailable and selectPlayMode. The mode is tested everywhere with equals against
     * mCommonEventControlPresenter or mCloudEventControlPresenter.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    /**
     * All three presenters are created with the fragment, so setArguments, which may run before
     * any view exists, can already forward the arguments to them.
     */
    private final EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    private boolean mSupportChannelSwitch;
    protected SimpleDateFormat mTimeFormat;
    private boolean showCloudUpgradeTip;
    /**
     * Set to true by start() and by a non-empty search result. It is handed to the portrait screen
     * as "event_date_changed" on rotation and then cleared.
     */
    private boolean mHasDateChanged = false;
    private String mRecordTotalTime;
    /**
     * Tracks whether the overlay currently shows the total-recording-time label. It is updated
     * from any float bundle that holds "record_total_time", and it gates notifyRecordTime in
     * showRecordDuration.
     */
    private boolean mIsRecordTotalTimeShow;
    /**
     * Second to resume at after a date change. Message 33 stores the bar's second here when the
     * drag ended with moveStay; the next auto-play search result plays from it and resets it to 0.
     * Most mode or date changes also reset it to 0.
     */
    private int mDateChangePlayTimeInSec;
    private RenderPipe mRenderPipe;
    /**
     * Set in onCreateView when the saved state says the fragment was visible.
     * onSelectScreenChanged consumes it once to re-announce landscape and re-run the search for
     * the bar's time.
     */
    private volatile boolean mRestore;
    /**
     * Makes handleTFStoreEntrance run only for the first "event_type" bundle that arrives from the
     * portrait screen.
     */
    private boolean mFirstEnterFromVertical = true;
    /**
     * Set after showSearchResult auto-plays a segment. onConfigurationChanged sends its negation
     * as "event_date_changed_with_play".
     */
    private boolean mSearchAndPlay;

    private CloudEquityTipsDialog mPlaybackFastBuyCloudTipsDialog;

    //浮层视图的通信桥
    private final ContactBridge.Bridge mFloatViewBridge = new ContactBridge.Bridge() {
        // Handles commands from the overlay view. The "record_total_time" key is read before the
        // visibility check so the label state stays current while hidden; every other key is
        // ignored unless this fragment is visible. It returns Boolean true only when a
        // "play_action" was handled, and null otherwise.
        @Override
        public Object onContactAvailable(Bundle data) {
            if (data.containsKey("record_total_time")) {
                mIsRecordTotalTimeShow = data.getString("record_total_time") != null;
            }
            if (!getUserVisibleHint()) {
                return null;
            }
            Boolean result = null;
            // Play resumes from the second the time bar shows, so a paused position survives; the
            // overlay's trial countdown is shown while playing and turned off on pause.
            if (data.containsKey("play_action")) {
                boolean play = data.getBoolean("play_action");
                if (play) {
                    mEventControlPresenter.startPlay(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
                } else {
                    mEventControlPresenter.pausePlay();
                }
                controlIOT4GTrailTimeTips(play);
                result = true;
            }
            // A replay request restarts from the current wall-clock time through start() and
            // clears any prompt on the overlay.
            if (data.containsKey("bundle_replay_action") && data.getBoolean("bundle_replay_action")) {
                start();
                showPlayPromptOnFloat(null, 0, 0);
            }
            if (data.containsKey("float_display_visibility")) {
                togglePlayViewVisibility(data.getBoolean("float_display_visibility"));
            }
            // A reconnect request clears the prompt first, then asks the presenter to reconnect
            // and play from the bar's current second.
            if (data.containsKey("play_prompt_conn") && data.getBoolean("play_prompt_conn")) {
                showPlayPromptOnFloat(null, 0, 0);
                mEventControlPresenter.reconnectAndPlay(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
            }
            // The overlay reports which error button was tapped. 1 opens card settings; 2, 3 and 4
            // open cloud migration, the cloud store and the cloud service page, but each of those
            // first shows the other-card dialog when the config presenter reports that the LTE
            // device blocks other cards.
            if (data.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                switch (data.getInt("bundle_show_tfcard_or_cloud_error_click")) {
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
                            // The cloud service screen gets only the uid and channel taken from
                            // the config presenter's bundle.
                            Bundle cloudServiceBundle = mEventConfigPresenter.getCloudServiceBundle();
                            Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                            intent.putExtra("uid_key", cloudServiceBundle.getString("uid_key"));
                            intent.putExtra("channel", cloudServiceBundle.getInt("channel"));
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Continuing after the trial count clears the prompt, resets the timeout tag for
            // "preview_with_playback" and resumes play at the bar's second.
            if (data.containsKey("iot_on_trail_count_play") && data.getBoolean("iot_on_trail_count_play")) {
                showPlayPromptOnFloat(null, 0, 0);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                mEventControlPresenter.startPlay(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
            }
            // A trial timeout is handled only while the common presenter is active. The error text
            // is the exhausted message when no trial time is left; otherwise it starts with the
            // literal "iot_on_trail_count_timeout" key followed by the formatted remaining-time
            // message.
            if (data.containsKey("iot_on_trail_count_timeout") && mCommonEventControlPresenter.equals(mEventControlPresenter)) {
                int useTime = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                Bundle errorData = new Bundle();
                errorData.putBoolean("play_btn", false);
                if (useTime <= 0) {
                    errorData.putString("play_error", getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted));
                } else {
                    errorData.putString("play_error", "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, "" + useTime));
                }
                ContactBridge.send(mFloatViewBridge, errorData);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", true);
                if (null != mHandler) {
                    // Posted to the main-thread handler so that stopping the recording, changing
                    // the function views' enable state and pausing happen after the error bundle
                    // has been sent; the presenter is null-checked again because it may change
                    // before the post runs.
                    mHandler.post(() -> {
                        if (null != mEventControlPresenter) {
                            mEventControlPresenter.stopRecord(false);
                        }
                        if (!mTopFunctionList.isEmpty()) {
                            mViewHelper.setEnableStatus(false, new int[0]);
                            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(87));
                        }
                        if (null != mEventControlPresenter) {
                            mEventControlPresenter.pausePlay();
                        }
                    });
                }
            }
            if (data.containsKey("iot_on_trail_recharge")) {
                goIOTStoreRecharge(data.getInt("iot_on_trail_recharge", 0));
            }
            return result;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };

    /**
     * Bound to the main looper, so every delayed step below touches views on the UI thread.
     * Pending messages are cancelled by drag start, by "event_event_stop" and by onLiveClicked.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs one second after a drag stops. msg.obj is the Boolean moveStay from
                // onTimeBarMoveStop: when true the bar's second is kept in
                // mDateChangePlayTimeInSec and the bar's day is searched again without realStart;
                // otherwise play starts at the bar's second, with the cloud presenter getting the
                // extra true argument.
                case 33: //时间条拖动结束后搜索播放
                    // Any expired trial is stopped and reset before a new search or play begins.
                    changeIOTOnTrialStatus();
                    if ((Boolean) msg.obj) {
                        mDateChangePlayTimeInSec = mBinding.playbackTimeLandDtv.getCurrentTimeInSecond();
                        start(mBinding.playbackTimeLandDtv.getCurrentTimeInMillis(), false);
                        mEventControlPresenter.stopRecord(false);
                        return;
                    }
                    boolean played = mEventControlPresenter.equals(mCommonEventControlPresenter)
                            ? mEventControlPresenter.startPlay(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond())
                            : mEventControlPresenter.startPlay(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond(), true);
                    // After a successful start in fast-replay mode (key 91 pressed and shown) the
                    // overlay is told again that fast playback is on.
                    if (played) {
                        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(91);
                        if (viewInfo.isPressed() && mTopFunctionList.contains(viewInfo)) {
                            sendReplayState(true);
                        }
                    }
                    break;
                case 44: //隐藏时间条上方的拖动时间
                    Bundle data = new Bundle();
                    data.putString("timebar_move_time", null);
                    ContactBridge.send(mFloatViewBridge, data);
                    break;
                case 55: //播放下一段
                    mEventControlPresenter.playNext();
                    break;
                case 77: //查询IOT试用信息
                    mEventConfigPresenter.checkIOTOnTrialInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A "from" value of 7 or 21 is rewritten to 5 in the argument Bundle before the three
     * presenters receive it, so they never see those two values.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (null != args) {
            int from = args.getInt("from", 0);
            if (from == 7 || from == 21) {
                args.putInt("from", 5);
            }
            mCommonEventControlPresenter.setArguments(args);
            mCloudEventControlPresenter.setArguments(args);
            mEventConfigPresenter.setArguments(args);
        }
    }

    @Override
    protected MainFragmentEventCtrl4LandLayoutX35Binding bindView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return MainFragmentEventCtrl4LandLayoutX35Binding.inflate(getLayoutInflater(), container, false);
    }

    /**
     * Only these three presenters are registered; mEventControlPresenter is just an alias to one
     * of the first two, so it is not added separately.
     */
    @Override
    protected void addPresenters() {
        addToPresenters(mCommonEventControlPresenter);
        addToPresenters(mCloudEventControlPresenter);
        addToPresenters(mEventConfigPresenter);
    }

    /**
     * Restores the play mode before the view is built. Missing "event_type" defaults to 1, the
     * common presenter. The fast-replay button is bound for cloud mode always and for common mode
     * only on battery devices, the same rule onContactAvailable and selectPlayMode apply.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            int restoreEventType = savedInstanceState.getInt("event_type", 1);
            mEventControlPresenter = 1 == restoreEventType ? mCommonEventControlPresenter : mCloudEventControlPresenter;
            if (2 == restoreEventType) {
                bindFastReplayFunction();
            } else if (1 == restoreEventType) {
                if (mEventConfigPresenter.isBatteryDevice()) {
                    bindFastReplayFunction();
                } else {
                    unbindFastReplayFunction();
                }
            }
            if (savedInstanceState.getBoolean("IS_VISIBLE", false)) {
                mRestore = true;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The mode is saved as 2 only when the cloud presenter is active; a null presenter is saved as
     * 1.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("event_type", mCloudEventControlPresenter.equals(mEventControlPresenter) ? 2 : 1);
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    /**
     * initData must run before initView because initView attaches mFunctionAdapter, which initData
     * creates.
     */
    @Override
    protected void init() {
        initData();
        initView();

        // Bar times hold local wall-clock values (start() adds the raw zone offset), so formatting
        // them in GMT shows the local clock. Example: at UTC+8 and 12:00 UTC the value encodes
        // 20:00 and formats as "20:00:00".
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        mEventConfigPresenter.configFunction(true);
        // Passes origin channel 0 rather than -1 so onSelectScreenChanged does not return early
        // and all presenters get the current channel at startup.
        onSelectScreenChanged(false, 0, getChannel());
        setEnabled(true, false);
        mViewHelper.bindAdapter2View(mFunctionAdapter);
    }

    /**
     * Lifecycle calls reach the presenter only while this fragment is the visible one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            EventControlContact.Presenter presenter = mEventControlPresenter;
            if (null != presenter) {
                presenter.onResume();
            }
        }
    }

    /**
     * When pausing actually stopped playback, all recordings are stopped and the play button is
     * shown; the common presenter is also marked stopped and muted. Fast replay is then left so a
     * later resume plays at normal speed.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (getUserVisibleHint()) {
            EventControlContact.Presenter presenter = mEventControlPresenter;
            if (null != presenter) {
                if (presenter.pausePlay()) {
                    mEventControlPresenter.stopAllRecord();
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        showStopPlayState();
                        mEventControlPresenter.enableSound(false, true);
                    }
                    showPlayButton();
                }
                presenter.onPause();

                //退出快速回放
                FunctionViewInfo viewInfo = mViewHelper.getFunctionView(91);
                if (viewInfo.isPressed() && mTopFunctionList.contains(viewInfo)) {
                    mViewHelper.setPressStatus(90, false, false);
                    mViewHelper.setPressStatus(viewInfo, false, false);
                    replayMode(false);
                }
            }
        }
    }

    /**
     * Clears the trial flags for "preview_with_playback", unregisters both bridges and empties
     * mTopFunctionList, so that the next initData starts from an empty list instead of appending
     * duplicates.
     */
    @Override
    public void onDestroyView() {
        //销毁的时候关闭计时
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatViewBridge);
        mTopFunctionList.clear();
        if(mOtherCardDialog != null && mOtherCardDialog.isShowing()){
            mOtherCardDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * On rotation to portrait while visible, the mode, bar time, bar scale, date flag,
     * cloud-not-bought state (the bar hidden as GONE), searching state and play flag are posted
     * stickily for the portrait screen. A pending cloud-upgrade tip travels with the overlay
     * bundle, and message 44 hides the drag time. The presenter always hears the new orientation
     * last.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getUserVisibleHint()) {
                Bundle data = new Bundle();
                //类型
                data.putInt("event_type", mCommonEventControlPresenter.equals(mEventControlPresenter) ? 1 : 2);
                //时间与进度
                data.putInt("event_time", mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
                data.putFloat("event_scale", mBinding.playbackTimeLandDtv.getProgress());
                //日期
                data.putBoolean("event_date_changed", mHasDateChanged);
                //是否购买过云存储
                data.putBoolean("event_not_buy_cloud", mBinding.playbackTimeLandDtv.getVisibility() == View.GONE);
                //loading
                boolean searching = mBinding.playbackSearchLoadingV.getVisibility() == View.VISIBLE;
                data.putBoolean("event_searching", searching);
                //显示查询结果并播放的标记
                data.putBoolean("event_date_changed_with_play", !mSearchAndPlay);
                ContactBridge.sendByStick(this, data);

                if (searching) {
                    // The loading bar is hidden here because the searching state has just been
                    // handed to the portrait side.
                    dismissLoadingView();
                }

                //竖屏时 显示云服务应用升级Toast提示
                Bundle data2 = new Bundle();
                data2.putBoolean("cruise_show2", true);
                if (showCloudUpgradeTip) {
                    showCloudUpgradeTip = false;
                    data2.putBoolean("bundle_show_cloud_upgrade_prompt", true);
                }
                ContactBridge.sendByStick(mFloatViewBridge, data2);

                mHandler.sendEmptyMessage(44);
            }
            // Cleared after every portrait switch so a later rotation does not report an old date
            // change; a pressed key-97 view is released and full screen switched off.
            mHasDateChanged = false;
            FunctionViewInfo viewInfo = mViewHelper.getFunctionView(97);
            if (null != viewInfo && viewInfo.isPressed()) {
                mViewHelper.setPressStatus(viewInfo, false, false);
                mEventControlPresenter.switchFullScreen();
            }
        }
        if (getUserVisibleHint()) {
            EventControlContact.Presenter presenter = mEventControlPresenter;
            if (null != presenter) {
                presenter.screenOrientationChange(newConfig.orientation);
            }
        }
    }

    /**
     * Registers both bridges and builds the function row in order 157, 28, 22, 25, 85. The sound
     * state is read from the cloud presenter's saved preference and applied to keys 24 and 25
     * before the key-25 view is added. The adapter is laid out against the screen height, which is
     * the long side in landscape.
     */
    private void initData() {
        ContactBridge.register(this);
        ContactBridge.register(mFloatViewBridge);

        mTopFunctionList.add(mViewHelper.getFunctionView(157));
        mTopFunctionList.add(mViewHelper.getFunctionView(28));
        mTopFunctionList.add(mViewHelper.getFunctionView(22));

        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(25);
        if (null != mIDisplayView) {
            mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
            mViewHelper.setPressStatus(24, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(25, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(viewInfo);

        mTopFunctionList.add(mViewHelper.getFunctionView(85));

        mFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mFunctionAdapter.setAutoLayout(0, getScreenSize().getHeight());
        mFunctionAdapter.setViewType(7);
        mFunctionAdapter.setFunctionViewStateListener(this);
        mFunctionAdapter.setData(mTopFunctionList);

        mDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateAdapter.setOnItemClickListener(this);
    }

    private void initView() {
        mBinding.displayLiveLandTv.setText(SrcStringManager.SRC_playback_Live_view);
        // The function row uses reverseLayout, so the first list item (key 157) is drawn at the
        // end of the row.
        mBinding.displayFunctionEventControlLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mBinding.displayFunctionEventControlLandRv.setAdapter(mFunctionAdapter);

        mBinding.playbackDateLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.playbackDateLandRv.setAdapter(mDateAdapter);
        // Posted because the date strip's width is known only after layout; mBinding is checked
        // since the view can be destroyed before the post runs.
        mBinding.playbackDateLandRv.post(() -> {
            if (null != mBinding) {
                mDateAdapter.enableLandMode(mBinding.playbackDateLandRv.getWidth());
                mDateAdapter.appendData();
            }
        });

        // The back button is mirrored for right-to-left locales.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mBinding.titleBackFl.setRotationY(180);
        }
        mBinding.titleBackFl.setOnClickListener(this::onBackClicked);
        mBinding.displayLiveLandLl.setOnClickListener(this::onLiveClicked);
        // Finger down on the bar tells the overlay to hide its time action, and lift or cancel
        // shows it again; returning false leaves the event to the bar's own drag handling.
        mBinding.playbackTimeLandDtv.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setFloatViewTimeAction(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setFloatViewTimeAction(true);
                    break;
                default:
                    break;
            }
            return false;
        });
        mBinding.playbackTimeLandDtv.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void onTimeBarStart(int timeInSecond) {
                if (null != mHandler) {
                    mHandler.removeMessages(33);
                    mHandler.removeMessages(55);
                }
            }

            @Override
            public void onTimeBarMove(int timeInSecond) {
                if (null != mHandler) {
                    mHandler.removeMessages(44);
                }
                //回放滑动立即停止播放
                if (null != mEventControlPresenter.getRecords() && !mEventControlPresenter.getRecords().isEmpty() && !isPlayButtonShowing()) {
                    showStopPlayState();
                }
                boolean isIOTOnTryOut = mEventControlPresenter.equals(mCommonEventControlPresenter)
                        && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false);
                if (mEventControlPresenter.stopPlay(isIOTOnTryOut)) { //滑动立即停止播放
                    showStopPlayState();
                    //停止播放的时候顺带关闭声音
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        mEventControlPresenter.enableSound(false, false);
                    }
                }
                showPlayErrorOnFloat(null);
                updateTimeText(timeInSecond * 1000L);
            }

            @Override
            public void onTimeBarMoveStop(boolean moveStay) {
                Message message = new Message();
                message.what = 33;
                message.obj = moveStay;
                mHandler.sendMessageDelayed(message, 1000L);
            }

            @Override
            public void onTimeBarScale(int scaleType, boolean capture) {
            }
        });

        // Swaps the arrow images and slides them 100 px apart when expanding (0 to -100 and 0 to
        // 100) or back together when collapsing (-100 to 0 and 100 to 0), fading both from 1 to 0
        // over one second.
        mBinding.playbackTimeLandDtv.setOnScaleChangeListener(expand -> {
            mBinding.scaleImgLeftIv.setImageResource(expand ? R.mipmap.playback_timeline_arrow_left : R.mipmap.playback_timeline_arrow_right);
            mBinding.scaleImgRightIv.setImageResource(expand ? R.mipmap.playback_timeline_arrow_right : R.mipmap.playback_timeline_arrow_left);
            PropertyValuesHolder left_holder = PropertyValuesHolder.ofFloat("translationX", expand ? 0f : -100f,
                    expand ? -100f : 0f);
            PropertyValuesHolder right_holder = PropertyValuesHolder.ofFloat("translationX", expand ? 0f : 100f,
                    expand ? 100f : 0f);
            PropertyValuesHolder alpha_left = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            PropertyValuesHolder alpha_right = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            ValueAnimator left_animator = ObjectAnimator.ofPropertyValuesHolder(mBinding.scaleImgLeftIv, left_holder, alpha_left);
            ValueAnimator right_animator = ObjectAnimator.ofPropertyValuesHolder(mBinding.scaleImgRightIv, right_holder, alpha_right);
            left_animator.setDuration(1000);
            left_animator.start();
            right_animator.setDuration(1000);
            right_animator.start();
        });
    }

    /**
     * Sends the formatted time to the overlay and queues a hide (44) one second later.
     * onTimeBarMove removes the previous 44 before calling this, so only the latest hide is
     * pending and the label disappears one second after the last move.
     */
    private void updateTimeText(long time) {
        String moveTime = mTimeFormat.format(time);
        Bundle data = new Bundle();
        data.putString("timebar_move_time", moveTime);
        ContactBridge.send(mFloatViewBridge, data);
        //回放时间条上面时间隐藏的消息
        Message hideMsg = new Message();
        hideMsg.what = 44;
        mHandler.sendMessageDelayed(hideMsg, 1000L);
    }

    @Override
    public Object onContactAvailable(Bundle data) {
        if (data.containsKey("event_type")) { //视图到横屏时同步切换方式
            int eventType = data.getInt("event_type", 1);
            boolean cloud = eventType != 1;
            if (cloud) {
                mCommonEventControlPresenter.setEnabled(false, true);
                bindFastReplayFunction();
            } else {
                mCloudEventControlPresenter.setEnabled(false, true);
                if (mEventConfigPresenter.isBatteryDevice()) {
                    bindFastReplayFunction();
                } else {
                    unbindFastReplayFunction();
                }
            }
            mEventControlPresenter = cloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;
            mEventConfigPresenter.setPlayMode(cloud ? 1 : 2);

            if (mFirstEnterFromVertical) {
                //第一次从竖屏界面初始化 快捷入口的显隐
                handleTFStoreEntrance();
                mFirstEnterFromVertical = false;
            }
        }
        if (data.containsKey("event_time")) { //时间
            // Negative times, including the -1 default, are ignored; otherwise the bar jumps to
            // that second and marks its day as current.
            int time = data.getInt("event_time", -1);
            if (time >= 0) {
                mBinding.playbackTimeLandDtv.setCurrentTime(time);
                mBinding.playbackTimeLandDtv.markCurrentDate();
            }
        }
        if (data.containsKey("event_scale")) {
            float progress = data.getFloat("event_scale", -1);
            if (progress >= 0) {
                mBinding.playbackTimeLandDtv.setProgress(progress);
            }
        }
        // Delayed 100 ms and guarded by getView and the presenter, because this can arrive before
        // the landscape view is ready. Cached records are shown without auto-play and a hidden bar
        // is made visible; with no cache a search runs on the existing session without play.
        if (data.containsKey("event_date_changed") && data.getBoolean("event_date_changed")) {
            mHandler.postDelayed(() -> {
                if (null != getView() && null != mEventControlPresenter) {
                    onSearchStart(0);
                    List<EventProperty> records = mEventControlPresenter.getRecords();
                    if (null != records && !records.isEmpty()) {//后台有缓存数据时
                        showSearchResult(records, false);
                        if (mBinding.playbackTimeLandDtv.getVisibility() == View.GONE) {
                            mBinding.playbackTimeLandDtv.setVisibility(View.VISIBLE);
                            mBinding.playbackTimeLandDtvDivider.setVisibility(View.VISIBLE);
                            mBinding.playbackDateLandRv.setVisibility(View.VISIBLE);
                        }
                        //减少一次搜索
                    } else {
                        mEventControlPresenter.searchOnExistSession(false, mBinding.playbackTimeLandDtv.getCurrentTimeInMillis());
                    }
                }
            }, 100L);
        }
        // Searches the bar's day on the existing session with play enabled.
        if (data.containsKey("event_date_changed_with_play") && data.getBoolean("event_date_changed_with_play")) {
            onSearchStart(0);
            mEventControlPresenter.searchOnExistSession(true, mBinding.playbackTimeLandDtv.getCurrentTimeInMillis());
        }
        // A stop from the portrait side cancels any pending drag play (33) and next-segment play
        // (55).
        if (data.containsKey("event_event_stop") && data.getBoolean("event_event_stop")) {
            if (null != mHandler) {
                mHandler.removeMessages(33);
                mHandler.removeMessages(55);
            }
        }
        // The loading bar is toggled only when its visibility differs, so an already running
        // animation is not restarted.
        if (data.containsKey("event_searching")) {
            if (data.getBoolean("event_searching", false)) { //横屏为事件列表loading
                if (mBinding.playbackSearchLoadingV.getVisibility() != View.VISIBLE) {
                    showLoadingView();
                }
            } else {
                if (mBinding.playbackSearchLoadingV.getVisibility() == View.VISIBLE) {
                    dismissLoadingView();
                }
            }
        }
        return null;
    }

    @Override
    public void setEnabled(boolean enable, boolean autoControl) {
        super.setEnabled(enable, autoControl);

        EventControlContact.Presenter presenter = mEventControlPresenter;
        if (null != presenter) {
            presenter.setEnabled(enable, autoControl);
        }

        if (enable) {
            //默认显示
            if (mBinding.displayFunctionEventControlLandRv.getVisibility() != View.VISIBLE) {
                togglePlayViewVisibility(true);
            }

            if (autoControl) {
                Bundle data = new Bundle();
                data.putBoolean("play_btn", true);

                if (mSupportChannelSwitch) {
                    data.putBoolean("play_channel_switch", true);
                }

                ContactBridge.send(mFloatViewBridge, data);

                if (isSurfaceCreated()) {
                    start();
                }
            }

            FunctionViewInfo viewInfo = mViewHelper.getFunctionView(91);
            if (mTopFunctionList.contains(viewInfo) && viewInfo.isPressed()) {
                //快放模式下，关闭声音按钮
                FunctionViewInfo soundViewInfo = mViewHelper.getFunctionView(25);
                if (soundViewInfo.isPressed()) {
                    // isPressed() is true here, so this call is sound(false).
                    sound(!soundViewInfo.isPressed());
                }
            } else if (null != mIDisplayView && autoControl) { //更新声音按钮状态
                mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
                mViewHelper.setPressStatus(24, mIDisplayView.getSoundStatus(), false);
                mViewHelper.setPressStatus(25, mIDisplayView.getSoundStatus(), false);
            }

            mDateChangePlayTimeInSec = 0;
        } else { //关闭后统一隐藏按钮view
            if (autoControl) {
                Bundle data = new Bundle();
                data.putString("play_prompt", null);
                data.putString("play_error", null);
                data.putBoolean("play_btn", false);
                data.putBoolean("play_channel_switch", false);
                ContactBridge.send(mFloatViewBridge, data);

                //隐藏中间位置播放按钮
                hidePlayButton();
            }
        }
    }

    @Override
    public void start() {
        long timeInMillis = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        if (Thread.currentThread().getName().equals("main")) {
            start(timeInMillis, true);
        } else {
            getActivity().runOnUiThread(() -> start(timeInMillis, true));
        }
    }

    /**
     * Moves the bar and the date strip to millis, shows the stopped state and hides the center
     * button, then stops playback and searches that day; the outcome arrives through onSearchStart
     * and showSearchResult. Only realStart resets a single-mode render pipe (split 0, scrolling
     * on, double-tap off) and reloads the calendar schedule.
     */
    public void start(long millis, boolean realStart) {
        showPlayTime(millis);
        mBinding.playbackTimeLandDtv.markCurrentDate();
        showStopPlayState();
        hidePlayButton(); //隐藏中间播放按钮
        if (realStart && mRenderPipe.getDisplayMode() == 0) {
            mRenderPipe.setSplit(0);
            //事件回放下 启用滑动
            mRenderPipe.enableScroll(true);
            mRenderPipe.enableDoubleClick(false);
        }
        mHasDateChanged = true;
        mEventControlPresenter.stopPlay();
        mEventControlPresenter.searchSameDayRecord(millis);
        if (realStart) {
            mEventControlPresenter.loadRecordSchedule();
        }
    }

    @Override
    public boolean back(boolean leaveActivity) {
        if (getUserVisibleHint()) {
            mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
            //切换横竖屏后，自动设置方向传感器
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return super.back(leaveActivity);
    }

    @Override
    public boolean leave() {
        EventControlContact.Presenter presenter = mEventControlPresenter;
        if (null != presenter && !presenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate))) {
            return false;
        }
        sendReplayState(false);
        return super.leave();
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        super.onRenderInit(renderPipe);
        mRenderPipe = renderPipe;
        if (null != mEventControlPresenter && null != mViewHelper) {
            FunctionViewInfo viewInfo = mViewHelper.getFunctionView(97);
            if (mTopFunctionList.indexOf(viewInfo) >= 0) {
                mViewHelper.setPressStatus(viewInfo, mEventControlPresenter.isVideoFullScreen(), false);
            }
        }
    }

    @Override
    public void onSelectScreenChanged(boolean user, int originChannel, int newChannel) {
        if (originChannel == -1) {
            return;
        }

        if (user) { //切通道的情况做一些复位处理
            dismissLoadingView();
            showRecordDuration(0);
            hideErrorPrompt();

            X35CalendarDialog dialog = (X35CalendarDialog) getCalendarDialog(true);
            if (null != dialog) {
                dialog.loadRecordSchedule(null);
            }
        }

        if (mBinding.playbackTimeLandDtv.getVisibility() == View.GONE) {
            mBinding.playbackTimeLandDtv.setVisibility(View.VISIBLE);
            mBinding.playbackTimeLandDtvDivider.setVisibility(View.VISIBLE);
            mBinding.playbackDateLandRv.setVisibility(View.VISIBLE);
        }

        mCommonEventControlPresenter.selectChannel(newChannel);
        mCloudEventControlPresenter.selectChannel(newChannel);
        mEventConfigPresenter.selectChannel(newChannel, !user && mIDisplayView.isPlaybackCreated(false, true));
        mBinding.playbackTimeLandDtv.abortScroll();

        if (mRestore) {
            mRestore = false;
            mEventControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            mHandler.post(() -> {
                if (null != mBinding) {
                    start(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond() * 1000L, false);
                }
            });
        }
        mDateChangePlayTimeInSec = 0;
    }

    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo viewInfo, int position) {
        boolean reset = true;
        setFloatViewTimeAction(true);
        switch (viewInfo.getKey()) {
            case 22:
                capture();
                break;

            case 25:
                // The new sound state is the inverse of the pressed flag at click time; the saved
                // preference is written from the view's pressed flag after sound() has run.
                if (null != mIDisplayView) mIDisplayView.updateSoundStatus(!viewInfo.isPressed());
                sound(!viewInfo.isPressed());
                mCloudEventControlPresenter.saveEnableEventSound(viewInfo.isPressed());
                reset = false;
                break;

            case 28:
                record(!viewInfo.isPressed(), true);
                reset = false;
                break;

            case 157:
                if (mEventControlPresenter.isChannelSplicing()) {
                    return false;
                }
                mEventControlPresenter.switchFullScreen();
                //全屏状态保存到内存
                HabitCache.setEnableLandFullScreen(!viewInfo.isPressed());
                mViewHelper.setPressStatus(viewInfo, !viewInfo.isPressed(), false);
                return true;

            case 91:
                // Fast replay toggles when the presenter supports it. Otherwise a bought cloud
                // plan shows a top popup, a supported device without cloud shows the buy dialog,
                // and anything else gets a not-supported toast.
                if (mEventControlPresenter.isSupportFastMode()) {
                    replayMode(!viewInfo.isPressed());
                } else if (mEventConfigPresenter.hasBought()) {
                    showAsTopWindow(view, getSourceString(SrcStringManager.SRC_playback_switch_cloud_using));
                } else if (mEventConfigPresenter.isSupportAndWithoutCloud()) {
                    showPlaybackFastBuyCloudTipsDialog();
                } else {
                    JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_playback_device_not_support_speed_playback), 0).show();
                }
                reset = false;
                break;
                
            case 85:
                gotoDownload();
                break;

            default:
                break;
        }
        return reset;
    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo viewInfo, int position, MotionEvent event) {
        return false;
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    /**
     * Slides the loading bar from just off the left edge to just past the screen height, used as
     * the landscape width, every 2.5 s without end. Example: width 100 and height 2000 animate
     * from -100 to 2100.
     */
    private void showLoadingView() {
        int loadingWidth = mBinding.playbackSearchLoadingV.getLayoutParams().width;
        TranslateAnimation animation = new TranslateAnimation(-loadingWidth, getScreenSize().getHeight() + loadingWidth, 0, 0);
        animation.setDuration(2500);
        animation.setRepeatMode(TranslateAnimation.RESTART);
        animation.setRepeatCount(TranslateAnimation.INFINITE);
        animation.start();
        mBinding.playbackSearchLoadingV.setVisibility(View.VISIBLE);
        mBinding.playbackSearchLoadingV.setAnimation(animation);
    }

    private void dismissLoadingView() {
        if (null != mBinding) {
            mBinding.playbackSearchLoadingV.setVisibility(View.GONE);
            mBinding.playbackSearchLoadingV.clearAnimation();
        }
    }

    @Override
    public void restart() {
        start();
    }

    @Override
    public void requestSDWritePermissions() {}

    /**
     * The bar and divider are GONE while the date strip is only INVISIBLE, keeping its space; the
     * GONE bar is what onConfigurationChanged reports as "event_not_buy_cloud".
     */
    @Override
    public void showNoCloudAndBuy() {
        showCloudBuyTipsOnFloat(getSourceString(SrcStringManager.SRC_playback_Open_cloud_benefits), getString(SrcStringManager.SRC_deviceSetting_Open_now), false);
        mBinding.playbackTimeLandDtv.setVisibility(View.GONE);
        mBinding.playbackTimeLandDtvDivider.setVisibility(View.GONE);
        mBinding.playbackDateLandRv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCloudDisabledWithShare() {
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_share_device_video), R.mipmap.icon_video_package, 0, false);
    }

    @Override
    public void showCloudDisabledAndOpen() {

    }

    /**
     * Same layout as the no-cloud case, but with a migration error instead of a buy prompt.
     */
    @Override
    public void showCloudCanMigration() {
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate));
        mBinding.playbackTimeLandDtv.setVisibility(View.GONE);
        mBinding.playbackTimeLandDtvDivider.setVisibility(View.GONE);
        mBinding.playbackDateLandRv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNormalCloudLayout() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null, 0, 0);
    }

    @Override
    public void showNoTFCard() {
        dismissLoadingView();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_No_TFcard_found));
    }

    @Override
    public void showTFCardError() {
        dismissLoadingView();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_alarm_tf_exception));
    }

    @Override
    public void showNoTFCardWithCloud() {
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video), 0, 0);
    }

    @Override
    public void showNoTFCardWithBuyCloud() {
        dismissLoadingView();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_No_TFcard_found));
    }

    @Override
    public void showNormalTFCardLayout() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null, 0, 0);
    }

    @Override
    public void showNoRecord() {
        showToast(SrcStringManager.SRC_preview_playback_no_video);
        //搜索到没有录像回放时停止回放
        showStopPlayState();
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
    }

    /**
     * A non-zero start is in seconds and is compared with the bar's day start in milliseconds, so progress
     * for a day the user has already left is ignored. Example: start 1,700,000,000 passes only
     * when the bar's day starts at 1,700,000,000,000 ms.
     */
    @Override
    public void onSearchStart(int start) {
        //搜索进度的弹窗如果在搜索的时候已经切换了天数 就不再显示该进度
        if (start != 0 && start * 1000L != DateUtil.getTheDateStartTime(mBinding.playbackTimeLandDtv.getCurrentTimeInMillis())) {
            return;
        }
        showLoading();
        showRecordDuration(0);
        mBinding.playbackTimeLandDtv.clearBlock();
        hideErrorPrompt();
    }

    @Override
    public void showSearchResult(boolean success, List<EventProperty> schedules, int start) {
        dismissLoadingView();

        if (start != 0) {
            long startTimeInMillis = mBinding.playbackTimeLandDtv.getCurrentTimeInMillis();
            long currentDayStartTimeInMillis = DateUtil.getTheDateStartTime(startTimeInMillis);
            long lastDayStartTimeInMillis = currentDayStartTimeInMillis - DAY_TIME_IN_MILLIS;
            long nextDayStartTimeInMillis = currentDayStartTimeInMillis + DAY_TIME_IN_MILLIS;
            long resultDayStartTimeInMillis = DateUtil.getTheDateStartTime(start * 1000L);
            if (resultDayStartTimeInMillis == currentDayStartTimeInMillis) { //当前天录像
                if (success && null != schedules && !schedules.isEmpty()) {
                    showRecordDuration(getTotalDuration(schedules)); //有录像才统计时间
                    mEventControlPresenter.preSearchSameDayRecord(lastDayStartTimeInMillis);
                } else {
                    showEmpty();
                    return;
                }
            } else if (resultDayStartTimeInMillis == lastDayStartTimeInMillis) { //昨天
                mBinding.playbackTimeLandDtv.setBlock(mEventControlPresenter.getRecords());
                mEventControlPresenter.preSearchSameDayRecord(nextDayStartTimeInMillis);
                return;
            } else if (resultDayStartTimeInMillis == nextDayStartTimeInMillis) { //明天
                mBinding.playbackTimeLandDtv.setBlock(mEventControlPresenter.getRecords());
                return;
            }
        }

        if (success && null != schedules && !schedules.isEmpty()) {
            mHasDateChanged = true;
            showSearchResult(schedules, true);
        } else {
            showEmpty();
        }
    }

    /**
     * Sums each record's getDuration; showRecordDuration splits the total into minutes and
     * seconds.
     */
    private int getTotalDuration(List<EventProperty> schedules) {
        int total = 0;
        for (EventProperty property : schedules) {
            total += property.getDuration();
        }
        return total;
    }

    private void showEmpty() {
        Bundle data = new Bundle();
        data.putString("play_prompt", getSourceString(SrcStringManager.SRC_playback_no_video));
        ContactBridge.send(mFloatViewBridge, data);
    }

    /**
     * Empty input does nothing. The bar uses a fixed one-second interval only in cloud mode.
     * Auto-play is skipped while the bar is being dragged; a stored date-change second wins;
     * otherwise today's list plays its last segment and other days their first, from
     * getFinalStartTimePoint. Example: three segments today plays index 2.
     */
    private void showSearchResult(List<EventProperty> schedules, boolean autoPlay) {
        if (null == schedules || schedules.isEmpty()) {
            return;
        }
        dismissLoadingView();
        mBinding.playbackTimeLandDtv.setFixOneSecondInterval(mEventControlPresenter.equals(mCloudEventControlPresenter));
        if (autoPlay) {
            if (mBinding.playbackTimeLandDtv.isMove()) { //拖动的情况下 不响应自动回放
                return;
            }

            if (mDateChangePlayTimeInSec > 0) {//切换日期 按照改时间播放
                mEventControlPresenter.startPlay(mDateChangePlayTimeInSec);
                mDateChangePlayTimeInSec = 0;
                mBinding.playbackTimeLandDtv.setBlock(mEventControlPresenter.getRecords());
                return;
            }

            int index = 0;
            if (mEventControlPresenter.isOnToday(schedules.get(0).getStartTime() * 1000L)) { //今天进来显示最后一段录像回放
                index = schedules.size() - 1;
            }
            int start = schedules.get(index).getFinalStartTimePoint();
            showPlayTime(start * 1000L);
            mEventControlPresenter.startPlay(start);
            mSearchAndPlay = true;
        }
        mBinding.playbackTimeLandDtv.setBlock(mEventControlPresenter.getRecords());
    }

    @Override
    public void showRecordSchedule(List<EventProperty> schedules, int past) {
        X35CalendarDialog dialog = (X35CalendarDialog) getCalendarDialog(true);
        if (null != dialog) {
            dialog.loadRecordSchedule(schedules);
        }
    }

    @Override
    public void show4FirstFrame(int start) {
        if (!isResumed()) {
            if (mEventControlPresenter.pausePlay()) {
                showPlayButton();
            }
            return;
        }

        //界面恢复默认显示
        if (!mViewHelper.isSetEnable()) {
            showPlayErrorOnFloat(null);
            showPlayPromptOnFloat(null, 0, 0);
            mViewHelper.setEnableStatus(true, new int[0]);
            //隐藏中间播放按钮
            hidePlayButton();
        }

        //按声音按钮状态开关声音
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(25);
        mEventControlPresenter.enableSound(functionViewInfo.isPressed(), false);

        //IOT在试用期才查询
        if (mHandler != null && mEventControlPresenter.equals(mCommonEventControlPresenter)) {
            mHandler.removeMessages(77);
            mHandler.sendEmptyMessage(77);
        }

        if (getUserVisibleHint()) {
            Bundle data = new Bundle();
            data.putBoolean("play_btn", true);
            data.putBoolean("play_state", true);
            ContactBridge.send(mFloatViewBridge, data);
        }
    }

    @Override
    public void showPlayTime(long millis) {
        int startTime = (int) (millis / 1000);
        mBinding.playbackTimeLandDtv.setCurrentTime(startTime);
        mDateAdapter.notifyLastItem(millis);
    }

    @Override
    public void showPlayCompleted(boolean cloud) {
        if (cloud) {
            showStopPlayState();
            showPlayButton();

            showToast(SrcStringManager.SRC_cloud_video_play_over);
            if (!mEventControlPresenter.checkRecording(null)) {
                mEventControlPresenter.stopRecord(false);
            }

            Bundle data = new Bundle();
            data.putBoolean("play_btn", false);
            data.putBoolean("play_fast", false);
            ContactBridge.send(mFloatViewBridge, data);
        } else {
            autoPlayNext();
        }
    }

    @Override
    public void showExpirePlayCompleted(boolean expired, boolean cloud) {
        String hint = expired
                ? getSourceString(SrcStringManager.SRC_playback_cloud_expired_lost_benefits)
                : getSourceString(SrcStringManager.SRC_playback_cloud_expire_benefits);
        //停止播放
        showStopPlayState();
        showCloudBuyTipsOnFloat(hint, getString(SrcStringManager.SRC_cloud_immediately_renewal), cloud);
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }

        //快速回放回到原始帧率播放
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(91);
        if (viewInfo.isPressed() && mTopFunctionList.contains(viewInfo)) {
            mViewHelper.setPressStatus(viewInfo, false, false);
            mViewHelper.setPressStatus(90, false, false);
            replayMode(false);
        }

        if (viewInfo.isPressed()) {
            mViewHelper.setPressStatus(viewInfo, false, false);
            mViewHelper.setPressStatus(90, false, false);
            replayMode(false);
        }
    }

    @Override
    public void showCloudUpgradeTips() {
        showCloudUpgradeTip = true;
        //回放的情况下返回，到竖屏时再显示
        back(false);
    }

    @Override
    public void showPlayError(int code, int channel) {
        if (mEventControlPresenter.getCurrentChannel() != channel) {
            return;
        }

        String errorMsg = null;
        if (code == -70) { //视频有错误
            showToast(SrcStringManager.SRC_cloud_video_corrupt);
            autoPlayNext();
            return;
        } else if (code == -100) { //视频已过期
            showToast(SrcStringManager.SRC_cloud_recording_expired);
            autoPlayNext();
            return;
        } else if (code == -140) { //云视频缓冲失败
            showToast(SrcStringManager.SRC_playback_cloud_video_buffering_failed);
            autoPlayNext();
            return;
        }

        switch (code) {
            case -150: //设备离线
                errorMsg = getSourceString(SrcStringManager.SRC_devicelist_Device_offline_1);
                if (mCloudEventControlPresenter.equals(mEventControlPresenter) && mViewHelper.getFunctionView(28).isPressed()) {
                    record(false, false); //停止录像
                }
                break;
            case -60:
                //设备休眠
                showPlayErrorOnFloat(null);
                errorMsg = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                break;
            case -20:
                errorMsg = mEventConfigPresenter.isShareDevice()
                        ? getSourceString(SrcStringManager.SRC_device_password_error)
                        : mEventConfigPresenter.isMonopolyDevice()
                        ? getSourceString(SrcStringManager.SRC_device_password_error)
                        : getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                break;
            case -30:
                //多通道播放达到上限
                errorMsg = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;
            case -220:
                //IOT试用
                int useTime = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                if (useTime <= 0) {
                    errorMsg = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                } else {
                    errorMsg = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, "" + useTime);
                }
                break;
            case -40:
                errorMsg = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                break;
            default:
                errorMsg = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);
                if (mCloudEventControlPresenter.equals(mEventControlPresenter) && mViewHelper.getFunctionView(28).isPressed()) {
                    record(false, false); //停止录像
                }
                break;
        }

        showPlayErrorOnFloat(errorMsg);
        dismissLoadingView();
        mCommonEventControlPresenter.stopAllRecord();
    }

    @Override
    public void hideErrorPrompt() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null, 0, 0);
    }

    @Override
    public void showBatteryReconnectTips() { //电池设备回放唤醒长连接后 展示toast提示
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    /**
     * Besides sending the prompt, forces portrait when the display's natural rotation (0 or 180)
     * is in use but portrait was not requested.
     */
    private void showCloudBuyTipsOnFloat(String prompt, String operation, boolean needAd) {
        Bundle data = new Bundle();
        data.putString("bundle_show_cloud_buy_prompt", prompt);
        data.putString("bundle_show_cloud_buy_prompt_btn", operation);
        data.putBoolean("bundle_show_cloud_buy_prompt_ad", needAd);
        ContactBridge.send(mFloatViewBridge, data);

        if (null != getActivity()) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * Public so other code can tell the overlay whether fast playback is shown.
     */
    public void sendReplayState(boolean isFastReplay) {
        Bundle data = new Bundle();
        data.putBoolean("play_fast", isFastReplay);
        ContactBridge.send(mFloatViewBridge, data);
    }

    @Override
    public void handleHideLastPlayBack() {
        Bundle data = new Bundle();
        data.putBoolean("play_back_to_time_hide", true);
        ContactBridge.send(mFloatViewBridge, data);
    }

    public final void onBackClicked(View view) {
        back(true);
    }

    @Override
    public boolean onDateItemClicked(View view, X35PlayDateRecyclerAdapter.DateInfo dateInfo, int position) {
        mDateChangePlayTimeInSec = 0;
        setFloatViewTimeAction(true);
        if (!leave()) {
            return false;
        }
        if (dateInfo.getStartTimeInMillis() <= 0L) { //无具体日期时打开日历
            showCalendarDialog();
        } else {
            changeIOTOnTrialStatus();
            start(dateInfo.getStartTimeInMillis(), false);
        }
        return true;
    }

    /**
     * Leaving playback for live: the record label and errors are cleared, fast replay is left,
     * scrolling aborted and the drag time hidden.
     */
    void onLiveClicked(View view) {
        if (!leave()) {
            return;
        }
        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(null);
            mIsRecordTotalTimeShow = false;
        }
        hideErrorPrompt();

        //退出快速回放
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(91);
        if (viewInfo.isPressed() && mTopFunctionList.contains(viewInfo)) {
            mViewHelper.setPressStatus(90, false, false);
            mViewHelper.setPressStatus(viewInfo, false, false);
            replayMode(false);
        }
        mBinding.playbackTimeLandDtv.abortScroll();

        Bundle data = new Bundle();
        data.putString("timebar_move_time", null);
        ContactBridge.send(mFloatViewBridge, data);
        // Drops every pending message and posted task on the handler, so no delayed search, play
        // or trial check runs after the switch to live.
        mHandler.removeCallbacksAndMessages(null);

        EventControlContact.Presenter presenter = mEventControlPresenter;
        if (null != presenter) {
            presenter.enableSound(false, false, false, false);
        }
        mIDisplayView.change2LandLive();
        mDateChangePlayTimeInSec = 0;
        // The presenter is fully muted before switching, and the overlay's trial countdown is
        // shown again for live view.
        controlIOT4GTrailTimeTips(true);
        if (null != mIDisplayView && mEventConfigPresenter.showTFCardStoreEntrance()) {
            mIDisplayView.showPlayBackCardServicePopWindow(false, false);
        }
    }

    @Override
    public void showCaptureResult(boolean success, boolean showPrompt, boolean videoThumb, String... filePath) {
        super.showCaptureResult(success, showPrompt, videoThumb, filePath);
        if (null != getActivity() && success) {
            getActivity().runOnUiThread(() -> {
                togglePlayViewVisibility(false);
                setFloatViewVisible(false);
            });
        }
    }

    /**
     * Keys 27 and 28 are pressed together so both record buttons show the same state.
     */
    @Override
    public void showRecordStatus(int thumbCode) {
        super.showRecordStatus(thumbCode);
        mViewHelper.setPressStatus(27, true, false);
        mViewHelper.setPressStatus(28, true, false);
    }

    @Override
    public void hideRecordStatus() {
        super.hideRecordStatus();
        mViewHelper.setPressStatus(27, false, false);
        mViewHelper.setPressStatus(28, false, false);
    }

    @Override
    public void showRecordingResult(boolean success, long duration) {
        showToast(getRecordResultTips(duration));
    }

    /**
     * The duration is turned into whole seconds and split by DateUtil. The hour part is appended
     * only when positive, the minute part when minutes or hours are positive, and the seconds
     * always.
     */
    private String getRecordResultTips(long duration) {
        int totalTime = (int)(duration / 1000);
        int seconds = DateUtil.parseSecond(totalTime);
        int minutes = DateUtil.parseMinute(totalTime);
        int hours = DateUtil.parseHour(totalTime);

        String message = getSourceString(SrcStringManager.SRC_preview_record_completed);

        if (hours > 0) {
            message += String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), hours);
        }

        if (minutes > 0 || hours > 0) {
            message += String.format(getSourceString(SrcStringManager.SRC_min), minutes);
        }

        message += seconds + getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS);

        return message;
    }

    /**
     * Only the visible fragment advances. Any pending 55 is replaced, so one next-segment play is
     * queued: after 200 ms in cloud mode and at once in common mode.
     */
    private void autoPlayNext() {
        if (!getUserVisibleHint()) {
            return;
        }

        if (mEventControlPresenter.stopPlay()) {
            hidePlayButton(); //隐藏中间播放按钮
        }
        mHandler.removeMessages(55);
        Message message = mHandler.obtainMessage();
        message.what = 55;
        mHandler.sendMessageDelayed(message, mCloudEventControlPresenter.equals(mEventControlPresenter) ? 200L : 0L);
    }

    /**
     * Called wherever playback stops, to update the function views' enable state through key 87.
     */
    private void showStopPlayState() {
        mViewHelper.setEnableStatus(false, 87);
    }

    /**
     * Remembered so setEnabled can re-send the channel-switch flag when it shows the play button
     * later.
     */
    @Override
    public void bindChangeChannelFunction() {
        mSupportChannelSwitch = true;

        if (getUserVisibleHint()) {
            Bundle data = new Bundle();
            data.putBoolean("play_channel_switch", true);
            ContactBridge.send(mFloatViewBridge, data);
        }
    }

    @Override
    public void bindAspectFunction() {

    }

    @Override
    public void unbindCruiseFunction() {

    }

    @Override
    public void bindCruiseFunction() {

    }

    @Override
    public void bindPanoramaFunction() {

    }

    @Override
    public void unbindPanoramaFunction() {

    }

    @Override
    public void bindCloudManageFunction() {

    }

    @Override
    public void unbindCloudManageFunction() {

    }

    @Override
    public void unbindCloudServiceFunction() {

    }

    @Override
    public void bindCloudServiceFunction() {

    }

    /**
     * Removes the download view (85) from the row; bindDownloadVideoFunction adds it back through
     * the adapter.
     */
    @Override
    public void unbindDownloadVideoFunction() {
        mViewHelper.unbindView(85, mTopFunctionList);
    }

    @Override
    public void bindDownloadVideoFunction() {
        mViewHelper.bindView(85, mTopFunctionList, mFunctionAdapter);
    }

    /**
     * Adds the fast-replay view (91) once, and never in ASMT style. When called before initData
     * has created the adapter, such as during onCreateView, binding is posted to the row and
     * skipped if the fragment is detached by then.
     */
    @Override
    public void bindFastReplayFunction() {
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(91);
        boolean isContains = mTopFunctionList.indexOf(viewInfo) >= 0;
        if (!isContains && !JAODMManager.mJAODMManager.getJaMe().isASMTStyle()) {
            if (null == mFunctionAdapter) { //adapter 还没创建时 延迟绑定
                mBinding.displayFunctionEventControlLandRv.post(() -> {
                    if (isDetached()) {
                        return;
                    }
                    mViewHelper.bindView(91, mTopFunctionList, mFunctionAdapter);
                });
            } else {
                mViewHelper.bindView(91, mTopFunctionList, mFunctionAdapter);
            }
        }
    }

    /**
     * The view is removed only if it is present, and never in ASMT style.
     */
    @Override
    public void unbindFastReplayFunction() {
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(91);
        boolean isContains = mTopFunctionList.indexOf(viewInfo) >= 0;
        if (isContains && !JAODMManager.mJAODMManager.getJaMe().isASMTStyle()) {
            mViewHelper.unbindView(91, mTopFunctionList);
        }
    }

    @Override
    public void setEventBlockColor(int type, int color) {
        mBinding.playbackTimeLandDtv.putBlockColor(type, color);
    }

    @Override
    public void updatePlayModeSwitch(boolean hasCloudFree, int cloud, int limit, String limitTips) {
        boolean specClose = mEventConfigPresenter.supportCloudEntry() != 0;
        if (specClose) {
            Bundle data = new Bundle();
            data.putBoolean("event_type_hide_cloud", true);
            ContactBridge.sendByStick(this, data);
        }

        selectPlayMode(cloud == 1);
        mDateChangePlayTimeInSec = 0;
    }

    /**
     * Selecting the active mode only restarts it when visible. While hidden, just the pointer
     * changes. A refused leave() or a switch to common mode on an LTE device that blocks other
     * cards calls updatePlayModeSwitch(1). Otherwise the UI is reset, fast replay bound by mode,
     * both presenters muted and the old one disabled before the pointer changes.
     */
    private void selectPlayMode(boolean cloudRecord) {
        EventControlContact.Presenter currentPresenter = cloudRecord ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        if (currentPresenter.equals(mEventControlPresenter)) {
            if (getUserVisibleHint()) {
                restart();
            }
            return;
        }
        //数据稍后更新
        if (!getUserVisibleHint()) {
            mEventControlPresenter = currentPresenter;
            return;
        }

        //结束录像回放
        if (!leave()) {
            mIDisplayView.updatePlayModeSwitch(1);
            return;
        }

        if (!cloudRecord && mEventConfigPresenter.isLTEDevDisableOtherCard()) {
            mIDisplayView.updatePlayModeSwitch(1);
            return;
        }

        //切换事件获取
        dismissLoadingView();
        showRecordDuration(0);
        hideErrorPrompt();
        mEventConfigPresenter.configDownloadFunction(cloudRecord);
        if (mBinding != null) {
            mBinding.playbackTimeLandDtv.clearBlock();
        }
        //更新布局
        if (cloudRecord) {
            showNormalCloudLayout();
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(87), true);
            if (null != mEventControlPresenter) {
                mEventControlPresenter.enableSound(false, false, false, false);
            }
            bindFastReplayFunction();
        } else {
            showNormalTFCardLayout();
            //只针对电池设备TF回放才需要处理
            if (mEventConfigPresenter.isBatteryDevice()) {
                bindFastReplayFunction();
            } else {
                unbindFastReplayFunction();
            }
        }
        mCommonEventControlPresenter.enableSound(false, false);
        mCloudEventControlPresenter.enableSound(false, false);
        if (null != mEventControlPresenter) {
            mEventControlPresenter.setEnabled(false, true);
        } else {
            if (currentPresenter.equals(mCommonEventControlPresenter)) {
                mCloudEventControlPresenter.setEnabled(false, true);
            } else {
                mCommonEventControlPresenter.setEnabled(false, true);
            }
        }
        mEventControlPresenter = currentPresenter;

        //Surface未创建时延迟启用
        long delay = isSurfaceCreated() ? 0L : 300L;
        mBinding.playbackDateLandRv.postDelayed(() -> {
            if (getUserVisibleHint() && !isDetached()) {
                setEnabled(true, true);
            }
        }, delay);
        // The config presenter records the mode as 1 for cloud and 2 for common, and the TF store
        // pop-up is shown only in common mode.
        mEventConfigPresenter.setPlayMode(cloudRecord ? 1 : 2);

        if (null != mIDisplayView && mEventConfigPresenter.showTFCardStoreEntrance()) {
            mIDisplayView.showPlayBackCardServicePopWindow(!cloudRecord, false);
        }
    }

    /**
     * Turning sound on is refused with a toast while fast replay is pressed; keys 24 and 25 always
     * mirror the requested state.
     */
    private void sound(boolean enable) {
        if (enable) {
            FunctionViewInfo viewInfo = mViewHelper.getFunctionView(91);
            if (null != viewInfo && viewInfo.isPressed()) {
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
                return;
            }
        }
        mEventControlPresenter.enableSound(enable, false , true);
        mViewHelper.setPressStatus(24, enable, false);
        mViewHelper.setPressStatus(25, enable, false);
    }

    /**
     * Capture needs write permission and at least 52,428,800 bytes (50 MiB) of free memory;
     * without either it shows a prompt and returns.
     */
    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext(), true)) {
            requestSDWritePermission();
            return;
        }

        if (!Memory.hasEnoughMemory(52428800)) { //内存不足 提示无法截图
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }

        mEventControlPresenter.capture();
    }

    /**
     * Both starting and stopping need write permission; tips is passed to stopRecord.
     */
    private void record(boolean enable, boolean tips) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext(), true)) {
            requestSDWritePermission();
            return;
        }

        if (enable) {
            mEventControlPresenter.startRecord();
        } else {
            mEventControlPresenter.stopRecord(tips);
        }
    }

    /**
     * Mode 1 is fast and 0 normal, both from the bar's current second. Enabling mutes the sound
     * first, and disabling turns it back on when the display view's sound status is set.
     */
    private void replayMode(boolean fast) {
        if (fast) {
            FunctionViewInfo viewInfo = mViewHelper.getFunctionView(25);
            //当前开声了就关闭声音
            if (viewInfo.isPressed()) {
                this.sound(false);
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
            }

            //开启快速回放
            mEventControlPresenter.changeReplayMode(1,
                    mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
        } else {
            //关闭快速回放
            mEventControlPresenter.changeReplayMode(0,
                    mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
        }
        mViewHelper.setPressStatus(90, fast, false);
        mViewHelper.setPressStatus(91, fast, false);
        sendReplayState(fast);

        //关闭快速回放后恢复声音
        if (!fast && null != mIDisplayView && mIDisplayView.getSoundStatus()) {
            sound(true);
        }
    }

    /**
     * Hiding also closes the display-mode window so it is not left floating over the hidden
     * controls.
     */
    private void togglePlayViewVisibility(boolean showPlay) {
        int visibility = showPlay ? View.VISIBLE : View.GONE;
        mBinding.displayFunctionEventControlLandRv.setVisibility(visibility);
        mBinding.playbackBottomLandLl.setVisibility(visibility);
        if (!showPlay) {
            dismissDisplayModeWindow();
        }
    }

    /**
     * A null prompt clears the overlay text; this form always asks for the prompt button, while
     * the four-argument form lets the caller choose.
     */
    private void showPlayPromptOnFloat(String prompt, int imageRes, int errorCode) {
        Bundle data = new Bundle();
        data.putString("play_prompt", prompt);
        data.putInt("play_prompt_iv", imageRes);
        data.putBoolean("play_prompt_btn", true);
        data.putInt("bundle_show_tfcard_or_cloud_error_type", errorCode);
        ContactBridge.send(mFloatViewBridge, data);
    }

    private void showPlayPromptOnFloat(String prompt, int imageRes, int errorCode, boolean isHaveConfirm) {
        Bundle data = new Bundle();
        data.putString("play_prompt", prompt);
        data.putInt("play_prompt_iv", imageRes);
        data.putBoolean("play_prompt_btn", isHaveConfirm);
        data.putInt("bundle_show_tfcard_or_cloud_error_type", errorCode);
        ContactBridge.send(mFloatViewBridge, data);
    }

    /**
     * A null error clears the overlay error. In common mode the network error is also flagged as
     * needing a reconnect, and playback stops.
     */
    private void showPlayErrorOnFloat(String error) {
        Bundle data = new Bundle();
        data.putString("play_error", error);
        if (null != error) {
            boolean needReConnect = mEventControlPresenter.equals(mCommonEventControlPresenter)
                    & error.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error));
            data.putBoolean("play_need_connect", needReConnect); //需要重连
            if (needReConnect && error.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error))) {
                mEventControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatViewBridge, data);
    }

    private void setFloatViewVisible(boolean visible){
        Bundle data = new Bundle();
        data.putBoolean("float_display_visibility", visible);
        ContactBridge.send(mFloatViewBridge, data);
    }

    private void setFloatViewTimeAction(boolean floatAction) {
        Bundle data = new Bundle();
        data.putBoolean("float_display_action", floatAction);
        ContactBridge.send(mFloatViewBridge, data);
    }

    /**
     * Reloads the schedule so the calendar can mark days with recordings. Picking a date checks
     * the trial, searches that day without realStart and shows the controls and overlay again.
     */
    private void showCalendarDialog() {
        X35CalendarDialog dialog = (X35CalendarDialog) getCalendarDialog(false);
        if (null == dialog) {
            return;
        }

        mEventControlPresenter.loadRecordSchedule();
        dialog.enableLandMode(true);
        dialog.setOnCalendarTimeSelectListener((chooseManual, millisTime) -> {
            dialog.dismiss();
            changeIOTOnTrialStatus();
            start(millisTime, false);
            togglePlayViewVisibility(true);
            //日历选择完成后显示float
            setFloatViewTimeAction(true);
        });
        dialog.setSelectedTime(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
        dialog.show();
    }

    /**
     * Created once and reused; onDestroyView dismisses it if it is still showing.
     */
    private void showUsingOtherCard() {
        if (mOtherCardDialog == null) {
            mOtherCardDialog = new CommonTipDialog(getActivity());
            mOtherCardDialog.setFixWidth(true);
            mOtherCardDialog.show();
            mOtherCardDialog.hideCancelBtn();
            mOtherCardDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mOtherCardDialog.mContentTv.setText(String.format(getSourceString(SrcStringManager.SRC_devicelist_third_party_4G_cards_prompt), mEventConfigPresenter.getDeviceName()));
        }
        if (!mOtherCardDialog.isShowing()) {
            mOtherCardDialog.show();
        }
    }

    /**
     * Shows a full-width message popup centered over the window and dismisses it after three
     * seconds from the main-thread handler.
     */
    private void showAsTopWindow(final View view, String msg) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.toast_rectangle, null);
        TextView textView = (TextView) layout.findViewById(R.id.toast_msg);
        textView.setText(msg);

        final PopupWindow popup = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        popup.setOutsideTouchable(true);
        //x,y是按钮左上角的点
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        popup.update();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(popup.isShowing()){
                    popup.dismiss();
                }
            }
        },3000);
    }

    /**
     * Download runs only after a successful leave(), with blocks on the bar and a page bundle from
     * the config presenter. A trial package in common mode gets a toast instead. Playback is
     * stopped before the route to the cloud or card download page opens.
     */
    private void gotoDownload() {
        if (!leave()) {
            return;
        }

        //回放没内容 不允许下载
        if (mBinding.playbackTimeLandDtv.isBlockEmpty()) {
            return;
        }

        boolean isCloud = mEventControlPresenter.equals(mCloudEventControlPresenter);

        Bundle data = mEventConfigPresenter.configDownloadPage(isCloud, mBinding.playbackTimeLandDtv.getCurrentTimeInSecond() * 1000L);
        if (data == null) {
            return;
        }

        if (!isCloud && mEventConfigPresenter.isIOTOnTrialPackage(false)) {
            JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_download_video)).show();
            return;
        }

        //开始事件回放下载
        if (mEventControlPresenter.stopPlay()) {
            mEventControlPresenter.stopAllRecord();
            //停止播放的时候顺带关闭声音
            if (!isCloud) {
                showStopPlayState();
                mEventControlPresenter.enableSound(false, true, false, false);
            }
            showPlayButton();
        }

        String path = isCloud ? "/ModuleMain/CloudVideoDownloadActivity" : "/ModuleMain/TFCardVideoDownloadActivity";
        RouterUtil.build(path).with(data).navigation();
    }

    private static final int KEY_RECORD_TIME_PREFIX = SrcStringManager.SRC_src_device_playback_Total_video;
    /**
     * Builds the total-duration label from seconds. Examples: 0 or less shows "0", 45 shows 45",
     * 120 shows 2', and 125 shows 2'5". The label is pushed to the overlay only while it is shown.
     */
    private final void showRecordDuration(int duration) {
        StringBuilder stringBuilder = new StringBuilder(getSourceString(KEY_RECORD_TIME_PREFIX));

        // 没有数据显示0
        if (duration <= 0) {
            mRecordTotalTime = stringBuilder.append("0").toString();
        } else {
            int minute = duration / 60;
            int second = duration % 60;

            if (minute == 0) { // 只有秒
                stringBuilder.append("%1$d\"");
                mRecordTotalTime = String.format(stringBuilder.toString(), second);
            } else if (second == 0) { // 只有分钟
                stringBuilder.append("%1$d'");
                mRecordTotalTime = String.format(stringBuilder.toString(), minute);
            } else { // 分秒都有
                stringBuilder.append("%1$d'%2$d\"");
                mRecordTotalTime = String.format(stringBuilder.toString(), minute, second);
            }
        }

        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(mRecordTotalTime);
        }
    }

    /**
     * Sent stickily, so the overlay gets the latest label even if it registers later; null removes
     * it.
     */
    private void notifyRecordTime(String time) {
        Bundle data = new Bundle();
        data.putString("record_total_time", time);
        ContactBridge.sendByStick(mFloatViewBridge, data);
    }

    /**
     * Created once; its button opens the cloud store tagged as coming from fast playback.
     */
    private void showPlaybackFastBuyCloudTipsDialog() {
        if (mPlaybackFastBuyCloudTipsDialog == null) {
            mPlaybackFastBuyCloudTipsDialog = new CloudEquityTipsDialog(getContext());
            mPlaybackFastBuyCloudTipsDialog.setCanceledOnTouchOutside(false);
            mPlaybackFastBuyCloudTipsDialog.setFixWidth(true);
            mPlaybackFastBuyCloudTipsDialog.show();
            mPlaybackFastBuyCloudTipsDialog.setClickListener(view -> mEventConfigPresenter.gotoCloudStoreIfCan(ReferConstant.CloudStoreV03.REFER_CLOUD_PLAYBACK_FAST_PLAY.referTag));
        }
        if (!mPlaybackFastBuyCloudTipsDialog.isShowing()) {
            mPlaybackFastBuyCloudTipsDialog.show();
        }
    }

    @Override
    public boolean checkRecording() {
        return null != mEventControlPresenter ? mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate)) : super.checkRecording();
    }

    //=============================IOT试用============================
    @Override
    public void hideIOTOnTrialTips(DeviceWrapper deviceWrapper, int type, boolean reset) {
    }

    /**
     * Only the count-based trial package type is shown on the overlay.
     */
    @Override
    public void showIOTOnTrialTips(DeviceWrapper deviceWrapper, int type, String content) {
        if (type == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle data = new Bundle();
            data.putString("iot_on_trail_show_tips", content);
            data.putBoolean("iot_on_trail_show_tips_config", true);
            data.putInt("iot_on_trail_show_tips_TYPE", 2);
            ContactBridge.send(mFloatViewBridge, data);
        }
    }

    private void controlIOT4GTrailTimeTips(boolean showTimeTips) {
        Bundle data = new Bundle();
        data.putBoolean("iot_on_trail_count", showTimeTips);
        data.putInt("iot_on_trail_show_tips_TYPE", 2);
        ContactBridge.send(mFloatViewBridge, data);
    }

    //IOT试用期间计时是否已经用完
    private void changeIOTOnTrialStatus() {
        boolean hasTrialOnTimeOut = mEventControlPresenter.equals(mCommonEventControlPresenter)
                && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false);
        //计时已经用完，就停止播放
        if (hasTrialOnTimeOut) {
            mEventControlPresenter.stopPlay(true);
            IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
            IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            Bundle data = new Bundle();
            data.putBoolean("iot_on_trail_reset", true);
            ContactBridge.send(mFloatViewBridge, data);
        }
    }

    @Override
    public boolean isPlayback() {
        return true;
    }

    /**
     * The route depends on the bundle from handleIOTRecharge: LieJu style always opens card
     * management; "from" 24 opens the cloud store; 22 opens the store when a uid exists without a
     * recharge URL and the official-account page otherwise; anything else opens card management. A
     * null bundle does nothing.
     */
    private void goIOTStoreRecharge(int type) {
        Bundle bundle = mEventConfigPresenter.handleIOTRecharge();
        if (null != bundle) {
            int from = bundle.getInt("from");
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            } else if (from == 24) {
                RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
            } else if (from == 22) {
                String uid = bundle.getString("uid_key");
                String rechargeUrl = bundle.getString("recharge_url");
                if (null != uid && TextUtils.isEmpty(rechargeUrl)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                } else {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                }
            } else {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            }
        }
    }

    @Override
    public final void openMiniProgram(LTEAPI lteapi, Bundle bundle) {
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String rechargeUrl = lteapi.getRechargeUrl();
                if (!TextUtils.isEmpty(lteapi.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                } else if (!TextUtils.isEmpty(rechargeUrl)){
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                }

            }
        });
        WeChatMiniProgramUtil.getInstance().openMini(getContext(), lteapi.getRechargeMiniProgram().getConfig().getId(), lteapi.getRechargeMiniProgram().getConfig().getPath());
    }

    @Override
    public void reconnectedAutoPlay() {
        mRenderPipe.showLoading(getChannel());
        //重连成功后，用当前时间点回放
        mEventControlPresenter.startPlay(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
    }

    @Override
    public void handleTFStoreEntrance() {
        boolean cloudPlaybackEnable = mEventControlPresenter == mCloudEventControlPresenter;
        if (null != mIDisplayView && mEventConfigPresenter.showTFCardStoreEntrance()) {
            mIDisplayView.showPlayBackCardServicePopWindow(!cloudPlaybackEnable, false);
        }
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo viewInfo, int position) {

    }

    @Override
    public void onSeekSuccess(int seekTimeInSec) {

    }

    @Override
    public void configAITypeViews(DeviceWrapper deviceWrapper) {

    }

    @Override
    public void showCloudBannerAd(View imgView, View closeView) {

    }

    @Override
    public void closeCloudBannerAd() {

    }

    @Override
    public void showTFBannerAd(View imgView, View closeView) {

    }

    @Override
    public void closeTFBannerAd() {

    }

    @Override
    public void clickBannerAd(ADInfo.DataBean dataBean, int position) {

    }

    @Override
    public void showBatteryInfo(String status, int battery, boolean isCharging) {

    }

    @Override
    public void showTFCardForceFormatTips(boolean shouldShow, boolean formatResult, boolean timeOut) {

    }


    @Override
    public void showUsingOtherCardError() {

    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void startBrowserWithIntent(Uri uri) {

    }

    /**
     * Matches the tag under which ContactBridge delivers the portrait screen's "event" bundles to
     * onContactAvailable.
     */
    @Override
    public String bridgeTag() {
        return "event";
    }
}
