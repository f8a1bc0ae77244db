/*
 * Drives the landscape playback screen for a dual-camera device's recorded events, from either SD
 * card or cloud, using a time bar, a date strip, a row of function buttons and a floating overlay
 * view. Two event-control presenters, one for card playback and one for cloud playback, are
 * created up front, and mEventControlPresenter points at whichever is active. A config presenter
 * handles device rules, purchase and recharge routing. Bundles go to the overlay through the
 * "float" bridge, and sticky bundles go to the portrait screen through the "event" bridge. A
 * main-looper Handler delays and cancels play starts, next-segment jumps and hiding of the scroll
 * time, so dragging the time bar does not fire a burst of play requests.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.jagles.util.Memory;
import com.google.android.material.tabs.TabLayout;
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
import com.bravora.commonutils.permission.XXPermissionManagerUtil;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrl4LandLayoutX35Binding;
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

/**
 * Implements several callback contracts at once: presenter views for event control and event
 * config, the "event" bridge endpoint, function-button and date-item listeners, and the tab
 * listener that switches between card and cloud playback.
 */
public class X35DualCameraDeviceEventControl4LandFragment extends X35DisplayFragment<MainFragmentEventCtrl4LandLayoutX35Binding>
        implements EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        EventConfigContact.IView, X35PlayDateRecyclerAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Equals 86,400,000 ms. showSearchResult adds it to or subtracts it from a day's start to
     * recognise results for the next or previous day.
     */
    private static final long DAY_TIME_IN_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * Request code used both by the overlay's click type 4 and by function key 175 when launching
     * CloudServiceActivityV2 for a result.
     */
    private static final int REQUEST_CLOUD_STATUS = 2;

    /**
     * Created lazily by showUsingOtherCard and reused after that. onDestroyView dismisses it if it
     * is still showing.
     */
    private CommonTipDialog mOtherCardDialog;    //其它卡不支持提示弹窗

    /**
     * Ordered list of the buttons the function adapter shows. The bind/unbind helpers insert and
     * remove entries, and contains() is the test used everywhere for whether key 91 (fast replay)
     * is currently on screen. onDestroyView clears it.
     */
    private final List<FunctionViewInfo> mTopFunctionList;

    /**
     * Built in init(). It uses "HH:mm:ss" in GMT, so a time-bar value of 3,661,000 ms formats as
     * "01:01:01" no matter what the device time zone is.
     */
    protected SimpleDateFormat mTimeFormat;
    private DisplayFunctionRecyclerAdapter mFunctionAdapter;

    private X35PlayDateRecyclerAdapter mDateAdapter;
    /**
     * Active presenter. It is always one of the two final presenters below, and it stays null
     * until a saved state is restored or an "event_type" bundle arrives. Many paths dereference it
     * without a null check, so those paths assume one of those two steps has already run.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    /**
     * Final. Like the two presenters below, it is created in the constructor, receives arguments
     * in setArguments and is registered in addPresenters.
     */
    private final EventConfigContact.Presenter mEventConfigPresenter;
    private final EventControlContact.Presenter mCommonEventControlPresenter;
    private final EventControlContact.Presenter mCloudEventControlPresenter;

    /**
     * Set in onRenderInit. start(..., true) and reconnectedAutoPlay dereference it, so they depend
     * on the render callback having arrived.
     */
    private RenderPipe mRenderPipe;
    /**
     * Set to true whenever start() launches a day search or a search succeeds. It is sent to
     * portrait as "event_date_changed" and reset to false on each switch to portrait.
     */
    private boolean mHasDateChanged;
    /**
     * One-shot restore flag. onCreateView sets it when the saved state was visible, and
     * onSelectScreenChanged consumes it to resume playback after recreation. It is volatile
     * because the flag is written and read at different points of the lifecycle.
     */
    private volatile boolean mRestore;
    /**
     * Becomes true once showSearchResult has auto-started a segment. Its negation goes to portrait
     * as "event_date_changed_with_play", so the portrait side searches and plays again if
     * auto-play has not happened here yet.
     */
    private boolean mSearchAndPlay;
    /**
     * Written by the MSG_START_PLAY handler when a drag crossed into another day, and read once in
     * showSearchResult. Date clicks, tab switches, channel changes and enabling all set it back to
     * 0.
     */
    private int mDateChangePlayTimeInSec; //切换日期后，自动播放的时间， 0表示播放第一个时间片段

    //首次由竖屏进入时处理卡服务入口
    private boolean mFirstEnterFromVertical;

    /**
     * Tracks whether the overlay currently shows the total-record-time label. The overlay reports
     * this through "record_total_time" (non-null means shown), and showRecordDuration only pushes
     * a new value while it is true.
     */
    private boolean mIsRecordTotalTimeShow;
    /**
     * Last string built by showRecordDuration, for example the total-video prefix followed by 2'5"
     * for 125 seconds.
     */
    private String mRecordTotalTime;
    /**
     * Set by showCloudUpgradeTips and consumed once in onConfigurationChanged, where it adds
     * "bundle_show_cloud_upgrade_prompt" to the sticky overlay bundle.
     */
    private boolean showCloudUpgradeTip;

    /**
     * The presenters exist before setArguments and addPresenters run, because both forward to
     * them. The function list starts with capacity 8.
     */
    public X35DualCameraDeviceEventControl4LandFragment() {
        mTopFunctionList = new ArrayList<>(8);
        mEventConfigPresenter = new X35EventConfigPresenter();
        mCommonEventControlPresenter = new CommonEventControlPresenter();
        mCloudEventControlPresenter = new CloudEventControlPresenter();
        mHasDateChanged = false;
        mFirstEnterFromVertical = true;
    }

    //悬浮窗口的消息桥
    private final ContactBridge.Bridge mFloatViewBridge = new ContactBridge.Bridge() {
        // Handles bundles sent by the overlay. Keys are checked independently, so one bundle can
        // trigger several actions in order. It returns Boolean.TRUE only when "play_action" was
        // handled and null otherwise.
        @Override
        public Object onContactAvailable(Bundle data) {
            // Handled before the visibility check, so the overlay's label state stays in sync even
            // while this fragment is hidden.
            if (data.containsKey("record_total_time")) {
                String time = data.getString("record_total_time");
                mIsRecordTotalTimeShow = time != null;
            }
            // When the fragment is not the visible page, every other overlay request is dropped
            // and null is returned.
            if (!getUserVisibleHint()) {
                return null;
            }
            Boolean result;
            if (data.containsKey("play_action")) {
                boolean play = data.getBoolean("play_action");
                if (play) {
                    // Play resumes from the time bar's current second instead of a stored
                    // position, so a drag made while paused moves the resume point.
                    mEventControlPresenter.startPlay(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
                } else {
                    mEventControlPresenter.pausePlay();
                }
                // The trial countdown on the overlay follows the play state: it shows while
                // playing and hides when paused.
                controlIOT4GTrailTimeTips(play);
                result = true;
            } else {
                result = null;
            }
            // A replay request reloads today's records through start(), then clears any prompt on
            // the overlay.
            if (data.containsKey("bundle_replay_action") && data.getBoolean("bundle_replay_action")) {
                start();
                showPlayPromptOnFloat(null, 0, 0);
            }
            if (data.containsKey("float_display_visibility")) {
                boolean visible = data.getBoolean("float_display_visibility");
                togglePlayViewVisibility(visible);
            }
            // Clears the prompt first so it no longer covers the view, then reconnects and plays
            // from the time bar's current second.
            if (data.containsKey("play_prompt_conn") && data.getBoolean("play_prompt_conn")) {
                showPlayPromptOnFloat(null, 0, 0);
                mEventControlPresenter.reconnectAndPlay(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
            }
            // Click type 1 opens the card settings. Types 2, 3 and 4 first check whether an LTE
            // device disables other SIM cards; if it does, they show the other-card dialog instead
            // of migrate, store or cloud-service pages.
            if (data.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                int clickType = data.getInt("bundle_show_tfcard_or_cloud_error_click");
                if (clickType == 1) {
                    mEventControlPresenter.gotoTfCardSetting();
                } else if (clickType == 2) {
                    if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                        showUsingOtherCard();
                    } else {
                        mEventConfigPresenter.gotoCloudMigrateIfCan();
                    }
                } else if (clickType == 3) {
                    if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                        showUsingOtherCard();
                    } else {
                        mEventConfigPresenter.gotoCloudStoreIfCan();
                    }
                } else if (clickType == 4) {
                    if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                        showUsingOtherCard();
                    } else {
                        // A null bundle means the config presenter has nothing to open, and the
                        // click is silently ignored.
                        Bundle cloudServiceBundle = mEventConfigPresenter.getCloudServiceBundle();
                        if (cloudServiceBundle != null) {
                            Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                            intent.putExtra("uid_key", cloudServiceBundle.getString("uid_key"));
                            intent.putExtra("channel", cloudServiceBundle.getInt("channel"));
                            startActivityForResult(intent, REQUEST_CLOUD_STATUS);
                        }
                    }
                }
            }
            // Clears the timeout tag before startPlay, so later checks of getTipsTimeOutTag no
            // longer treat playback as timed out.
            if (data.containsKey("iot_on_trail_count_play") && data.getBoolean("iot_on_trail_count_play")) {
                showPlayPromptOnFloat(null, 0, 0);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                mEventControlPresenter.startPlay(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
            }
            // Trial timeout only applies to card playback. It is ignored while the cloud presenter
            // is active.
            if (data.containsKey("iot_on_trail_count_timeout")
                    && mCommonEventControlPresenter.equals(mEventControlPresenter)) {
                int canUseTime = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_btn", false);
                // With 0 or fewer uses left, the overlay gets the exhausted text. Otherwise the
                // text is the marker "iot_on_trail_count_timeout" followed by the formatted
                // notice: with 3 uses left, the marker plus the notice filled with "3".
                // showPlayError builds the same string.
                if (canUseTime <= 0) {
                    bundle.putString("play_error",
                            getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted));
                } else {
                    bundle.putString("play_error", "iot_on_trail_count_timeout"
                            + getString(SrcStringManager.SRC_preview_trial_playback_over, "" + canUseTime));
                }
                ContactBridge.send(mFloatViewBridge, bundle);
                // Raising the tag makes later time-bar drags pass true to stopPlay and makes
                // changeIOTOnTrialStatus reset trial state on the next start.
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", true);
                if (mHandler != null) {
                    // Posted to the main handler so it runs on the UI thread in a fixed order:
                    // stop recording, then change button state, then pause.
                    mHandler.post(() -> {
                        if (mEventControlPresenter != null) {
                            mEventControlPresenter.stopRecord(false);
                        }
                        if (!mTopFunctionList.isEmpty()) {
                            // First disables every function view, then passes key 87's info to the
                            // single-view setEnableStatus overload. Skipped once onDestroyView has
                            // emptied the list.
                            mViewHelper.setEnableStatus(false);
                            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(87));
                        }
                        if (mEventControlPresenter != null) {
                            mEventControlPresenter.pausePlay();
                        }
                    });
                }
            }
            // Recharge entry, with the tag defaulting to 0. goIOTStoreRecharge picks the
            // destination.
            if (data.containsKey("iot_on_trail_recharge")) {
                int tag = data.getInt("iot_on_trail_recharge", 0);
                goIOTStoreRecharge(tag);
            }
            return result;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mCommonEventControlPresenter.setArguments(args);
            mCloudEventControlPresenter.setArguments(args);
            mEventConfigPresenter.setArguments(args);
        }
    }


    @Override
    protected MainFragmentEventCtrl4LandLayoutX35Binding bindView(LayoutInflater inflater, ViewGroup container, boolean attach) {
        return MainFragmentEventCtrl4LandLayoutX35Binding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mCommonEventControlPresenter);
        addToPresenters(mCloudEventControlPresenter);
        addToPresenters(mEventConfigPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int playType = savedInstanceState.getInt("event_type", 1);
            mEventControlPresenter = playType == 1
                    ? mCommonEventControlPresenter : mCloudEventControlPresenter;
            if (2 == playType) {
                bindFastReplayFunction();
                if (mEventConfigPresenter.isTripleCameraDevice()) {
                    unbindDownloadVideoFunction();
                    bindCloudManageFunction();
                }
            } else if (1 == playType) {
                if (mEventConfigPresenter.isBatteryDevice()) {
                    bindFastReplayFunction();
                } else {
                    unbindFastReplayFunction();
                }
                if (mEventConfigPresenter.isTripleCameraDevice()) {
                    bindDownloadVideoFunction();
                    unbindCloudManageFunction();
                }
            }
            // Only a page that was visible when saved is marked for automatic resume.
            boolean visible = savedInstanceState.getBoolean("IS_VISIBLE", false);
            if (visible) {
                mRestore = true;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("event_type", mCloudEventControlPresenter.equals(mEventControlPresenter)
                ? 2 : 1);
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void init() {
        initData();
        initView();
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Asks the config presenter to set up buttons first. The channel selection below then uses
        // oldPosition 0 so it is not skipped by the -1 guard.
        mEventConfigPresenter.configFunction(true);

         /*设置默认播放模式*/
        onSelectScreenChanged(false, 0, getChannel());
        setEnabled(true, false);    //先转换按钮状态
        // Runs after setEnabled so the adapter receives the final button set in the helper's
        // display order.
        mViewHelper.bindAdapter2View(mFunctionAdapter); //统一按功能显示顺序
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (mEventControlPresenter != null) {
                mEventControlPresenter.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            if (mEventControlPresenter != null) {
                if (mEventControlPresenter.pausePlay()) {
                    mEventControlPresenter.stopAllRecord();
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        showStopPlayState();
                        mEventControlPresenter.enableSound(false, true);
                    }
                    showPlayButton();
                }

                mEventControlPresenter.onPause();

                // Fast mode is reset only when key 91 is both pressed and actually in the list.
                FunctionViewInfo fastFunction = mViewHelper.getFunctionView(91);
                if (fastFunction.isPressed() && mTopFunctionList.contains(fastFunction)) {
                    mViewHelper.setPressStatus(fastFunction, false, false);
                    replayMode(false);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        /*移除正常时间到期标致*/
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        /*关闭计时器*/
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatViewBridge);

        mTopFunctionList.clear();

        if (mOtherCardDialog != null && mOtherCardDialog.isShowing()) {
            mOtherCardDialog.dismiss();
        }

        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {    //转竖屏前将数据传递给展示界面
            if (getUserVisibleHint()) {
                Bundle bundle = new Bundle();
                bundle.putInt("event_type", mCommonEventControlPresenter.equals(mEventControlPresenter)
                        ? 1 : 2);
                bundle.putInt("event_time", mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
                // getProgress is the zoom progress. On the other side, onContactAvailable only
                // applies a value of 0 or more.
                bundle.putFloat("event_scale", mBinding.playbackTimeLandDtv.getProgress());
                bundle.putBoolean("event_date_changed", mHasDateChanged);
                boolean searching = mBinding.playbackSearchLoadingV.getVisibility() == View.VISIBLE;
                bundle.putBoolean("event_searching", searching);
                bundle.putBoolean("event_date_changed_with_play", !mSearchAndPlay);
                ContactBridge.sendByStick(this, bundle);
                if (searching) {
                    dismissLoadingView();
                }

                Bundle playBundle = new Bundle();
                // The sticky overlay bundle always carries "cruise_show2". The upgrade prompt is
                // added only once, because the flag is cleared here.
                playBundle.putBoolean("cruise_show2", true);
                if (showCloudUpgradeTip) {
                    showCloudUpgradeTip = false;
                    playBundle.putBoolean("bundle_show_cloud_upgrade_prompt", true);
                }
                ContactBridge.sendByStick(mFloatViewBridge, playBundle);
                // 44 is MSG_HIDE_FLOAT_SCROLL_TIME (0x2c), so the overlay's scroll-time label is
                // cleared right away.
                mHandler.sendEmptyMessage(MSG_HIDE_FLOAT_SCROLL_TIME);
            }
            // Runs for visible and hidden pages, so the date-change flag never carries over into
            // the next portrait session.
            mHasDateChanged = false;
            mEventControlPresenter.switchFullScreen();
        }
        // Orientation is forwarded only by the visible page.
        if (getUserVisibleHint()) {
            mEventControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    private void initData() {
        // Both bridges are registered here, before any button exists, so sticky bundles sent
        // earlier are delivered once registered.
        ContactBridge.register(this);
        ContactBridge.register(mFloatViewBridge);

        //固定部分
        if (!mEventConfigPresenter.isTripleCameraDevice()) {
            mTopFunctionList.add(mViewHelper.getFunctionView(171));
        }
        mTopFunctionList.add(mViewHelper.getFunctionView(28));
        mTopFunctionList.add(mViewHelper.getFunctionView(22));
        FunctionViewInfo soundInfo = mViewHelper.getFunctionView(25);
        // The sound state comes from the cloud presenter's saved preference and is applied to keys
        // 24 and 25 before key 25 joins the list.
        if(mIDisplayView != null) {
            mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
            mViewHelper.setPressStatus(24, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(25, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(soundInfo);

        // At this point the presenter may still be null, which counts as card playback, so key 84
        // (download) is added.
        boolean isCloudEvent = mCloudEventControlPresenter.equals(mEventControlPresenter);
        //动态部分
        if (mEventConfigPresenter.isTripleCameraDevice() && isCloudEvent) {
            mTopFunctionList.add(mViewHelper.getFunctionView(175));
        } else {
            mTopFunctionList.add(mViewHelper.getFunctionView(84));
        }

        mFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        // Passes 0 and the screen height to setAutoLayout. The function row then uses view type 7.
        mFunctionAdapter.setAutoLayout(0, getScreenSize().getHeight());
        mFunctionAdapter.setViewType(7);
        mFunctionAdapter.setFunctionViewStateListener(this);
        mFunctionAdapter.setData(mTopFunctionList);

        mDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateAdapter.setOnItemClickListener(this);
    }

    private void initView() {
        mBinding.displayLiveLandTv.setText(SrcStringManager.SRC_playback_Live_view);
        // reverseLayout=true lays the buttons out from the end side, so the first entry of
        // mTopFunctionList appears at the right edge in left-to-right locales.
        mBinding.displayFunctionEventControlLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mBinding.displayFunctionEventControlLandRv.setAdapter(mFunctionAdapter);

        mBinding.playbackDateLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.playbackDateLandRv.setAdapter(mDateAdapter);
        // Posted so the RecyclerView has been measured. Without that, enableLandMode would get
        // width 0. The null check covers a view destroyed before the post runs.
        mBinding.playbackDateLandRv.post(() -> {
            if (mBinding == null) return;
            mDateAdapter.enableLandMode(mBinding.playbackDateLandRv.getWidth());
            mDateAdapter.appendData();
        });

        // In right-to-left locales the back button is mirrored horizontally.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mBinding.titleBackFl.setRotationY(180f);
        }
        mBinding.titleBackFl.setOnClickListener(this::onBackClicked);
        mBinding.displayLiveLandLl.setOnClickListener(this::onLiveClicked);
        // Returns false so the time bar still gets every touch. Down stops the overlay from
        // auto-hiding during a drag, and up or cancel lets it auto-hide again.
        mBinding.playbackTimeLandDtv.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN -> setFloatViewTimeAction(false);//如果小窗口中包含控制栏，需要动作控制时间
                case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    setFloatViewTimeAction(true);//如果小窗口中包含控制栏，需要动作控制时间
                }
            }
            return false;
        });
        mBinding.playbackTimeLandDtv.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void onTimeBarStart(int scrollTimeInSecond) {
                // A new drag cancels any play start or next-segment jump still waiting from the
                // previous one.
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_START_PLAY);
                    mHandler.removeMessages(MSG_PLAY_NEXT);
                }
            }

            @Override
            public void onTimeBarMove(int scrollTimeInSecond) {
                // Removing the pending hide on every move means the label is hidden only 1 s after
                // the last move.
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_HIDE_FLOAT_SCROLL_TIME);
                }
                // With records loaded and the play button hidden, the buttons switch to the
                // stopped state as soon as the finger moves.
                if (mEventControlPresenter.getRecords() != null && !mEventControlPresenter.getRecords().isEmpty()) {
                    if (!isPlayButtonShowing()) {
                        showStopPlayState();
                    }
                }

                // True only for card playback whose trial has timed out. stopPlay receives it so a
                // timed-out session is stopped with that status.
                boolean IOTOnTrailStatus = mEventControlPresenter.equals(mCommonEventControlPresenter) && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false);
                if (mEventControlPresenter.stopPlay(IOTOnTrailStatus)) {
                    showStopPlayState();
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        mEventControlPresenter.enableSound(false, false);
                    }
                }
                // Any error banner is cleared while scrubbing, and the overlay shows the time
                // being dragged to.
                showPlayErrorOnFloat(null);
                updateTimeText(1000L * scrollTimeInSecond);
            }

            @Override
            public void onTimeBarMoveStop(boolean dateChanged) {
                // Play starts 1 s after the finger lifts, carrying whether the drag crossed a day
                // boundary. Releasing and touching again within that second cancels it through
                // onTimeBarStart.
                Message msg = new Message();
                msg.what = MSG_START_PLAY;
                msg.obj = dateChanged;
                mHandler.sendMessageDelayed(msg, 1000);
            }

            @Override
            public void onTimeBarScale(int scaleIndex, boolean isAutoScale) {
            }
        });
        // On zoom, the two arrow images swap direction, slide 100 px (outward when zooming out,
        // back inward otherwise) and fade from 1 to 0 over 1000 ms.
        mBinding.playbackTimeLandDtv.setOnScaleChangeListener(isZoomOut -> {
            mBinding.scaleImgLeftIv.setImageResource(isZoomOut ? R.mipmap.playback_timeline_arrow_left : R.mipmap.playback_timeline_arrow_right);
            mBinding.scaleImgRightIv.setImageResource(isZoomOut ? R.mipmap.playback_timeline_arrow_right : R.mipmap.playback_timeline_arrow_left);
            //动画
            PropertyValuesHolder imgLeftTranslation = PropertyValuesHolder.ofFloat("translationX", isZoomOut ? 0 : -100, isZoomOut ? -100 : 0);
            PropertyValuesHolder imgRightTranslation = PropertyValuesHolder.ofFloat("translationX", isZoomOut ? 0 : 100, isZoomOut ? 100 : 0);
            PropertyValuesHolder alphaLeft = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            PropertyValuesHolder alphaRight = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

            ValueAnimator leftAnim = ObjectAnimator.ofPropertyValuesHolder(mBinding.scaleImgLeftIv, imgLeftTranslation, alphaLeft);
            ValueAnimator rightAnim = ObjectAnimator.ofPropertyValuesHolder(mBinding.scaleImgRightIv, imgRightTranslation, alphaRight);

            leftAnim.setDuration(1000);
            leftAnim.start();
            rightAnim.setDuration(1000);
            rightAnim.start();
        });
    }

    /**
     * Formats the dragged time, sends it to the overlay, then queues a hide 1 s later.
     * onTimeBarMove removes older hides, so only the newest one survives.
     */
    private void updateTimeText(long viewTimeInMilliSecond) {
        String timeText = mTimeFormat.format(viewTimeInMilliSecond);//显示滑动时间
        Bundle bundle = new Bundle();
        bundle.putString("timebar_move_time", timeText);
        ContactBridge.send(mFloatViewBridge, bundle);
        Message msg = new Message();
        msg.what = MSG_HIDE_FLOAT_SCROLL_TIME;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Bound to the main looper, so every handled message and posted runnable runs on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Trial state is reset before any play, so a timed-out card session starts fresh after
            // a drag.
            if (msg.what == MSG_START_PLAY) {
                changeIOTOnTrialStatus();

                // For a drag into another day, the target second is stored and that day is
                // searched with start(…, false). showSearchResult then plays from the stored
                // second once the records arrive.
                if (((boolean) msg.obj)) {
                    mDateChangePlayTimeInSec = mBinding.playbackTimeLandDtv.getCurrentTimeInSecond();
                    start(mBinding.playbackTimeLandDtv.getCurrentTimeInMillis(), false);
                    mEventControlPresenter.stopRecord(false);
                } else {
                    // Card playback uses the one-argument startPlay, and cloud playback passes
                    // true as the extra argument.
                    boolean playSuccess = mEventControlPresenter.equals(mCommonEventControlPresenter)
                            ? mEventControlPresenter.startPlay(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond())
                            : mEventControlPresenter.startPlay(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond(), true);
                    // If fast replay is active and shown, the overlay is told again that playback
                    // is in fast mode.
                    if (playSuccess) {
                        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(91);
                        if (viewInfo.isPressed() && mTopFunctionList.contains(viewInfo)) {
                            sendReplayState(true);
                        }
                    }
                }
            } else if (msg.what == MSG_HIDE_FLOAT_SCROLL_TIME) {
                Bundle bundle = new Bundle();
                bundle.putString("timebar_move_time", null);
                ContactBridge.send(mFloatViewBridge, bundle);

            } else if (msg.what == MSG_PLAY_NEXT) {
                // Handles the delayed next-segment jump that autoPlayNext schedules.
                mEventControlPresenter.playNext();

            } else if (msg.what == MSG_SHOW4_FIRST_FRAME) {
                // Sent only for card playback once the first frame shows. It asks the config
                // presenter to check trial info.
                mEventConfigPresenter.checkIOTOnTrialInfo();
            }
        }
    };

    /**
     * Receives bundles from the portrait screen on the "event" tag. Keys are applied in order:
     * source, time, zoom, a pending re-search, a search with play, cancelling pending plays, and
     * the loading state. It always returns null.
     */
    @Override
    public Object onContactAvailable(Bundle data) {

        if (data.containsKey("event_type")) {
            int type = data.getInt("event_type", 1);
            boolean isCloudEvent = type != 1;
            // The presenter that is not chosen is disabled with state cleaning, and then buttons
            // are rebound. Cloud always gets fast replay. Card gets it only on battery devices.
            // Triple-camera devices swap download for cloud management when on cloud.
            if (isCloudEvent) {
                mCommonEventControlPresenter.setEnabled(false, true);

                bindFastReplayFunction();
                if (mEventConfigPresenter.isTripleCameraDevice()) {
                    unbindDownloadVideoFunction();
                    bindCloudManageFunction();
                }
            } else {
                mCloudEventControlPresenter.setEnabled(false, true);

                if (mEventConfigPresenter.isBatteryDevice()) {
                    bindFastReplayFunction();
                } else {
                    unbindFastReplayFunction();
                }

                if (mEventConfigPresenter.isTripleCameraDevice()) {
                    bindDownloadVideoFunction();
                    unbindCloudManageFunction();
                }
            }
            mEventControlPresenter = isCloudEvent ? mCloudEventControlPresenter : mCommonEventControlPresenter;
            mEventConfigPresenter.setPlayMode(isCloudEvent ? 1 : 2);

            // The card-service entrance check runs only for the first "event_type" bundle this
            // fragment receives.
            if (mFirstEnterFromVertical) {
                handleTFStoreEntrance();
                mFirstEnterFromVertical = false;
            }
        }
        if (data.containsKey("event_time")) {
            int time = data.getInt("event_time", -1);
            // A missing or negative time leaves the bar where it is. Otherwise the bar jumps there
            // and marks that date as current.
            if (time >= 0) {
                mBinding.playbackTimeLandDtv.setCurrentTime(time);
                mBinding.playbackTimeLandDtv.markCurrentDate();
            }
        }
        if (data.containsKey("event_scale")) {
            float scale = data.getFloat("event_scale", -1f);
            if (scale >= 0) {
                mBinding.playbackTimeLandDtv.setProgress(scale);
            }
        }
        if (data.containsKey("event_date_changed")) {
            boolean changed = data.getBoolean("event_date_changed");
            if (changed) {
                // Delayed 100 ms and guarded, because the view or presenter may not be ready yet.
                // Records already cached are drawn without auto-play, and an empty cache triggers
                // a search on the existing session with play off.
                mHandler.postDelayed(() -> {
                    if (getView() == null
                            || mEventControlPresenter == null) {
                        return;
                    }

                    onSearchStart(0);

                    List<EventProperty> recordSession = mEventControlPresenter.getRecords();
                    if (recordSession == null || recordSession.isEmpty()) {
                        mEventControlPresenter.searchOnExistSession(false, mBinding.playbackTimeLandDtv.getCurrentTimeInMillis());
                    } else {
                        showSearchResult(recordSession, false);
                    }
                }, 100);
            }
        }
        if (data.containsKey("event_date_changed_with_play")) {
            boolean isDateChanged = data.getBoolean("event_date_changed_with_play");
            // When the portrait side had not auto-played yet, this side searches the current day
            // with play on.
            if (isDateChanged) {
                onSearchStart(0);
                mEventControlPresenter.searchOnExistSession(true, mBinding.playbackTimeLandDtv.getCurrentTimeInMillis());
            }
        }
        if (data.containsKey("event_event_stop")) {
            boolean isStop = data.getBoolean("event_event_stop");
            // Cancels any play start or next-segment jump still pending here.
            if (isStop && mHandler != null) {
                mHandler.removeMessages(MSG_START_PLAY);
                mHandler.removeMessages(MSG_PLAY_NEXT);
            }
        }
        // Matches the local loading bar to the portrait side's search state, toggling it only when
        // it differs.
        if (data.containsKey("event_searching")) {
            boolean searching = data.getBoolean("event_searching", false);
            if (searching) {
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
    public void setEnabled(boolean enabled, boolean cleanState) {
        super.setEnabled(enabled, cleanState);
        if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(enabled, cleanState);
        }
        if (enabled) {
            if (mBinding.displayFunctionEventControlLandRv.getVisibility() != View.VISIBLE) {
                togglePlayViewVisibility(true);
            }
            if (cleanState) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_btn", true);
                ContactBridge.send(mFloatViewBridge, bundle);
                if (isSurfaceCreated()) {
                    start();
                }
            }
            FunctionViewInfo fastModeFunction = mViewHelper.getFunctionView(91);
            // In fast mode, sound that is on gets switched off, since sound(!true) is
            // sound(false). Otherwise, on a clean enable, sound is restored from the saved cloud
            // preference onto keys 24 and 25.
            if(mTopFunctionList.contains(fastModeFunction) && fastModeFunction.isPressed()) {
                FunctionViewInfo globalSoundFunction = mViewHelper.getFunctionView(25);
                boolean isGlobalSoundFunctionPressed = globalSoundFunction.isPressed();
                if (isGlobalSoundFunctionPressed) {
                    sound(!isGlobalSoundFunctionPressed);
                }
            } else if (mIDisplayView != null && cleanState) {
                mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
                mViewHelper.setPressStatus(24, mIDisplayView.getSoundStatus(), false);
                mViewHelper.setPressStatus(25, mIDisplayView.getSoundStatus(), false);
            }
            // Any pending play-at-second after a date change is dropped whenever the controls are
            // enabled.
            mDateChangePlayTimeInSec = 0;
        } else {
            if (cleanState) {
                Bundle bundle = new Bundle();
                bundle.putString("play_prompt", null);
                bundle.putString("play_error", null);
                bundle.putBoolean("play_btn", false);
                bundle.putBoolean("play_channel_switch", false);
                ContactBridge.send(mFloatViewBridge, bundle);
                hidePlayButton();
            }
        }
    }

    @Override
    public void start() {
        // The current time is shifted by the default zone's raw offset, without daylight saving.
        // Formatting the shifted value in GMT, as mTimeFormat does, then gives the local clock
        // reading.
        long startTimeMillis = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        // Detects the UI thread by its name "main". Other threads hop onto the activity's UI
        // thread, because start() touches views.
        if (Thread.currentThread().getName().equals("main")) {
            start(startTimeMillis, true);
        } else {
            getActivity().runOnUiThread(() -> start(startTimeMillis, true));
        }
    }

    /**
     * Moves the bar and date strip to the given time, shows the stopped state, stops playback and
     * searches that day's records. showSearchResult then picks the segment to play.
     */
    public void start(long startTimeMillis, boolean jumpToNow) {
        showPlayTime(startTimeMillis);
        mBinding.playbackTimeLandDtv.markCurrentDate();
        showStopPlayState();
        hidePlayButton();

        // Only when jumping to now and the render pipe reports display mode 0: split is set to 0
        // and scrolling and double-click are turned off.
        if (jumpToNow && mRenderPipe.getDisplayMode() == 0) {
            mRenderPipe.setSplit(0);
            mRenderPipe.enableScroll(false);
            mRenderPipe.enableDoubleClick(false);
        }
        mHasDateChanged = true;
        mEventControlPresenter.stopPlay();
        mEventControlPresenter.searchSameDayRecord(startTimeMillis);

        // The calendar's record schedule is reloaded only when jumping to now. Date clicks and
        // drags skip it.
        if (jumpToNow) {
            mEventControlPresenter.loadRecordSchedule();
        }
    }

    @Override
    public boolean back(boolean triggeredByClick) {
        if (getUserVisibleHint()) {
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            return super.back(triggeredByClick);
        }
        return false;
    }

    @Override
    public boolean leave() {
        if (mEventControlPresenter != null
                && !mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate))) {
            return false;
        }
        sendReplayState(false);
        return super.leave();
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        super.onRenderInit(renderPipe);
        mRenderPipe = renderPipe;
        if (mEventControlPresenter != null && mViewHelper != null) {
            FunctionViewInfo fullScreenFunction = mViewHelper.getFunctionView(97);
            int functionIndex = mTopFunctionList.indexOf(fullScreenFunction);
            if (functionIndex >= 0) {
                mViewHelper.setPressStatus(fullScreenFunction, mEventControlPresenter.isVideoFullScreen(), false);
            }
        }
    }

    @Override
    public void onSelectScreenChanged(boolean fromParallel, int oldPosition, int newPosition) {
        if (oldPosition == -1) {
            return;
        }
        if (fromParallel) {
            dismissLoadingView();
            showRecordDuration(0);
            hideErrorPrompt();
            Dialog dialog = getCalendarDialog(true);
            if (dialog != null) {
                ((X35CalendarDialog) dialog).loadRecordSchedule(null);
            }
        }
        mCommonEventControlPresenter.selectChannel(newPosition);
        mCloudEventControlPresenter.selectChannel(newPosition);
        // The last flag is true only when the change is not from parallel, the playback view has
        // been created and a presenter is active.
        mEventConfigPresenter.selectChannel(newPosition, !(fromParallel || !mIDisplayView.isPlaybackCreated(false, false) || mEventControlPresenter == null));
        mBinding.playbackTimeLandDtv.abortScroll();

        // A one-shot resume after recreation. The presenter is told the screen is landscape, then
        // a post re-searches the bar's current second, turned into milliseconds, without jumping
        // to now.
        if (mRestore) { //恢复播放需要时间
            mRestore = false;
            mEventControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            mHandler.post(() -> {
                if (mBinding != null) {
                    start(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond() * 1000L, false);
                }
            });
        }
        mDateChangePlayTimeInSec = 0;
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo functionInfo, int position) {
    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo functionInfo, int position, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo functionInfo, int position) {
        boolean intercept = true;
        setFloatViewTimeAction(true);
        switch (functionInfo.getKey()) {
            case 22 -> capture();
            case 28 -> {
                // The button's current pressed state decides the action: not pressed starts
                // recording, pressed stops it with the live flag set.
                record(!functionInfo.isPressed(), true);
                intercept = false;
            }
            case 25 -> {
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!functionInfo.isPressed());
                }
                // sound() may refuse to turn sound on in fast mode. The saved preference then
                // stores functionInfo's pressed state as read after that call.
                sound(!functionInfo.isPressed());
                mCloudEventControlPresenter.saveEnableEventSound(functionInfo.isPressed());
                intercept = false;
            }
            case 91 -> {
                // When the presenter does not support fast mode, a message pops up centred on
                // screen for 3 s instead.
                if (mEventControlPresenter.isSupportFastMode()) {
                    replayMode(!functionInfo.isPressed());
                } else {
                    showAsTopWindow(view, getSourceString(SrcStringManager.SRC_playback_device_not_support_speed_playback));
                }
                intercept = false;
            }
            case 157 -> {
                mEventControlPresenter.switchFullScreen();
                // Saves the opposite of the button's current pressed state as the landscape
                // full-screen habit.
                HabitCache.setEnableLandFullScreen(!functionInfo.isPressed());
                mViewHelper.setPressStatus(functionInfo, !functionInfo.isPressed(), false);
            }
            case 171 -> {
                //横屏下单双画面切换只改变显示
                if (mIDisplayView != null) {
                    // Saves the opposite of the current pressed state as the parallel habit before
                    // the display view changes mode. Nothing happens if the display view is
                    // absent.
                    HabitCache.setEnableLandParallel(!functionInfo.isPressed());
                    mViewHelper.setPressStatus(functionInfo, !functionInfo.isPressed(), false);
                    mIDisplayView.changeDisplayMode();
                }
            }
            case 84 -> {
                gotoDownload();
            }

            case 175 -> {
                Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                if (bundle != null) {
                    Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                    intent.putExtra("uid_key", bundle.getString("uid_key"));
                    intent.putExtra("channel", bundle.getInt("channel"));
                    startActivityForResult(intent, REQUEST_CLOUD_STATUS);
                }
            }
        }
        return intercept;
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    /**
     * The bar slides from minus its own width to the screen height plus its width over 2.5 s and
     * repeats forever. For a 100 px bar and a screen height of 2000, that is -100 to 2100.
     */
    private void showLoadingView() {
        int loadWidth = mBinding.playbackSearchLoadingV.getLayoutParams().width;
        TranslateAnimation animation = new TranslateAnimation(-loadWidth,
                getScreenSize().getHeight() + loadWidth, 0, 0);
        animation.setDuration(2500);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.start();
        mBinding.playbackSearchLoadingV.setVisibility(View.VISIBLE);
        mBinding.playbackSearchLoadingV.setAnimation(animation);
    }

    /**
     * Null-safe, so callbacks that arrive after the view is gone do nothing.
     */
    private void dismissLoadingView() {
        if (mBinding != null) {
            mBinding.playbackSearchLoadingV.setVisibility(View.GONE);
            mBinding.playbackSearchLoadingV.clearAnimation();
        }
    }

    @Override
    public void restart() {
        start();
    }

    @Override
    public void showNoCloudAndBuy() {
        showCloudBuyTipsOnFloat(getSourceString(SrcStringManager.SRC_playback_Open_cloud_benefits),
                getString(SrcStringManager.SRC_deviceSetting_Open_now),
                false);
    }

    @Override
    public void showCloudDisabledWithShare() {
        // Uses the four-argument variant with hasButton false, so the share-device prompt has no
        // button.
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_share_device_video),
                R.mipmap.icon_video_package, 0, false);
    }

    @Override
    public void showCloudCanMigration() {
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate));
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
        showStopPlayState();
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
    }

    @Override
    public void onSearchStart(int date) {
        if (date != 0 && date * 1000L != DateUtil.getTheDateStartTime(mBinding.playbackTimeLandDtv.getCurrentTimeInMillis())) {
            return;
        }

        showLoading();
        showRecordDuration(0);
        mBinding.playbackTimeLandDtv.clearBlock();
        hideErrorPrompt();
    }

    @Override
    public void showSearchResult(boolean success, List<EventProperty> records, int searchedDate) {
        dismissLoadingView();
        if (searchedDate != 0) {
            // 搜索当天、前一天或后一天的结果
            long todayStartTime = DateUtil.getTheDateStartTime(mBinding.playbackTimeLandDtv.getCurrentTimeInMillis());
            // 昨天的结果
            long yesterdayStartTime = todayStartTime - DAY_TIME_IN_MILLIS;
            // 明天的结果
            long tomorrowStartTime = todayStartTime + DAY_TIME_IN_MILLIS;
            // With the bar's day starting at T, yesterday is T - 86,400,000 and tomorrow is T +
            // 86,400,000. The searched second is normalised to its own day start before the
            // comparison.
            long searchedDateStartTime = DateUtil.getTheDateStartTime(searchedDate * 1000L);

            if (searchedDateStartTime == todayStartTime) {
                // 当前当天
                if (success && records != null && !records.isEmpty()) {
                    showRecordDuration(getTotalDuration(records));
                    mEventControlPresenter.preSearchSameDayRecord(yesterdayStartTime);//搜索当天成功后，预搜索昨天
                } else {
                    // An empty or failed search for today shows the no-video prompt and does not
                    // pre-search the neighbouring days.
                    showEmpty();
                    return;
                }

            } else if (searchedDateStartTime == yesterdayStartTime) {
                // 昨天
                mBinding.playbackTimeLandDtv.setBlock(
                        mEventControlPresenter.getRecords());
                mEventControlPresenter.preSearchSameDayRecord(tomorrowStartTime);//搜索完昨天后预搜索明天
                return;
            } else if (searchedDateStartTime == tomorrowStartTime) {
                mBinding.playbackTimeLandDtv.setBlock(
                        mEventControlPresenter.getRecords());
                return;
            }
        }

        // Dates outside the three-day window, or an unclassified result, play on success and show
        // the no-video prompt otherwise.
        if (success && records != null && !records.isEmpty()) {
            mHasDateChanged = true;
            showSearchResult(records, true);
        } else {
            showEmpty();
        }
    }

    /**
     * Sums each record's duration, for example 60 + 90 + 30 = 180. showRecordDuration prints that
     * as 3'.
     */
    private int getTotalDuration(List<EventProperty> records) {
        int total = 0;
        for (EventProperty property : records) {
            total += property.getDuration();
        }
        return total;
    }

    /**
     * Only the prompt text is set. The overlay's error and button keys are left as they were.
     */
    private void showEmpty() {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt",
                getSourceString(SrcStringManager.SRC_playback_no_video));
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * An empty list does nothing. Cloud playback uses a fixed one-second interval on the bar.
     * Off-day results only draw blocks.
     */
    private void showSearchResult(List<EventProperty> records, boolean isOnDay) {
        if (records == null || records.isEmpty()) {
            return;
        }

        dismissLoadingView();

        mBinding.playbackTimeLandDtv.setFixOneSecondInterval(mEventControlPresenter.equals(mCloudEventControlPresenter));
        if (isOnDay) {
            // While the user is dragging, auto-play is skipped so it does not fight the finger.
            if (mBinding.playbackTimeLandDtv.isMove()
            ) {
                return;
            }
            //切换日期后需要从指定位置开始播放
            if (mDateChangePlayTimeInSec > 0) {//查询结果回来后再播放
                mEventControlPresenter.startPlay(mDateChangePlayTimeInSec);
                mDateChangePlayTimeInSec = 0;
                mBinding.playbackTimeLandDtv.setBlock(mEventControlPresenter.getRecords());
                return;
            }

            // With 5 records starting today, index 4 (the last one) plays. For another day, index
            // 0 plays.
            int playTimeIndex = records.size() - 1;
            if (!mEventControlPresenter.isOnToday(records.get(0).getStartTime() * 1000L)) {
                playTimeIndex = 0;
            }
            int startPlayTime = records.get(playTimeIndex).getFinalStartTimePoint();    //自动播放选中的视频片段
            showPlayTime(startPlayTime * 1000L);
            mEventControlPresenter.startPlay(startPlayTime);
            mSearchAndPlay = true;
        }
        mBinding.playbackTimeLandDtv.setBlock(mEventControlPresenter.getRecords());
    }

    @Override
    public void showRecordSchedule(List<EventProperty> properties, int searchedDate) {
        Dialog dialog = getCalendarDialog(true);
        if (dialog != null) {
            ((X35CalendarDialog) dialog).loadRecordSchedule(properties);
        }
    }

    @Override
    public void show4FirstFrame(int channel) {
        if (!mViewHelper.isSetEnable()) {
            showPlayErrorOnFloat(null);
            showPlayPromptOnFloat(null, 0, 0);
            mViewHelper.setEnableStatus(true);
            hidePlayButton();
        }
        FunctionViewInfo soundFunction = mViewHelper.getFunctionView(25);
        mEventControlPresenter.enableSound(soundFunction.isPressed(), false);
        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_state", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }

        // For card playback, any queued message is replaced so exactly one trial check follows
        // each first frame.
        if (mHandler != null && mEventControlPresenter.equals(mCommonEventControlPresenter)) {
            mHandler.removeMessages(MSG_SHOW4_FIRST_FRAME);
            mHandler.sendEmptyMessage(MSG_SHOW4_FIRST_FRAME);
        }
    }

    @Override
    public void showPlayTime(long timeMillis) {
        int time = (int) (timeMillis / 1000);
        mBinding.playbackTimeLandDtv.setCurrentTime(time);
        mDateAdapter.notifyLastItem(timeMillis);
    }

    @Override
    public void showPlayCompleted(boolean allOver) {
        if (allOver) {
            showStopPlayState();
            showPlayButton();
            showToast(SrcStringManager.SRC_cloud_video_play_over);
            if (!mEventControlPresenter.checkRecording(null)) {
                mEventControlPresenter.stopRecord(false);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", false);
            bundle.putBoolean("play_fast", false);
            ContactBridge.send(mFloatViewBridge, bundle);
        } else {
            autoPlayNext();
        }
    }

    @Override
    public void showExpirePlayCompleted(boolean isRenew, boolean isMonopolyDevice) {
        showStopPlayState();
        showCloudBuyTipsOnFloat(isRenew
                        ? getSourceString(SrcStringManager.SRC_playback_cloud_expired_lost_benefits)
                        : getSourceString(SrcStringManager.SRC_playback_cloud_expire_benefits),
                getString(SrcStringManager.SRC_cloud_immediately_renewal),
                isMonopolyDevice);

        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }

        FunctionViewInfo fastFunction = mViewHelper.getFunctionView(91);
        if (fastFunction.isPressed() && mTopFunctionList.contains(fastFunction)) {
            mViewHelper.setPressStatus(fastFunction, false, false);
            mViewHelper.setPressStatus(90, false, false);
            replayMode(false);
        }
        if(fastFunction.isPressed()) {
            mViewHelper.setPressStatus(fastFunction, false, false);
            mViewHelper.setPressStatus(90, false, false);
            replayMode(false);
        }
    }

    @Override
    public void showCloudUpgradeTips() {
        showCloudUpgradeTip = true;
        back(false);
    }

    @Override
    public void showPlayError(int error, int channel) {
        if (mEventControlPresenter.getCurrentChannel() != channel) {
            return;
        }
        if (error == -70) {
            showToast(SrcStringManager.SRC_cloud_video_corrupt);
            autoPlayNext();
            return;
        } else if (error == -100) {
            showToast(SrcStringManager.SRC_cloud_recording_expired);
            autoPlayNext();
            return;
        } else if (error == -140) {
            showToast(SrcStringManager.SRC_playback_cloud_video_buffering_failed);
            autoPlayNext();
            return;
        } else if (error == -60) {
            // Clears first so the following message replaces any earlier banner.
            showPlayErrorOnFloat(null);
            showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_playback_camera_dormant));
        } else {
            String errorString;
            if (error == -250) {
                errorString = getSourceString(SrcStringManager.SRC_devicelist_lte_recharge_remind);
            } else if (error == -220) {
                int canUseTime = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                if (canUseTime <= 0) {
                    errorString = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                } else {
                    // Same marker-prefixed text the overlay bridge builds on a trial timeout.
                    errorString = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, "" + canUseTime);
                }
            } else if (error == -20) {
                // Shared and monopoly devices get the short password message, and other devices
                // get the longer one.
                if (mEventConfigPresenter.isShareDevice()) {
                    errorString = getSourceString(SrcStringManager.SRC_device_password_error);
                } else if (mEventConfigPresenter.isMonopolyDevice()) {
                    errorString = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {
                    errorString = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                }
            } else if (error == -30) {
                errorString = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
            } else if (error == -40) {
                errorString = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
            } else if (error == -150) {
                errorString = getSourceString(SrcStringManager.SRC_devicelist_Device_offline_1);
                // On cloud playback with the record key pressed, recording stops before the
                // message appears.
                if (mCloudEventControlPresenter.equals(mEventControlPresenter) && mViewHelper.getFunctionView(28).isPressed()) {
                    record(false, false);
                }
            } else {
                errorString = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);
                if (mCloudEventControlPresenter.equals(mEventControlPresenter) && mViewHelper.getFunctionView(28).isPressed()) {
                    record(false, false);
                }
            }
            showPlayErrorOnFloat(errorString);
        }
        dismissLoadingView();
        mCommonEventControlPresenter.stopAllRecord();
    }

    @Override
    public void hideErrorPrompt() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null, 0, 0);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    /**
     * Sends the purchase prompt, then asks for portrait if the display is at rotation 0 or 180 and
     * portrait is not already requested. It skips this when the activity is gone.
     */
    private void showCloudBuyTipsOnFloat(String content, String btnText, boolean isMonopolyDevice) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_cloud_buy_prompt", content);
        bundle.putString("bundle_show_cloud_buy_prompt_btn", btnText);
        bundle.putBoolean("bundle_show_cloud_buy_prompt_ad", isMonopolyDevice);
        ContactBridge.send(mFloatViewBridge, bundle);
        if (getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0
                    || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    @Override
    public void handleHideLastPlayBack() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_back_to_time_hide", true);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Overlay flag that displays fast replay. It is sent on start, leave and each fast-mode
     * change.
     */
    public void sendReplayState(boolean fast) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_fast", fast);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    @Override
    public void requestSDWritePermissions() {
        XXPermissionManagerUtil.checkStoragePermissionAndRequest(getActivity(), true);
    }

    @Override
    public boolean isPlayback() {
        return true;
    }

    /**
     * Runs only on the visible page. It stops the current play, then replaces any pending jump
     * with one delayed 500 ms for cloud and 0 ms for card.
     */
    private void autoPlayNext() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (mEventControlPresenter.stopPlay()) {
            hidePlayButton();
        }
        mHandler.removeMessages(MSG_PLAY_NEXT);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_PLAY_NEXT;
        mHandler.sendMessageDelayed(msg, mCloudEventControlPresenter.equals(mEventControlPresenter) ? 500 : 0);
    }

    private void showStopPlayState() {
        // Stopped state means keys 87 and 60 are disabled.
        mViewHelper.setEnableStatus(false, 87, 60);
    }

    public final void onBackClicked(View view) {
        back(true);
    }

    @Override
    public boolean onDateItemClicked(View view, X35PlayDateRecyclerAdapter.DateInfo dateInfo, int position) {
        mDateChangePlayTimeInSec = 0;
        setFloatViewTimeAction(true);//如果小窗口中包含控制栏，需要动作控制时间
        if (!leave()) { //正在录像
            return false;
        }
        if (dateInfo.getStartTimeInMillis() <= 0) { //横屏页面日期仅显示一行，不显示全部
            showCalendarDialog();
        } else {
            changeIOTOnTrialStatus();
            start(dateInfo.getStartTimeInMillis(), false);
        }
        return true;
    }

    /**
     * Refuses while recording. Otherwise it clears the total label, prompts, fast mode, drag and
     * overlay time. Then it removes every pending handler message and runnable, including a popup
     * dismissal queued by showAsTopWindow, mutes and switches to live.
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
        FunctionViewInfo fastReplayFunction = mViewHelper.getFunctionView(91);
        if (fastReplayFunction.isPressed() && mTopFunctionList.contains(fastReplayFunction)) {
            mViewHelper.setPressStatus(fastReplayFunction, false, false);
            replayMode(false);
        }
        mBinding.playbackTimeLandDtv.abortScroll();

        Bundle floatBundle = new Bundle();  //清理悬浮图标滑动时间
        floatBundle.putString("timebar_move_time", null);
        ContactBridge.send(mFloatViewBridge, floatBundle);

        mHandler.removeCallbacksAndMessages(null);
        if (mEventControlPresenter != null) {
            mEventControlPresenter.enableSound(false, false, false, false);
        }

        mIDisplayView.change2LandLive();
        mDateChangePlayTimeInSec = 0;
        controlIOT4GTrailTimeTips(true);
    }

    @Override
    public void showCaptureResult(boolean success, boolean ignore, boolean needScan, String... paths) {
        super.showCaptureResult(success, ignore, needScan, paths);
        if (getActivity() != null) {
            if (success) {
                getActivity().runOnUiThread(() -> {
                    //抓图完成之后隐藏播放控件
                    togglePlayViewVisibility(false);
                    setFloatViewVisible(false);
                });
            }
        }
    }

    @Override
    public void showRecordStatus(int channel) {
        super.showRecordStatus(channel);
        mViewHelper.setPressStatus(75, true, false);
        mViewHelper.setPressStatus(28, true, false);
    }

    @Override
    public void hideRecordStatus() {
        super.hideRecordStatus();
        mViewHelper.setPressStatus(75, false, false);
        mViewHelper.setPressStatus(28, false, false);
    }

    @Override
    public void showRecordingResult(boolean success, long duration) {
        int duration_s = (int) (duration / 1000);
        int second = DateUtil.parseSecond(duration_s);
        int minute = DateUtil.parseMinute(duration_s);
        int hour = DateUtil.parseHour(duration_s);

        String msg = getSourceString(SrcStringManager.SRC_preview_record_completed);
        if (hour > 0) {
            msg = msg + String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), hour);
        }
        if (minute > 0 || hour > 0) {
            msg = msg + String.format(getSourceString(SrcStringManager.SRC_min), minute);
        }
        msg = msg + second + getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS);

        showToast(msg);
    }

    @Override
    public void bindCloudManageFunction() {
        if(mFunctionAdapter == null) {
            return;
        }
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(175);
        int currentIndex = mTopFunctionList.indexOf(viewInfo);
        if (currentIndex >= 0) {
            return;
        }

        FunctionViewInfo fastFunctionInfo = mViewHelper.getFunctionView(91);
        int index = mTopFunctionList.indexOf(fastFunctionInfo);
        if (index == -1) {
            // 按照功能显示顺序绑定
            mViewHelper.bindView(175, mTopFunctionList, mFunctionAdapter);
        } else {
            mViewHelper.bindView(175, mTopFunctionList, index, false, mFunctionAdapter);
        }
    }

    @Override
    public void unbindCloudManageFunction() {
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(175);
        int currentIndex = mTopFunctionList.indexOf(viewInfo);
        if (currentIndex == -1) {
            return;
        } else {
            mViewHelper.unbindView(175, mTopFunctionList);
        }
    }

    @Override
    public void unbindDownloadVideoFunction() {
        mViewHelper.unbindView(84, mTopFunctionList);
    }

    @Override
    public void bindDownloadVideoFunction() {
        if(mFunctionAdapter == null) {
            return;
        }
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(91);
        int index = mTopFunctionList.indexOf(viewInfo);
        if (index == -1) {
            // 按照功能显示顺序绑定
            mViewHelper.bindView(84, mTopFunctionList, mFunctionAdapter);
        } else {
            mViewHelper.bindView(84, mTopFunctionList, index, false, mFunctionAdapter);
        }
    }

    @Override
    public void bindFastReplayFunction() {
        FunctionViewInfo fastReplayFunctionInfo = mViewHelper.getFunctionView(91);
        int currentIndex = mTopFunctionList.indexOf(fastReplayFunctionInfo);
        if (currentIndex > -1) {
            return;
        }
        if(mFunctionAdapter == null) {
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

    @Override
    public void unbindFastReplayFunction() {
        FunctionViewInfo fastReplayFunctionInfo = mViewHelper.getFunctionView(91);
        int currentIndex = mTopFunctionList.indexOf(fastReplayFunctionInfo);
        if (currentIndex >= 0) {
            mViewHelper.unbindView(91, mTopFunctionList);
        }
    }

    /**
     * 设置event时间线，不同颜色区块范围集合
     * @param type
     * @param color
     */
    @Override
    public void setEventBlockColor(int type, int color) {
        // Each event type keeps its own colour on the time bar.
        mBinding.playbackTimeLandDtv.putBlockColor(type, color);
    }

    /**
     * No-op in this fragment, as are the other empty overrides below.
     */
    @Override
    public void bindAspectFunction() {

    }

    @Override
    public void bindChangeChannelFunction() {

    }

    @Override
    public void bindCloudServiceFunction() {

    }

    @Override
    public void bindCruiseFunction() {

    }

    @Override
    public void bindPanoramaFunction() {

    }

    @Override
    public void configAITypeViews(DeviceWrapper deviceWrapper) {

    }

    @Override
    public void unbindCruiseFunction() {

    }

    @Override
    public void unbindPanoramaFunction() {

    }

    @Override
    public void unbindCloudServiceFunction() {

    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((TextView)tab.getCustomView()).setTextColor(Color.BLACK);
        if (!getUserVisibleHint()) {
            mBinding.playbackTimeLandDtv.clearBlock();
        }
        FunctionViewInfo fastReplayFunction = mViewHelper.getFunctionView(91);
        if (fastReplayFunction.isPressed() && mTopFunctionList.contains(fastReplayFunction)) {
            mViewHelper.setPressStatus(fastReplayFunction, false, false);
            replayMode(false);
        }
        selectPlayMode(1 == (int) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView view = ((TextView)tab.getCustomView());
        if (view != null) {
            view.setTextColor(getResources().getColor(R.color.common_utils_black_50_transparent));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void updatePlayModeSwitch(boolean isSupportSwitch, int eventType, int channel, String cardTitle) {
        mIDisplayView.updatePlayModeSwitch(isSupportSwitch, eventType, channel, cardTitle);
        mDateChangePlayTimeInSec = 0;
    }

    @Override
    public void showBatteryInfo(String level, int percent, boolean charging) {

    }

    @Override
    public void showCloudBannerAd(View adImgView, View adCloseView) {

    }

    @Override
    public void closeCloudBannerAd() {

    }

    @Override
    public void showTFBannerAd(View adImgView, View adCloseView) {

    }

    @Override
    public void closeTFBannerAd() {

    }

    @Override
    public void startBrowserWithIntent(Uri uri) {

    }

    @Override
    public void clickBannerAd(ADInfo.DataBean adInfo, int id) {

    }

    @Override
    public void onSeekSuccess(int seekTime) {

    }

    @Override
    public void showCloudDisabledAndOpen() {

    }

    @Override
    public void showUsingOtherCardError() {

    }

    /**
     * Picking the current source only restarts, and only when visible. A hidden page just swaps
     * the presenter. A visible page that is recording, or that is asked for card playback on an
     * LTE device that disables other cards, reports 1 back to the switch and stays.
     */
    private void selectPlayMode(boolean useCloud) {
        EventControlContact.Presenter switchToPresenter = useCloud ? mCloudEventControlPresenter
                : mCommonEventControlPresenter;
        if (switchToPresenter.equals(mEventControlPresenter)) { //无变化
            if (getUserVisibleHint()) {
                restart();
            }
            return;
        }

        if (!getUserVisibleHint()) {
            mEventControlPresenter = switchToPresenter;
            return;
        }

        if (!leave()) {//当前正在录像
            mIDisplayView.updatePlayModeSwitch(1);
            return;
        }

        if (!useCloud && mEventConfigPresenter.isLTEDevDisableOtherCard()) {
            mIDisplayView.updatePlayModeSwitch(1);
            return;
        }

        // Clears the loading bar, total, prompts and blocks, and sets the download function for
        // the new source before the presenter swap.
        dismissLoadingView();
        showRecordDuration(0);
        hideErrorPrompt();
        mEventConfigPresenter.configDownloadFunction(useCloud);
        if(mBinding != null)
            mBinding.playbackTimeLandDtv.clearBlock();
        if (useCloud) {
            showNormalCloudLayout();
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(87), true);

            if(mEventControlPresenter != null)
                mEventControlPresenter.enableSound(false, false, false, false);
            bindFastReplayFunction();
        } else {
            showNormalTFCardLayout();
            if (mEventConfigPresenter.isBatteryDevice()) {
                bindFastReplayFunction();
            } else {
                unbindFastReplayFunction();
            }
        }
        // Both presenters are muted, and the outgoing one is disabled with state cleaning. With no
        // presenter yet, the one not chosen is disabled instead.
        mCommonEventControlPresenter.enableSound(false, false);
        mCloudEventControlPresenter.enableSound(false, false);
        if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(false, true);
        } else if (switchToPresenter.equals(mCommonEventControlPresenter)) {
            mCloudEventControlPresenter.setEnabled(false, true);
        } else {
            mCommonEventControlPresenter.setEnabled(false, true);
        }
        mEventControlPresenter = switchToPresenter;
        // Re-enabling waits 300 ms when the render surface is not yet created, and 0 ms otherwise.
        // The delayed runnable quits if the page is hidden or detached by then.
        long delay = isSurfaceCreated() ? 0 : 300L;
        mBinding.playbackDateLandRv.postDelayed(() -> {
            if (!getUserVisibleHint() || isDetached()) {
                return;
            }

            setEnabled(true, true); //再激活功能按钮
            if (mEventConfigPresenter.isTripleCameraDevice()) {
                if (useCloud) {
                    unbindDownloadVideoFunction();
                    bindCloudManageFunction();
                }
            }
        }, delay);

        /*判断是否需要显示卡服务弹窗*/
        if (mIDisplayView != null) {
            // The card-service popup opens for card playback (the first argument is true) and for
            // cloud (false), whenever the config presenter allows it.
            if (mEventConfigPresenter.showTFCardStoreEntrance()) {
                mIDisplayView.showPlayBackCardServicePopWindow(!useCloud, false);
            }
        }
    }

    /**
     * Turning sound on is refused with a toast while fast mode is pressed. Otherwise the presenter
     * sound and keys 78 and 25 follow the requested state.
     */
    private void sound(boolean open) {
        if(open) {
            FunctionViewInfo fastInfo = mViewHelper.getFunctionView(91);
            if(fastInfo != null && fastInfo.isPressed()) {
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
                return;
            }
        }
        mEventControlPresenter.enableSound(open, false, true);
        mViewHelper.setPressStatus(78, open, false);
        mViewHelper.setPressStatus(25, open, false);
    }

    /**
     * Needs write permission first, then at least 50 * 1024 * 1024 = 52,428,800 bytes of memory,
     * before asking the presenter to capture.
     */
    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext(), true)) {
            requestSDWritePermission();
            return;
        }
        if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        mEventControlPresenter.capture();
    }

    /**
     * Both starting and stopping require write permission first. Without it, a permission request
     * is made and nothing else happens.
     */
    private void record(boolean startRecord, boolean show4Live) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext(), true)) {
            requestSDWritePermission();
            return;
        }
        if (startRecord) {
            mEventControlPresenter.startRecord();
        } else {
            mEventControlPresenter.stopRecord(show4Live);
        }
    }

    /**
     * Fast mode (1) mutes first if sound was on. Normal mode (0) restarts at the bar's current
     * second. Leaving fast mode turns sound back on if the display view's sound state is on.
     */
    private void replayMode(boolean fast) {
        if (fast) {
            if (mViewHelper.getFunctionView(25).isPressed()) {
                sound(false);
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
            }
            mEventControlPresenter.changeReplayMode(1,
                    mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
        } else {
            mEventControlPresenter.changeReplayMode(0,
                    mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
        }

        mViewHelper.setPressStatus(91, fast, false);
        mViewHelper.setPressStatus(90, fast, false);
        sendReplayState(fast);
        if (!fast && mIDisplayView != null && mIDisplayView.getSoundStatus()) {
            sound(true);
        }

    }

    /**
     * Shows or hides the function row and bottom bar together. Hiding also closes the display-mode
     * window, and the small-screen top margin is adjusted either way.
     */
    private void togglePlayViewVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mBinding.displayFunctionEventControlLandRv.setVisibility(visibility);
        mBinding.playbackBottomLandLl.setVisibility(visibility);
        if (!visible) {
            dismissDisplayModeWindow();
        }
        mIDisplayView.updateSmallScreenTopMargin(visible);
    }

    /**
     * Always sends a button with the prompt. Passing null with 0 and 0 clears the prompt on the
     * overlay.
     */
    private void showPlayPromptOnFloat(String message, int res, int playErrorTips) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", message);
        bundle.putInt("play_prompt_iv", res);
        bundle.putBoolean("play_prompt_btn", true);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", playErrorTips);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void showPlayPromptOnFloat(String message, int res, int playErrorTips, boolean hasButton) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", message);
        bundle.putInt("play_prompt_iv", res);
        bundle.putBoolean("play_prompt_btn", hasButton);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", playErrorTips);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Null clears the banner. For card playback showing the network-error text, the overlay is
     * told to offer reconnect and play is stopped.
     */
    private void showPlayErrorOnFloat(String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", errorMessage);
        if (errorMessage != null) {
            boolean connectEnable = mEventControlPresenter.equals(mCommonEventControlPresenter)
                    & errorMessage.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error));
            bundle.putBoolean("play_need_connect", connectEnable);
            if (connectEnable && errorMessage.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error))) {
                mEventControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void setFloatViewVisible(boolean visible) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", visible);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * false keeps the overlay shown during user actions, and true lets it auto-hide again.
     */
    private void setFloatViewTimeAction(boolean isAutoHide) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_action", isAutoHide);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Loads the schedule before showing the dialog. Picking a day closes it, resets trial state,
     * loads that day without jumping to now and shows the controls again.
     */
    private void showCalendarDialog() {
        Dialog dialog = getCalendarDialog(false);
        if (dialog == null) {
            return;
        }
        mEventControlPresenter.loadRecordSchedule();
        X35CalendarDialog calendarDialog = (X35CalendarDialog) dialog;
        calendarDialog.enableLandMode(true);
        calendarDialog.setOnCalendarTimeSelectListener((fromCalendar, timeInMillis) -> {
            calendarDialog.dismiss();
            changeIOTOnTrialStatus();
            start(timeInMillis, false);

            togglePlayViewVisibility(true);
            setFloatViewTimeAction(true);//如果小窗口中包含控制栏，需要动作控制时间
        });
        calendarDialog.setSelectedTime(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
        calendarDialog.show();
    }


    /**
     * Distinct message codes for the handler. 0x2c is 44, the value sent from
     * onConfigurationChanged.
     */
    private static final int MSG_START_PLAY = 0x21;
    private static final int MSG_HIDE_FLOAT_SCROLL_TIME = 0x2c;
    private static final int MSG_PLAY_NEXT = 0x37;
    private static final int MSG_SHOW4_FIRST_FRAME = 0x4d;

    @Override
    public String bridgeTag() {
        return "event";
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper device, int type, boolean withReset) {

    }

    @Override
    public void showIOTOnTrialTips(DeviceWrapper device, int type, String info) {
        if (type == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle bundle = new Bundle();
            bundle.putString("iot_on_trail_show_tips", info);
            bundle.putBoolean("iot_on_trail_show_tips_config", true);
            bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public void showTFCardForceFormatTips(boolean shouldShow, boolean formatResult, boolean timeOut) {

    }

    /**
     * Shows or hides the overlay's trial countdown, type 2.
     */
    private void controlIOT4GTrailTimeTips(boolean show) {
        Bundle bundle = new Bundle();

        bundle.putBoolean("iot_on_trail_count", show);
        bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Only for card playback after a timeout: stop with trial status, stop the counter, clear the
     * tag and tell the overlay to reset.
     */
    private void changeIOTOnTrialStatus() {
        if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
            if (IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false)) {
                mEventControlPresenter.stopPlay(true);
                IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                Bundle bundle = new Bundle();
                bundle.putBoolean("iot_on_trail_reset", true);
                ContactBridge.send(mFloatViewBridge, bundle);
            }
        }
    }

    /**
     * 重连成功后自动播放
     */
    @Override
    public void reconnectedAutoPlay() {
        mRenderPipe.showLoading(getChannel());
        mEventControlPresenter.startPlay(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond());
    }

    @Override
    public void handleTFStoreEntrance() {
        boolean usingCloud = (mEventControlPresenter == mCloudEventControlPresenter);
        if (mIDisplayView != null) {
            if (mEventConfigPresenter.showTFCardStoreEntrance()) {
                mIDisplayView.showPlayBackCardServicePopWindow(!usingCloud, false);
            }
        }
    }

    /**
     * Built once: the dialog is shown first and then configured, with no cancel button and the
     * device name filled into the other-card text. Later calls only show it again when hidden.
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

        if (!mOtherCardDialog.isShowing()) mOtherCardDialog.show();
    }

    /**
     * 以顶层窗口的形式显示提示信息
     */
    private void showAsTopWindow(final View view, String content) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.toast_rectangle, null);
        TextView tvMsg = contentView.findViewById(R.id.toast_msg);
        tvMsg.setText(content);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.update();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) popupWindow.dismiss();
            }
        }, 3000);
    }

    /**
     * Download needs leave() to pass and blocks on the bar, and a null config bundle aborts. Card
     * playback under the trial package shows a toast instead. Playback is stopped before routing
     * to the cloud or card download page.
     */
    private void gotoDownload() {
        if (!leave() || mBinding.playbackTimeLandDtv.isBlockEmpty()) {
            return;
        }
        boolean isCloudEvent = mEventControlPresenter.equals(mCloudEventControlPresenter);
        Bundle bundle = mEventConfigPresenter.configDownloadPage(isCloudEvent,
                mBinding.playbackTimeLandDtv.getCurrentTimeInSecond() * 1000L);
        if (bundle == null) return;

        if (!isCloudEvent) {
            boolean IOTOnTrailStatus = mEventConfigPresenter.isIOTOnTrialPackage(false);
            if (IOTOnTrailStatus) {
                JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_download_video)).show();
                return;
            }
        }

        if (mEventControlPresenter.stopPlay()) {
            mEventControlPresenter.stopAllRecord();
            if (!isCloudEvent) {
                showStopPlayState();
                mEventControlPresenter.enableSound(false, true, false, false);
            }
            showPlayButton();
        }

        String path = isCloudEvent ? "/ModuleMain/CloudVideoDownloadActivity" : "/ModuleMain/TFCardVideoDownloadActivity";
        RouterUtil.build(path)
                .with(bundle)
                .navigation();
    }


    /**
     * 显示记录时长
     */
    private void showRecordDuration(int duration) {
        StringBuilder builder = new StringBuilder(getSourceString(SrcStringManager.SRC_src_device_playback_Total_video));

        if (duration <= 0) {
            mRecordTotalTime = builder.append("0").toString();
        } else {
            int minute = duration / 60;
            int second = duration % 60;
            if (minute == 0) {
                mRecordTotalTime = String.format(builder.append("%1$d\"").toString(), second);
            } else if (second == 0) {
                mRecordTotalTime = String.format(builder.append("%1$d'").toString(), minute);
            } else {
                mRecordTotalTime = String.format(builder.append("%1$d'%2$d\"").toString(), minute, second);
            }
        }

        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(mRecordTotalTime);
        }
    }

    /**
     * Sent as sticky so the overlay picks it up even if it registers later. null hides the label.
     */
    private void notifyRecordTime(String time) {
        Bundle bundle = new Bundle();
        bundle.putString("record_total_time", time);
        ContactBridge.sendByStick(mFloatViewBridge, bundle);
    }

    @Override
    public final void openMiniProgram(LTEAPI lteAPI, Bundle bundle) {
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String rechargeLink = lteAPI.getRechargeUrl();
                String officialAccountUrl = lteAPI.getOfficialAccountRechargeUrl();
                if (!TextUtils.isEmpty(officialAccountUrl)) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                } else if (!TextUtils.isEmpty(rechargeLink)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                }
            }
        });

        WeChatMiniProgramUtil.getInstance().openMini(getContext(),
                lteAPI.getRechargeMiniProgram().getConfig().getId(),
                lteAPI.getRechargeMiniProgram().getConfig().getPath());
    }

    /**
     * A null bundle does nothing. One ODM style always opens card management. Otherwise "from" 24
     * opens the store. For 22, the store opens when a uid exists and the recharge URL is empty,
     * and the official-account page opens in every other case. Any other value opens card
     * management.
     */
    private void goIOTStoreRecharge(int lastDays) {
        Bundle bundle = mEventConfigPresenter.handleIOTRecharge();
        if (bundle != null) {
            int from = bundle.getInt("from");
            if(JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()){
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            }else if (from == 24) {
                RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
            } else if (from == 22) {
                String iuid = bundle.getString("uid_key");
                String url = bundle.getString("recharge_url");
                if (iuid != null && TextUtils.isEmpty(url)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                } else {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                }
            } else {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            }
        }
    }
}
