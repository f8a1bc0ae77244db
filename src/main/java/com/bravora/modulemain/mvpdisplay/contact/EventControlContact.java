/*
 * Declares the presenter and the view of event playback. The page hands the presenter a render
 * pipe and searches a day, which fills the presenter's record list. It then plays, seeks and
 * pauses within that list. Results come back through the view's show and on callbacks, which may
 * run after the call has returned. In CommonEventControlPresenter, a new search or a channel
 * change drops any search answers still pending, so the view hears only about the newest day.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.List;

/**
 * Recorded-event playback of one source (the device's memory card or the cloud): a day's records,
 * play, pause, seek, record, snapshot and sound, with the view callbacks that report them.
 */
public interface EventControlContact {

    interface Presenter extends IBasePresenter {

        /** The render pipe the player draws into; handed on by the page once its surface exists. */
        void setRenderPipe(RenderPipe renderPipe);

        /**
         * In CommonEventControlPresenter, disabling stops any recording and then playback;
         * enabling only stores the flag.
         */
        void setEnabled(boolean enabled, boolean fromUser);

        void selectChannel(int channel);

        int getCurrentChannel();

        DeviceWrapper getDeviceWrapper();

        void screenOrientationChange(int orientation);

        /* search ----------------------------------------------------------------------------- */
        void searchSameDayRecord(long timeInMillis);

        /**
         * Lists a neighbouring day without starting a new search. Its answer is merged into the
         * held records and shown only if no search or channel change happened in the meantime; a
         * failed answer is not reported.
         */
        void preSearchSameDayRecord(long dayStartInMillis);

        /**
         * Reuses the held records when the day is the one searched last and has records, and
         * starts playing at the time when play is set. Otherwise it runs a full
         * searchSameDayRecord.
         */
        void searchOnExistSession(boolean play, long timeInMillis);

        void loadRecordSchedule();

        List<EventProperty> getRecords();

        /**
         * Returns the first held record that contains the time in seconds, or null. Unlike
         * startPlay, a time that falls between records finds nothing.
         */
        EventProperty findEvent(int timeInSec);

        boolean isOnToday(long timeInMillis);

        /* play -------------------------------------------------------------------------------- */
        boolean startPlay(int timeInSec);

        /**
         * Plays the record that contains the time, or else the first record starting after it,
         * from the later of the time and that record's start. Returns false, with showNoRecord,
         * when nothing follows.
         */
        boolean startPlay(int timeInSec, boolean fromTheEvent);

        boolean pausePlay();

        boolean stopPlay();

        /**
         * The shown implementation stops the player the same way whether or not keepSession is
         * set.
         */
        boolean stopPlay(boolean keepSession);

        void playNext();

        void reconnectAndPlay(int timeInSec);

        /**
         * Seeks inside the open record when the time falls in it, and otherwise starts playing
         * there. The view hears onSeekSuccess either way. Returns false when no record contains
         * the time.
         */
        boolean seekToTime(int timeInSec);

        /** mode 1 = fast (condensed) replay, 0 = normal. */
        void changeReplayMode(int mode, int timeInSec);

        int getCurrentReplayMode();

        boolean isSupportFastMode();

        /* sound --------------------------------------------------------------------------------- */
        void enableSound(boolean enable, boolean fromUser);

        void enableSound(boolean enable, boolean fromUser, boolean save);

        void enableSound(boolean enable, boolean fromUser, boolean save, boolean tip);

        boolean isEnableEventSound();

        void saveEnableEventSound(boolean enable);

        /* record and snapshot ----------------------------------------------------------------- */
        void capture();

        void startRecord();

        void stopRecord(boolean tip);

        void stopAllRecord();

        /** True when nothing is being recorded; otherwise shows the prompt (when given) and returns false. */
        boolean checkRecording(String prompt);

        void recordPlotLog(int errorCode, boolean success);

        /* device -------------------------------------------------------------------------------- */
        boolean isThirdDevice(String type);

        boolean isNvrDevice();

        boolean isUsingOtherCard();

        boolean isChannelSplicing();

        void switchFullScreen();

        boolean isVideoFullScreen();

        boolean startCruise();

        void stopCruise();

        void gotoTfCardSetting();

        Bundle getCloudStoreBundle();

        void rememberLastBackToTime(int timeInSec);

        void checkAlarmEnable();

        boolean forceFormatTFCard();

        void cancelForceFormatTFCard();
    }

    interface IView extends IBaseView {

        void restart();

        void onRenderInit(RenderPipe renderPipe);

        void onSearchStart(int fromTimeInSec);

        /**
         * By default the view does not handle a same-day search itself and returns false.
         */
        default boolean searchOnSameDay(int fromTimeInSec) {
            return false;
        }

        void onSeekSuccess(int seekTimeInSec);

        /**
         * date is the start of the searched day in seconds. On failure the list may be empty, and
         * showPlayError follows.
         */
        void showSearchResult(boolean result, List<EventProperty> eventList, int date);

        void showRecordSchedule(List<EventProperty> eventList, int channel);

        void show4FirstFrame(int channel);

        void showPlayTime(long playTimeInMillis);

        /**
         * playAll is true when no held record starts after the one that finished.
         */
        void showPlayCompleted(boolean playAll);

        void showPlayError(int errorCode, int channel);

        void hideErrorPrompt();

        void handleHideLastPlayBack();

        void showNoRecord();

        void showRecordStatus(int time);

        void hideRecordStatus();

        void showRecordingResult(boolean success, long time);

        void requestSDWritePermissions();

        default void showCaptureResult(boolean success, boolean showPrompt, boolean videoThumb, String... paths) {
        }

        /* sources and services ------------------------------------------------------------------ */
        void showNoCloudAndBuy();

        void showCloudCanMigration();

        void showCloudDisabledWithShare();

        void showCloudDisabledAndOpen();

        default void showCloudExpiring(String tips) {
        }

        void showNormalCloudLayout();

        void showNoTFCard();

        void showTFCardError();

        void showNoTFCardWithCloud();

        void showNoTFCardWithBuyCloud();

        void showNormalTFCardLayout();

        void showUsingOtherCardError();

        void showTFCardForceFormatTips(boolean isNeedShow, boolean isFormatSuc, boolean isTimeOut);

        void showBatteryInfo(String level, int percent, boolean charging);

        void showBatteryReconnectTips();

        default void showEnableMotionDialog(String uid, int channel) {
        }

        default void showExpirePlayCompleted(boolean isExpire, boolean unUse2Cloud) {
        }

        /** Shown when the cloud service is being upgraded and cannot play yet. */
        default void showCloudUpgradeTips() {
        }

        default void reconnectedAutoPlay() {
        }

        default void showCloudDisplayPageExpired(int expireDay, boolean free) {
        }

        default void showCloudDisplayPageExpiring(int day, boolean free) {
        }

        default void showCloudDisplayPageNotPay() {
        }

        default void showCloudDisplayBuyBanner() {
        }
    }
}
