/*
 * Shows a fire-detection alarm screen over the live device stream: it starts the presenter, then
 * either loops an alarm sound or vibrates depending on the ringer mode. The user can go to
 * preview, which restores the play mode, silences the alarm and switches to live, or close, which
 * asks the presenter to disable the alarm and waits for onCloseResult to silence everything and
 * leave. A play error disables the close button until show4FirstFrame re-enables it. A second
 * bridge tagged "float" exchanges error prompts and reconnect or play requests with a floating
 * layer. onDestroyView and back share one-shot stop logic.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.MainFragmentFireDetectAlarmCtrlLayoutX35Binding;
import com.bravora.modulemain.mvpdisplay.contact.OneKeyCallControlContact;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.presenter.OneKeyCallControlPresenter;
import com.bravora.modulesrc.SrcStringManager;

public class X35FireDetectAlarmControlFragment
        extends X35DisplayFragment<MainFragmentFireDetectAlarmCtrlLayoutX35Binding>
        implements OneKeyCallControlContact.IView, ContactBridge.Bridge {

    private final static String TAG = "X35FireDetectAlarmControlFragment";
    /**
     * Makes onSelectScreenChanged call start only on the first selection.
     */
    private boolean mIsStarted = false;
    /**
     * One-shot guard shared by onDestroyView and back, so stopPlay runs at most once through these
     * paths.
     */
    private boolean mShouldStopPlay = true;
    /**
     * Null when the ringer was not normal or after any stop path; each path stops, releases and
     * nulls it, so later paths skip it.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Created in init and removed in onDestroyView, which assumes init has run.
     */
    private Handler mHandler;

    CountDownTimer mExitCountDownTimer;

    /**
     * Set by onRenderInit; until then show4FirstFrame returns early and the close button stays as
     * it was.
     */
    private RenderPipe mRenderPipe;

    private final OneKeyCallControlContact.Presenter mControlPresenter = new OneKeyCallControlPresenter();

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // The presenter only receives non-null arguments.
            mControlPresenter.setArguments(args);
        }
    }

    @Override
    protected MainFragmentFireDetectAlarmCtrlLayoutX35Binding bindView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return MainFragmentFireDetectAlarmCtrlLayoutX35Binding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mControlPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mShouldStopPlay) {
            mControlPresenter.stopPlay();
            mShouldStopPlay = false;
        }

        // Clears all pending callbacks before the handler reference is dropped.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (mExitCountDownTimer != null) {
            mExitCountDownTimer.cancel();
            mExitCountDownTimer = null;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        VibrateUtils.getInstance().cancelVibrate();

        super.onDestroyView();
        // Both bridges registered in init are unregistered here.
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatBridge);
    }

    @Override
    protected void init() {
        initView();
        mHandler = new Handler(Looper.getMainLooper());
        ContactBridge.register(this);
        ContactBridge.register(mFloatBridge);
        // If the surface already exists, the current channel is selected and main screen 0 made
        // visible now; otherwise the first later onSelectScreenChanged call starts the presenter.
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
            mControlPresenter.changeScreenVisibility(null, new int[] { 0 }, null);
            start();
        }

        int isBellEnable = 0; // 0 响铃，1 不响铃
        final Context context = getContext();
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Any ringer mode other than normal, such as silent or vibrate, vibrates and sets the
            // flag so that no sound plays.
            if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                VibrateUtils.getInstance().mixVibrate();
                isBellEnable = 1;
            }
        }

        if (isBellEnable == 0) {
            // Loops until goPreview, onCloseResult, a play_action request or onDestroyView stops
            // it.
            mMediaPlayer = MediaPlayer.create(getContext(), R.raw.demolish_alarm);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        }
    }

    void onGoPreviewClicked(View view) {
        // The play mode is restored before switching, so the live view does not keep the alarm's
        // play mode.
        mControlPresenter.restorePlayMode();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        VibrateUtils.getInstance().cancelVibrate();
        mIDisplayView.change2Live();
    }

    void onCloseClicked(View view) {
        if (getActivity() == null) {
            return;
        }
        // The outcome arrives later through onCloseResult.
        mControlPresenter.disableFireDetectAlarm();
    }

    @Override
    public void onCloseResult() {
        // Sound and vibration are stopped before the Activity check, so they end even if the
        // fragment is detached.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        VibrateUtils.getInstance().cancelVibrate();
        if (getActivity() == null) {
            return;
        }
        mControlPresenter.restorePlayMode();
        // Clearing the visible hint first makes the back call reach this fragment's non-visible
        // branch in back, which restores the play mode and stops play once.
        getActivity().runOnUiThread(() -> {
            setUserVisibleHint(false);
            getActivity().onBackPressed();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mControlPresenter.onPause();
    }

    @Override
    public void onRenderInit(RenderPipe renderer) {
        // Stored before the superclass call so show4FirstFrame can see it.
        this.mRenderPipe = renderer;
        super.onRenderInit(renderer);
    }

    @Override
    public void onScreenVisibilityChanged(int mode, int[] optionals, int[] mainScreens, int[] extendScreens) {
        mControlPresenter.changeScreenVisibility(optionals, mainScreens, extendScreens);
    }

    @Override
    public void onSelectScreenChanged(boolean isByScreenMode, int fromScreenIndex, int toScreenIndex) {
        // Every selection is forwarded to the presenter, but start runs only once.
        mControlPresenter.selectChannel(toScreenIndex);
        if (!mIsStarted) {
            mIsStarted = true;
            start();
        }
    }

    private void initView() {
        mBinding.goPreviewBtn.setOnClickListener(this::onGoPreviewClicked);
        mBinding.closeBtn.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void setEnabled(boolean isMain, boolean enable) {
        super.setEnabled(isMain, enable);
        mControlPresenter.setEnabled(isMain, enable);
    }

    @Override
    public boolean isFireDetectAlarm() {
        return true;
    }

    @Override
    public boolean isSetEnable() {
        return true;
    }

    @Override
    public void start() {
        mControlPresenter.setEnabled(true, true);
    }

    @Override
    public void showPlayError(int error, int screenIndex) {
        // Errors are ignored while the fragment is not visible to the user.
        if (!getUserVisibleHint()) {
            return;
        }

        String errorDescription;
        // Four codes have their own messages; any other code, for example -1, gets the
        // network-error text, which showErrorPromptOnFloat treats as needing a reconnect.
        switch (error) {
            case OneKeyCallControlPresenter.ERROR_OFFLINE:
                errorDescription = getSourceString(SrcStringManager.SRC_devicelist_Device_offline_1);
                break;
            case -40:
                errorDescription = getSourceString(SrcStringManager.SRC_preview_video_turnedoff_turn_check);
                break;
            case -60:
                errorDescription = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                break;
            case -130:
                errorDescription = getSourceString(SrcStringManager.SRC_devicesetting_4G_traffic);
                break;
            default:
                errorDescription = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);
                break;
        }
        if (errorDescription != null) {
            showErrorPromptOnFloat(errorDescription);
        }

        // Closing is blocked until the first frame arrives.
        mBinding.closeBtn.setAlpha(0.3f);
        mBinding.closeBtn.setEnabled(false);
    }

    @Override
    public void show4FirstFrame(int screenIndex) {
        // Without a render pipe the close button stays disabled after an error.
        if (mRenderPipe == null) {
            return;
        }
        mIDisplayView.checkShowZoomBar();

        mBinding.closeBtn.setAlpha(1.0f);
        mBinding.closeBtn.setEnabled(true);
    }

    @Override
    public void showCallResult(boolean success, boolean resultWithVoice) {

    }

    @Override
    public void showHangupResult(boolean hadSpeak) {

    }

    @Override
    public void showRecordingResult(boolean start, long startTime) {
    }

    private void showErrorPromptOnFloat(String errorStr) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", errorStr);
        // The bundle always carries play_error, even when it is null, but play_need_connect is
        // added only for a non-null message.
        if (errorStr != null) {
            // A reconnect is needed only when the text equals the network-error string, so only
            // the default error branch stops play here.
            boolean needConnect = errorStr.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error));
            if (needConnect) {
                // 接收到连接错误以后更改播放策略为暂时不播放
                mControlPresenter.stopPlay();
            }
            bundle.putBoolean("play_need_connect", needConnect);
        }
        ContactBridge.send(mFloatBridge, bundle);
    }

    /**
     * Handles requests from the floating layer: play_prompt_conn triggers a reconnect and
     * play_action starts playback.
     */
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {

        @Override
        public Object onContactAvailable(final Bundle params) {
            if (!getUserVisibleHint()) {
                return null;
            }

            if (params.containsKey("play_prompt_conn")) {
                if (params.getBoolean("play_prompt_conn")) {
                    // The reconnect runs only with a live surface, but a bundle with a null
                    // play_error is sent to the float side either way.
                    if (isSurfaceCreated()) {
                        onSelectScreenChanged(false, 0, getChannel());
                        mRenderPipe.showLoading(getChannel());
                        mControlPresenter.reconnectAndPlay();
                    }
                    showErrorPromptOnFloat(null);
                }
            }
            if (params.containsKey("play_action")) {
                if (params.getBoolean("play_action")) {
                    // Starting playback from the float side also silences the alarm sound and
                    // vibration.
                    mControlPresenter.startPlay();
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    VibrateUtils.getInstance().cancelVibrate();
                }
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };

    @Override
    public Object onContactAvailable(Bundle params) {
        // The Live bridge accepts bundles but ignores them.
        return null;
    }

    @Override
    public String bridgeTag() {
        return "Live";
    }

    @Override
    public boolean back(boolean isClickBack) {
        // While visible, back returns false; otherwise it restores the play mode, stops play once
        // and defers to the superclass.
        if (getUserVisibleHint()) {
            return false;
        } else {
            mControlPresenter.restorePlayMode();
            if (mShouldStopPlay) {
                mControlPresenter.stopPlay();
                mShouldStopPlay = false;
            }
            return super.back(isClickBack);
        }
    }

}
