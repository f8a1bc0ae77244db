/*
 * Holds one channel's day of records in mRecords, sorted by start and merged across the searched
 * day and any neighbouring days searched since. A search bumps mSearchRequest, and each callback
 * compares its captured value so that answers for an older day or channel are dropped. Playing
 * takes a record from mRecords, opens it on the render pipe's GLRenderHelper, and keeps it as
 * mPlayingEvent so that completion, playNext and seekToTime can find the following record.
 * Recording and snapshots write files named by uid and time through the same player. Device calls
 * go through option sessions whose listeners report back to the view.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.app.jagles.video.GLRenderHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.option.OptionSession;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.nordatra.base.log.JALog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Playback of the device's memory-card recordings: a day's records are listed by the device,
 * played through the page's player (seek, pause, fast replay, sound), and can be recorded to the
 * phone or snapshotted. Times are epoch seconds of local wall-clock time written as GMT.
 * Subclasses take the records from elsewhere (searchRecordsOfDay) and may gate searching and
 * playing (beforeSearch, beforePlay).
 */
public class CommonEventControlPresenter extends DevicePresenter<EventControlContact.IView> implements EventControlContact.Presenter {

    private static final String TAG = "EventControl";
    /**
     * Seconds in a day, 86400. Used to step the schedule back one day at a time and to bound
     * recordsOfDay.
     */
    private static final int DAY_SEC = 24 * 60 * 60;
    /** How long the device may take to list a day's records. */
    protected static final int SEARCH_TIMEOUT_MS = 8000;
    /** How many days the calendar marks. */
    private static final int SCHEDULE_DAYS = 7;

    /** Errors given to showPlayError. */
    public static final int ERROR_PASSWORD = -20;
    /**
     * Search failures map to these errors: an authentication failure becomes ERROR_PASSWORD, and
     * any other failure becomes ERROR_OFFLINE.
     */
    public static final int ERROR_OFFLINE = -150;
    public static final int ERROR_TRIAL_EXHAUSTED = -220;

    /** Capability of devices that replay fast from the card. */
    private static final int CAPABILITY_FAST_REPLAY = 5;

    /** Records of a day, or the reason there are none. */
    protected interface RecordsCallback {
        /** result: MonitorDevice.SEARCH_OK, SEARCH_AUTH_FAILED or SEARCH_TIMEOUT. */
        void onRecords(int result, List<EventProperty> records);
    }

    /**
     * Set from outside through setRenderPipe. Without it, player() is null and beforePlay refuses.
     */
    private RenderPipe mRenderPipe;
    private boolean mEnabled;
    /** Records of the searched day and of the neighbour days searched since, by start. */
    private final List<EventProperty> mRecords = new ArrayList<>();
    private int mSearchDay;
    /**
     * Generation counter of day searches. Callbacks compare it with the value they captured, so a
     * newer search or a channel change silences older answers.
     */
    private int mSearchRequest;
    /** The record opened last, and whether it is still open on the player. */
    private EventProperty mPlayingEvent;
    /**
     * True from startPlay until stopPlay. mPlayingEvent stays set after a stop, so playNext can
     * still continue from it.
     */
    private boolean mOpened;
    /**
     * 1 means fast replay. It is applied to the player at each startPlay and whenever it changes.
     */
    private int mReplayMode;
    private boolean mRecording;
    /**
     * Wall-clock millis when recording started, used as a lower bound for the reported length.
     */
    private long mRecordStart;
    /**
     * Set by cancelForceFormatTFCard so that a late format answer is ignored.
     */
    private boolean mFormatCancelled;
    private int mLastBackToTime;
    private int mOrientation;

    @Override
    public void init() {
    }

    @Override
    public void setRenderPipe(RenderPipe renderPipe) {
        mRenderPipe = renderPipe;
    }

    /**
     * The player of the current pipe, or null while no pipe has been given.
     */
    private GLRenderHelper player() {
        return mRenderPipe == null ? null : mRenderPipe.getRenderHelper();
    }

    @Override
    public void setEnabled(boolean enabled, boolean fromUser) {
        mEnabled = enabled;
        if (!enabled) {
            // Recording is stopped, without a tip, before the player stops.
            stopAllRecord();
            stopPlay();
        }
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void selectChannel(int channel) {
        // Only a real channel change stops playback, clears the records and bumps the counter, so
        // pending answers for the old channel are dropped. Selecting the same channel again keeps
        // everything.
        if (channel != mChannel) {
            stopPlay();
            mRecords.clear();
            mSearchRequest++;
        }
        mChannel = channel;
    }

    @Override
    public int getCurrentChannel() {
        return mChannel;
    }

    @Override
    public DeviceWrapper getDeviceWrapper() {
        return mWrapper;
    }

    @Override
    public void screenOrientationChange(int orientation) {
        mOrientation = orientation;
    }

    /* search --------------------------------------------------------------------------------- */

    /** Whether a search of this day may run; a subclass may refuse and tell the view why. */
    protected boolean beforeSearch(long timeInMillis) {
        // Returns false until a device is known; subclasses add their own checks on top.
        return mWrapper != null;
    }

    /** Whether playing may start; a subclass may refuse and tell the view why. */
    protected boolean beforePlay() {
        return mWrapper != null && mRenderPipe != null;
    }

    /** Lists the records of the channel on the day (start in seconds). */
    protected void searchRecordsOfDay(int channel, int dayStartSec, RecordsCallback callback) {
        // Results are passed straight through. The channel argument of the device's callback is
        // ignored because the caller captured its own.
        mWrapper.getDevice().searchRecords(channel, dayStartSec, SEARCH_TIMEOUT_MS, (ch, result, records) -> callback.onRecords(result, records));
    }

    /**
     * Checks the memory card the device reported: without a usable card the view shows why and
     * nothing is searched.
     */
    protected boolean checkStorage() {
        // The options are read before the view check. With no view this returns false, and nothing
        // is searched.
        Options options = mWrapper.getDevice().getOptions(mChannel);
        String status = options.getTFCardStatus();
        EventControlContact.IView view = getView();
        if (view == null) {
            return false;
        }
        if ("no_tfcard".equals(status)) {
            // With no card: a bought cloud service offers it, a device that supports cloud offers
            // buying, and any other device just shows that there is no card.
            if (mWrapper.getCloud().hasBought(mChannel)) {
                view.showNoTFCardWithCloud();
            } else if (mWrapper.getCloud().isSupport()) {
                view.showNoTFCardWithBuyCloud();
            } else {
                view.showNoTFCard();
            }
            return false;
        }
        if ("exception".equals(status) || "abnormal".equals(status)) {
            view.showTFCardError();
            return false;
        }
        // An unformatted card and a card that needs a forced format both lead to the format
        // prompt.
        if ("no_format".equals(status) || "force_format".equals(status)) {
            view.showTFCardForceFormatTips(true, false, false);
            return false;
        }
        view.showNormalTFCardLayout();
        return true;
    }

    @Override
    public void searchSameDayRecord(long timeInMillis) {
        // The day start is converted to seconds, so it compares directly with the records' start
        // times.
        final int day = (int) (DateUtil.getTheDateStartTime(timeInMillis) / 1000);
        mSearchDay = day;
        // Records are cleared and the counter bumped before the gates. A refused search therefore
        // still empties the list and silences older pending answers.
        mRecords.clear();
        final int request = ++mSearchRequest;
        if (!beforeSearch(timeInMillis) || !checkStorage()) {
            return;
        }
        if (getView() != null) {
            getView().onSearchStart(day);
        }
        searchRecordsOfDay(mChannel, day, (result, records) -> {
            EventControlContact.IView view = getView();
            // A stale answer is dropped, for example the first day's answer arriving after the
            // user picked a second day.
            if (view == null || request != mSearchRequest) {
                return;
            }
            if (result == MonitorDevice.SEARCH_OK) {
                addRecords(records);
                view.showSearchResult(true, records, day);
            } else {
                // A failed list is still shown, as a failure, before the error, so the view can
                // leave its loading state.
                view.showSearchResult(false, records, day);
                view.showPlayError(result == MonitorDevice.SEARCH_AUTH_FAILED ? ERROR_PASSWORD : ERROR_OFFLINE, mChannel);
            }
        });
    }

    @Override
    public void preSearchSameDayRecord(long dayStartInMillis) {
        final int day = (int) (DateUtil.getTheDateStartTime(dayStartInMillis) / 1000);
        // Captures the counter without bumping it, so this look-ahead never cancels the main
        // search but is dropped by the next one.
        final int request = mSearchRequest;
        if (mWrapper == null) {
            return;
        }
        searchRecordsOfDay(mChannel, day, (result, records) -> {
            EventControlContact.IView view = getView();
            // Failures and stale answers of a look-ahead are ignored silently.
            if (view == null || request != mSearchRequest || result != MonitorDevice.SEARCH_OK) {
                return;
            }
            addRecords(records);
            view.showSearchResult(true, records, day);
        });
    }

    @Override
    public void searchOnExistSession(boolean play, long timeInMillis) {
        int day = (int) (DateUtil.getTheDateStartTime(timeInMillis) / 1000);
        List<EventProperty> dayRecords = recordsOfDay(day);
        // The cache is reused only for the day searched last and only if it holds records; an
        // empty day is searched again.
        if (day == mSearchDay && !dayRecords.isEmpty() && getView() != null) {
            getView().showSearchResult(true, dayRecords, day);
            if (play) {
                // Milliseconds become seconds for startPlay, which then picks the record at or
                // after that time.
                startPlay((int) (timeInMillis / 1000));
            }
        } else {
            searchSameDayRecord(timeInMillis);
        }
    }

    @Override
    public void loadRecordSchedule() {
        if (mWrapper == null) {
            return;
        }
        // Adding the raw offset makes today local wall-clock time written as GMT, matching the
        // record times.
        final int today = (int) (DateUtil.getTheDateStartTime(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000);
        final List<EventProperty> schedule = new ArrayList<>();
        // A one-element array so the lambdas can count answers. The view hears nothing until all
        // seven days have answered, failed days included.
        final int[] answered = {0};
        final int channel = mChannel;
        for (int i = 0; i < SCHEDULE_DAYS; i++) {
            // Day i is today minus i days. For example, i = 2 searches today - 172800. The channel
            // is captured, so a channel change mid-load still reports the channel that was asked
            // for.
            searchRecordsOfDay(channel, today - i * DAY_SEC, (result, records) -> {
                // Records are added in answer order and are not sorted or merged into mRecords.
                schedule.addAll(records);
                if (++answered[0] == SCHEDULE_DAYS && getView() != null) {
                    getView().showRecordSchedule(schedule, channel);
                }
            });
        }
    }

    private void addRecords(List<EventProperty> records) {
        for (EventProperty record : records) {
            // A record is skipped when a held record already contains its start. For example, with
            // 100–200 held, a new record starting at 150 is dropped, which keeps look-ahead
            // answers from duplicating entries.
            if (findEvent(record.getStartTime()) == null) {
                mRecords.add(record);
            }
        }
        // Re-sorting by start keeps findEventFrom and nextEvent correct after any merge.
        mRecords.sort((a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
    }

    private List<EventProperty> recordsOfDay(int day) {
        List<EventProperty> list = new ArrayList<>();
        for (EventProperty record : mRecords) {
            // A record belongs to the day its start falls in, within [day, day + 86400). A record
            // crossing midnight counts for its starting day.
            if (record.getStartTime() >= day && record.getStartTime() < day + DAY_SEC) {
                list.add(record);
            }
        }
        return list;
    }

    @Override
    public List<EventProperty> getRecords() {
        // Returns a copy, so callers cannot change the held list.
        return new ArrayList<>(mRecords);
    }

    @Override
    public EventProperty findEvent(int timeInSec) {
        for (EventProperty record : mRecords) {
            if (record.contains(timeInSec)) {
                return record;
            }
        }
        return null;
    }

    /**
     * The record containing the time, or else the first one starting after it. Because the list is
     * sorted, that is the next record. For example, with 100–200 and 300–400 held, time 250 gives
     * 300–400.
     */
    private EventProperty findEventFrom(int timeInSec) {
        EventProperty found = findEvent(timeInSec);
        if (found != null) {
            return found;
        }
        for (EventProperty record : mRecords) {
            if (record.getStartTime() > timeInSec) {
                return record;
            }
        }
        return null;
    }

    @Override
    public boolean isOnToday(long timeInMillis) {
        return DateUtil.isTheSameDay(timeInMillis, System.currentTimeMillis() + TimeZone.getDefault().getRawOffset(), "GMT");
    }

    /* play ----------------------------------------------------------------------------------- */

    /** A 4G device on a used-up data trial may not play (in a brand that plays on the trial package). */
    private boolean isTrialExhausted() {
        // Only a brand with the trial package enabled, and a 4G device with no usable package
        // after the trial, can be exhausted.
        if (!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()
                || !mWrapper.getLTE().isSupport() || mWrapper.getLTE().hasCanUsePackAfterOnTrial()) {
            return false;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean trial = IOTOnTrialBeanHelper.getCacheBean(mWrapper);
        // The IoT card counts are used when the card has a total; otherwise the package counts are
        // used.
        boolean iotCard = trial.getIotCardTotalTimes() > 0;
        int total = iotCard ? trial.getIotCardTotalTimes() : trial.getPackageTotalTimes();
        int left = iotCard ? trial.getIotCardCanUseCnt() : trial.getPackageCanUseCnt();
        // Exhausted means there was a total and nothing is left. For example, an IoT total of 0, a
        // package total of 10 and 0 left gives true. A total of 0 never blocks play.
        return total > 0 && left <= 0;
    }

    @Override
    public boolean startPlay(int timeInSec) {
        return startPlay(timeInSec, false);
    }

    @Override
    public boolean startPlay(int timeInSec, boolean fromTheEvent) {
        if (!beforePlay()) {
            return false;
        }
        EventControlContact.IView view = getView();
        if (isTrialExhausted()) {
            if (view != null) {
                view.showPlayError(ERROR_TRIAL_EXHAUSTED, mChannel);
            }
            return false;
        }
        // Nothing here is bounded to the searched day; any held record at or after the time
        // qualifies.
        EventProperty event = findEventFrom(timeInSec);
        if (event == null) {
            // nothing follows the time on this day
            if (view != null) {
                view.showNoRecord();
            }
            return false;
        }
        // The event and the open flag are set before playRecord, so nextEvent and seekToTime see
        // them from the first callback on.
        mPlayingEvent = event;
        mOpened = true;
        final int channel = mChannel;
        // Fast replay is set before opening, so the record starts in the chosen mode.
        player().setFastPlay(mReplayMode == 1);
        // Playback starts at the later of the time and the record's start. For example, time 250
        // with record 300–400 plays 300–400.
        player().playRecord(channel, Math.max(timeInSec, event.getStartTime()), event.getEndTime(), new GLRenderHelper.PlayCallback() {
            @Override
            public void onFirstFrame(int ch) {
                if (getView() != null) {
                    getView().show4FirstFrame(ch);
                }
            }

            @Override
            public void onPlayTime(int ch, int time) {
                if (getView() != null) {
                    // The device reports play time in seconds; the view gets milliseconds.
                    getView().showPlayTime(time * 1000L);
                }
            }

            @Override
            public void onCompleted(int ch) {
                if (getView() != null) {
                    // Completion reports true when no held record starts after the one that
                    // finished.
                    getView().showPlayCompleted(nextEvent() == null);
                }
            }
        });
        return true;
    }

    private EventProperty nextEvent() {
        if (mPlayingEvent == null) {
            return null;
        }
        for (EventProperty record : mRecords) {
            // The first held record starting after the current one's start. This relies on
            // mRecords being sorted.
            if (record.getStartTime() > mPlayingEvent.getStartTime()) {
                return record;
            }
        }
        return null;
    }

    @Override
    public boolean pausePlay() {
        GLRenderHelper player = player();
        if (player != null && player.isPlaying()) {
            player.pause();
            return true;
        }
        return false;
    }

    /** Stops the open record; the next one after it stays known to playNext. */
    @Override
    public boolean stopPlay() {
        GLRenderHelper player = player();
        // Returns false without a pipe or when nothing is open, so a double stop is harmless.
        if (player == null || !mOpened) {
            return false;
        }
        player.stop();
        mOpened = false;
        return true;
    }

    /** keepSession: the device connection stays for the next play (the player is stopped either way). */
    @Override
    public boolean stopPlay(boolean keepSession) {
        return stopPlay();
    }

    @Override
    public void playNext() {
        EventProperty next = nextEvent();
        if (next != null) {
            startPlay(next.getStartTime());
        } else if (getView() != null) {
            getView().showPlayCompleted(true);
        }
    }

    @Override
    public void reconnectAndPlay(int timeInSec) {
        stopPlay();
        startPlay(timeInSec);
    }

    @Override
    public boolean seekToTime(int timeInSec) {
        EventProperty event = findEvent(timeInSec);
        if (event == null) {
            return false;
        }
        GLRenderHelper player = player();
        // An in-place seek is tried only while the same record is open. A seek into another
        // record, or one the player refuses, falls back to startPlay.
        boolean seeked = mOpened && event == mPlayingEvent && player != null && player.seek(timeInSec);
        if (!seeked && !startPlay(timeInSec)) {
            return false;
        }
        if (getView() != null) {
            getView().onSeekSuccess(timeInSec);
        }
        return true;
    }

    @Override
    public void changeReplayMode(int mode, int timeInSec) {
        // The mode is stored even without a player, so the next startPlay applies it.
        mReplayMode = mode;
        if (player() != null) {
            player().setFastPlay(mode == 1);
        }
    }

    @Override
    public int getCurrentReplayMode() {
        return mReplayMode;
    }

    @Override
    public boolean isSupportFastMode() {
        return mWrapper != null && mWrapper.hasCapability(CAPABILITY_FAST_REPLAY);
    }

    /* sound ---------------------------------------------------------------------------------- */

    private SharedPreferences prefs() {
        // Sound preferences live in the private file event_control under the key event_sound. They
        // need a context.
        return getContext().getSharedPreferences("event_control", Context.MODE_PRIVATE);
    }

    @Override
    public void enableSound(boolean enable, boolean fromUser) {
        enableSound(enable, fromUser, false, false);
    }

    @Override
    public void enableSound(boolean enable, boolean fromUser, boolean save) {
        enableSound(enable, fromUser, save, false);
    }

    /** Only the user's sound key saves the preference (saveEnableEventSound): a mute here keeps it. */
    @Override
    public void enableSound(boolean enable, boolean fromUser, boolean save, boolean tip) {
        if (player() != null) {
            player().enableAudio(enable);
        }
    }

    @Override
    public boolean isEnableEventSound() {
        // Returns false when no context is attached or nothing was saved.
        return getContext() != null && prefs().getBoolean("event_sound", false);
    }

    @Override
    public void saveEnableEventSound(boolean enable) {
        if (getContext() != null) {
            prefs().edit().putBoolean("event_sound", enable).apply();
        }
    }

    /* record and snapshot -------------------------------------------------------------------- */

    private File mediaFile(String dirType, String suffix) {
        // Prefers the app's external files directory for the type. When that is unavailable, it
        // falls back to the same-named folder under the external storage root.
        File dir = getContext().getExternalFilesDir(dirType);
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), dirType);
        }
        // The file name is the device uid and the current millis, for example
        // uid_1700000000000.png.
        return new File(dir, mWrapper.getUID() + "_" + System.currentTimeMillis() + suffix);
    }

    @Override
    public void capture() {
        GLRenderHelper player = player();
        if (player == null || getView() == null) {
            return;
        }
        String path = mediaFile(Environment.DIRECTORY_PICTURES, ".png").getAbsolutePath();
        boolean ok = player.capture(path);
        // The result is always shown with a prompt and carries the one file path.
        getView().showCaptureResult(ok, true, false, path);
    }

    @Override
    public void startRecord() {
        GLRenderHelper player = player();
        // A second startRecord while recording does nothing.
        if (player == null || mRecording || getView() == null) {
            return;
        }
        if (player.startRecord(mediaFile(Environment.DIRECTORY_MOVIES, ".mp4").getAbsolutePath())) {
            mRecording = true;
            mRecordStart = System.currentTimeMillis();
            // The view starts its record timer at 0.
            getView().showRecordStatus(0);
        } else {
            getView().showRecordingResult(false, 0);
        }
    }

    @Override
    public void stopRecord(boolean tip) {
        if (!mRecording) {
            return;
        }
        // The flag is cleared first, so a repeated stop returns at the check above.
        mRecording = false;
        // -1 without a player, which the tip reports as a failure.
        long duration = player() == null ? -1 : player().stopRecord();
        EventControlContact.IView view = getView();
        if (view != null) {
            view.hideRecordStatus();
            if (tip) {
                // The reported length is the larger of the player's value and the elapsed wall
                // time. For example, 4000 against 4200 reports 4200.
                view.showRecordingResult(duration >= 0, Math.max(duration, System.currentTimeMillis() - mRecordStart));
            }
        }
    }

    @Override
    public void stopAllRecord() {
        // Stops recording without a tip, as used when the page is disabled.
        stopRecord(false);
    }

    @Override
    public boolean checkRecording(String prompt) {
        if (mRecording) {
            if (prompt != null && getView() != null) {
                getView().showToast(prompt);
            }
            return false;
        }
        return true;
    }

    @Override
    public void recordPlotLog(int errorCode, boolean success) {
        JALog.i(TAG, "play " + (success ? "ok" : "error " + errorCode) + " on channel " + mChannel);
    }

    /* device --------------------------------------------------------------------------------- */

    @Override
    public boolean isThirdDevice(String type) {
        return mWrapper != null && mWrapper.getInfo().getThirdDeviceInfo() != null
                && TextUtils.equals(type, mWrapper.getInfo().getThirdDeviceInfo().getThirdChannel());
    }

    @Override
    public boolean isNvrDevice() {
        return mWrapper != null && mWrapper.isNvr();
    }

    /** A 4G device with a SIM card other than its own. */
    @Override
    public boolean isUsingOtherCard() {
        // Returns false when the device has no 4G, or no ICCID is on record for it.
        if (mWrapper == null || !mWrapper.getLTE().isSupport() || TextUtils.isEmpty(mWrapper.getLTE().getICCID())) {
            return false;
        }
        String iccid = mWrapper.getDevice().getOptions(mChannel).getLTEICCID();
        // True only when the device reports an ICCID and it differs from the recorded one. An
        // empty report counts as the same card.
        return !TextUtils.isEmpty(iccid) && !iccid.equals(mWrapper.getLTE().getICCID());
    }

    /** A three-lens device that shows one picture stitched from its lenses. */
    @Override
    public boolean isChannelSplicing() {
        return mWrapper != null && mWrapper.isTripleCameraDevice() && !mWrapper.isRealTripleCameraDevice();
    }

    @Override
    public void switchFullScreen() {
        if (mRenderPipe != null) {
            mRenderPipe.setFullScreen(!mRenderPipe.isFullScreen());
        }
    }

    @Override
    public boolean isVideoFullScreen() {
        return mRenderPipe != null && mRenderPipe.isFullScreen();
    }

    @Override
    public boolean startCruise() {
        // True when the session was not closed at commit time. The answer itself is not waited
        // for.
        return mWrapper != null && mWrapper.getDevice().getOptions(mChannel).newSetSession()
                .enableCruise(true).usePassword().commit() != OptionSession.COMMIT_CLOSED;
    }

    @Override
    public void stopCruise() {
        if (mWrapper != null) {
            mWrapper.getDevice().getOptions(mChannel).newSetSession().enableCruise(false).usePassword().commit();
        }
    }

    @Override
    public void gotoTfCardSetting() {
        if (getContext() != null) {
            RouterUtil.build("/ModuleMain/X35DevSettingTFCardActivity").with(getCloudStoreBundle()).navigation(getContext());
        }
    }

    @Override
    public Bundle getCloudStoreBundle() {
        Bundle bundle = new Bundle();
        if (mWrapper != null) {
            bundle.putString("uid_key", mWrapper.getUID());
        }
        // The channel is always present; the uid only when a device is known.
        bundle.putInt("channel", mChannel);
        return bundle;
    }

    @Override
    public void rememberLastBackToTime(int timeInSec) {
        mLastBackToTime = timeInSec;
    }

    public int getLastBackToTime() {
        return mLastBackToTime;
    }

    /** Cloud recordings need motion detection: when it is off the view offers to turn it on. */
    @Override
    public void checkAlarmEnable() {
        if (mWrapper == null) {
            return;
        }
        // The Options object is held across the request, and the listener reads the motion setting
        // from it after the get session answers.
        Options options = mWrapper.getDevice().getOptions(mChannel);
        mWrapper.getDevice().getOptions(mChannel).newGetSession().appendAlarmSetting().appendV2Alarm().usePassword()
                .addListener((device, result, count, session) -> {
                    // The dialog shows only when motion is explicitly off. A null answer, meaning
                    // unknown, shows nothing.
                    if (result == OptionSession.RESULT_OK && Boolean.FALSE.equals(options.isMotionEnabled(true)) && getView() != null) {
                        getView().showEnableMotionDialog(mWrapper.getUID(), mChannel);
                    }
                }).commit();
    }

    @Override
    public boolean forceFormatTFCard() {
        if (mWrapper == null) {
            return false;
        }
        mFormatCancelled = false;
        // Format with a 30000 ms timeout. Returns whether the session was not closed at commit
        // time.
        return mWrapper.getDevice().getOptions(mChannel).newSetSession().formatTFCard().usePassword().setTimeout(30000)
                .addListener((device, result, count, session) -> {
                    // A cancel made before the answer arrives, or a missing view, drops the
                    // result.
                    if (mFormatCancelled || getView() == null) {
                        return;
                    }
                    if (result == OptionSession.RESULT_TIMEOUT) {
                        getView().showTFCardForceFormatTips(false, false, true);
                    } else {
                        // Success needs both an OK answer and a card status of ok read from the
                        // device afterwards.
                        getView().showTFCardForceFormatTips(false, result == OptionSession.RESULT_OK
                                && "ok".equals(device.getOptions(mChannel).getTFCardStatus()), false);
                    }
                }).commit() != OptionSession.COMMIT_CLOSED;
    }

    @Override
    public void cancelForceFormatTFCard() {
        // Only silences the pending answer; the format request already sent is not withdrawn here.
        mFormatCancelled = true;
    }
}
