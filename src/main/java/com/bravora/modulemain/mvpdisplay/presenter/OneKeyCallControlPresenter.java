package com.bravora.modulemain.mvpdisplay.presenter;


import com.app.jagles.video.GLRenderHelper;
import com.bravora.modulemain.mvpdisplay.contact.OneKeyCallControlContact;
import com.dalvafen.bussiness.device.option.OptionSession;
import com.dalvafen.bussiness.player.RenderPipe;

/**
 * Plays the live video of the device's channel (arguments uid_key and channel) for a call or
 * alarm page: the device is reached first, then the player opens the channel's stream. While it
 * plays the split shows the page's main screens (one unless told otherwise); restorePlayMode puts
 * the split back.
 */
public class OneKeyCallControlPresenter extends DevicePresenter<OneKeyCallControlContact.IView>
        implements OneKeyCallControlContact.Presenter {

    /** Errors given to showPlayError. */
    public static final int ERROR_PASSWORD = -20;
    public static final int ERROR_OFFLINE = -150;

    private RenderPipe mRenderPipe;
    private boolean mEnabled;
    private boolean mPlaying;
    /** Counts the plays asked for, so that a late answer of an earlier one is dropped. */
    private int mPlayRequest;
    private int[] mMainScreens;
    /** The split before this page played, or -1 when nothing is to be put back. */
    private int mSavedSplit = -1;

    @Override
    public void setRenderPipe(RenderPipe renderPipe) {
        mRenderPipe = renderPipe;
    }

    private GLRenderHelper player() {
        return mRenderPipe == null ? null : mRenderPipe.getRenderHelper();
    }

    @Override
    public void setEnabled(boolean isMain, boolean enable) {
        mEnabled = enable;
        if (enable) {
            startPlay();
        } else {
            stopPlay();
        }
    }

    @Override
    public void selectChannel(int channel) {
        if (channel != mChannel) {
            stopPlay();
            mChannel = channel;
            if (mEnabled) {
                startPlay();
            }
        }
    }

    @Override
    public void changeScreenVisibility(int[] optionals, int[] mainScreens, int[] extendScreens) {
        if (mainScreens != null) {
            mMainScreens = mainScreens;
        }
    }

    /** Reaches the device, then opens the channel's live stream; a play already under way goes on. */
    @Override
    public void startPlay() {
        if (mWrapper == null || player() == null || mPlaying) {
            return;
        }
        mPlaying = true;
        if (mSavedSplit < 0) {
            mSavedSplit = player().getSplit();
        }
        mRenderPipe.setSplit(mMainScreens == null ? 0 : Math.max(0, mMainScreens.length - 1));
        final int request = ++mPlayRequest;
        final int channel = mChannel;
        player().showLoading(channel);
        mWrapper.getDevice().getOptions(channel).newGetSession().appendDeviceInfo().usePassword()
                .addListener((device, result, count, session) -> {
                    if (request != mPlayRequest || player() == null) {
                        return;
                    }
                    if (result != OptionSession.RESULT_OK) {
                        mPlaying = false;
                        if (getView() != null) {
                            getView().showPlayError(result == OptionSession.RESULT_AUTH_FAILED ? ERROR_PASSWORD : ERROR_OFFLINE, channel);
                        }
                        return;
                    }
                    player().playLive(channel, new GLRenderHelper.PlayCallback() {
                        @Override
                        public void onFirstFrame(int ch) {
                            if (getView() != null) {
                                getView().show4FirstFrame(ch);
                            }
                        }

                        @Override
                        public void onPlayTime(int ch, int timeInSec) {
                        }

                        @Override
                        public void onCompleted(int ch) {
                            mPlaying = false;
                        }
                    });
                }).commit();
    }

    @Override
    public void stopPlay() {
        mPlayRequest++;
        mPlaying = false;
        if (player() != null) {
            player().stop();
        }
    }

    @Override
    public void reconnectAndPlay() {
        stopPlay();
        startPlay();
    }

    @Override
    public void restorePlayMode() {
        if (mSavedSplit >= 0 && mRenderPipe != null) {
            mRenderPipe.setSplit(mSavedSplit);
            mSavedSplit = -1;
        }
    }

    /** The device's alarm goes off; without an answer the view hears why, as for a play. */
    @Override
    public void disableFireDetectAlarm() {
        if (mWrapper == null) {
            return;
        }
        mWrapper.getDevice().getOptions(mChannel).newSetSession().enableFireDetectAlarm(false).usePassword()
                .addListener((device, result, count, session) -> {
                    if (getView() == null) {
                        return;
                    }
                    if (result == OptionSession.RESULT_OK) {
                        getView().onCloseResult();
                    } else {
                        getView().showPlayError(result == OptionSession.RESULT_AUTH_FAILED ? ERROR_PASSWORD : ERROR_OFFLINE, mChannel);
                    }
                }).commit();
    }
}
