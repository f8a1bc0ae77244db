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
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.jagles.view.GLTextureView;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.pojo.Size;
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

/**
 * The display page of one device (extra uid_key, and channel): its video surface with the
 * floating player overlay, and the recorded-event playback of the device (the portrait event
 * fragment, the landscape one on rotation). The extras from, timestamp, message_display_tag and
 * msg_reply go to the fragments. The overlay is the fragments' "float" bridge peer: it shows
 * their prompts and errors and sends the play button and prompt button back. With the extra
 * fire_detect_alarm a two-lens (binocular) device opens on its fire-alarm page instead, over the
 * live video, until the alarm is closed or the user goes to the live view.
 */
public class X35DisplayActivity extends AppCompatActivity implements IDisplayView, ContactBridge.Bridge {

    public static final String TAG_PORTRAIT = "event_portrait";
    public static final String TAG_LANDSCAPE = "event_landscape";
    public static final String TAG_FIRE_ALARM = "fire_alarm";
    public static final String EXTRA_FIRE_DETECT_ALARM = "fire_detect_alarm";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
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
    private int mPromptErrorType;

    private TextView mTitleTv;
    private TextView mTitleRightTv;
    private TextView mSignalTv;
    private TextView mPromptTv;
    private TextView mPromptBtn;
    private TextView mPlayBtn;
    private TextView mTimeTv;
    private TextView mCardServiceTv;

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
        findViewById(R.id.display_title_back_tv).setOnClickListener(v -> onBackPressed());
        if (mWrapper == null) {
            mTitleTv.setText(R.string.display_no_device);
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
            mPlaying = !mPlaying;
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_action", mPlaying);
            ContactBridge.send(this, bundle);
            mPlayBtn.setText(mPlaying ? R.string.display_pause : R.string.display_play);
        });
        mPromptBtn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            if (mPromptErrorType > 0) {
                bundle.putInt("bundle_show_tfcard_or_cloud_error_click", mPromptErrorType);
            } else {
                bundle.putBoolean("play_prompt_conn", true);
            }
            ContactBridge.send(this, bundle);
        });
        findViewById(R.id.display_live_to_playback_tv).setOnClickListener(v -> change2Playback());
        ContactBridge.register(this);

        if (getIntent().getBooleanExtra(EXTRA_FIRE_DETECT_ALARM, false) && mWrapper.isBinocularDevice()) {
            mAlarmFragment = new X35FireDetectAlarmControlFragment();
            mAlarmFragment.setArguments(new Bundle(mArguments));
            mAlarmFragment.onRenderInit(mRenderPipe);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.display_fragment_container, mAlarmFragment, TAG_FIRE_ALARM)
                    .commitNow();
            // the overlay's play button watches the video with the alarm silenced
            mPlayBtn.setVisibility(View.VISIBLE);
            return;
        }
        showEventFragments();
    }

    /** The portrait event fragment (and the landscape one when the page is in landscape). */
    private void showEventFragments() {
        mPortraitFragment = isMultiLens() ? new X35DualCameraDeviceEventControlFragment() : new X35EventControlFragment();
        mPortraitFragment.setArguments(new Bundle(mArguments));
        mPortraitFragment.onRenderInit(mRenderPipe);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.display_fragment_container, mPortraitFragment, TAG_PORTRAIT)
                .commitNow();
        mPlaybackCreated = true;
        if (isMultiLens()) {
            initMultiLens();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showLandscape();
        }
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
        mPlayModeTl.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) mPortraitFragment);
        TextView lensTv = findViewById(R.id.display_lens_tv);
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

    private TabLayout.Tab newPlayModeTab(int textRes, int tag) {
        TextView text = new TextView(this);
        text.setText(textRes);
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
        findViewById(R.id.display_title_ll).setVisibility(View.GONE);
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
        setVisible(mPortraitFragment, false);
        setVisible(mLandFragment, true);
        transaction.hide(mPortraitFragment).commitNow();
        mLandCreated = true;
    }

    private void showPortrait() {
        findViewById(R.id.display_title_ll).setVisibility(View.VISIBLE);
        if (mLandFragment == null) {
            return;
        }
        setVisible(mLandFragment, false);
        setVisible(mPortraitFragment, true);
        getSupportFragmentManager().beginTransaction().hide(mLandFragment).show(mPortraitFragment).commitNow();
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
        if (orientation < 0) {
            return;
        }
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            mHandler.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED), 2000L);
        } else {
            mHandler.removeCallbacksAndMessages(null);
            setRequestedOrientation(orientation);
        }
    }

    /** Live view: playback stops and the live page shows. */
    @Override
    public void change2Live() {
        mLive = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mLandFragment != null && mLandFragment.isVisible()) {
            mLandFragment.setEnabled(false, true);
        }
        if (mPortraitFragment != null) {
            mPortraitFragment.setEnabled(false, true);
        }
        findViewById(R.id.display_title_ll).setVisibility(View.VISIBLE);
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
                mPlayModeTl.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) mPortraitFragment);
                if (mLandFragment != null) {
                    mPlayModeTl.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) mLandFragment);
                }
            }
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
            // a trial's end comes marked: the mark is not shown
            String error = bundle.getString("play_error");
            if (error != null && error.startsWith("iot_on_trail_count_timeout")) {
                error = error.substring("iot_on_trail_count_timeout".length());
            }
            showPrompt(error, bundle.getBoolean("play_need_connect", false)
                    ? getString(R.string.display_reconnect) : null, 0);
        }
        if (bundle.containsKey("play_prompt")) {
            showPrompt(bundle.getString("play_prompt"), bundle.getBoolean("play_prompt_btn", false)
                    ? getString(R.string.SRC_deviceSetting_Open_now) : null, bundle.getInt("bundle_show_tfcard_or_cloud_error_type", 0));
        }
        if (bundle.containsKey("bundle_show_cloud_buy_prompt")) {
            String text = bundle.getString("bundle_show_cloud_buy_prompt");
            showPrompt(text != null ? text : bundle.getString("bundle_show_cloud_buy_prompt_desc"),
                    bundle.getString("bundle_show_cloud_buy_prompt_btn"), 3);
        }
        if (bundle.containsKey("play_state")) {
            mPlaying = bundle.getBoolean("play_state");
        }
        if (bundle.containsKey("play_btn") || bundle.containsKey("play_state")) {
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
        if (bundle.containsKey("iot_on_trail_show_tips")) {
            showPrompt(bundle.getString("iot_on_trail_show_tips"), null, 0);
        }
        if (bundle.getBoolean("iot_on_trail_dismiss_tips", false)) {
            showPrompt(null, null, 0);
        }
        return null;
    }

    private void showPrompt(String text, String button, int errorType) {
        mPromptTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mPromptTv.setText(text);
        mPromptBtn.setVisibility(TextUtils.isEmpty(button) ? View.GONE : View.VISIBLE);
        mPromptBtn.setText(button);
        mPromptErrorType = errorType;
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
