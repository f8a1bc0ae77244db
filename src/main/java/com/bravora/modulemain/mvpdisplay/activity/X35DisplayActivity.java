package com.bravora.modulemain.mvpdisplay.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.jagles.view.GLTextureView;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35FireDetectAlarmControlFragment;
import com.bravora.modulemain.mvpdisplay.contact.IDisplayView;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35DualCameraDeviceEventControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35DualCameraDeviceEventControlFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35EventControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35EventControlFragment;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.android.material.tabs.TabLayout;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The display page of one device (extra uid_key, and channel): its video surface with the
 * floating player overlay, and the recorded-event playback of the device (the portrait event
 * fragment, the landscape one over the full-screen video on rotation). The extras from, timestamp,
 * message_display_tag and msg_reply go to the fragments. The overlay is the fragments' "float"
 * bridge peer: it shows their prompts, errors and states, counts down a 4G trial play, and sends
 * its controls (play, prompt buttons, cruise, back to a time, a tap on the video) back. A rebuilt
 * page keeps the fragments it restored and hands them the render. With the extra
 * fire_detect_alarm a two-lens (binocular) device opens on its fire-alarm page instead, over the
 * live video, until the alarm is closed or the user goes to the live view.
 */
public class X35DisplayActivity extends AppCompatActivity implements IDisplayView, ContactBridge.Bridge {

    public static final String TAG_PORTRAIT = "event_portrait";
    public static final String TAG_LANDSCAPE = "event_landscape";
    public static final String TAG_FIRE_ALARM = "fire_alarm";
    public static final String EXTRA_FIRE_DETECT_ALARM = "fire_detect_alarm";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUnlockOrientation = () -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    /** One second of a 4G trial play; at zero the fragments are told the trial time is over. */
    private final Runnable mTrialTick = new Runnable() {
        @Override
        public void run() {
            mTrialLeft--;
            mTrialTv.setText(getString(R.string.SRC_preview_seconds_left_trial, String.valueOf(mTrialLeft)));
            if (mTrialLeft > 0) {
                mHandler.postDelayed(this, 1000L);
            } else {
                mTrialTv.setVisibility(View.GONE);
                ContactBridge.send(X35DisplayActivity.this, action("iot_on_trail_count_timeout"));
            }
        }
    };
    private final Runnable mHideControls = () -> showControls(false);
    private DeviceWrapper mWrapper;
    private RenderPipe mRenderPipe;
    private Bundle mArguments;
    private X35DisplayFragment<?> mPortraitFragment;
    private X35DisplayFragment<?> mLandFragment;
    /** The card/cloud switch of a multi-lens device's event fragments (tab tag 1 = cloud, 2 = card). */
    private TabLayout mPlayModeTl;
    private int mLens;
    private X35FireDetectAlarmControlFragment mAlarmFragment;
    private boolean mPlaybackCreated;
    private boolean mLandCreated;
    private boolean mSoundOn;
    private boolean mPlaying;
    private boolean mLive;
    private Bundle mPromptAction;
    private Bundle mPromptAction2;
    /** The play button plays the day again (nothing plays: the day is over, or the page was enabled again). */
    private boolean mReplay;
    private boolean mCruising;
    /** Whether the landscape fragment shows its controls (a tap on the video toggles them). */
    private boolean mControlsShown = true;
    /** The second that playback had reached when the page went live. */
    private int mBackToTime;
    /** The seconds left of the 4G trial play (none below 1), and the trial tips' type. */
    private int mTrialLeft;
    private int mTrialType;
    private int mVideoHeight;
    private final Map<String, String> mStatus = new LinkedHashMap<>();

    private TextView mTitleTv;
    private TextView mTitleRightTv;
    private TextView mSignalTv;
    private TextView mPromptTv;
    private TextView mPromptBtn;
    private TextView mPlayBtn;
    private TextView mTimeTv;
    private TextView mCardServiceTv;
    private TextView mPromptBtn2;
    private ImageView mPromptIv;
    private TextView mTrialTv;
    private TextView mStatusTv;
    private TextView mCruiseTv;
    private TextView mBackTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_x35_display);
        mWrapper = DeviceListManager.getDefault().findDevice(getIntent().getStringExtra("uid_key"));
        mTitleTv = findViewById(R.id.display_title_tv);
        mTitleRightTv = findViewById(R.id.display_title_right_tv);
        mSignalTv = findViewById(R.id.display_signal_tv);
        mPromptTv = findViewById(R.id.display_float_prompt_tv);
        mPromptBtn = findViewById(R.id.display_float_prompt_btn);
        mPlayBtn = findViewById(R.id.display_float_play_btn);
        mTimeTv = findViewById(R.id.display_float_time_tv);
        mCardServiceTv = findViewById(R.id.display_card_service_tv);
        mPromptBtn2 = findViewById(R.id.display_float_prompt_btn2);
        mPromptIv = findViewById(R.id.display_float_prompt_iv);
        mTrialTv = findViewById(R.id.display_float_trial_tv);
        mStatusTv = findViewById(R.id.display_float_status_tv);
        mCruiseTv = findViewById(R.id.display_float_cruise_tv);
        mBackTv = findViewById(R.id.display_float_back_tv);
        mVideoHeight = findViewById(R.id.display_video_fl).getLayoutParams().height;
        findViewById(R.id.display_title_back_tv).setOnClickListener(v -> onBackPressed());
        if (mWrapper == null) {
            mTitleTv.setText(R.string.display_no_device);
            // fragments restored for a device that is not listed (yet) have nothing to show
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNow();
            return;
        }
        mTitleTv.setText(mWrapper.getNickname());
        mRenderPipe = new RenderPipe(((GLTextureView) findViewById(R.id.display_video_view)).getRenderHelper());
        mArguments = new Bundle();
        if (getIntent().getExtras() != null) {
            mArguments.putAll(getIntent().getExtras());
        }
        mArguments.putString("uid_key", mWrapper.getUID());
        mArguments.putInt("channel", getIntent().getIntExtra("channel", 0));

        mTitleRightTv.setOnClickListener(v -> {
            if (mPortraitFragment != null) {
                mPortraitFragment.handleCloudBtnCLick();
            }
        });
        mPlayBtn.setOnClickListener(v -> {
            if (mReplay) {
                mReplay = false;
                ContactBridge.send(this, action("bundle_replay_action"));
                return;
            }
            mPlaying = !mPlaying;
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_action", mPlaying);
            ContactBridge.send(this, bundle);
            mPlayBtn.setText(mPlaying ? R.string.display_pause : R.string.display_play);
        });
        mPromptBtn.setOnClickListener(v -> ContactBridge.send(this, mPromptAction));
        mPromptBtn2.setOnClickListener(v -> ContactBridge.send(this, mPromptAction2));
        mTrialTv.setOnClickListener(v -> ContactBridge.send(this, recharge()));
        mCruiseTv.setOnClickListener(v -> {
            mCruising = !mCruising;
            Bundle bundle = new Bundle();
            bundle.putBoolean("cruise_opt", mCruising);
            ContactBridge.send(this, bundle);
            mCruiseTv.setText(mCruising ? R.string.display_cruise_stop : R.string.display_cruise);
        });
        mBackTv.setOnClickListener(v -> {
            mBackTv.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putInt("play_back_to_time", mBackToTime);
            ContactBridge.send(this, bundle);
        });
        findViewById(R.id.display_video_view).setOnClickListener(v -> showControls(!mControlsShown));
        findViewById(R.id.display_live_to_playback_tv).setOnClickListener(v -> change2Playback());
        ContactBridge.register(this);

        if (savedInstanceState == null ? getIntent().getBooleanExtra(EXTRA_FIRE_DETECT_ALARM, false) && mWrapper.isBinocularDevice()
                : getSupportFragmentManager().findFragmentByTag(TAG_FIRE_ALARM) != null) {
            mAlarmFragment = restoredOrAdded(TAG_FIRE_ALARM, X35FireDetectAlarmControlFragment::new);
            // the overlay's play button watches the video with the alarm silenced
            mPlayBtn.setVisibility(View.VISIBLE);
            return;
        }
        showEventFragments();
    }

    /**
     * The event fragment of the page's orientation; a rebuilt page keeps the ones it restored. The
     * portrait fragment sizes its keys and date strip from the width it is made in, so a page
     * opened in landscape makes it at the first turn upright.
     */
    private void showEventFragments() {
        mPortraitFragment = (X35DisplayFragment<?>) getSupportFragmentManager().findFragmentByTag(TAG_PORTRAIT);
        mLandFragment = (X35DisplayFragment<?>) getSupportFragmentManager().findFragmentByTag(TAG_LANDSCAPE);
        if (mPortraitFragment != null) {
            mPortraitFragment.onRenderInit(mRenderPipe);
            mPlaybackCreated = true;
        }
        if (mLandFragment != null) {
            mLandFragment.onRenderInit(mRenderPipe);
            mLandCreated = true;
        }
        if (isMultiLens()) {
            initMultiLens();
        }
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            showPortrait();
        } else if (mLandFragment == null && mArguments.getInt("timestamp", 0) > 0) {
            // a message's clip (its time, replay and next) is played by the portrait page: a new
            // page opened from a message in landscape turns the phone to portrait, and the
            // portrait fragment is made when it has turned
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            showLandscape();
        }
    }

    /**
     * The fragment of the tag that the page restored, or a new one with the page's arguments added
     * to it; either way it gets the render.
     */
    @SuppressWarnings("unchecked")
    private <F extends X35DisplayFragment<?>> F restoredOrAdded(String tag, Supplier<F> create) {
        F fragment = (F) getSupportFragmentManager().findFragmentByTag(tag);
        boolean restored = fragment != null;
        if (!restored) {
            fragment = create.get();
            fragment.setArguments(new Bundle(mArguments));
        }
        fragment.onRenderInit(mRenderPipe);
        if (!restored) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.display_fragment_container, fragment, tag)
                    .commitNow();
        }
        return fragment;
    }

    @Override
    protected void onDestroy() {
        ContactBridge.unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public DeviceWrapper getDeviceWrapper() {
        return mWrapper;
    }

    @SuppressWarnings("unchecked")
    public <F extends X35DisplayFragment<?>> F getPortraitFragment() {
        return (F) mPortraitFragment;
    }

    @SuppressWarnings("unchecked")
    public <F extends X35DisplayFragment<?>> F getLandFragment() {
        return (F) mLandFragment;
    }

    /** A device of two (or three) lenses, one channel each, gets the lens-linkage event fragments. */
    private boolean isMultiLens() {
        return mWrapper.getLensCount() > 1;
    }

    /**
     * The card/cloud tabs both event fragments listen to (the hidden one only follows the
     * source), and the lens switch that hands the next lens to them.
     */
    private void initMultiLens() {
        mPlayModeTl = findViewById(R.id.display_play_mode_tl);
        mPlayModeTl.addTab(newPlayModeTab(R.string.display_cloud_tab, 1), false);
        mPlayModeTl.addTab(newPlayModeTab(R.string.SRC_deviceSetting_memory_card, 2), false);
        addPlayModeListeners();
        if (mWrapper.isBinocularDevice()) {
            // the two-lens fragments label the selected tab white and the others half white
            mPlayModeTl.setBackgroundResource(R.color.display_tab_row_dark);
        }
        TextView lensTv = findViewById(R.id.display_lens_tv);
        mLens = mArguments.getInt("channel");
        lensTv.setVisibility(View.VISIBLE);
        lensTv.setText(getString(R.string.display_lens, mLens + 1));
        lensTv.setOnClickListener(v -> {
            int from = mLens;
            mLens = (mLens + 1) % mWrapper.getLensCount();
            lensTv.setText(getString(R.string.display_lens, mLens + 1));
            mArguments.putInt("channel", mLens);
            getVisibleFragment().onSelectScreenChanged(true, from, mLens);
            X35DisplayFragment<?> hidden = getVisibleFragment() == mPortraitFragment ? mLandFragment : mPortraitFragment;
            if (hidden != null) {
                hidden.onSelectScreenChanged(false, from, mLens);
            }
        });
    }

    /** The event fragments made so far listen to the card/cloud tabs. */
    private void addPlayModeListeners() {
        for (X35DisplayFragment<?> fragment : new X35DisplayFragment<?>[]{mPortraitFragment, mLandFragment}) {
            if (fragment != null) {
                mPlayModeTl.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) fragment);
            }
        }
    }

    private TabLayout.Tab newPlayModeTab(int textRes, int tag) {
        TextView text = new TextView(this);
        text.setText(textRes);
        if (mWrapper.isBinocularDevice()) {
            text.setTextColor(getResources().getColor(R.color.common_utils_white_50_transparent));
        }
        return mPlayModeTl.newTab().setCustomView(text).setTag(tag);
    }

    private TabLayout.Tab findPlayModeTab(int tag) {
        for (int i = 0; i < mPlayModeTl.getTabCount(); i++) {
            TabLayout.Tab tab = mPlayModeTl.getTabAt(i);
            if (tab != null && Integer.valueOf(tag).equals(tab.getTag())) {
                return tab;
            }
        }
        return null;
    }

    /** The event fragment the user sees now. */
    public X35DisplayFragment<?> getVisibleFragment() {
        if (mAlarmFragment != null) {
            return mAlarmFragment;
        }
        return mLandFragment != null && mLandFragment.isVisible() ? mLandFragment : mPortraitFragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mWrapper == null || mLive || mAlarmFragment != null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showLandscape();
        } else {
            showPortrait();
        }
    }

    /** The landscape fragment takes over (made the first time), the portrait one waits hidden. */
    private void showLandscape() {
        layoutFor(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mLandFragment == null) {
            mLandFragment = isMultiLens() ? new X35DualCameraDeviceEventControl4LandFragment() : new X35EventControl4LandFragment();
            if (mPlayModeTl != null) {
                mPlayModeTl.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) mLandFragment);
            }
            mLandFragment.setArguments(new Bundle(mArguments));
            mLandFragment.onRenderInit(mRenderPipe);
            transaction.add(R.id.display_fragment_container, mLandFragment, TAG_LANDSCAPE);
        } else {
            transaction.show(mLandFragment);
        }
        if (mPortraitFragment != null) {
            setVisible(mPortraitFragment, false);
            transaction.hide(mPortraitFragment);
        }
        setVisible(mLandFragment, true);
        transaction.commitNow();
        mLandCreated = true;
    }

    /** The portrait fragment takes over (made the first time), the landscape one waits hidden. */
    private void showPortrait() {
        layoutFor(false);
        if (mLandFragment != null) {
            setVisible(mLandFragment, false);
            getSupportFragmentManager().beginTransaction().hide(mLandFragment).commitNow();
        }
        if (mPortraitFragment == null) {
            mPortraitFragment = restoredOrAdded(TAG_PORTRAIT, () -> isMultiLens()
                    ? new X35DualCameraDeviceEventControlFragment() : new X35EventControlFragment());
            mPlaybackCreated = true;
            if (mPlayModeTl != null) {
                mPlayModeTl.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) mPortraitFragment);
            }
        } else if (mLandFragment != null) {
            setVisible(mPortraitFragment, true);
            getSupportFragmentManager().beginTransaction().show(mPortraitFragment).commitNow();
        }
    }

    /**
     * In landscape the video fills the page and the fragments lie over it; in portrait the title
     * shows and the fragments sit below the video.
     */
    private void layoutFor(boolean landscape) {
        findViewById(R.id.display_title_ll).setVisibility(landscape ? View.GONE : View.VISIBLE);
        View video = findViewById(R.id.display_video_fl);
        video.getLayoutParams().height = landscape ? RelativeLayout.LayoutParams.MATCH_PARENT : mVideoHeight;
        video.requestLayout();
        View container = findViewById(R.id.display_fragment_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (landscape) {
            params.removeRule(RelativeLayout.BELOW);
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.display_card_service_tv);
        }
        container.requestLayout();
    }

    @SuppressWarnings("deprecation")
    private static void setVisible(Fragment fragment, boolean visible) {
        fragment.setUserVisibleHint(visible);
    }

    @Override
    public void onBackPressed() {
        X35DisplayFragment<?> fragment = mWrapper == null || mLive ? null : getVisibleFragment();
        if (fragment != null && fragment.back(true)) {
            return;
        }
        if (fragment == null || fragment.checkRecording()) {
            super.onBackPressed();
        }
    }

    /* IDisplayView --------------------------------------------------------------------------- */

    @Override
    public Size getScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    /**
     * A fixed orientation is applied at once; "unspecified" hands the orientation back to the
     * sensor a moment later, so that a rotation just asked for takes place first.
     */
    @Override
    public void requestOrientation(int orientation) {
        if (orientation < 0 && orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            mHandler.postDelayed(mUnlockOrientation, 2000L);
        } else {
            mHandler.removeCallbacks(mUnlockOrientation);
            setRequestedOrientation(orientation);
        }
    }

    /** Live view: playback stops and the live page shows. */
    @Override
    public void change2Live() {
        mLive = true;
        mBackToTime = mRenderPipe.getRenderHelper().getPlayTime();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mLandFragment != null && mLandFragment.isVisible()) {
            mLandFragment.setEnabled(false, true);
        }
        if (mPortraitFragment != null) {
            mPortraitFragment.setEnabled(false, true);
        }
        layoutFor(false);
        findViewById(R.id.display_fragment_container).setVisibility(View.GONE);
        findViewById(R.id.display_live_page_ll).setVisibility(View.VISIBLE);
    }

    @Override
    public void change2LandLive() {
        change2Live();
    }

    /** Back from live view to the recorded events. */
    public void change2Playback() {
        mLive = false;
        findViewById(R.id.display_live_page_ll).setVisibility(View.GONE);
        findViewById(R.id.display_fragment_container).setVisibility(View.VISIBLE);
        if (mAlarmFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mAlarmFragment).commitNow();
            mAlarmFragment = null;
            showEventFragments();
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showLandscape();
        } else {
            showPortrait();
        }
        getVisibleFragment().setEnabled(true, true);
        if (mBackToTime > 0) {
            int second = mBackToTime % 86400;
            mBackTv.setText(getString(R.string.display_back_to, String.format(Locale.US, "%02d:%02d:%02d",
                    second / 3600, second / 60 % 60, second % 60)));
            mBackTv.setVisibility(View.VISIBLE);
        }
    }

    public boolean isLive() {
        return mLive;
    }

    @Override
    public boolean isPlaybackCreated(boolean inLand, boolean created) {
        return inLand ? mLandCreated : mPlaybackCreated;
    }

    @Override
    public void updateSoundStatus(boolean enable) {
        mSoundOn = enable;
    }

    @Override
    public boolean getSoundStatus() {
        return mSoundOn;
    }

    @Override
    public void updateTitleBarRightBtnIcon(boolean showCloudMenu, boolean hasBought) {
        mTitleRightTv.setVisibility(showCloudMenu ? View.VISIBLE : View.GONE);
        mTitleRightTv.setText(hasBought ? R.string.display_cloud_service : R.string.display_buy_cloud);
    }

    @Override
    public void refreshDeviceSignalStatus(boolean hide) {
        mSignalTv.setVisibility(!hide && mWrapper != null && mWrapper.getLTE().isSupport() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPlayBackCardServicePopWindow(boolean cardSide, boolean showGuide) {
        mCardServiceTv.setVisibility(cardSide ? View.VISIBLE : View.GONE);
    }

    /**
     * Mode 1 brings the portrait switch back to the memory card, else to the cloud. On the tabs of
     * a multi-lens device the mode's tab (1 = cloud, 2 = card) is selected again without telling
     * the fragments: they keep their source.
     */
    @Override
    public void updatePlayModeSwitch(int mode) {
        if (mPlayModeTl != null) {
            TabLayout.Tab tab = findPlayModeTab(mode);
            if (tab != null && !tab.isSelected()) {
                mPlayModeTl.clearOnTabSelectedListeners();
                tab.select();
                addPlayModeListeners();
            }
        } else if (mPortraitFragment == null) {
            // the portrait fragment, made at the first turn upright, reads its source itself
        } else if (mode == 1) {
            ((X35EventControlFragment) mPortraitFragment).forcePlayLocal();
        } else {
            ((X35EventControlFragment) mPortraitFragment).forcePlayCloud();
        }
    }

    /**
     * The tabs show when both sources are offered; the card tab takes the card label. Choosing the
     * mode's tab starts that source; when it is chosen already, the visible page plays it again.
     */
    @Override
    public void updatePlayModeSwitch(boolean showSwitch, int mode, int channel, String cardTitle) {
        if (mPlayModeTl == null) {
            return;
        }
        mPlayModeTl.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        TabLayout.Tab cardTab = findPlayModeTab(2);
        ((TextView) cardTab.getCustomView()).setText(cardTitle);
        TabLayout.Tab tab = findPlayModeTab(showSwitch ? mode : 2);
        if (tab.isSelected()) {
            getVisibleFragment().restart();
        } else {
            tab.select();
        }
    }

    /** The lenses of a real triple-camera device shown as a list, or as a grid. */
    @Override
    public void changeDisplayLayoutStyle() {
        boolean toListStyle = !mPortraitFragment.isDisplayListStyle();
        mPortraitFragment.setDisplayListStyle(toListStyle);
        mPortraitFragment.handleChangeDisplayLayoutStyle(toListStyle);
    }

    /** Landscape parallel view: both lenses side by side, or the selected one alone. */
    @Override
    public void changeDisplayMode() {
        mRenderPipe.getRenderHelper().setSplit(HabitCache.isEnableLandParallel() ? mWrapper.getLensCount() : 0);
    }

    /* the floating overlay ("float" bridge) --------------------------------------------------- */

    @Override
    public String bridgeTag() {
        return "float";
    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        if (bundle.containsKey("play_error")) {
            String error = bundle.getString("play_error");
            if (error != null && error.startsWith("iot_on_trail_count_timeout")) {
                // a trial play is over (the mark is not shown): another play, or a recharge
                showPrompt(error.substring("iot_on_trail_count_timeout".length()),
                        getString(R.string.display_play_on), action("iot_on_trail_count_play"),
                        getString(R.string.SRC_devicelist_recharge), recharge());
            } else if (getString(R.string.SRC_devicelist_number_trial_been_exhausted).equals(error)) {
                showPrompt(error, getString(R.string.SRC_devicelist_recharge), recharge(), null, null);
            } else {
                showPrompt(error, bundle.getBoolean("play_need_connect", false)
                        ? getString(R.string.display_reconnect) : null, action("play_prompt_conn"), null, null);
            }
        }
        if (bundle.containsKey("play_prompt")) {
            String prompt = bundle.getString("play_prompt");
            int errorType = bundle.getInt("bundle_show_tfcard_or_cloud_error_type", 0);
            showPrompt(prompt, !TextUtils.isEmpty(prompt) && bundle.getBoolean("play_prompt_btn", false)
                    ? getString(R.string.SRC_deviceSetting_Open_now) : null, errorType > 0 ? errorClick(errorType) : action("play_prompt_conn"), null, null);
            int image = bundle.getInt("play_prompt_iv", 0);
            if (image > 0 && !TextUtils.isEmpty(prompt)) {
                mPromptIv.setImageResource(image);
                mPromptIv.setVisibility(View.VISIBLE);
            }
        }
        if (bundle.containsKey("bundle_show_cloud_buy_prompt")) {
            String text = bundle.getString("bundle_show_cloud_buy_prompt");
            showPrompt(text != null ? text : bundle.getString("bundle_show_cloud_buy_prompt_desc"),
                    bundle.getString("bundle_show_cloud_buy_prompt_btn"), errorClick(3), null, null);
        }
        if (bundle.getBoolean("bundle_show_cloud_upgrade_prompt", false)) {
            showPrompt(getString(R.string.display_cloud_upgraded), getString(R.string.display_to_cloud),
                    action("bundle_change_2_cloud_mode"), null, null);
        }
        if (bundle.getBoolean("bundle_show_relay_and_play_next_prompt", false)) {
            showPrompt(null, getString(R.string.display_replay), action("bundle_play_msg_replay"),
                    getString(R.string.display_next), action("bundle_play_msg_next"));
            // nothing plays until one of them is chosen
            mPlaying = false;
            mPlayBtn.setVisibility(View.GONE);
        }
        if (bundle.containsKey("play_state")) {
            mPlaying = bundle.getBoolean("play_state");
        }
        if (bundle.containsKey("play_btn") || bundle.containsKey("play_state")) {
            // a play button without a play state comes when nothing plays: a tap plays the day again
            mReplay = bundle.getBoolean("play_btn", false) && !bundle.containsKey("play_state");
            mPlaying &= !mReplay;
            mPlayBtn.setVisibility(bundle.getBoolean("play_btn", mPlayBtn.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
            mPlayBtn.setText(mPlaying ? R.string.display_pause : R.string.display_play);
        }
        if (bundle.containsKey("timebar_move_time")) {
            mTimeTv.setText(bundle.getString("timebar_move_time"));
        }
        if (bundle.containsKey("record_total_time")) {
            String total = bundle.getString("record_total_time");
            if (!TextUtils.isEmpty(total)) {
                mTimeTv.setText(total);
            }
        }
        onTrialContact(bundle);
        if (bundle.containsKey("play_fast")) {
            showStatus("play_fast", bundle.getBoolean("play_fast") ? getString(R.string.function_key_fast_replay) : null);
        }
        if (bundle.containsKey("play_channel_switch")) {
            showStatus("play_channel_switch", bundle.getBoolean("play_channel_switch") ? getString(R.string.display_channel_switch) : null);
        }
        if (bundle.containsKey("bat_val")) {
            showStatus("bat_val", getString(bundle.getBoolean("bat_charging", false) ? R.string.display_battery_charging
                    : R.string.display_battery, bundle.getInt("bat_val")));
        }
        if (bundle.getBoolean("enable_4G_use_too_fast_tips", false)) {
            JAToast2.makeText(this, getString(R.string.display_4g_too_fast)).show();
        }
        if (bundle.getBoolean("device_channel_signal", false)) {
            refreshDeviceSignalStatus(false);
        }
        if (bundle.containsKey("cruise_show2")) {
            mCruiseTv.setVisibility(bundle.getBoolean("cruise_show2") ? View.VISIBLE : View.GONE);
        }
        if (bundle.getBoolean("play_back_to_time_hide", false)) {
            mBackTv.setVisibility(View.GONE);
        }
        if (bundle.containsKey("float_display_visibility")) {
            mControlsShown = bundle.getBoolean("float_display_visibility");
        }
        if (bundle.containsKey("float_display_action")) {
            // the landscape controls hide a while after the user last touched them
            mHandler.removeCallbacks(mHideControls);
            if (bundle.getBoolean("float_display_action")) {
                mHandler.postDelayed(mHideControls, 5000L);
            }
        }
        return null;
    }

    /**
     * The 4G trial tips: shown with the play time of one trial play, counted down while the
     * fragments say so (iot_on_trail_count) until they are reset or dismissed; in landscape
     * (config) they move clear of the landscape back key, and with the live view to the bottom.
     */
    private void onTrialContact(Bundle bundle) {
        if (bundle.containsKey("iot_on_trail_show_tips_TYPE")) {
            mTrialType = bundle.getInt("iot_on_trail_show_tips_TYPE");
        }
        if (bundle.containsKey("iot_on_trail_show_tips")) {
            if (mTrialLeft <= 0) {
                mTrialLeft = mWrapper.getLTE().getIOTOnTrialPlayOnce();
                mTrialTv.setText(bundle.getString("iot_on_trail_show_tips"));
            }
            placeTrialTips(bundle.getBoolean("iot_on_trail_show_tips_config", false) ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.TOP | Gravity.START);
            mTrialTv.setVisibility(View.VISIBLE);
            countTrial(true);
        }
        if (bundle.getBoolean("iot_on_trail_tips_location_change", false)) {
            placeTrialTips(Gravity.BOTTOM | Gravity.START);
        }
        if (bundle.containsKey("iot_on_trail_count")) {
            countTrial(bundle.getBoolean("iot_on_trail_count"));
        }
        boolean reset = bundle.getBoolean("iot_on_trail_reset", false);
        if (reset) {
            mTrialLeft = 0;
        }
        if (reset || bundle.getBoolean("iot_on_trail_dismiss_tips", false)) {
            countTrial(false);
            mTrialTv.setVisibility(View.GONE);
        }
    }

    private void countTrial(boolean count) {
        if (!count) {
            mHandler.removeCallbacks(mTrialTick);
        } else if (mTrialLeft > 0 && !mHandler.hasCallbacks(mTrialTick)) {
            mHandler.postDelayed(mTrialTick, 1000L);
        }
    }

    private void placeTrialTips(int gravity) {
        ((FrameLayout.LayoutParams) mTrialTv.getLayoutParams()).gravity = gravity;
        mTrialTv.requestLayout();
    }

    /** What the recharge controls send: the trial tips' type. */
    private Bundle recharge() {
        Bundle bundle = new Bundle();
        bundle.putInt("iot_on_trail_recharge", mTrialType);
        return bundle;
    }

    /** What an error prompt's button sends: its error type (3 opens the cloud store). */
    private static Bundle errorClick(int errorType) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_show_tfcard_or_cloud_error_click", errorType);
        return bundle;
    }

    private static Bundle action(String key) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, true);
        return bundle;
    }

    /** Tells the landscape fragment to show or hide its controls. */
    private void showControls(boolean shown) {
        mControlsShown = shown;
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", shown);
        ContactBridge.send(this, bundle);
    }

    /** One state of the playback (fast replay, battery, ...) in the overlay's status line; none clears it. */
    private void showStatus(String key, String text) {
        if (TextUtils.isEmpty(text)) {
            mStatus.remove(key);
        } else {
            mStatus.put(key, text);
        }
        mStatusTv.setText(TextUtils.join("  ", mStatus.values()));
        mStatusTv.setVisibility(mStatus.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The prompt with up to two buttons, each sending its action back over the bridge. */
    private void showPrompt(String text, String button, Bundle action, String button2, Bundle action2) {
        mPromptTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mPromptTv.setText(text);
        mPromptIv.setVisibility(View.GONE);
        mPromptBtn.setVisibility(TextUtils.isEmpty(button) ? View.GONE : View.VISIBLE);
        mPromptBtn.setText(button);
        mPromptAction = action;
        mPromptBtn2.setVisibility(TextUtils.isEmpty(button2) ? View.GONE : View.VISIBLE);
        mPromptBtn2.setText(button2);
        mPromptAction2 = action2;
    }

    /** Opens the display page of a device with the arguments of its event fragments. */
    public static Intent newIntent(Context context, String uid, Bundle arguments) {
        Intent intent = new Intent(context, X35DisplayActivity.class);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        intent.putExtra("uid_key", uid);
        return intent;
    }
}
