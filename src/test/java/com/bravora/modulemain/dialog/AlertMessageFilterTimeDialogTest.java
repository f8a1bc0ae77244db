/*
 * Exercises the alarm-message time filter dialog under Robolectric against a local API server
 * whose seed holds alarm messages at fixed day offsets from today. Each test starts the server,
 * points the HTTP manager at it and sets an access token before it builds the main activity, and
 * it stops the server afterwards. show() records each start-end pair the dialog reports into
 * mPicked, in epoch seconds, and the assertions rebuild the expected pair with dayStart. The seven
 * day tabs run from oldest to newest, so tab 6 is today and tab 6 - n is n days ago.
 */
package com.bravora.modulemain.dialog;

import static com.dalvafen.eseecloud30.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingSelectTimeDialog;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.eseecloud30.MainActivity;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The alarm message time filter over the main page. */
@RunWith(RobolectricTestRunner.class)
public class AlertMessageFilterTimeDialogTest {

    private ApiServer mServer;
    private MainActivity mActivity;
    private final List<String> mPicked = new ArrayList<>();

    /** Midnight, local time, the given number of days ago, in epoch seconds. */
    private static long dayStart(int daysAgo) {
        // The time fields are zeroed before the day shift, so the result is local midnight of the
        // target day; for example, dayStart(2) + 8 * 3600 is 08:00 two days ago.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return day.getTimeInMillis() / 1000;
    }

    /** The default seed with alarm messages of the devices on some of the last days (bob's too). */
    private static String seedWithMessages() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ApiServer.DEFAULT_SEED)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Each time is a day start plus an offset under one day, so it falls inside that day's
        // tab: ESEE100001 on days 1, 4 and 0 (the last a service message), ESEE100002 on days 2
        // (service) and 5, and ESEE200001 on day 3.
        String messages = "[{\"eseeid\": \"ESEE100001\", \"time\": " + (dayStart(1) + 3600) + "},"
                + "{\"eseeid\": \"ESEE100001\", \"time\": " + (dayStart(4) + 7200) + "},"
                + "{\"eseeid\": \"ESEE100001\", \"time\": " + (dayStart(0) + 60) + ", \"service\": true},"
                + "{\"eseeid\": \"ESEE100002\", \"time\": " + (dayStart(2) + 60) + ", \"service\": true},"
                + "{\"eseeid\": \"ESEE100002\", \"time\": " + (dayStart(5) + 60) + "},"
                + "{\"eseeid\": \"ESEE200001\", \"time\": " + (dayStart(3) + 60) + "}]";
        // JsonObject.add replaces any alarm_messages array the default seed already has, so the
        // server holds only these six messages.
        seed.add("alarm_messages", JsonParser.parseString(messages));
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Before
    public void start() throws Exception {
        // The server URL and the token are set before the activity is built, so the requests it
        // makes while starting reach this server as the signed-in user.
        mServer = ApiServer.start(seedWithMessages());
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        UserCache.getInstance().setAccessToken("session-alice");
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        mServer.stop();
    }

    private AlertMessageFilterTimeDialog show(Date date) {
        AlertMessageFilterTimeDialog dialog = new AlertMessageFilterTimeDialog(mActivity, date);
        dialog.setOnAlertMessageTimeSelectListener((start, end) -> mPicked.add(start + "-" + end));
        dialog.show();
        // Idling the main looper runs the work the dialog posts while it shows, so its tabs and
        // labels are in place when show() returns.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static View tab(Dialog dialog, int index) {
        return ((ViewGroup) dialog.findViewById(R.id.common_date)).getChildAt(index);
    }

    private static X35DevSettingSelectTimeDialog openPicker(AlertMessageFilterTimeDialog dialog, int start, int end) {
        // Clicking the time row opens the hour picker as a new dialog, which getLatestDialog
        // returns; the wheel items are hours, so 8 and 17 give 08:00-17:59.
        dialog.findViewById(R.id.time_fl).performClick();
        X35DevSettingSelectTimeDialog picker = (X35DevSettingSelectTimeDialog) ShadowDialog.getLatestDialog();
        picker.getStartWheel().setCurrentItem(start);
        picker.getEndWheel().setCurrentItem(end);
        picker.getConfirmView().performClick();
        return picker;
    }

    @Test
    public void dayAndHoursPicked() {
        AlertMessageFilterTimeDialog dialog = show(new Date());
        assertEquals("Today", ((TextView) tab(dialog, 6).findViewById(R.id.tab_week)).getText().toString());
        assertEquals("All day", ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString());

        // Two days ago, 08:00 to 17:59.
        tab(dialog, 4).performClick();
        X35DevSettingSelectTimeDialog picker = openPicker(dialog, 8, 17);
        assertFalse(picker.isShowing());
        assertEquals("08:00-17:59", ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        long day = dayStart(2);
        // Worked example: with day at midnight two days ago, 08:00 is day + 28800 and the end is
        // day + 64800 - 1, the last second before 18:00.
        assertEquals(List.of((day + 8 * 3600) + "-" + (day + 18 * 3600 - 1)), mPicked);
    }

    @Test
    public void endBeforeStartIsRefused() {
        AlertMessageFilterTimeDialog dialog = show(new Date());
        X35DevSettingSelectTimeDialog picker = openPicker(dialog, 18, 9);
        assertTrue(picker.isShowing());
        assertEquals("The end time must be later than the start time", ShadowToast.getTextOfLatestToast());
        // All day replaces the refused hours, so the confirmed range is today's whole day, from
        // day to day + 86399.
        picker.getAllDayView().performClick();
        picker.getConfirmView().performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        long day = dayStart(0);
        assertEquals(List.of(day + "-" + (day + 24 * 3600 - 1)), mPicked);
    }

    @Test
    public void dateOutsideTheWeekOnlyCloses() {
        // Ten days ago lies before the oldest tab, so confirming only closes the dialog and
        // reports no range.
        AlertMessageFilterTimeDialog dialog = show(new Date(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(mPicked.isEmpty());
    }

    private DeviceWrapper device(String uid) throws InterruptedException {
        AtomicInteger code = new AtomicInteger();
        // waitFor polls until refresh reports a nonzero code, so findDevice runs on the refreshed
        // list.
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        waitFor(() -> code.get() != 0);
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(uid);
        // the list brings the device's AI packages; no AI page has fetched them
        waitFor(() -> wrapper.getAIHelper().getAIPackageListHelper().getLastUsePackageInfo() != null);
        return wrapper;
    }

    private static int dot(Dialog dialog, int index) {
        return tab(dialog, index).findViewById(R.id.tab_dot).getVisibility();
    }

    @Test
    public void daysWithMessagesMarkedAndAiBadgeForDevicesWithoutService() throws Exception {
        // The front door has an AI package running: its service message of today counts, no badge.
        AlertMessageFilterTimeDialog dialog = show(new Date());
        dialog.setDeviceWrapper(device("ESEE100001"));
        // The marks arrive asynchronously; the test waits for tab 5 (day 1) and then reads the
        // rest at once, expecting them set in the same pass: tab 2 (day 4) and tab 6 (today's
        // service message) show a dot, and tab 3 stays hidden because its message belongs to
        // ESEE200001.
        dialog.checkDateDotMark();
        waitFor(() -> dot(dialog, 5) == View.VISIBLE);
        assertEquals(View.VISIBLE, dot(dialog, 2));
        assertEquals(View.VISIBLE, dot(dialog, 6));
        assertEquals(View.GONE, dot(dialog, 3));
        dialog.updateDateAIIcon();
        assertEquals(View.GONE, tab(dialog, 3).findViewById(R.id.ai_vip).getVisibility());

        // The garage's AI package has ended: its service message is not counted, and the badge shows.
        AlertMessageFilterTimeDialog garage = show(new Date());
        garage.setDeviceWrapper(device("ESEE100002"));
        garage.updateDateAIIcon();
        assertEquals(View.VISIBLE, tab(garage, 3).findViewById(R.id.ai_vip).getVisibility());
        garage.checkDateDotMark();
        // For the garage only day 5 (tab 1) is marked; its day-2 service message on tab 4 does not
        // count once the AI package has ended.
        waitFor(() -> dot(garage, 1) == View.VISIBLE);
        assertEquals(View.GONE, dot(garage, 4));
    }
}
