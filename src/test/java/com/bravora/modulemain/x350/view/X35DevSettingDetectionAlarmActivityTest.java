/*
 * Tests the detection alarm activity under Robolectric. A local ApiServer serves the account and
 * device list, and P2PNetwork holds each camera's per-channel alarm settings, which the page reads
 * and writes. launch() sets the token, refreshes the device list and routes to the page with a uid
 * and channel. It then builds the activity from the intent the router started, so the extras
 * arrive exactly as a caller would pass them. Tests click rows, checkboxes and dialogs, then check
 * the written camera options, the view model, toasts and a LiveDataBus event. Because replies
 * arrive off the main thread, the waits alternate between idling the looper and sleeping.
 */
package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingSelectTimeDialog;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.p2p.P2PNetwork;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The detection alarm page of a device, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingDetectionAlarmActivityTest {

    /**
     * View-model tags for the rows used here: human motion switch, detection period, time slot,
     * and the two doorbell work modes.
     */
    private static final String HUMAN = "detection_setting_item_det_alarm_humanoid_motion";
    private static final String PERIOD = "detection_setting_item_det_alarm_time_range_normal";
    private static final String SLOT = "detection_setting_item_det_alarm_time_range_normal_time_slot";
    private static final String STANDARD = "detection_setting_item_det_alarm_standard_mode";
    private static final String REALTIME = "detection_setting_item_det_alarm_real_time_mode";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ApiServer mServer;

    @Before
    public void start() throws Exception {
        // A server from the same seed for every test. P2PNetwork.reset() is called each time as
        // well, because tests write to the cameras' settings.
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        P2PNetwork.reset();
    }

    @After
    public void stop() {
        mServer.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 1000 rounds, twice the 4G test's limit, which is at least 10 s of sleeping
        // before the final assert fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private X35DevSettingDetectionAlarmActivity open(String token, String uid) throws InterruptedException {
        X35DevSettingDetectionAlarmActivity activity = launch(token, uid, 0);
        // The page is ready once the human motion row exists. The extra 100 ms idle lets the
        // remaining rows' updates land.
        waitFor(() -> activity.mViewModel.getItemByTag(HUMAN) != null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** Loads the user's devices and opens the page by its route, as the event page does. */
    private X35DevSettingDetectionAlarmActivity launch(String token, String uid, int channel) throws InterruptedException {
        UserCache.getInstance().setAccessToken(token);
        AtomicInteger code = new AtomicInteger();
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        waitFor(() -> code.get() != 0);
        // Navigation from the application context records the started intent on the application's
        // shadow, which is where the next line reads it.
        RouterUtil.build("/ModuleMain/X35DevSettingDetectionAlarmActivity").withString("uid_key", uid)
                .withInt("channel", channel).navigation(mApp);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        return Robolectric.buildActivity(X35DevSettingDetectionAlarmActivity.class, intent).setup().get();
    }

    /**
     * Same measuring step as in the 4G test: without a layout the list has no view holders to
     * return.
     */
    private static View row(X35DevSettingDetectionAlarmActivity activity, String tag) {
        RecyclerView list = activity.findViewById(R.id.rv_setting_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        X35SettingItem item = activity.mViewModel.getItemByTag(tag);
        return list.findViewHolderForAdapterPosition(activity.mViewModel.getItemPosition(item)).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JsonObject deviceOptions(String uid) {
        // Always reads the alarmV2 object of channel 0, so it is only used for single-lens checks.
        return P2PNetwork.getCamera(uid).getAsJsonArray("channels").get(0).getAsJsonObject().getAsJsonObject("alarmV2");
    }

    /** Waits for the device's answer to the page's last request. */
    private static void settle(X35DevSettingDetectionAlarmActivity activity) throws InterruptedException {
        // Sleeps first so a reply has time to come in. Then it waits until the loading value is
        // cleared, which here means no request is pending.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        waitFor(() -> activity.mViewModel.getLoading().getValue() == null);
    }

    @Test
    public void listsTheDeviceDetectionSettings() throws Exception {
        X35DevSettingDetectionAlarmActivity activity = open("session-alice", "ESEE100001");
        assertEquals("Detection alarm", ((TextView) activity.findViewById(R.id.common_title_tv)).getText().toString());
        // Human motion detection starts switched on, read from the camera.
        assertTrue(((CheckBox) row(activity, HUMAN).findViewById(R.id.item_checkbox)).isChecked());
        assertEquals("Timed detection", text(row(activity, PERIOD), R.id.tv_right));
        // the device keeps 22:00 to 06:00 as two entries; the page shows the one range
        assertEquals("22:00 ~ next day 06:00", text(row(activity, SLOT), R.id.tv_right));
        // Standard mode starts selected and is labelled as recommended.
        assertTrue(activity.mViewModel.isTagItemSelect_doorbell(STANDARD));
        assertEquals("Recommended", text(row(activity, STANDARD), R.id.tv_label));
    }

    @Test
    public void listsTheSettingsOfTheLensItWasOpenedOn() throws Exception {
        // lens 1 is off from 18:00 to 22:00, lens 2 on from 10:00 to 15:00
        X35DevSettingDetectionAlarmActivity activity = launch("session-frank", "ESEE710001", 1);
        waitFor(() -> activity.mViewModel.getItemByTag(HUMAN) != null);
        assertTrue(((CheckBox) row(activity, HUMAN).findViewById(R.id.item_checkbox)).isChecked());
        assertEquals("10:00 ~ 15:00", text(row(activity, SLOT), R.id.tv_right));
    }

    @Test
    public void turnsHumanMotionDetectionOffAfterTheTipAndBackOn() throws Exception {
        X35DevSettingDetectionAlarmActivity activity = open("session-alice", "ESEE100001");
        // cancelling the tip keeps it on
        row(activity, HUMAN).findViewById(R.id.item_checkbox).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.bravora.commonutils.R.id.tip_cancel_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.mViewModel.isHumanDetectEnable());
        // Cancelling puts the checkbox back to checked, as well as keeping the view-model flag on.
        assertTrue(((CheckBox) row(activity, HUMAN).findViewById(R.id.item_checkbox)).isChecked());

        row(activity, HUMAN).findViewById(R.id.item_checkbox).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.bravora.commonutils.R.id.tip_confirm_btn).performClick();
        // Confirming writes SmartDetect false to the camera's channel 0 options.
        waitFor(() -> !deviceOptions("ESEE100001").get("SmartDetect").getAsBoolean());
        settle(activity);
        // The change is also posted on LiveDataBus under the HUMAN tag, carrying the uid and the
        // new state.
        DevSettingAction action = LiveDataBus.getInstance().with(HUMAN, DevSettingAction.class).getValue();
        assertEquals("ESEE100001", action.getUid());
        assertFalse(action.isEnable());
        // While detection is off, dependent rows are dimmed to half alpha.
        assertEquals(0.5f, row(activity, PERIOD).getAlpha(), 0.001f);
        // with detection off, the other rows only tell to turn it on
        row(activity, PERIOD).performClick();
        assertEquals("Turn on human motion detection first", ShadowToast.getTextOfLatestToast());

        // Switching back on needs no tip, so no dialog is clicked.
        row(activity, HUMAN).findViewById(R.id.item_checkbox).performClick();
        waitFor(() -> deviceOptions("ESEE100001").get("SmartDetect").getAsBoolean());
        settle(activity);
        assertTrue(LiveDataBus.getInstance().with(HUMAN, DevSettingAction.class).getValue().isEnable());
        assertEquals(1f, row(activity, PERIOD).getAlpha(), 0.001f);
    }

    @Test
    public void saysWhenTheDeviceRefusesTheRead() throws Exception {
        // the app holds another password than the camera's
        X35DevSettingDetectionAlarmActivity activity = launch("session-dave", "ESEE700002", 0);
        waitFor(() -> "Could not read the settings".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the failure, loading is cleared and the list stays empty.
        assertNull(activity.mViewModel.getLoading().getValue());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_setting_list)).getAdapter().getItemCount());
    }

    @Test
    public void switchThatTheDeviceDoesNotTakeGoesBack() throws Exception {
        X35DevSettingDetectionAlarmActivity activity = open("session-alice", "ESEE100001");
        // the camera's password changed after the read: it refuses the write
        DeviceListManager.getDefault().findDevice("ESEE100001").getInfo().setDevice_password("changed");
        row(activity, HUMAN).findViewById(R.id.item_checkbox).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.bravora.commonutils.R.id.tip_confirm_btn).performClick();
        // The switch turns off at once and goes back on only when the failure arrives.
        assertFalse(activity.mViewModel.isHumanDetectEnable());
        waitFor(() -> "Setup failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.mViewModel.isHumanDetectEnable());
        // Puts the password back on the shared device info.
        DeviceListManager.getDefault().findDevice("ESEE100001").getInfo().setDevice_password("cam-pass1");
    }

    @Test
    public void writesTheDetectionScheduleToTheDevice() throws Exception {
        X35DevSettingDetectionAlarmActivity activity = open("session-alice", "ESEE100001");
        // all day
        row(activity, PERIOD).performClick();
        Dialog ranges = ShadowDialog.getLatestDialog();
        RecyclerView list = ranges.findViewById(R.id.check_list_rv);
        // Measures with unspecified sizes (0, 0) and then lays out, so the choice list has
        // holders. Position 0 is all-day and position 1 is custom.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing all-day writes right away, closes the dialog and removes the time-slot row.
        settle(activity);
        assertFalse(ranges.isShowing());
        assertEquals("All-day detection", text(row(activity, PERIOD), R.id.tv_right));
        assertNull(activity.mViewModel.getItemByTag(SLOT));
        // DetectSch is a JSON string inside the options, so it is parsed a second time before its
        // entries are read.
        assertEquals("00:00:00", JsonParser.parseString(deviceOptions("ESEE100001").get("DetectSch").getAsString())
                .getAsJsonArray().get(0).getAsJsonObject().get("BeginTime").getAsString());

        // a custom range within the day: one entry
        row(activity, PERIOD).performClick();
        list = ShadowDialog.getLatestDialog().findViewById(R.id.check_list_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        X35DevSettingSelectTimeDialog picker = (X35DevSettingSelectTimeDialog) ShadowDialog.getLatestDialog();
        // Wheel items are hours, and a new custom range opens at 8 to 20.
        assertEquals(8, picker.getStartWheel().getCurrentItem());
        assertEquals(20, picker.getEndWheel().getCurrentItem());
        picker.getConfirmView().performClick();
        settle(activity);
        assertEquals("Timed detection", text(row(activity, PERIOD), R.id.tv_right));
        assertEquals("08:00 ~ 20:00", text(row(activity, SLOT), R.id.tv_right));
        com.google.gson.JsonArray sch = JsonParser.parseString(deviceOptions("ESEE100001").get("DetectSch").getAsString()).getAsJsonArray();
        assertEquals("08:00:00", sch.get(0).getAsJsonObject().get("BeginTime").getAsString());
        // An end hour of 20 is stored as 19:59:59, one second before it. The second entry is
        // unused, with an empty BeginTime.
        assertEquals("19:59:59", sch.get(0).getAsJsonObject().get("EndTime").getAsString());
        assertEquals("", sch.get(1).getAsJsonObject().get("BeginTime").getAsString());

        // across midnight: two entries
        row(activity, SLOT).performClick();
        picker = (X35DevSettingSelectTimeDialog) ShadowDialog.getLatestDialog();
        // The picker reopens with the saved start hour, 8.
        assertEquals(8, picker.getStartWheel().getCurrentItem());
        // From 22 to 6 wraps past midnight, so it is split into 22:00:00–23:59:59 and
        // 00:00:00–05:59:59.
        picker.getStartWheel().setCurrentItem(22);
        picker.getEndWheel().setCurrentItem(6);
        picker.getConfirmView().performClick();
        settle(activity);
        assertFalse(picker.isShowing());
        assertEquals("22:00 ~ next day 06:00", text(row(activity, SLOT), R.id.tv_right));
        sch = JsonParser.parseString(deviceOptions("ESEE100001").get("DetectSch").getAsString()).getAsJsonArray();
        assertEquals("22:00:00", sch.get(0).getAsJsonObject().get("BeginTime").getAsString());
        assertEquals("23:59:59", sch.get(0).getAsJsonObject().get("EndTime").getAsString());
        assertEquals("00:00:00", sch.get(1).getAsJsonObject().get("BeginTime").getAsString());
        assertEquals("05:59:59", sch.get(1).getAsJsonObject().get("EndTime").getAsString());

        // a custom range over the whole day is all-day, in the list and among the choices
        row(activity, SLOT).performClick();
        picker = (X35DevSettingSelectTimeDialog) ShadowDialog.getLatestDialog();
        // Equal start and end hours, 0 and 0, mean the whole day, which is stored and shown as
        // all-day.
        picker.getStartWheel().setCurrentItem(0);
        picker.getEndWheel().setCurrentItem(0);
        picker.getConfirmView().performClick();
        settle(activity);
        assertEquals("All-day detection", text(row(activity, PERIOD), R.id.tv_right));
        row(activity, PERIOD).performClick();
        list = ShadowDialog.getLatestDialog().findViewById(R.id.check_list_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        // Back in the choice list, only the all-day entry shows its checkbox.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_checkbox).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_checkbox).getVisibility());
    }

    @Test
    public void setsTheDoorbellWorkMode() throws Exception {
        X35DevSettingDetectionAlarmActivity activity = open("session-alice", "ESEE100001");
        // Realtime mode sets WorkMode and RealViewTimeList and shows a next-time toast.
        row(activity, REALTIME).performClick();
        waitFor(() -> "realtime".equals(deviceOptions("ESEE100001").get("WorkMode").getAsString()));
        settle(activity);
        assertTrue(deviceOptions("ESEE100001").get("RealViewTimeList").getAsBoolean());
        assertEquals("The setting takes effect next time", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.mViewModel.isTagItemSelect_doorbell(REALTIME));
        assertFalse(activity.mViewModel.isTagItemSelect_doorbell(STANDARD));
        assertTrue(activity.mViewModel.isViewRemoteRealtime());
        // It also stores a positive value under a per-uid key in the habit_cache preferences.
        assertTrue(mApp.getSharedPreferences("habit_cache", 0).getLong("doorbell_realtime_time_ESEE100001", 0) > 0);

        // Going back to standard reverses the selection and the realtime view flag.
        row(activity, STANDARD).performClick();
        waitFor(() -> "standard".equals(deviceOptions("ESEE100001").get("WorkMode").getAsString()));
        settle(activity);
        assertTrue(activity.mViewModel.isTagItemSelect_doorbell(STANDARD));
        assertFalse(activity.mViewModel.isViewRemoteRealtime());
    }
}
