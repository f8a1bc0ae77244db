/*
 * Runs DetectionGuideActivity, the setup step that turns motion detection and push on, against a
 * local ApiServer and the in-memory P2PNetwork. Each test builds the activity from a
 * DeviceSetupInfo parsed from lenient JSON, waits until the page has read the device's alarm
 * options or push mapping, and then clicks switches and buttons. Results are checked on both
 * sides: the camera's alarm and alarmV2 groups in P2PNetwork, push mappings on the server, the
 * intents started, and the report lines logged under the AnsReporter tag. The server is started
 * fresh per test with the default seed.
 */
package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.weight.SwitchButton;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.device.R;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.p2p.P2PNetwork;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DetectionGuideActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ApiServer mServer;

    @Before
    public void start() throws Exception {
        // Fresh server per test with the same seed, so mappings changed by earlier tests are gone;
        // its URL must reach JAHttpManager before any activity starts.
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        // Clears camera state left by earlier tests.
        P2PNetwork.reset();
        // Requests from the page carry this token and so run as the seeded account.
        UserCache.getInstance().setAccessToken("session-alice");
    }

    @After
    public void stop() {
        mServer.stop();
    }

    /**
     * Up to 1000 rounds of 10 ms of main-looper work plus a 10 ms sleep, giving background threads
     * time to post results; after roughly 10 s the test fails if the condition is still false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Same loop with no condition: 300 ms gives 30 rounds, and anything under 10 ms gives none.
     */
    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 10; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private ActivityController<DetectionGuideActivity> open(String setupJson) throws Exception {
        // Gson's fromJson on a string parses leniently, so the unquoted keys and single quotes in
        // the tests' JSON are accepted.
        DeviceSetupInfo info = new Gson().fromJson(setupJson, DeviceSetupInfo.class);
        ActivityController<DetectionGuideActivity> controller = Robolectric.buildActivity(DetectionGuideActivity.class,
                new Intent(mApp, DetectionGuideActivity.class).putExtra("intent_setup_info", info)).setup();
        // the page reads the device's alarm options and the push mapping
        // (of its own temporary device: another test may have left a listed one with that id)
        java.lang.reflect.Field wrapper = DetectionGuideActivity.class.getDeclaredField("mWrapper");
        wrapper.setAccessible(true);
        Options options = ((DeviceWrapper) wrapper.get(controller.get())).getDevice().getOptions();
        // Either the alarm flag or the push mapping having arrived shows loading has produced a
        // result; the 300 ms idle after it lets remaining replies and UI updates land.
        waitFor(() -> options.getAlarmEnableV2() != null || options.isPushEnabled(false) != null);
        idle(300);
        return controller;
    }

    private static SwitchButton view(DetectionGuideActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static JsonObject cameraGroup(String eseeId, String group) {
        // Returns one settings group of channel 0 of the camera with this id.
        return P2PNetwork.getCamera(eseeId).getAsJsonArray("channels").get(0).getAsJsonObject().getAsJsonObject(group);
    }

    @Test
    public void confirmTurnsOnDetectionAndPushOnTheDeviceAndMapsThePhone() throws Exception {
        DetectionGuideActivity activity = open("{eseeId:'ESEE300001', deviceUser:'admin', devicePassword:'cam-pass2', channelCount:1}").get();
        // With notifications allowed, both switches start checked and the permission hint is
        // hidden.
        assertTrue(view(activity, R.id.detection_sb).isChecked());
        assertTrue(view(activity, R.id.push_sb).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.notify_permission_ll).getVisibility());

        activity.findViewById(R.id.confirm_tv).performClick();
        // Confirm's writes run asynchronously; the page finishing marks that they are done.
        waitFor(activity::isFinishing);
        JsonObject alarm = cameraGroup("ESEE300001", "alarm");
        JsonObject alarmV2 = cameraGroup("ESEE300001", "alarmV2");
        // Both the alarm and alarmV2 groups get detection and push set.
        assertTrue(alarm.get("MotionDetection").getAsBoolean());
        assertTrue(alarm.get("MotionPush").getAsBoolean());
        assertTrue(alarmV2.get("AlarmEnable").getAsBoolean());
        assertTrue(alarmV2.get("AlarmPushEnable").getAsBoolean());
        assertTrue(mServer.isPushMapped("alice@example.com", "ESEE300001"));
        // No next page is started: without the signal-check preference, confirm only finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void confirmWritesOnlyWhatDiffersFromTheDevice() throws Exception {
        // detection and push are on and the phone is mapped: turning push off only unmaps
        String frontDoor = "{eseeId:'ESEE100001', deviceUser:'admin', devicePassword:'cam-pass1', channelCount:1}";
        DetectionGuideActivity activity = open(frontDoor).get();
        activity.findViewById(R.id.push_sb).performClick();
        activity.findViewById(R.id.confirm_tv).performClick();
        waitFor(activity::isFinishing);
        // Turning push off removes the server mapping while the device's MotionPush stays true.
        assertFalse(mServer.isPushMapped("alice@example.com", "ESEE100001"));
        assertTrue(cameraGroup("ESEE100001", "alarm").get("MotionPush").getAsBoolean());

        // with push on again but detection off, only the motion push is written
        mServer.stop();
        // Restarting the server restores the mapping, while P2PNetwork keeps the camera state
        // written in the first half.
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        activity = open(frontDoor).get();
        activity.findViewById(R.id.detection_sb).performClick();
        activity.findViewById(R.id.confirm_tv).performClick();
        waitFor(activity::isFinishing);
        assertFalse(cameraGroup("ESEE100001", "alarm").get("MotionPush").getAsBoolean());
        // MotionDetection is not written back to false even though the detection switch is off.
        assertTrue(cameraGroup("ESEE100001", "alarm").get("MotionDetection").getAsBoolean());
        assertTrue(cameraGroup("ESEE100001", "alarmV2").get("AlarmPushEnable").getAsBoolean());
        assertTrue(mServer.isPushMapped("alice@example.com", "ESEE100001"));
    }

    @Test
    public void turningPushOnTurnsDetectionOn() throws Exception {
        DetectionGuideActivity activity = open("{eseeId:'ESEE100001', deviceUser:'admin', devicePassword:'cam-pass1', channelCount:1}").get();
        activity.findViewById(R.id.detection_sb).performClick();
        // Push starts on, so this click turns it off and leaves detection off; the next click
        // turns push on, and detection with it.
        activity.findViewById(R.id.push_sb).performClick();
        assertFalse(view(activity, R.id.detection_sb).isChecked());
        activity.findViewById(R.id.push_sb).performClick();
        assertTrue(view(activity, R.id.detection_sb).isChecked());
    }

    @Test
    public void notificationsOffShowTheHintAndTheDialog() throws Exception {
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // Disables the app's notifications, which the page checks at load and again on resume.
        shadowOf(notifications).setNotificationsEnabled(false);
        ActivityController<DetectionGuideActivity> controller = open(
                "{eseeId:'ESEE300001', deviceUser:'admin', devicePassword:'cam-pass2', channelCount:1}");
        DetectionGuideActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notify_permission_ll).getVisibility());

        // the link in the hint opens the system's notification settings
        TextView hint = activity.findViewById(R.id.notify_permission_tv);
        Spanned text = (Spanned) hint.getText();
        // The hint carries a clickable span whose covered text is the go-to-open string; clicking
        // it opens the app's notification settings screen.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(activity.getString(R.string.adddevice_go_to_open_notice),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(hint);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // confirm asks first; closing the dialog without going to settings turns push off
        activity.findViewById(R.id.confirm_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's layout root is the first child of the content frame; its second child is
        // the control that closes without going to settings.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        root.getChildAt(1).performClick();
        // Runs the dismiss and switch update posted by the click.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(view(activity, R.id.push_sb).isChecked());
        // The page stays open after the dialog closes.
        assertFalse(activity.isFinishing());

        // back from elsewhere with notifications still off, push is off again
        activity.findViewById(R.id.push_sb).performClick();
        // Pause then resume re-checks notifications and turns push off again.
        controller.pause().resume();
        assertFalse(view(activity, R.id.push_sb).isChecked());
    }

    @Test
    public void movesOnToTheSignalCheckWhenSupported() throws Exception {
        // Preference that lets the page move on to the signal check; commit writes it
        // synchronously before the activity reads it.
        mApp.getSharedPreferences("habit_cache", 0).edit().putBoolean("support_check_signal", true).commit();
        String setup = "{eseeId:'ESEE300001', deviceUser:'admin', devicePassword:'cam-pass2', channelCount:1,"
                + " codeExtra:{deviceType:57, abilitySet:1}}";
        DetectionGuideActivity activity = open(setup).get();
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckSignalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ESEE300001", ((DeviceSetupInfo) next.getSerializableExtra("intent_setup_info")).getEseeId());
        // Back starts CheckSignalActivity with the same setup info and clears the task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());

        // cancel ends the step without the signal check, and so does a multi-net device
        activity = open(setup).get();
        // Cancel finishes with no next page even when the check is supported.
        activity.findViewById(R.id.cancel_tv).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        activity = open(setup.replace("abilitySet:1", "abilitySet:3")).get();
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingUploadsTheSwitchStates() throws Exception {
        ActivityController<DetectionGuideActivity> controller = open(
                "{eseeId:'ESEE300001', module:'G40', deviceUser:'admin', devicePassword:'cam-pass2', channelCount:1}");
        controller.get().findViewById(R.id.detection_sb).performClick();
        // Clears logs so that only reports made while leaving the page are searched.
        ShadowLog.clear();
        // Taking the activity down through destroy is what triggers the report.
        controller.pause().stop().destroy();
        String log = null;
        // Keeps the last INFO line for the detect_switch event.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnsReporter")) {
            if (item.type == Log.INFO && item.msg.contains("detect_switch")) {
                log = item.msg;
            }
        }
        // The report holds the setup's module and device id, the notification permission and both
        // switch states, with detection off after the click.
        assertTrue(String.valueOf(log), log != null && log.contains("model=G40") && log.contains("device_id=ESEE300001")
                && log.contains("notification=true") && log.contains("detect=false") && log.contains("push=true"));
    }
}
