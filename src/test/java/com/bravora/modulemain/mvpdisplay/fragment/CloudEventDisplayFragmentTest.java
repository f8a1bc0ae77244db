/*
 * Robolectric tests drive the main activity's cloud playback fragment against a local ApiServer
 * that is started fresh for each test, and the HTTP manager is pointed at that server's URL. Each
 * test sets an access token and launches MainActivity through open(). It then acts through helpers
 * that find fragment views, click date-strip entries or function keys, and pump the main looper
 * with idle or waitFor until searches and playback settle. Assertions read the fragment's views,
 * the render helper behind the upper display view, the event presenter's records, and Robolectric
 * shadows for toasts, dialogs, popups and started intents. Checks that depend on playback come
 * after waitForPlaying.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static com.dalvafen.eseecloud30.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.video.GLRenderHelper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.CloudEventEmptyHelpDialog;
import com.bravora.modulemain.dialog.SelectDeviceDialog;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.eseecloud30.MainActivity;
import com.dalvafen.http.http.JAHttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The launcher's cloud playback tab on the API stand-in's devices, cloud services and events. */
@RunWith(RobolectricTestRunner.class)
public class CloudEventDisplayFragmentTest {

    /**
     * Robolectric's application, used to look up expected strings and, through shadowOf, to read
     * started activities and the latest popup window.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Created in start and shut down in stop, so no test sees another's server; one test also
     * holds it as a monitor to delay the server's answers.
     */
    private ApiServer mServer;
    /**
     * Drives the activity lifecycle directly (pause, stop, start, resume, configurationChange),
     * which lets tests simulate the user leaving, returning or rotating.
     */
    private ActivityController<MainActivity> mController;
    /**
     * Found by the "cloud_playback" tag and null until open has run, so every helper built on
     * view() needs open first.
     */
    private CloudEventDisplayFragment mPage;

    @Before
    public void start() throws Exception {
        // The default seed fixes the devices, cloud states and events that the assertions expect,
        // such as three events today on the first device.
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
    }

    @After
    public void stop() {
        mServer.stop();
    }


    /**
     * Advances the main looper's clock by the given time and runs the tasks that fall due; the
     * playback timing checks depend on it, for example one idle second moves the play time on by
     * one second.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Signs the account in and launches the app; the cloud tab opens on its first cloud device. */
    private void open(String token) throws InterruptedException {
        // The token must be in the cache before the activity is built, because launching starts
        // the account's requests with it.
        UserCache.getInstance().setAccessToken(token);
        // setup runs create, start and resume; visible attaches the window so that clicks, touch
        // events and layout behave as on screen.
        mController = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = mController.get();
        // The fragment is added later, after the device list arrives, so the tag is polled instead
        // of read right after launch.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("cloud_playback") != null);
        mPage = (CloudEventDisplayFragment) activity.getSupportFragmentManager().findFragmentByTag("cloud_playback");
    }

    /**
     * The generic return lets callers assign straight to RecyclerView, TextView and so on; a wrong
     * type fails with ClassCastException at the assignment.
     */
    private <T extends View> T view(int id) {
        return mPage.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private GLRenderHelper player() {
        return ((GLSurfaceViewOrg) view(R.id.display_view_up)).getRenderHelper();
    }

    private List<EventProperty> records() {
        return mPage.mEventControlPresenter.getRecords();
    }

    /** Waits for the day's search and the start of its playback (first frame included). */
    private void waitForPlaying() throws InterruptedException {
        // isPlaying turns true before the first frame arrives; the extra 500 ms lets that frame
        // land, which is what enables the function keys and hides the play button.
        waitFor(() -> player().isPlaying());
        idle(500);
    }

    /** Picks the device with this name in the device picker. */
    private void switchTo(String nickname) throws InterruptedException {
        // The picker dialog is read through the latest shown dialog, so it must be the one that
        // this click opened.
        view(R.id.change_device_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectDeviceDialog && dialog.isShowing());
        ViewGroup list = dialog.findViewById(R.id.select_device_list_ll);
        // Rows are matched by exact text and the first match wins; because "Gate" appears twice in
        // the picker, switchTo("Gate") always takes the earlier row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (nickname.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
                // The switch is complete only once the title shows the picked name; the short idle
                // then lets the new device's first requests get started.
                waitFor(() -> nickname.equals(text(R.id.title_tv)));
                idle(100);
                return;
            }
        }
        // Reached only when no row has this name, so a renamed or filtered-out device fails here
        // instead of later.
        throw new AssertionError("no device " + nickname);
    }

    private Intent nextPage() {
        // Each call takes the next queued intent, so two calls in a row return two different
        // launches.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private String prompt(int id) {
        View container = view(R.id.float_tip_container_fl);
        TextView tv = container.findViewById(id);
        // Returns null while the tip container is hidden or lacks this view, so waitFor(() ->
        // prompt(id) != null) waits for that particular prompt to appear.
        return tv == null || container.getVisibility() != View.VISIBLE ? null : tv.getText().toString();
    }

    private void clickDate(int position) {
        RecyclerView strip = view(R.id.playback_date_rv);
        // The holder exists only once its row is bound; scrolling plus 50 ms of looper time lays
        // it out. The last position is today (count - 2 is yesterday), and position 0 opens the
        // calendar.
        strip.scrollToPosition(position);
        idle(50);
        RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
    }

    private void clickKey(int key) {
        clickKey(R.id.display_function_control_rv, key);
    }

    private void clickKey(int barId, int key) {
        // Lets pending adapter updates apply before the bar is searched, since keys may have just
        // been enabled by the first frame.
        idle(20);
        RecyclerView bar = view(barId);
        View function = bar.findViewById(key);
        // Keys are found by their view id, not their adapter position; the loop scrolls one
        // position at a time until a bound row carries that id or the items run out.
        for (int position = 0; function == null && position < bar.getAdapter().getItemCount(); position++) {
            bar.scrollToPosition(position);
            idle(50);
            function = bar.findViewById(key);
        }
        // A key that exists but is disabled fails here instead of being clicked silently.
        assertTrue(function.isEnabled());
        function.performClick();
    }

    @Test
    public void opensWhenTheUserComesBackIfTheListCameWhileAway() throws Exception {
        // Sets the token directly instead of calling open(), because the launch must be split
        // around the lifecycle calls below.
        UserCache.getInstance().setAccessToken("session-frank");
        // the server answers the list only once the user has left (it answers holding its lock)
        synchronized (mServer) {
            // Holding the monitor while building and then pausing and stopping the activity means
            // the device list cannot come back until the user has already left.
            mController = Robolectric.buildActivity(MainActivity.class).setup();
            mController.pause().stop();
        }
        MainActivity activity = mController.get();
        // About two seconds of real sleep interleaved with looper time lets the blocked answer
        // arrive and post its work while the activity is stopped.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            idle(10);
        }
        // While stopped, the answer must not add the fragment; only the start and resume below may
        // add it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("cloud_playback"));
        mController.start().resume();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("cloud_playback"));
    }

    @Test
    public void opensOnTheFirstCloudDeviceTodayAndPlaysTheNewestEvent() throws Exception {
        open("session-frank");
        // Living room is the first cloud device in the seeded list, so the tab opens on it.
        assertEquals("Living room", text(R.id.title_tv));
        waitForPlaying();
        assertEquals(mApp.getString(R.string.Activated), text(R.id.buy_status_tv));
        List<EventProperty> events = records();
        assertEquals(3, events.size());
        assertFalse(((DateTimeBarViewScale) view(R.id.playback_time_dtv)).isBlockEmpty());
        // The first frame enables the function keys and hides the play button.
        assertTrue(view(R.id.display_function_control_rv).findViewById(21).isEnabled());
        assertEquals(View.GONE, view(R.id.display_float_play_iv).getVisibility());
        // Index 2 is the newest of the three events; on today's date the bar starts at that
        // event's start time, not the first one's.
        assertEquals(events.get(2).getStartTime(), ((DateTimeBarViewScale) view(R.id.playback_time_dtv)).getCurrentTimeInSecond());
        idle(1000);
        // After one idle second, the player and the time bar each advance by exactly one second
        // from the start.
        assertEquals(events.get(2).getStartTime() + 1, player().getPlayTime());
        assertEquals(events.get(2).getStartTime() + 1, ((DateTimeBarViewScale) view(R.id.playback_time_dtv)).getCurrentTimeInSecond());
    }

    @Test
    public void pausingShowsThePlayButtonWhichPlaysAndPausesAgain() throws Exception {
        open("session-frank");
        waitForPlaying();
        // Pausing the activity stops the player and brings back the floating play button, which
        // then toggles playback on each click.
        mController.pause();
        assertFalse(player().isPlaying());
        View play = view(R.id.display_float_play_iv);
        assertEquals(View.VISIBLE, play.getVisibility());
        mController.resume();
        // Resume comes first so that the click lands on a live page; the 500 ms idle lets playback
        // restart before the check.
        play.performClick();
        idle(500);
        assertTrue(player().isPlaying());
        play.performClick();
        assertFalse(player().isPlaying());
    }

    @Test
    public void theDaysLastEventPlayedToItsEndStopsWithAToast() throws Exception {
        open("session-frank");
        waitForPlaying();
        EventProperty newest = records().get(records().size() - 1);
        // Playback began at the newest event's start, so duration + 1 seconds carries it past the
        // end; for example, a 30-second event is idled for 31000 ms. No later event exists that
        // day, so it stops with the play-over toast.
        idle((newest.getDuration() + 1) * 1000L);
        assertFalse(player().isPlaying());
        assertEquals(mApp.getString(SrcStringManager.SRC_cloud_video_play_over), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.display_float_play_iv).getVisibility());
    }

    @Test
    public void datePickShowsSearchProgressThenThatDaysEvents() throws Exception {
        open("session-frank");
        waitForPlaying();
        RecyclerView strip = view(R.id.playback_date_rv);
        // The strip ends with today, so the second-to-last entry is yesterday.
        int yesterday = strip.getAdapter().getItemCount() - 2;
        clickDate(yesterday);
        // Right after the click, the search spinner shows and the previous day's playback has
        // already stopped, before any results arrive.
        assertEquals(View.VISIBLE, view(R.id.playback_search_loading_v).getVisibility());
        assertFalse(player().isPlaying());
        waitFor(() -> records().size() == 3 && player().isPlaying());
        assertEquals(View.GONE, view(R.id.playback_search_loading_v).getVisibility());
        // Yesterday is not today: playback starts at the day's first event.
        assertEquals(records().get(0).getStartTime(), ((DateTimeBarViewScale) view(R.id.playback_time_dtv)).getCurrentTimeInSecond());
    }

    @Test
    public void emptyDayIsExplainedWithItsHelp() throws Exception {
        open("session-frank");
        waitForPlaying();
        RecyclerView strip = view(R.id.playback_date_rv);
        // Four from the end is a day with no events for this device, which should bring up the
        // empty-day prompt.
        clickDate(strip.getAdapter().getItemCount() - 4);
        waitFor(() -> prompt(R.id.display_float_play_tips_tv) != null);
        assertEquals(mApp.getString(SrcStringManager.SRC_cloud_no_video_upload_this_Date), prompt(R.id.display_float_play_tips_tv));
        assertFalse(player().isPlaying());
        // Neither time bar keeps the blocks of the day shown before.
        assertTrue(((DateTimeBarViewScale) view(R.id.playback_time_dtv)).isBlockEmpty());
        assertTrue(((DateTimeBarViewScale) view(R.id.playback_time_land_dtv)).isBlockEmpty());
        View help = view(R.id.display_float_play_tips_desc_iv);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CloudEventEmptyHelpDialog);
    }

    @Test
    public void emptyDayOfADeviceListingNoServicesIsExplained() throws Exception {
        // This account's token is used because the device it switches to is not in the first
        // account's list.
        open("session-hank");
        // cloud recording on, no service list in its cloud data
        switchTo("Bought");
        waitFor(() -> prompt(R.id.display_float_play_tips_tv) != null);
        assertEquals(mApp.getString(SrcStringManager.SRC_cloud_no_video_upload_this_Date), prompt(R.id.display_float_play_tips_tv));
    }

    @Test
    public void calendarPickOnAnotherDayReloadsThatDay() throws Exception {
        open("session-frank");
        waitForPlaying();
        clickDate(0);
        Dialog calendar = ShadowDialog.getLatestDialog();
        assertTrue(calendar instanceof com.bravora.modulemain.dialog.X35CalendarDialog && calendar.isShowing());
        // The start of today in milliseconds, after adding the zone's raw offset to the current
        // time; the calendar selection below is exactly 24 hours earlier.
        long today = com.bravora.commonutils.utils.DateUtil.getTheDateStartTime(System.currentTimeMillis()
                + java.util.TimeZone.getDefault().getRawOffset());
        ((com.bravora.modulemain.dialog.X35CalendarDialog) calendar).selectDay(today - 24 * 3600 * 1000L);
        // Records hold start times in seconds, so today / 1000 is compared; a first event before
        // today's start shows that the previous day was loaded.
        waitFor(() -> records().size() == 3 && records().get(0).getStartTime() < today / 1000 && player().isPlaying());
    }

    @Test
    public void dragOnTheTimeBarStopsAndPlaysFromWhereItStops() throws Exception {
        open("session-frank");
        waitForPlaying();
        DateTimeBarViewScale bar = view(R.id.playback_time_dtv);
        long t = SystemClock.uptimeMillis();
        // A drag from x 300 to 350 moves the bar; the move alone stops playback and shows the
        // floating time label.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 350, 20, 0));
        assertFalse(player().isPlaying());
        assertEquals(View.VISIBLE, view(R.id.display_timebar_move_time_ll).getVisibility());
        // Read before the finger lifts, so it is the time where the drag left the bar.
        int stoppedAt = bar.getCurrentTimeInSecond();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 350, 20, 0));
        idle(1100);
        assertTrue(player().isPlaying());
        EventProperty playing = null;
        // The first record in list order that ends at or after the stop time is the one that
        // should play; if the stop fell in a gap, playback starts at that event's start, hence the
        // max.
        for (EventProperty event : records()) {
            if (event.getEndTime() >= stoppedAt) {
                playing = event;
                break;
            }
        }
        assertNotNull(playing);
        assertEquals(Math.max(stoppedAt, playing.getStartTime()), player().getPlayTime());
        idle(1000);
        // The floating time label hides again about a second after playback resumes.
        assertEquals(View.GONE, view(R.id.display_timebar_move_time_ll).getVisibility());
    }

    @Test
    public void switchesDeviceAndChannel() throws Exception {
        open("session-frank");
        waitForPlaying();
        // The single-channel device shows no channel selector; after switching, Shop has one and
        // shows it.
        assertEquals(View.GONE, view(R.id.display_float_chn_ll).getVisibility());
        switchTo("Shop");
        waitForPlaying();
        assertEquals(1, records().size());
        assertEquals(View.VISIBLE, view(R.id.display_float_chn_ll).getVisibility());
        view(R.id.display_float_chn_ll).performClick();
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup rows = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        // The second row is shown as "Channel 2" but stored as channel 1 in the presenter, so
        // labels are one-based and indexes zero-based.
        rows.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals(mApp.getString(SrcStringManager.SRC_channel) + " 2", text(R.id.display_float_chn_tv));
        waitFor(() -> mPage.mEventControlPresenter.getCurrentChannel() == 1 && records().size() == 1 && player().isPlaying());
        // That channel's single event lasts 50 seconds, which separates it from the first
        // channel's record.
        assertEquals(50, records().get(0).getDuration());
    }

    @Test
    public void devicePickerListsOnlyTheDevicesThePageCanOpen() throws Exception {
        open("session-frank");
        view(R.id.change_device_iv).performClick();
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.select_device_list_ll);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        // Not Barn or Dock (no cloud), nor Field: a 4G camera without a bought cloud channel.
        assertEquals(Arrays.asList("Living room", "Shop", "Attic", "Garden", "Office", "Gate", "Porch", "Pier", "Gate"), names);
    }

    @Test
    public void doubleTapFollowsTheLensCountOfTheDeviceSwitchedTo() throws Exception {
        open("session-frank");
        waitForPlaying();
        switchTo("Pier");
        View frames = view(R.id.display_float_fl);
        // The height is taken while the triple-lens device shows all its frames; the double tap
        // should make it smaller.
        int threeFrames = frames.getLayoutParams().height;
        // The triple-lens device's double tap collapses its lower frames.
        player().performDoubleClick();
        assertTrue(frames.getLayoutParams().height < threeFrames);
        // Gives pending work time to run before the next switch, so the following check is not
        // affected by the collapse.
        idle(400);
        switchTo("Living room");
        int oneFrame = frames.getLayoutParams().height;
        // On the single-lens device a double tap leaves the height unchanged, which shows that the
        // frame count follows the device now shown and not the previous one.
        player().performDoubleClick();
        assertEquals(oneFrame, frames.getLayoutParams().height);
    }

    @Test
    public void functionKeysCaptureSoundRecordFastAndDownload() throws Exception {
        open("session-frank");
        waitForPlaying();
        // Keys are given by view id; each block checks the effect its key must have, starting with
        // the screenshot-success toast.
        clickKey(21);
        idle(10);
        assertEquals(mApp.getString(SrcStringManager.SRC_play_screenshot_success), ShadowToast.getTextOfLatestToast());

        clickKey(24);
        assertTrue(player().isAudioEnabled());
        // Sound is turned on in both the player and the presenter; the fast-play check later
        // relies on this choice being remembered.
        assertTrue(mPage.mEventControlPresenter.isEnableEventSound());

        clickKey(27);
        assertEquals(View.VISIBLE, view(R.id.display_float_record_status_ll).getVisibility());
        // One second passes between the two clicks, so the recording stops only after it has run
        // for a while.
        idle(1000);
        clickKey(27);
        assertEquals(View.GONE, view(R.id.display_float_record_status_ll).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(mApp.getString(SrcStringManager.SRC_preview_record_completed)));

        clickKey(90);
        assertTrue(player().isFastPlay());
        // Fast play mutes the player; the second click ends fast play and restores the sound
        // chosen earlier, not a default.
        assertFalse(player().isAudioEnabled());
        assertEquals(View.VISIBLE, view(R.id.display_float_fast_ll).getVisibility());
        // fast replay ends: the sound the user chose comes back
        clickKey(90);
        assertTrue(player().isAudioEnabled());

        clickKey(84);
        Intent download = nextPage();
        assertEquals("/ModuleMain/CloudVideoDownloadActivity", download.getStringExtra(RouterUtil.EXTRA_PATH));
        assertEquals("ESEE600001", download.getStringExtra("uid_key"));
        // Opening the download page stops the playback that was running.
        assertFalse(player().isPlaying());
    }

    @Test
    public void landscapeLayoutsAndBackToPortrait() throws Exception {
        open("session-frank");
        waitForPlaying();
        MainActivity activity = mController.get();
        // The key only requests landscape; Robolectric does not rotate by itself, so the
        // qualifiers and configurationChange below deliver the rotation by hand.
        clickKey(106);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        mController.configurationChange(new Configuration(mApp.getResources().getConfiguration()));
        assertEquals(View.VISIBLE, view(R.id.land_function_fl).getVisibility());
        assertEquals(View.GONE, view(R.id.function_ll).getVisibility());
        assertEquals(View.GONE, view(R.id.title_bg_fl).getVisibility());
        // In landscape the page hides its own title and function bar and the activity's tabs, and
        // shows the landscape function area in their place.
        assertEquals(View.GONE, activity.findViewById(R.id.main_tabs).getVisibility());
        // The single-lens device's landscape bar has the full-screen key; it is remembered.
        clickKey(R.id.display_function_control_land_rv, 157);
        assertTrue(mPage.mEventControlPresenter.isVideoFullScreen());
        assertTrue(com.bravora.commonutils.cache.HabitCache.isEnableLandFullScreen());

        // The first back press in landscape returns to portrait instead of finishing; only the
        // second back press in portrait finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        // The portrait rotation is delivered the same way, after which the layout swaps back.
        mController.configurationChange(new Configuration(mApp.getResources().getConfiguration()));
        assertEquals(View.GONE, view(R.id.land_function_fl).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.function_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_tabs).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notBoughtShowsTheBuyPromptAndOpensTheStore() throws Exception {
        open("session-frank");
        waitForPlaying();
        switchTo("Garden");
        waitFor(() -> prompt(R.id.display_float_goto_buy_tv) != null);
        // A device without a bought service shows the buy prompt instead of playing and hides the
        // time controls.
        assertFalse(player().isPlaying());
        assertEquals(mApp.getString(R.string.Nonactivated), text(R.id.buy_status_tv));
        assertEquals(mApp.getString(SrcStringManager.SRC_playback_Open_cloud_benefits), prompt(R.id.display_float_cloud_buy_tips_tv));
        assertEquals(View.GONE, view(R.id.play_time_control_ll).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.cloud_buy_banner_fl).getVisibility());
        view(R.id.display_float_goto_buy_tv).performClick();
        Intent store = nextPage();
        assertEquals("/ModuleMain/CloudStoreActivity03", store.getStringExtra(RouterUtil.EXTRA_PATH));
        assertEquals("ESEE600004", store.getStringExtra("uid_key"));
        // The store launch carries the device's uid and the refer tag for this page's play-view
        // button.
        assertEquals(ReferConstant.CloudStoreV03.REFER_CLOUD_DISPLAY_PLAY_VIEW_BUTTON.referTag, store.getStringExtra(ReferConstant.REFER_FROM));
    }

    @Test
    public void expiredShowsTheDaysAndRenews() throws Exception {
        open("session-frank");
        waitForPlaying();
        switchTo("Attic");
        waitFor(() -> prompt(R.id.display_float_goto_buy_tv) != null);
        // An expired service shows the expiry title with its day count, formatted into the string
        // as "5", and offers renewal.
        assertEquals(String.format(mApp.getString(R.string.video_Playback_expired), "5"), prompt(R.id.display_float_cloud_buy_title_tv));
        assertEquals(mApp.getString(SrcStringManager.SRC_cloud_immediately_renewal), prompt(R.id.display_float_goto_buy_tv));
        assertEquals(View.GONE, view(R.id.play_time_control_ll).getVisibility());
        view(R.id.display_float_goto_buy_tv).performClick();
        assertEquals("ESEE600003", nextPage().getStringExtra("uid_key"));
    }

    @Test
    public void unpaidOrderAsksToPayAndCloseFallsBackToBuying() throws Exception {
        open("session-frank");
        waitForPlaying();
        switchTo("Office");
        waitFor(() -> prompt(R.id.display_float_goto_buy_tv) != null);
        assertEquals(mApp.getString(R.string.video_unpaid_cloud), prompt(R.id.display_float_cloud_buy_title_tv));
        assertEquals(mApp.getString(R.string.pay_now), prompt(R.id.display_float_goto_buy_tv));
        assertEquals(View.GONE, view(R.id.benefits_ll).getVisibility());
        // An unpaid order leads to payment with its order id; closing the prompt drops back to the
        // ordinary buy prompt with its benefits.
        view(R.id.display_float_goto_buy_tv).performClick();
        Intent pay = nextPage();
        assertEquals("OD-0001", pay.getStringExtra("order_id"));
        assertEquals("ESEE600005", pay.getStringExtra("uid_key"));
        view(R.id.close_display_float_iv).performClick();
        assertEquals(mApp.getString(SrcStringManager.SRC_playback_Open_cloud_benefits), prompt(R.id.display_float_cloud_buy_tips_tv));
        assertEquals(View.VISIBLE, view(R.id.benefits_ll).getVisibility());
    }

    @Test
    public void transferableServiceOffersMigration() throws Exception {
        open("session-frank");
        waitForPlaying();
        switchTo("Gate");
        // A service that can be transferred shows the migrate prompt through the error text and
        // button views.
        waitFor(() -> prompt(R.id.display_float_play_error_btn) != null);
        assertEquals(mApp.getString(SrcStringManager.SRC_playback_have_cloud_can_migrate), prompt(R.id.display_float_play_error_tv));
        assertEquals(mApp.getString(SrcStringManager.SRC_playback_Migrate_now), prompt(R.id.display_float_play_error_btn));
        view(R.id.display_float_play_error_btn).performClick();
        Intent migrate = nextPage();
        assertEquals("/ModuleMain/CloudMigrateActivity", migrate.getStringExtra(RouterUtil.EXTRA_PATH));
        assertEquals("ESEE600006", migrate.getStringExtra("uid_key"));
    }

    @Test
    public void expiringServiceRemindsOnceADayBeforePlaying() throws Exception {
        open("session-frank");
        waitForPlaying();
        switchTo("Porch");
        waitFor(() -> prompt(R.id.display_float_goto_buy_tv) != null);
        // A service about to expire shows a reminder before playing; closing it starts playback.
        assertFalse(player().isPlaying());
        assertEquals(String.format(mApp.getString(R.string.video_Playback_expires), "10"), prompt(R.id.display_float_cloud_buy_title_tv));
        assertEquals(View.VISIBLE, view(R.id.cloud_buy_banner_fl).getVisibility());
        view(R.id.display_float_goto_buy_tv).performClick();
        // The renew click passes goods id 55; 0 would mean the extra was missing.
        assertEquals(55, nextPage().getIntExtra("goods_id", 0));
        view(R.id.close_display_float_iv).performClick();
        assertTrue(player().isPlaying());

        // The day's reminder was shown: the next visit plays at once.
        switchTo("Living room");
        waitForPlaying();
        switchTo("Porch");
        waitForPlaying();
        assertEquals(null, prompt(R.id.display_float_goto_buy_tv));
    }
}
