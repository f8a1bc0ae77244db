/*
 * Drives X35DisplayActivity, the recorded-playback page, under Robolectric. A local ApiServer
 * serves accounts and services and P2PNetwork serves the cameras, and both are reset for every
 * test. Tests sign in, open the page with open() or openPlaying(), and move time with advance(),
 * which runs the main looper's clock forward so timeouts, playback progress and delayed posts
 * happen without real waiting. They work the portrait or landscape fragment through view bindings,
 * the time bar, the date strip and the function key rows. They read the player by reflection and
 * the float prompts by their visibility. Every opened page goes into the static OPENED list, which
 * stop() empties by destroying those pages. cameraSeedWith() swaps the camera seed through a
 * system property that stop() clears.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.dalvafen.eseecloud30.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.mvpdisplay.fragment.X35EventControl4LandFragment;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import org.robolectric.shadows.ShadowDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.cache.HabitCache;
import android.widget.ImageView;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.dalvafen.http.business.EseeIOTApi;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.lang.reflect.Field;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.p2p.P2PNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/** The device display page and its event fragments on the API and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class X35DisplayActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ApiServer mServer;

    @Before
    public void start() throws Exception {
        // One server per test from the default seed, with the HTTP client pointed at it before any
        // sign-in.
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        // Restarts the cameras for each test, so camera changes made by one test, such as a
        // formatted card, do not reach the next.
        P2PNetwork.reset();
    }

    @After
    public void stop() {
        destroyOpened();
        mServer.stop();
        // Without this, the P2PNetwork.reset() in the next test's start() would load the changed
        // seed instead of the default.
        System.clearProperty(P2PNetwork.SEED_SETTING);
    }

    /** The cameras of the seed with one text replaced (another state of a camera). */
    private void cameraSeedWith(String from, String to) throws Exception {
        // Reads the default camera seed as UTF-8 text so that one exact piece of it can be
        // replaced.
        String seed = new String(Files.readAllBytes(Paths.get(P2PNetwork.DEFAULT_SEED)), StandardCharsets.UTF_8);
        // Fails at once if the seed no longer holds the text, instead of running the test on an
        // unchanged camera. replace() changes every occurrence of the text.
        assertTrue(seed.contains(from));
        File file = File.createTempFile("camera-seed", ".json");
        // The copy is removed when the JVM exits. SEED_SETTING points P2PNetwork at it and the
        // reset applies it, so this must run before the page is opened.
        file.deleteOnExit();
        Files.write(file.toPath(), seed.replace(from, to).getBytes(StandardCharsets.UTF_8));
        System.setProperty(P2PNetwork.SEED_SETTING, file.getPath());
        P2PNetwork.reset();
    }

    /** Runs the main looper for the time, moving its clock. */
    static void advance(long millis) {
        // idleFor moves the looper's clock by the given time and runs every task that falls due in
        // it. For example, advance(5500) gets past a 5 s timeout in one call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void signIn(String token) throws InterruptedException {
        UserCache.getInstance().setAccessToken(token);
        AtomicInteger code = new AtomicInteger();
        // The wait ends once the device-list refresh callback has run with a non-zero code; the
        // AtomicInteger starts at 0.
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        waitFor(() -> code.get() != 0);
    }

    /** The pages a test opened; they are destroyed after it, as leaving them does. */
    static final java.util.List<ActivityController<X35DisplayActivity>> OPENED = new java.util.ArrayList<>();

    static void destroyOpened() {
        for (ActivityController<X35DisplayActivity> controller : OPENED) {
            // Each page is taken down through pause, stop and destroy in lifecycle order. The list
            // is static, so clearing it keeps one test's pages out of the next test's cleanup.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Turns the phone: the page hears the new orientation (it keeps itself across rotations). */
    static void rotate(ActivityController<X35DisplayActivity> controller, boolean landscape) {
        // The +land or +port qualifier changes the resources Robolectric resolves, so layouts and
        // sizes follow the new orientation.
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        // The new configuration starts as a copy of the page's current one, so only the
        // orientation differs. configurationChange then delivers it to the page.
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
    }

    static ActivityController<X35DisplayActivity> open(String uid, Bundle args) {
        // args may be null, as most tests pass; the message test passes a timestamp and msg_reply.
        Intent intent = X35DisplayActivity.newIntent(RuntimeEnvironment.getApplication(), uid, args);
        // The controller is recorded so that the page is destroyed in stop(), which JUnit runs
        // even when an assertion fails.
        ActivityController<X35DisplayActivity> controller = Robolectric.buildActivity(X35DisplayActivity.class, intent).setup();
        OPENED.add(controller);
        return controller;
    }

    static MainFragmentEventCtrlLayoutX35Binding binding(X35DisplayActivity page) {
        // Binds to the portrait fragment's current view; requireView() throws when that view does
        // not exist. A view that is made again needs a new binding, so tests call this again after
        // a detach and attach.
        return MainFragmentEventCtrlLayoutX35Binding.bind(page.getPortraitFragment().requireView());
    }

    @Test
    public void opensOnTodaysCardRecordsAndPlaysTheLast() throws Exception {
        signIn("session-alice");
        X35DisplayActivity page = open("ESEE100001", null).get();
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        // the device answers its card state, the card source is chosen and today's records listed
        waitFor(() -> !b.playbackTimeDtv.isBlockEmpty());
        assertTrue(b.playbackTfRecordRb.isChecked());
        // Half a second lets the player show the first frame of the chosen record.
        advance(500);
        // the last record of today plays from its start: the player shows its first frame
        assertTrue(page.findViewById(R.id.display_float_play_btn).isShown());
        advance(3000);
        // getCurrentTimeInSecond() % 86400 gives the second of the day. After 3 s of playing, the
        // bar is at or past 1800 s (00:30), where today's last record starts.
        assertTrue(b.playbackTimeDtv.getCurrentTimeInSecond() % 86400 >= 30 * 60);
    }

    /** The player the page's render surface draws with. */
    static GLRenderHelper player(X35DisplayActivity page) throws Exception {
        // The player can be reached only through the page's private mRenderPipe field, so renaming
        // that field breaks every test that uses player().
        Field field = X35DisplayActivity.class.getDeclaredField("mRenderPipe");
        field.setAccessible(true);
        return ((RenderPipe) field.get(page)).getRenderHelper();
    }

    /** Opens the page and waits until the day's records are on the time bar and the first frame is shown. */
    static X35DisplayActivity openPlaying(String token, String uid) throws Exception {
        signIn(token);
        X35DisplayActivity page = open(uid, null).get();
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        // Records on the time bar mean the card state and the record search have both answered.
        // The 500 ms after that lets the first frame show.
        waitFor(() -> !b.playbackTimeDtv.isBlockEmpty());
        advance(500);
        return page;
    }

    /** The button of a function key in the portrait row. */
    static View functionKey(RecyclerView row, int key) {
        // A RecyclerView makes no item views until it is measured and laid out. 1080 px wide and
        // at most 200 px high gives the row room for its keys.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, 200);
        // The key number is also the item view's id, so findViewById finds its button. The assert
        // message names the key when it is not in the row.
        View view = row.findViewById(key);
        assertNotNull("function key " + key, view);
        return view;
    }

    static String floatPrompt(X35DisplayActivity page) {
        return floatText(page, R.id.display_float_prompt_tv);
    }

    static String floatText(X35DisplayActivity page, int id) {
        TextView text = page.findViewById(id);
        // Returns null for a hidden view instead of its stale text, so a test can tell a hidden
        // prompt from a shown one, as the message clip test does for the play button.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void cloudDeviceOpensOnCloudEventsAndSwitchesToTheCard() throws Exception {
        X35DisplayActivity page = openPlaying("session-erin", "ESEE400001");
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        // a bought cloud service: both sources are offered and the cloud is shown first
        assertEquals(View.VISIBLE, b.playbackCloudRecordRb.getVisibility());
        // With a bought cloud service, the cloud source is checked first and the fragment reports
        // cloud playback.
        assertTrue(b.playbackCloudRecordRb.isChecked());
        assertTrue(page.getPortraitFragment().isCloudPlayback());
        assertTrue(player(page).isPlaying());
        // the cloud event of 00:40 is the last one of today: it plays
        assertTrue(b.playbackTimeDtv.getCurrentTimeInSecond() % 86400 >= 40 * 60);

        // Checking the card button switches the source and reloads today's records from the card.
        b.playbackTfRecordRb.setChecked(true);
        waitFor(() -> !b.playbackTimeDtv.isBlockEmpty());
        advance(500);
        // the card's only record today is 00:05-00:06
        int second = b.playbackTimeDtv.getCurrentTimeInSecond() % 86400;
        // Between 300 and 360 seconds, inside the card's 00:05 to 00:06 record, where playback
        // starts.
        assertTrue(second >= 5 * 60 && second <= 6 * 60);
    }

    @Test
    public void dateStripAndCalendarLoadAnotherDay() throws Exception {
        X35DisplayActivity page = openPlaying("session-alice", "ESEE100001");
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        // The date strip lists days with today last, so adapter position count - 2 is yesterday
        // and position 0 is the calendar entry.
        X35PlayDateRecyclerAdapter dates = (X35PlayDateRecyclerAdapter) b.playbackDateRv.getAdapter();
        // yesterday is the item before today, which is last
        RecyclerView strip = b.playbackDateRv;
        // Measuring and laying out creates the strip's view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 1080, 200);
        RecyclerView.ViewHolder yesterday = strip.findViewHolderForAdapterPosition(dates.getItemCount() - 2);
        assertNotNull(yesterday);
        yesterday.itemView.performClick();
        // The second condition waits for the bar to reach yesterday's record at 09:00 or later.
        // Until the new day loads, the bar may still show today's blocks, which all lie before
        // 00:31.
        waitFor(() -> !b.playbackTimeDtv.isBlockEmpty() && b.playbackTimeDtv.getCurrentTimeInSecond() % 86400 >= 9 * 3600);
        advance(500);
        assertEquals(dates.getItemCount() - 2, dates.getSelectIndex());
        int second = b.playbackTimeDtv.getCurrentTimeInSecond() % 86400;
        // The played second falls between 09:00 and 09:30 of yesterday.
        assertTrue(second >= 9 * 3600 && second <= 9 * 3600 + 30 * 60);

        // the calendar entry opens the calendar; picking today's date goes back to today
        strip.scrollToPosition(0);
        // After the scroll, another layout binds the holder at position 0.
        strip.layout(0, 0, 1080, 200);
        RecyclerView.ViewHolder calendar = strip.findViewHolderForAdapterPosition(0);
        assertNotNull(calendar);
        calendar.itemView.performClick();
        X35CalendarDialog dialog = (X35CalendarDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Local midnight today in milliseconds: the raw zone offset is added before flooring to
        // whole days. For example, at 23:00 UTC with an offset of +8 h the time becomes 07:00 of
        // the next day, and that day's midnight is taken. getRawOffset() leaves out daylight
        // saving.
        long today = (System.currentTimeMillis() + java.util.TimeZone.getDefault().getRawOffset()) / 86400000L * 86400000L;
        dialog.selectDay(today);
        // Compares day numbers: the bar's seconds / 86400 against the picked day's milliseconds /
        // 86400000, so both count whole days from the epoch.
        waitFor(() -> b.playbackTimeDtv.getCurrentTimeInSecond() / 86400 == today / 86400000L && !b.playbackTimeDtv.isBlockEmpty());
        // Picking a day also closes the calendar.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dragOnTheTimeBarSeeksAfterRelease() throws Exception {
        X35DisplayActivity page = openPlaying("session-alice", "ESEE100001");
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        View bar = b.playbackTimeDtv;
        // Fixing the bar at 1000 by 60 px makes pixels map to time by the formula below. The press
        // lands in the middle, at x 500.
        bar.layout(0, 0, 1000, 60);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 30, 0));
        // dragging to the right goes back in time, into the 00:10-00:20 record
        int before = b.playbackTimeDtv.getCurrentTimeInSecond();
        // The bar spans 86400 s across its width at progress 0 and 600 s at progress 1, so over
        // 1000 px that is 86.4 s per pixel zoomed out and 0.6 s zoomed in. For example, at
        // progress 0 a cursor at 00:31 (1860 s) is 960 s after 00:15, so dx = 960 / 86.4, about 11
        // px to the right.
        float secondsPerPixel = (86400 - (86400 - 600) * b.playbackTimeDtv.getProgress()) / 1000f;
        float dx = (before % 86400 - 15 * 60) / secondsPerPixel;
        // After the move, with the finger still down, the player is paused; playing resumes only
        // after ACTION_UP.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500 + dx, 30, 0));
        assertFalse(player(page).isPlaying());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500 + dx, 30, 0));
        // 1500 ms lets the seek land and play. The window from 14:00 to 16:05 allows for that time
        // and for playback moving on.
        advance(1500);
        int second = b.playbackTimeDtv.getCurrentTimeInSecond() % 86400;
        assertTrue("at " + second, second >= 14 * 60 && second <= 16 * 60 + 5);
        assertTrue(player(page).isPlaying());
    }

    @Test
    public void dragSeeksOnAViewMadeAgain() throws Exception {
        X35DisplayActivity page = openPlaying("session-alice", "ESEE100001");
        // the fragment's view is destroyed and made again, as a pager or the back stack does
        page.getSupportFragmentManager().beginTransaction().detach(page.getPortraitFragment()).commitNow();
        // Detach and attach with commitNow destroy the fragment's view and make it again at once,
        // so the binding must be taken afresh afterwards.
        page.getSupportFragmentManager().beginTransaction().attach(page.getPortraitFragment()).commitNow();
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        waitFor(() -> !b.playbackTimeDtv.isBlockEmpty());
        advance(500);
        // The new view's time bar must still seek, and the player must be playing afterwards.
        dragTo(b.playbackTimeDtv, 15 * 60);
        int second = b.playbackTimeDtv.getCurrentTimeInSecond() % 86400;
        assertTrue("at " + second, second >= 14 * 60 && second <= 16 * 60 + 5);
        assertTrue(player(page).isPlaying());
    }

    @Test
    public void functionKeysSnapshotRecordSoundAndFastReplay() throws Exception {
        X35DisplayActivity page = openPlaying("session-alice", "ESEE100001");
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        GLRenderHelper player = player(page);

        // The key with id 21 must save a picture: the toast text after "Picture saved: " is a path
        // to a file that is not empty.
        functionKey(b.displayFunctionControlRv, 21).performClick();
        String saved = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(saved, saved.startsWith("Picture saved: "));
        assertTrue(new File(saved.substring("Picture saved: ".length())).length() > 0);

        // The key with id 27 starts and then stops recording. The 2000 ms between the clicks lets
        // some recording happen before the completion toast.
        functionKey(b.displayFunctionControlRv, 27).performClick();
        assertTrue(player.isRecording());
        advance(2000);
        functionKey(b.displayFunctionControlRv, 27).performClick();
        assertFalse(player.isRecording());
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith(page.getString(R.string.SRC_preview_record_completed)));

        // The key with id 24 flips whatever audio state the player had, so the check holds either
        // way.
        boolean sound = player.isAudioEnabled();
        functionKey(b.displayFunctionControlRv, 24).performClick();
        assertEquals(!sound, player.isAudioEnabled());

        // a battery camera that replays fast from its card gets the fast replay key
        functionKey(b.displayFunctionControlRv, 90).performClick();
        assertTrue(player.isFastPlay());
        // The bar is read before and after 1000 ms of looper time, so the difference is the number
        // of seconds replayed in one second.
        int second = b.playbackTimeDtv.getCurrentTimeInSecond();
        advance(1000);
        assertTrue(b.playbackTimeDtv.getCurrentTimeInSecond() - second >= GLRenderHelper.FAST_SPEED);
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        X35DisplayActivity page = openPlaying("session-alice", "ESEE100001");
        assertTrue(player(page).isPlaying());
        // The float play button pauses playback; a second click restarts it, given 1500 ms.
        page.findViewById(R.id.display_float_play_btn).performClick();
        assertFalse(player(page).isPlaying());
        page.findViewById(R.id.display_float_play_btn).performClick();
        advance(1500);
        assertTrue(player(page).isPlaying());
    }

    /**
     * A 411 by 891 dp screen is taller than it is wide, so the page starts in portrait.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void landscapeTakesOverAndBackReturnsToPortrait() throws Exception {
        signIn("session-alice");
        ActivityController<X35DisplayActivity> controller = open("ESEE100001", null);
        X35DisplayActivity page = controller.get();
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        waitFor(() -> !b.playbackTimeDtv.isBlockEmpty());
        advance(500);
        // The day on the bar, in whole days since the epoch, must stay the same in landscape.
        int day = b.playbackTimeDtv.getCurrentTimeInSecond() / 86400;

        functionKey(b.displayFunctionControlRv, 106).performClick();
        // The key with id 106 asks for landscape. Robolectric does not turn the screen, so
        // rotate() delivers the change.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        rotate(controller, true);
        waitFor(() -> page.getLandFragment() != null && page.getLandFragment().isVisible());
        X35EventControl4LandFragment landFragment = page.getLandFragment();
        com.bravora.modulemain.databinding.MainFragmentEventCtrl4LandLayoutX35Binding lb =
                com.bravora.modulemain.databinding.MainFragmentEventCtrl4LandLayoutX35Binding.bind(landFragment.requireView());
        waitFor(() -> !lb.playbackTimeLandDtv.isBlockEmpty());
        assertEquals(day, lb.playbackTimeLandDtv.getCurrentTimeInSecond() / 86400);
        assertFalse(page.getPortraitFragment().isVisible());
        // the full-screen key hands the orientation back to the sensor a moment later
        advance(2000);
        // After 2000 ms, the requested orientation is back to unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, page.getRequestedOrientation());

        lb.titleBackFl.performClick();
        // The back button of the landscape view asks for portrait at once, and rotate() again
        // applies it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        rotate(controller, false);
        waitFor(() -> page.getPortraitFragment().isVisible());
        assertFalse(landFragment.isVisible());
        // the keys keep their height as the page laid them out at the portrait size
        advance(500);
        // A height above zero shows that the key row was laid out again after the return to
        // portrait.
        assertTrue(b.displayFunctionControlRv.getHeight() > 0);
    }

    @Test
    public void pageOpenedInLandscapeFitsTheKeysToThePortraitWidthWhenTurned() throws Exception {
        signIn("session-alice");
        // The qualifier is set before opening, so the page starts in landscape with the landscape
        // fragment visible.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<X35DisplayActivity> controller = open("ESEE100001", null);
        X35DisplayActivity page = controller.get();
        waitFor(() -> page.getLandFragment().isVisible());
        rotate(controller, false);
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        // Each key is a quarter of the portrait width in whole pixels; for example, a 1080 px
        // width gives 270 px keys.
        waitFor(() -> !b.playbackTimeDtv.isBlockEmpty());
        // four keys to the portrait width, as on a page opened upright
        assertEquals(page.getScreenSize().getWidth() / 4, functionKey(b.displayFunctionControlRv, 106).getWidth());
        // Playback starts again after the turn to portrait.
        waitFor(player(page)::isPlaying);
    }

    @Test
    public void totalLabelOpensTheCardDownloadsAndLiveGoesLive() throws Exception {
        X35DisplayActivity page = openPlaying("session-alice", "ESEE100001");
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        b.playbackTotalTv.performClick();
        // The download page's intent is read from the application's shadow, and opening it stops
        // the player.
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("/ModuleMain/TFCardVideoDownloadActivity", next.getStringExtra(RouterUtil.EXTRA_PATH));
        assertEquals("ESEE100001", next.getStringExtra("uid_key"));
        assertFalse(player(page).isPlaying());

        // The live area switches the page to live view and shows its live layout. The to-playback
        // text switches back, and the day's records load again.
        b.displayLiveLl.performClick();
        assertTrue(page.isLive());
        assertEquals(View.VISIBLE, page.findViewById(R.id.display_live_page_ll).getVisibility());
        page.findViewById(R.id.display_live_to_playback_tv).performClick();
        assertFalse(page.isLive());
        waitFor(() -> !b.playbackTimeDtv.isBlockEmpty());
    }

    @Test
    public void offlineDeviceShowsItIsOffline() throws Exception {
        signIn("session-bob");
        X35DisplayActivity page = open("ESEE200001", null).get();
        // the camera answers neither the card state (5 s) nor the record search (8 s)
        advance(5500);
        // advance(5500) passes the card-state timeout, after which the card source is checked even
        // without an answer.
        waitFor(() -> binding(page).playbackTfRecordRb.isChecked());
        String offline = page.getString(R.string.SRC_devicesetting_device_offline_not_view);
        // Up to 100 rounds of 500 ms looper time (50 s in all) cover the 8 s record search
        // timeout. The 20 ms real sleep in each round gives threads outside the main looper time
        // to deliver their results.
        for (int i = 0; i < 100 && !offline.equals(floatPrompt(page)); i++) {
            advance(500);
            Thread.sleep(20);
        }
        // No records reach the bar for the offline camera.
        assertEquals(offline, floatPrompt(page));
        assertTrue(binding(page).playbackTimeDtv.isBlockEmpty());
    }

    @Test
    public void dayWithoutRecordsAndCameraWithoutCard() throws Exception {
        X35DisplayActivity page = openPlaying("session-alice", "ESEE100001");
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        RecyclerView strip = b.playbackDateRv;
        // Today is the last item, so position count - 4 is three days ago.
        X35PlayDateRecyclerAdapter dates = (X35PlayDateRecyclerAdapter) strip.getAdapter();
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 1080, 200);
        // three days ago the camera recorded nothing
        strip.findViewHolderForAdapterPosition(dates.getItemCount() - 4).itemView.performClick();
        waitFor(() -> page.getString(R.string.SRC_playback_selected_date_no_recording_3).equals(floatPrompt(page)));
        assertTrue(b.playbackTimeDtv.isBlockEmpty());
        // An empty day leaves the player stopped.
        assertFalse(player(page).isPlaying());

        // a camera without a memory card says so and lists nothing
        X35DisplayActivity garage = open("ESEE100002", null).get();
        // A second page, for another device, is opened while the first stays open; stop() destroys
        // both. The prompt string is read through the first page, whose resources are the same.
        waitFor(() -> page.getString(R.string.SRC_playback_not_detected_storage_card).equals(floatPrompt(garage)));
        assertTrue(binding(garage).playbackTimeDtv.isBlockEmpty());
    }

    @Test
    public void cloudWithoutServiceOffersToBuyIt() throws Exception {
        X35DisplayActivity page = openPlaying("session-erin", "ESEE400002");
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        // cloud storage is offered but not bought: the card is shown first
        assertTrue(b.playbackTfRecordRb.isChecked());
        assertEquals(View.VISIBLE, b.playbackCloudRecordRb.getVisibility());
        // Checking the cloud source on a device with no bought service shows the offer to open it
        // and loads nothing.
        b.playbackCloudRecordRb.setChecked(true);
        waitFor(() -> page.getString(R.string.SRC_playback_Open_cloud_benefits).equals(floatPrompt(page)));
        assertTrue(b.playbackTimeDtv.isBlockEmpty());
        assertFalse(player(page).isPlaying());
        // its button opens the cloud store
        page.findViewById(R.id.display_float_prompt_btn).performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(next);
        // The prompt's button routes to the cloud store path.
        assertEquals("/ModuleMain/CloudStoreActivity03", next.getStringExtra(RouterUtil.EXTRA_PATH));
    }

    @Test
    public void cardNeedingFormatIsFormattedOnRequest() throws Exception {
        // The new text sets the card to no_format with no space left. It changes every camera
        // whose seed holds this exact text, network part included.
        cameraSeedWith("\"TFcard\": {\"Status\": \"ok\", \"TotalSpace\": \"30000\", \"LeaveSpace\": \"6000\"}, \"network\": {\"MultiNet\": false, \"CurNetwork\": \"Wifi\"}",
                "\"TFcard\": {\"Status\": \"no_format\", \"TotalSpace\": \"30000\", \"LeaveSpace\": \"0\"}, \"network\": {\"MultiNet\": false, \"CurNetwork\": \"Wifi\"}");
        signIn("session-alice");
        X35DisplayActivity page = open("ESEE100001", null).get();
        // The format offer is a CommonTipDialog, so the wait needs both that type and that the
        // dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog && ShadowDialog.getLatestDialog().isShowing());
        CommonTipDialog tips = (CommonTipDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.SRC_deviceSetting_memory_card), tips.mContentTv.getText().toString());
        // Confirming formats the card, after which the success toast shows and the camera's first
        // channel reports its card as ok.
        tips.mConfirmBtn.performClick();
        waitFor(() -> page.getString(R.string.SRC_deviceSetting_Initialization_succeeded).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Reads channels[0].TFcard.Status from the camera state P2PNetwork keeps.
        assertEquals("ok", P2PNetwork.getCamera("ESEE100001").getAsJsonArray("channels").get(0).getAsJsonObject()
                .getAsJsonObject("TFcard").get("Status").getAsString());
    }

    @Test
    public void fourGTrialCountsPlaysAndStopsWhenUsedUp() throws Exception {
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        X35DisplayActivity page = openPlaying("session-erin", "ESEE400002");
        // the play on the trial shows its time and uses one of the two plays left
        waitFor(() -> "60 seconds left in the trial".equals(floatText(page, R.id.display_float_trial_tv)));
        waitFor(() -> IOTOnTrialBeanHelper.getCacheBean(page.getDeviceWrapper()).getPackageCanUseCnt() == 1);

        // the last play is used elsewhere: the page no longer plays and says so
        AtomicInteger left = new AtomicInteger(-1);
        // Uses a play through EseeIOTApi, outside any page. The answer's count of plays left ends
        // the wait at 0.
        EseeIOTApi.useTrial("ESEE400002", false, new IHttpObserver<IOTOnTrialTipsTool.OnTrialCacheBean>() {
            @Override
            public void onHttpSuccess(String tag, IOTOnTrialTipsTool.OnTrialCacheBean trial) {
                left.set(trial.getPackageCanUseCnt());
            }

            @Override
            public void onHttpError(String tag, int errCode, HttpError error) {
            }
        });
        waitFor(() -> left.get() == 0);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", true);
        // A new page reads the trial state again, finds no play left and does not play.
        X35DisplayActivity again = openPlaying("session-erin", "ESEE400002");
        assertFalse(player(again).isPlaying());
        assertEquals(again.getString(R.string.SRC_devicelist_number_trial_been_exhausted), floatPrompt(again));
    }

    @Test
    public void rechargeOpensTheRechargePageForFourGAndTheCardPageOtherwise() throws Exception {
        X35DisplayActivity page = openPlaying("session-erin", "ESEE400002");
        Bundle recharge = new Bundle();
        recharge.putInt("iot_on_trail_recharge", 1);
        // ContactBridge.send hands the bundle, with iot_on_trail_recharge set to 1, to the page as
        // a recharge request.
        ContactBridge.send(page, recharge);
        // with the recharge done in WeChat (the default) and only a plain recharge URL, that URL opens
        Intent next = shadowOf(page).getNextStartedActivity();
        // For this device the request opens OfficialAccountRechargeActivity, with the card's
        // recharge URL and from set to 22.
        assertEquals(OfficialAccountRechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://recharge.example.com/card?iccid=89860000000000000009", next.getStringExtra("recharge_url"));
        assertEquals(22, next.getIntExtra("from", 0));
        page.finish();

        X35DisplayActivity hall = openPlaying("session-erin", "ESEE400001");
        ContactBridge.send(hall, recharge);
        next = shadowOf(hall).getNextStartedActivity();
        // For the other device, the same bundle opens the 4G card manager for its uid instead.
        assertEquals(X35DevSetting4gCardManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ESEE400001", next.getStringExtra("uid_key"));
    }

    @Test
    public void cardShortOfSpaceShowsTheStorageBanner() throws Exception {
        X35DisplayActivity page = openPlaying("session-erin", "ESEE400003");
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        // 7500 of 30000 left: 75% used, cloud storage offered and not bought
        waitFor(() -> b.tfPlaybackStorageLayout.tfPlaybackStorageLayoutRoot.getVisibility() == View.VISIBLE);
        // 7500 of 30000 left means 22500 / 30000 = 75% used.
        assertEquals("Card capacity used 75%", b.tfPlaybackStorageLayout.tfPlaybackStorageTitle2Tv.getText().toString());
        b.tfPlaybackStorageLayout.tfPlaybackStorageActionTv.performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals("/ModuleMain/CloudStoreActivity03", next.getStringExtra(RouterUtil.EXTRA_PATH));
        // closing it keeps it closed for the day
        b.tfPlaybackStorageLayout.tfPlaybackStorageCloseIv.performClick();
        // Closing hides the banner. A new page for the same device, given 1000 ms, keeps it
        // hidden, so the dismissal outlasts the page.
        assertEquals(View.GONE, b.tfPlaybackStorageLayout.tfPlaybackStorageLayoutRoot.getVisibility());
        X35DisplayActivity again = openPlaying("session-erin", "ESEE400003");
        advance(1000);
        assertEquals(View.GONE, binding(again).tfPlaybackStorageLayout.tfPlaybackStorageLayoutRoot.getVisibility());
    }

    @Test
    public void switchGuideShowsOnceAndCloudKeysOpenTheService() throws Exception {
        X35DisplayActivity page = openPlaying("session-erin", "ESEE400001");
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        // the first time both sources are offered, the tip to switch to the card shows
        assertEquals(View.VISIBLE, b.eventSwitchGuideCl.getVisibility());
        // HabitCache counts how often the guide has shown. After the first page it reads 1, and
        // the next page for the same device shows no guide.
        assertEquals(1, HabitCache.getEventGuideTipTimes());
        // the cloud service key and the title button open the service page of the bought service
        functionKey(b.displayFunctionControlRv, 175).performClick();
        // The key with id 175 opens CloudServiceActivityV2 for the device, and the visible title
        // text on the right opens the same page.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CloudServiceActivityV2.class.getName(), next.getComponent().getClassName());
        assertEquals("ESEE400001", next.getStringExtra("uid_key"));
        TextView right = page.findViewById(R.id.display_title_right_tv);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertEquals(CloudServiceActivityV2.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        X35DisplayActivity again = openPlaying("session-erin", "ESEE400001");
        assertEquals(View.GONE, binding(again).eventSwitchGuideCl.getVisibility());
    }

    @Test
    public void aiPromotionOpensTheStore() throws Exception {
        X35DisplayActivity page = openPlaying("session-erin", "ESEE400001");
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        // AI not activated on the device: the promotion shows instead of the AI event types
        assertEquals(View.VISIBLE, b.eventTypeAiGuideEn.getVisibility());
        assertEquals(View.GONE, b.aiEventTypeNotZh.getVisibility());
        // The promotion routes to the cloud store with from set to 59.
        b.eventTypeAiGuideEn.performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals("/ModuleMain/CloudStoreActivity03", next.getStringExtra(RouterUtil.EXTRA_PATH));
        assertEquals(59, next.getIntExtra("from", 0));
    }

    @Test
    public void landscapeKeysSnapshotRecordFullScreenAndLive() throws Exception {
        signIn("session-alice");
        ActivityController<X35DisplayActivity> controller = open("ESEE100001", null);
        X35DisplayActivity page = controller.get();
        waitFor(() -> !binding(page).playbackTimeDtv.isBlockEmpty());
        advance(500);
        rotate(controller, true);
        waitFor(() -> page.getLandFragment() != null && page.getLandFragment().isVisible());
        com.bravora.modulemain.databinding.MainFragmentEventCtrl4LandLayoutX35Binding lb =
                com.bravora.modulemain.databinding.MainFragmentEventCtrl4LandLayoutX35Binding.bind(page.getLandFragment().requireView());
        waitFor(() -> !lb.playbackTimeLandDtv.isBlockEmpty());
        advance(500);
        GLRenderHelper player = player(page);

        // The landscape row has its own key ids: 22 saves a picture, 28 starts and stops
        // recording, and 157 changes how the picture fits.
        functionKey(lb.displayFunctionEventControlLandRv, 22).performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Picture saved: "));
        functionKey(lb.displayFunctionEventControlLandRv, 28).performClick();
        assertTrue(player.isRecording());
        functionKey(lb.displayFunctionEventControlLandRv, 28).performClick();
        assertFalse(player.isRecording());
        // fullScreen holds the inverse of isKeepAspect() before the click, so the assertion holds
        // only if isKeepAspect() flipped.
        boolean fullScreen = !player.isKeepAspect();
        functionKey(lb.displayFunctionEventControlLandRv, 157).performClick();
        assertEquals(!fullScreen, !player.isKeepAspect());

        // The landscape live area also switches the page to live.
        lb.displayLiveLandLl.performClick();
        assertTrue(page.isLive());
    }

    /** Drags the time bar to the second of the day and lets it settle. */
    static void dragTo(DateTimeBarViewScale bar, int secondOfDay) {
        // The same geometry as in dragOnTheTimeBarSeeksAfterRelease: 1000 px wide, pressed at x
        // 500 and moved by dx, where a positive dx goes back in time.
        bar.layout(0, 0, 1000, 60);
        long t = SystemClock.uptimeMillis();
        float secondsPerPixel = (86400 - (86400 - 600) * bar.getProgress()) / 1000f;
        // dx is worked out before the press, from the bar's time and zoom at that moment.
        float dx = (bar.getCurrentTimeInSecond() % 86400 - secondOfDay) / secondsPerPixel;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500 + dx, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500 + dx, 30, 0));
        // 1500 ms lets the seek land and playback start.
        advance(1500);
    }

    @Test
    public void recordsPlayOnToTheNextAndTheDayEnds() throws Exception {
        X35DisplayActivity page = openPlaying("session-alice", "ESEE100001");
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        // near the end of the 00:10-00:20 record, playback goes on with the 00:30 one
        dragTo(b.playbackTimeDtv, 20 * 60 - 5);
        // dragTo leaves the bar at 00:19:55, 5 s before the record ends. 8000 ms later, playback
        // has gone on into the 00:30 record, between 1800 and 1860 s.
        advance(8000);
        int second = b.playbackTimeDtv.getCurrentTimeInSecond() % 86400;
        assertTrue("at " + second, second >= 30 * 60 && second <= 31 * 60);
        // after the day's last record the playback is over
        advance(70000);
        // 70000 ms is more than the 60 s left of the last record, so the day's playback is over.
        assertFalse(player(page).isPlaying());
        assertEquals(page.getString(R.string.SRC_cloud_video_play_over), String.valueOf(ShadowToast.getTextOfLatestToast()));
        TextView play = page.findViewById(R.id.display_float_play_btn);
        assertEquals(View.VISIBLE, play.getVisibility());
        // its play button plays the day again
        assertEquals(page.getString(R.string.display_play), play.getText().toString());
        GLRenderHelper player = player(page);
        play.performClick();
        // The play button then plays the day again.
        waitFor(player::isPlaying);
    }

    @Test
    public void fourGTrialPlayIsTimedAndPlaysOnWhenAsked() throws Exception {
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        X35DisplayActivity page = openPlaying("session-erin", "ESEE400002");
        // The trial play starts with 60 seconds left.
        waitFor(() -> "60 seconds left in the trial".equals(floatText(page, R.id.display_float_trial_tv)));
        advance(30000);
        // After 30 s of looper time, 30 or 31 seconds remain, depending on when the countdown
        // ticked.
        assertTrue(floatText(page, R.id.display_float_trial_tv).matches("3[01] seconds left in the trial"));
        assertTrue(player(page).isPlaying());
        // the trial play's time is up: playback stops and shows the plays left, and can play on
        advance(31000);
        // 31 s more, 61 s in all, is past the 60 s play. The prompt is formatted with "1", the
        // number of plays left.
        assertFalse(player(page).isPlaying());
        assertEquals(page.getString(R.string.SRC_preview_trial_playback_over, "1"), floatPrompt(page));
        // The prompt button plays on, which uses the last play.
        page.findViewById(R.id.display_float_prompt_btn).performClick();
        advance(1500);
        assertTrue(player(page).isPlaying());
        // playing on uses the last play: at its end the trial is used up
        waitFor(() -> IOTOnTrialBeanHelper.getCacheBean(page.getDeviceWrapper()).getPackageCanUseCnt() == 0);
        // Another 61 s runs out that play, and the prompt then says the trial is used up.
        advance(61000);
        assertEquals(page.getString(R.string.SRC_devicelist_number_trial_been_exhausted), floatPrompt(page));
    }

    @Test
    public void messageClipEndsWithReplayAndNext() throws Exception {
        signIn("session-alice");
        // Local midnight today in seconds: milliseconds shifted by the raw offset, floored to
        // whole days, then multiplied by 86400 instead of 86400000.
        long today = (System.currentTimeMillis() + java.util.TimeZone.getDefault().getRawOffset()) / 86400000L * 86400L;
        Bundle args = new Bundle();
        // The message time is 20 * 60 - 5 s after midnight, 00:19:55, which is 5 s before the
        // 00:10 to 00:20 record ends.
        args.putInt("timestamp", (int) today + 20 * 60 - 5);
        args.putBoolean("msg_reply", true);
        X35DisplayActivity page = open("ESEE100001", args).get();
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        waitFor(() -> !b.playbackTimeDtv.isBlockEmpty());
        // 8000 ms takes playback past the record's end, where the clip stops.
        advance(8000);
        // the message's clip (to the end of its record) is over: replay it, or play on with the next record
        assertFalse(player(page).isPlaying());
        assertEquals(page.getString(R.string.display_replay), floatText(page, R.id.display_float_prompt_btn));
        // null means the play button is hidden, not just empty.
        assertEquals(null, floatText(page, R.id.display_float_play_btn));
        // The second prompt button plays on with the next record, at 00:30.
        page.findViewById(R.id.display_float_prompt_btn2).performClick();
        advance(3000);
        int second = b.playbackTimeDtv.getCurrentTimeInSecond() % 86400;
        assertTrue("at " + second, second >= 30 * 60 && second <= 31 * 60);
    }

    @Test
    public void rebuiltPageKeepsItsFragmentsAndPlays() throws Exception {
        signIn("session-alice");
        ActivityController<X35DisplayActivity> controller = open("ESEE100001", null);
        waitFor(() -> !binding(controller.get()).playbackTimeDtv.isBlockEmpty());
        // Rotating to landscape and then recreating the page rebuilds it from saved state.
        rotate(controller, true);
        controller.recreate();
        X35DisplayActivity page = controller.get();
        // the restored portrait and landscape fragments, no new ones, and the landscape one plays
        assertEquals(2, page.getSupportFragmentManager().getFragments().size());
        // Exactly two fragments shows that none was added beside the restored ones.
        waitFor(() -> page.getLandFragment() != null && page.getLandFragment().isVisible());
        waitFor(player(page)::isPlaying);
    }

    @Test
    public void emptyCloudDayWithMotionOffExplainsAndOffersDetection() throws Exception {
        // Turns MotionDetection off, and keeps MotionPush on, wherever the seed holds this text.
        cameraSeedWith("\"channels\": [{\"alarm\": {\"MotionDetection\": true, \"MotionPush\": true}, \"TFcard\": {\"Status\": \"ok\", \"TotalSpace\": \"60000\"",
                "\"channels\": [{\"alarm\": {\"MotionDetection\": false, \"MotionPush\": true}, \"TFcard\": {\"Status\": \"ok\", \"TotalSpace\": \"60000\"");
        X35DisplayActivity page = openPlaying("session-erin", "ESEE400001");
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        // With the bought cloud service, the cloud source is checked first.
        assertTrue(b.playbackCloudRecordRb.isChecked());
        RecyclerView strip = b.playbackDateRv;
        X35PlayDateRecyclerAdapter dates = (X35PlayDateRecyclerAdapter) strip.getAdapter();
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 1080, 200);
        // yesterday the cloud got nothing: motion detection is off, which the page says and offers to change
        strip.findViewHolderForAdapterPosition(dates.getItemCount() - 2).itemView.performClick();
        // The expected prompt is two strings joined by a newline.
        String noMovement = page.getString(R.string.SRC_cloud_no_person_object_movement) + "\n" + page.getString(R.string.SRC_cloud_no_video_upload_cloud);
        waitFor(() -> noMovement.equals(floatPrompt(page)));
        // The page also offers, in a CommonTipDialog, to change detection; confirming routes to
        // the detection alarm settings for the device.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog && ShadowDialog.getLatestDialog().isShowing());
        CommonTipDialog dialog = (CommonTipDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.SRC_devicelist_cloud_device_detecte_prompt), dialog.mContentTv.getText().toString());
        dialog.mConfirmBtn.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("/ModuleMain/X35DevSettingDetectionAlarmActivity", next.getStringExtra(RouterUtil.EXTRA_PATH));
        assertEquals("ESEE400001", next.getStringExtra("uid_key"));
    }

    @Test
    public void dragPastTheDaysLastRecordSaysThereIsNone() throws Exception {
        X35DisplayActivity page = openPlaying("session-alice", "ESEE100001");
        // the day's last record ends at 00:31
        dragTo(binding(page).playbackTimeDtv, 40 * 60);
        assertFalse(player(page).isPlaying());
        // Past the last record there is nothing to play, so the player stays stopped and the
        // prompt says the day has no recording.
        assertEquals(page.getString(R.string.SRC_playback_selected_date_no_recording_3), floatPrompt(page));
    }
}
