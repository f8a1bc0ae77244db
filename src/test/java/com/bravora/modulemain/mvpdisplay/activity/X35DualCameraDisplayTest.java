/*
 * Robolectric tests of X35DisplayActivity opened on multi-lens devices, driving the portrait and
 * landscape lens-linkage event fragments against a local ApiServer and a reset P2PNetwork. start()
 * loads the device list before each test, and open() builds and resumes the page, keeping its
 * controller, activity and a binding of the portrait fragment's view in fields that the helpers
 * and assertions read. So open() or openOnTheCard() must run before tabs(), playedSecondOfDay() or
 * pickDaysAgo(). Most tests select a lens, a tab (0 cloud, 1 card) or a day, wait for the time
 * bar's record blocks, let playback run on simulated time, and check the played second of the day,
 * overlay prompts, dialogs or started intents. stop() tears the page down before the server.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.bravora.modulemain.mvpdisplay.activity.X35DisplayActivityTest.advance;
import static com.bravora.modulemain.mvpdisplay.activity.X35DisplayActivityTest.dragTo;
import static com.bravora.modulemain.mvpdisplay.activity.X35DisplayActivityTest.floatPrompt;
import static com.bravora.modulemain.mvpdisplay.activity.X35DisplayActivityTest.floatText;
import static com.bravora.modulemain.mvpdisplay.activity.X35DisplayActivityTest.functionKey;
import static com.bravora.modulemain.mvpdisplay.activity.X35DisplayActivityTest.player;
import static com.dalvafen.eseecloud30.MainLooperWait.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.video.GLRenderHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.dialog.CloudEventEmptyHelpDialog;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrl4LandLayoutX35Binding;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.mvpdisplay.fragment.X35DualCameraDeviceEventControl4LandFragment;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.MainFragmentLenslinkageEventCtrlLayoutX35Binding;
import com.bravora.modulemain.mvpdisplay.fragment.X35DualCameraDeviceEventControlFragment;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.p2p.P2PNetwork;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.concurrent.atomic.AtomicInteger;

/** The display page of a two-lens device with the lens-linkage event fragments. */
@RunWith(RobolectricTestRunner.class)
public class X35DualCameraDisplayTest {

    /**
     * Used to build the page's intent, read string resources and, through shadowOf, pop the
     * activities the page started.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * A new server per test from the default seed; start() creates it and stop() stops it.
     */
    private ApiServer mServer;
    /**
     * Set by open() to the resumed activity; rotate() and the assertions read it.
     */
    private X35DisplayActivity mPage;
    /**
     * Bound to the portrait fragment's current view; it must be bound again whenever that view is
     * destroyed and made again, since a binding keeps the views of one inflation.
     */
    private MainFragmentLenslinkageEventCtrlLayoutX35Binding mBinding;

    /**
     * HTTP calls go to the local server, the P2P state is cleared, a session token is set, and the
     * device list is refreshed. The wait only ends once the callback has stored a nonzero code, so
     * every page a test opens finds its device already listed.
     */
    @Before
    public void start() throws Exception {
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        P2PNetwork.reset();
        UserCache.getInstance().setAccessToken("session-frank");
        // A lambda may capture only effectively final locals, so the callback's code is passed out
        // through this holder, which also makes the write visible to the waiting thread.
        AtomicInteger code = new AtomicInteger();
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        waitFor(() -> code.get() != 0);
    }

    /**
     * pause, stop and destroy follow the controller's lifecycle order. The null check covers a
     * test that fails before open().
     */
    @After
    public void stop() {
        // the page's bridges leave the bus with it
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        mServer.stop();
    }

    /**
     * Null until open() runs; stop() checks it.
     */
    private ActivityController<X35DisplayActivity> mController;

    /**
     * setup() takes the activity through create, start and resume, so the portrait fragment has a
     * view here. requireView() would throw if it had none. Returns that fragment so a test can
     * detach and attach it.
     */
    private X35DualCameraDeviceEventControlFragment open(String uid, Bundle args) {
        Intent intent = X35DisplayActivity.newIntent(mApp, uid, args);
        mController = Robolectric.buildActivity(X35DisplayActivity.class, intent).setup();
        mPage = mController.get();
        X35DualCameraDeviceEventControlFragment fragment = mPage.getPortraitFragment();
        mBinding = MainFragmentLenslinkageEventCtrlLayoutX35Binding.bind(fragment.requireView());
        return fragment;
    }

    /**
     * Position 0 is the cloud source and 1 the card source, as the tests' assertions on the
     * selected position show.
     */
    private TabLayout tabs() {
        return mPage.findViewById(R.id.display_play_mode_tl);
    }

    /** Today's card records of the selected lens: the blocks are set and the last one plays. */
    private int playedSecondOfDay() throws Exception {
        // The first wait needs blocks on the bar. A caller that switched source or lens first
        // waits for the bar to empty, so this wait cannot pass on the old blocks. After 500 ms the
        // float play button must show, then playing must start, and 3 s more play runs. The result
        // is the bar's seconds modulo 86400, e.g. 1830 for 00:30:30.
        waitFor(() -> !mBinding.playbackTimeDtv.isBlockEmpty());
        advance(500);
        assertTrue(mPage.findViewById(R.id.display_float_play_btn).isShown());
        waitFor(player(mPage)::isPlaying);
        advance(3000);
        return mBinding.playbackTimeDtv.getCurrentTimeInSecond() % 86400;
    }

    @Test
    public void playsTodaysCardRecordsOfEachLens() throws Exception {
        open("ESEE710001", null);
        // lens 1 has a cloud service: the cloud tab is chosen first and today's cloud event plays
        int sec = playedSecondOfDay();
        assertEquals(0, tabs().getSelectedTabPosition());
        // 1800 to 1920 seconds, i.e. 00:30 to 00:32.
        assertTrue(sec >= 30 * 60 && sec <= 32 * 60);
        // the card tab plays the last card record of today
        tabs().getTabAt(1).select();
        // Waiting for the cloud blocks to clear keeps playedSecondOfDay from reading them before
        // the card records arrive.
        waitFor(() -> mBinding.playbackTimeDtv.isBlockEmpty());
        sec = playedSecondOfDay();
        // 600 to 720 seconds, the 00:10-00:12 card record.
        assertTrue(sec >= 10 * 60 && sec <= 12 * 60);
        // lens 2 (no cloud service) goes on with its own card records
        TextView lens = mPage.findViewById(R.id.display_lens_tv);
        // One click moves the lens label from lens 1 to lens 2, as the next assertion checks.
        lens.performClick();
        assertEquals("Lens 2", lens.getText().toString());
        waitFor(() -> mBinding.playbackTimeDtv.isBlockEmpty());
        sec = playedSecondOfDay();
        // 1200 to 1500 seconds, 00:20 to 00:25.
        assertTrue(sec >= 20 * 60 && sec <= 25 * 60);
    }

    @Test
    public void lensSwitchDropsTheSearchOfTheLensItLeft() throws Exception {
        open("ESEE710001", null);
        playedSecondOfDay();
        // Both switches happen while this thread holds P2PNetwork.class's monitor. Any camera code
        // that synchronizes on that class cannot answer until the block ends, which is how the
        // test puts lens 1's answer after the switch to lens 2.
        synchronized (P2PNetwork.class) {
            // lens 2 is chosen before the camera answers lens 1's search of its card
            tabs().getTabAt(1).select();
            advance(1000);
            mPage.findViewById(R.id.display_lens_tv).performClick();
            advance(1000);
        }
        // Real time for the answering thread to post its result to the main looper after the lock
        // is released.
        Thread.sleep(300);
        // lens 1's answer comes first: its records are not shown for lens 2
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(mBinding.playbackTimeDtv.isBlockEmpty());
        // Lens 2's own search still completes and plays its 00:20-00:25 records.
        int sec = playedSecondOfDay();
        assertTrue(sec >= 20 * 60 && sec <= 25 * 60);
    }

    /** Opens the two-lens device on its card: lens 1 plays its last record of today (00:10-00:12). */
    private void openOnTheCard() throws Exception {
        open("ESEE710001", null);
        // Waits for the first cloud load on tab 0 before switching. Otherwise that load could
        // arrive after the switch and refill the bar.
        waitFor(() -> tabs().getSelectedTabPosition() == 0 && !mBinding.playbackTimeDtv.isBlockEmpty());
        tabs().getTabAt(1).select();
        waitFor(() -> mBinding.playbackTimeDtv.isBlockEmpty());
        playedSecondOfDay();
    }

    @Test
    public void cloudTabOfALensWithoutServiceOffersTheStore() throws Exception {
        open("ESEE710001", null);
        playedSecondOfDay();
        // cloud playback of an own device: the title bar opens its cloud service
        assertEquals(View.VISIBLE, mPage.findViewById(R.id.display_title_right_tv).getVisibility());
        mPage.findViewById(R.id.display_title_right_tv).performClick();
        // getNextStartedActivity pops the intent, so the later call in this test sees only the
        // store intent.
        Intent service = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CloudServiceActivityV2.class.getName(), service.getComponent().getClassName());
        assertEquals("ESEE710001", service.getStringExtra("uid_key"));
        TextView lens = mPage.findViewById(R.id.display_lens_tv);
        lens.performClick();
        // Lens 2 has no cloud service, and the page settles on the card tab with records before
        // the cloud tab is picked by hand.
        waitFor(() -> tabs().getSelectedTabPosition() == 1 && !mBinding.playbackTimeDtv.isBlockEmpty());
        tabs().getTabAt(0).select();
        // lens 2 bought no cloud service: the overlay offers it and its button opens the store
        waitFor(() -> mApp.getString(R.string.SRC_playback_Open_cloud_benefits).equals(floatPrompt(mPage)));
        assertFalse(player(mPage).isPlaying());
        mPage.findViewById(R.id.display_float_prompt_btn).performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals("/ModuleMain/CloudStoreActivity03", next.getStringExtra(RouterUtil.EXTRA_PATH));
        // With lens 2 selected, the store intent carries channel 1.
        assertEquals(1, next.getIntExtra("channel", -1));
    }

    @Test
    public void dateStripAndCalendarLoadAnotherDay() throws Exception {
        openOnTheCard();
        X35PlayDateRecyclerAdapter dates = (X35PlayDateRecyclerAdapter) mBinding.playbackDateRv.getAdapter();
        RecyclerView strip = mBinding.playbackDateRv;
        // Measuring and laying the strip out at 1080x200 makes the RecyclerView bind view holders.
        // Without it findViewHolderForAdapterPosition returns null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 1080, 200);
        // The last item is today, so getItemCount() - 2 is yesterday.
        strip.findViewHolderForAdapterPosition(dates.getItemCount() - 2).itemView.performClick();
        // yesterday's only record (08:00-08:05) plays
        waitFor(() -> mBinding.playbackTimeDtv.getCurrentTimeInSecond() % 86400 >= 8 * 3600);
        assertEquals(dates.getItemCount() - 2, dates.getSelectIndex());
        int sec = playedSecondOfDay();
        // 28800 to 29100 seconds, 08:00 to 08:05.
        assertTrue(sec >= 8 * 3600 && sec <= 8 * 3600 + 5 * 60);

        // the calendar marks the recording days; picking today goes back to today
        mBinding.playbackCalendarIv.performClick();
        X35CalendarDialog dialog = (X35CalendarDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Midnight of today in milliseconds, shifted by the zone's raw offset (daylight saving is
        // not included). With a one-hour offset at 10:00 UTC the sum is 11:00, and the floor
        // division drops it to 00:00 of that day.
        long today = (System.currentTimeMillis() + java.util.TimeZone.getDefault().getRawOffset()) / 86400000L * 86400000L;
        dialog.selectDay(today);
        // Compares day numbers: the bar's seconds / 86400 with today's milliseconds / 86400000.
        // The blocks must be loaded too.
        waitFor(() -> mBinding.playbackTimeDtv.getCurrentTimeInSecond() / 86400 == today / 86400000L && !mBinding.playbackTimeDtv.isBlockEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dragOnTheTimeBarSeeksAfterRelease() throws Exception {
        openOnTheCard();
        View bar = mBinding.playbackTimeDtv;
        // A 1000 px wide bar makes pixel offsets map onto seconds by the scale worked out below.
        bar.layout(0, 0, 1000, 60);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 30, 0));
        // dragging to the right goes back in time, into the 00:01-00:03 record
        int before = mBinding.playbackTimeDtv.getCurrentTimeInSecond();
        // The test's model of the bar's scale: the visible span goes from a whole day at progress
        // 0 to 600 s at progress 1, spread over 1000 px. At progress 0 that is 86.4 s per pixel.
        float secondsPerPixel = (86400 - (86400 - 600) * mBinding.playbackTimeDtv.getProgress()) / 1000f;
        // Pixels to the right that bring 00:02 under the centre. From 660 s at 86.4 s/px this is
        // (660 - 120) / 86.4, about 6.25 px.
        float dx = (before % 86400 - 2 * 60) / secondsPerPixel;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500 + dx, 30, 0));
        // While a finger is down, playback is held and the float time label has text.
        assertFalse(player(mPage).isPlaying());
        assertNotNull(((TextView) mPage.findViewById(R.id.display_float_time_tv)).getText());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500 + dx, 30, 0));
        // The seek runs only after release, so simulated time passes before the position is read.
        advance(1500);
        int sec = mBinding.playbackTimeDtv.getCurrentTimeInSecond() % 86400;
        // 60 to 185 seconds: the 00:01-00:03 record plus a 5 s margin of play.
        assertTrue("at " + sec, sec >= 60 && sec <= 3 * 60 + 5);
        assertTrue(player(mPage).isPlaying());
    }

    @Test
    public void dragSeeksOnAViewMadeAgain() throws Exception {
        X35DualCameraDeviceEventControlFragment fragment = open("ESEE710001", null);
        playedSecondOfDay();
        // the fragment's view is destroyed and made again, as a pager or the back stack does
        mPage.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        mPage.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        mBinding = MainFragmentLenslinkageEventCtrlLayoutX35Binding.bind(fragment.requireView());
        playedSecondOfDay();
        // a drag into the 00:30-00:32 cloud event
        dragTo(mBinding.playbackTimeDtv, 30 * 60 + 30);
        waitFor(player(mPage)::isPlaying);
        int sec = mBinding.playbackTimeDtv.getCurrentTimeInSecond() % 86400;
        assertTrue("at " + sec, sec >= 30 * 60 && sec <= 32 * 60);
    }

    @Test
    public void pinchZoomsTheTimeBarAndSlidesTheArrows() throws Exception {
        openOnTheCard();
        View bar = mBinding.playbackTimeDtv;
        bar.layout(0, 0, 1000, 60);
        float progress = mBinding.playbackTimeDtv.getProgress();
        long t = SystemClock.uptimeMillis();
        // The first finger alone at 500 - 450 = 50 px.
        bar.dispatchTouchEvent(pinch(t, t, MotionEvent.ACTION_DOWN, 1, 450));
        // The action carries pointer index 1 in its index bits, so this is the second finger (at
        // 950 px) going down.
        bar.dispatchTouchEvent(pinch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 450));
        // Five moves widen the half span by 60 px each, from 450 to 750. The fingers spread apart,
        // so the bar must zoom in and its progress must rise.
        for (int i = 1; i <= 5; i++) {
            bar.dispatchTouchEvent(pinch(t, t + 10 + i * 20, MotionEvent.ACTION_MOVE, 2, 450 + i * 60));
        }
        assertTrue(mBinding.playbackTimeDtv.getProgress() > progress);
        // Time for the arrow animation to finish. The arrows end at -100 and +100 px, and the left
        // one is fully faded.
        advance(1200);
        assertEquals(-100f, mBinding.scaleImgLeftIv.getTranslationX(), 0.5f);
        assertEquals(100f, mBinding.scaleImgRightIv.getTranslationX(), 0.5f);
        assertEquals(0f, mBinding.scaleImgLeftIv.getAlpha(), 0.01f);
    }

    /** Two fingers at 500 -/+ half the span (the first alone while only one is down). */
    private static MotionEvent pinch(long down, long time, int action, int pointers, float halfSpan) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 500 - halfSpan : 500 + halfSpan;
            coords[i].y = 30;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void functionKeysSnapshotRecordAndSound() throws Exception {
        openOnTheCard();
        GLRenderHelper player = player(mPage);
        RecyclerView row = mBinding.displayFunctionControlRv;

        // The key with id 72 saves a picture. The toast text after the prefix is the file path,
        // and a nonzero length shows the file was written. The key does not stay selected.
        functionKey(row, 72).performClick();
        String saved = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(saved, saved.startsWith("Picture saved: "));
        assertTrue(new File(saved.substring("Picture saved: ".length())).length() > 0);
        assertFalse(functionKey(row, 72).isSelected());

        // Key 75 toggles recording. It is selected while the player records, and 2 s of recording
        // run before the second click stops it.
        functionKey(row, 75).performClick();
        assertTrue(player.isRecording());
        assertTrue(functionKey(row, 75).isSelected());
        advance(2000);
        functionKey(row, 75).performClick();
        assertFalse(player.isRecording());
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith(mApp.getString(R.string.SRC_preview_record_completed)));

        // Sound is compared with its own state before the click, so the test does not depend on
        // the default.
        boolean sound = player.isAudioEnabled();
        functionKey(row, 78).performClick();
        assertEquals(!sound, player.isAudioEnabled());
        assertEquals(!sound, functionKey(row, 78).isSelected());
    }

    @Test
    public void fastReplayOnTheCloudMutesAndSpeedsUp() throws Exception {
        open("ESEE710001", null);
        playedSecondOfDay();
        GLRenderHelper player = player(mPage);
        RecyclerView row = mBinding.displayFunctionControlRv;
        // Sound is turned on first so that the muting by fast replay can be seen.
        functionKey(row, 78).performClick();
        assertTrue(player.isAudioEnabled());
        // the cloud source always has the fast replay key: it turns the sound off
        functionKey(row, 90).performClick();
        assertTrue(player.isFastPlay());
        assertFalse(player.isAudioEnabled());
        assertEquals(mApp.getString(R.string.SRC_playback_fast_forward_does_not_open_sound), ShadowToast.getTextOfLatestToast().toString());
        int sec = mBinding.playbackTimeDtv.getCurrentTimeInSecond();
        advance(1000);
        // After 1 s of simulated time the bar has moved at least GLRenderHelper.FAST_SPEED
        // seconds.
        assertTrue(mBinding.playbackTimeDtv.getCurrentTimeInSecond() - sec >= GLRenderHelper.FAST_SPEED);
        // sound stays off while replaying fast
        functionKey(row, 78).performClick();
        assertFalse(player.isAudioEnabled());
    }

    @Test
    public void allRecordingsOpenTheDownloadsOfTheSource() throws Exception {
        open("ESEE710001", null);
        playedSecondOfDay();
        // The total label opens the download page of the current source, and playback stops on
        // leaving.
        mBinding.playbackTotalTv.performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals("/ModuleMain/CloudVideoDownloadActivity", next.getStringExtra(RouterUtil.EXTRA_PATH));
        assertEquals("ESEE710001", next.getStringExtra("uid_key"));
        assertFalse(player(mPage).isPlaying());

        // On the card tab the same label opens the card's download page instead.
        tabs().getTabAt(1).select();
        waitFor(() -> mBinding.playbackTimeDtv.isBlockEmpty());
        playedSecondOfDay();
        mBinding.playbackTotalTv.performClick();
        next = shadowOf(mApp).getNextStartedActivity();
        assertEquals("/ModuleMain/TFCardVideoDownloadActivity", next.getStringExtra(RouterUtil.EXTRA_PATH));
    }

    @Test
    public void landscapeGoesOnAndTheParallelKeyShowsBothLenses() throws Exception {
        openOnTheCard();
        // The day number is taken before rotating to check that landscape keeps it.
        int day = mBinding.playbackTimeDtv.getCurrentTimeInSecond() / 86400;
        functionKey(mBinding.displayFunctionControlRv, 81).performClick();
        // The key only requests landscape. Robolectric does not rotate by itself, so rotate()
        // delivers the change.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, mPage.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_LANDSCAPE, "+land");
        waitFor(() -> mPage.getLandFragment() != null && mPage.getLandFragment().isVisible());
        X35DualCameraDeviceEventControl4LandFragment land = mPage.getLandFragment();
        MainFragmentEventCtrl4LandLayoutX35Binding lb = MainFragmentEventCtrl4LandLayoutX35Binding.bind(land.requireView());
        // the card source, the day and its records go on in landscape
        waitFor(() -> !lb.playbackTimeLandDtv.isBlockEmpty());
        assertEquals(day, lb.playbackTimeLandDtv.getCurrentTimeInSecond() / 86400);
        assertFalse(land.isCloudPlayback());

        advance(3000);
        assertTrue(player(mPage).isPlaying());
        // still the card record (00:10-00:12), not the lens's cloud event (00:30)
        assertTrue(lb.playbackTimeLandDtv.getCurrentTimeInSecond() % 86400 < 13 * 60);
        functionKey(lb.displayFunctionEventControlLandRv, 171).performClick();
        assertTrue(HabitCache.isEnableLandParallel());
        // The parallel key stores its state in HabitCache and sets the player's split to 2, and
        // back to 0 when turned off.
        assertEquals(2, player(mPage).getSplit());
        functionKey(lb.displayFunctionEventControlLandRv, 171).performClick();
        assertFalse(HabitCache.isEnableLandParallel());
        assertEquals(0, player(mPage).getSplit());

        // Back in landscape requests portrait, and rotate() applies it.
        lb.titleBackFl.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mPage.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_PORTRAIT, "+port");
        waitFor(() -> mPage.getPortraitFragment().isVisible());
        assertFalse(land.isVisible());
    }

    /**
     * "+land" or "+port" is added to the current resource qualifiers. A copy of the configuration
     * with the new orientation is then handed to the controller, as a real rotation would be.
     */
    private void rotate(int orientation, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        Configuration config = new Configuration(mPage.getResources().getConfiguration());
        config.orientation = orientation;
        mController.configurationChange(config);
    }

    @Test
    public void layoutKeyOfATripleCameraSwitchesListAndGrid() throws Exception {
        // A three-lens device.
        open("ESEE710003", null);
        playedSecondOfDay();
        // a real triple-camera device starts in list style: the live button waits in the list
        assertEquals(View.GONE, mBinding.displayLiveLl.getVisibility());
        assertEquals(View.VISIBLE, mBinding.placeHoldV.getVisibility());
        // Key 180 toggles between list and grid style: in grid the live button shows and the
        // placeholder goes, and the key is selected.
        functionKey(mBinding.displayFunctionControlRv, 180).performClick();
        assertEquals(View.VISIBLE, mBinding.displayLiveLl.getVisibility());
        assertEquals(View.GONE, mBinding.placeHoldV.getVisibility());
        assertTrue(functionKey(mBinding.displayFunctionControlRv, 180).isSelected());
        functionKey(mBinding.displayFunctionControlRv, 180).performClick();
        assertEquals(View.GONE, mBinding.displayLiveLl.getVisibility());
        assertFalse(functionKey(mBinding.displayFunctionControlRv, 180).isSelected());
    }

    @Test
    public void liveButtonGoesLiveAndBackPlaysAgain() throws Exception {
        openOnTheCard();
        // The live button leaves playback and shows the live page. Its back label returns to
        // playback, which must play again.
        mBinding.displayLiveLl.performClick();
        assertTrue(mPage.isLive());
        assertFalse(player(mPage).isPlaying());
        assertEquals(View.VISIBLE, mPage.findViewById(R.id.display_live_page_ll).getVisibility());
        mPage.findViewById(R.id.display_live_to_playback_tv).performClick();
        assertFalse(mPage.isLive());
        playedSecondOfDay();
        assertTrue(player(mPage).isPlaying());
    }

    /** Picks the day n days before today on the date strip. */
    private void pickDaysAgo(int n) {
        // For n = 0 this is today, the last item; for n = 3 it is getItemCount() - 4. The strip is
        // measured and laid out first so the view holder exists.
        RecyclerView strip = mBinding.playbackDateRv;
        X35PlayDateRecyclerAdapter dates = (X35PlayDateRecyclerAdapter) strip.getAdapter();
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 1080, 200);
        strip.findViewHolderForAdapterPosition(dates.getItemCount() - 1 - n).itemView.performClick();
    }

    @Test
    public void offlineTwoLensDeviceShowsItIsOffline() throws Exception {
        // A two-lens device whose camera gives no answers.
        open("ESEE710002", null);
        // the camera answers neither the card state nor the record search
        advance(5500);
        String offline = mApp.getString(R.string.SRC_devicesetting_device_offline_not_view);
        // At most 100 rounds of 500 ms simulated and 20 ms real time, which lets background
        // threads post, until the offline prompt shows.
        for (int i = 0; i < 100 && !offline.equals(floatPrompt(mPage)); i++) {
            advance(500);
            Thread.sleep(20);
        }
        assertEquals(offline, floatPrompt(mPage));
        assertTrue(mBinding.playbackTimeDtv.isBlockEmpty());
        // With nothing to show, the key with id 72 is disabled.
        assertFalse(functionKey(mBinding.displayFunctionControlRv, 72).isEnabled());
    }

    @Test
    public void dayWithoutRecordsOnCardAndCloud() throws Exception {
        openOnTheCard();
        // Three days ago has no card records, so the bar stays empty, nothing plays and the record
        // key is disabled.
        pickDaysAgo(3);
        waitFor(() -> mApp.getString(R.string.SRC_playback_selected_date_no_recording_3).equals(floatPrompt(mPage)));
        assertTrue(mBinding.playbackTimeDtv.isBlockEmpty());
        assertFalse(player(mPage).isPlaying());
        assertFalse(functionKey(mBinding.displayFunctionControlRv, 75).isEnabled());

        // an empty cloud day: nothing was uploaded; its button explains why in the help dialog
        tabs().getTabAt(0).select();
        waitFor(() -> mBinding.playbackTimeDtv.isBlockEmpty());
        playedSecondOfDay();
        pickDaysAgo(3);
        waitFor(() -> mApp.getString(R.string.SRC_cloud_no_video_upload_this_Date).equals(floatPrompt(mPage)));
        mPage.findViewById(R.id.display_float_prompt_btn).performClick();
        // The prompt button on an empty cloud day opens the help dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CloudEventEmptyHelpDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lensWhoseCardNeedsFormattingIsFormattedOnRequest() throws Exception {
        open("ESEE710003", null);
        playedSecondOfDay();
        TextView lens = mPage.findViewById(R.id.display_lens_tv);
        // Two clicks move from lens 1 to lens 3, as the label check shows.
        lens.performClick();
        lens.performClick();
        assertEquals("Lens 3", lens.getText().toString());
        // The lens's card state leads to a tip dialog about the memory card. Confirming it starts
        // formatting, and the success toast shows it finished.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog && ShadowDialog.getLatestDialog().isShowing());
        CommonTipDialog tips = (CommonTipDialog) ShadowDialog.getLatestDialog();
        assertEquals(mApp.getString(R.string.SRC_deviceSetting_memory_card), tips.mContentTv.getText().toString());
        tips.mConfirmBtn.performClick();
        waitFor(() -> mApp.getString(R.string.SRC_deviceSetting_Initialization_succeeded).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Index 2 of the camera's channels is lens 3, and its card status becomes "ok" after
        // formatting.
        assertEquals("ok", P2PNetwork.getCamera("ESEE710003").getAsJsonArray("channels").get(2).getAsJsonObject()
                .getAsJsonObject("TFcard").get("Status").getAsString());
    }

    @Test
    public void overlayErrorOfAnotherCardShowsItsDialog() throws Exception {
        openOnTheCard();
        Bundle error = new Bundle();
        error.putInt("play_error", 5);
        // The error bundle goes through ContactBridge, the same bus the overlay uses. The dialog's
        // text is the formatted prompt with "Gate".
        ContactBridge.send(mPage, error);
        CommonTipDialog dialog = (CommonTipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(String.format(mApp.getString(R.string.SRC_devicelist_third_party_4G_cards_prompt), "Gate"),
                dialog.mContentTv.getText().toString());
    }

    @Test
    public void fourGTrialPlayEndsWithThePlaysLeft() throws Exception {
        // The counting flag for this key is set before the page is opened.
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        open("ESEE710004", null);
        playedSecondOfDay();
        // the play on the trial shows its time and uses one of the two plays left
        waitFor(() -> String.valueOf(floatText(mPage, R.id.display_float_trial_tv)).matches("5\\d seconds left in the trial"));
        // Starting the trial play brings the cached count of plays left down to 1.
        waitFor(() -> IOTOnTrialBeanHelper.getCacheBean(mPage.getDeviceWrapper()).getPackageCanUseCnt() == 1);
        // the overlay's count runs out: playback pauses, the keys but live go off, the plays left show
        Bundle timeout = new Bundle();
        timeout.putBoolean("iot_on_trail_count_timeout", true);
        // The timeout bundle arrives through ContactBridge, and 100 ms of simulated time lets the
        // page handle it before the checks.
        ContactBridge.send(mPage, timeout);
        advance(100);
        assertFalse(player(mPage).isPlaying());
        assertFalse(functionKey(mBinding.displayFunctionControlRv, 72).isEnabled());
        // The prompt is formatted with the one play left.
        assertEquals(mApp.getString(R.string.SRC_preview_trial_playback_over, "1"), floatPrompt(mPage));
    }
}
