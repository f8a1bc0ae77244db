/*
 * Exercises the fire-alarm control fragment that X35DisplayActivity shows when opened with
 * EXTRA_FIRE_DETECT_ALARM, against a local API server and the P2PNetwork cameras, signed in as
 * dave. Setup registers the alarm sound with ShadowMediaPlayer and refreshes the device list, so
 * opening a page by uid finds its device. The tests set the ringer mode, press the page's buttons
 * and watch the live player. They read the fragment's MediaPlayer, the vibrator, the float prompt
 * and the camera's alarm settings to check how sound, vibration, playback and the close button
 * depend on each other.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import static com.dalvafen.eseecloud30.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.GLTextureView;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.MainFragmentFireDetectAlarmCtrlLayoutX35Binding;
import com.bravora.modulemain.mvpdisplay.activity.X35DisplayActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The fire-alarm page of a two-lens device on the display page, with the API and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class X35FireDetectAlarmControlFragmentTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ApiServer mServer;

    @Before
    public void start() throws Exception {
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        // P2PNetwork is reset before each test so camera changes from one test, such as the fire
        // alarm switched off by close, do not carry into the next.
        P2PNetwork.reset();
        // the alarm sound: 600 ms long, ready at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + mApp.getPackageName() + "/" + R.raw.demolish_alarm, null),
                new ShadowMediaPlayer.MediaInfo(600, 0));
        UserCache.getInstance().setAccessToken("session-dave");
        AtomicInteger code = new AtomicInteger();
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        // waitFor polls until refresh reports a nonzero code, so the devices are listed before any
        // page opens.
        waitFor(() -> code.get() != 0);
    }

    @After
    public void stop() {
        mServer.stop();
    }


    private static void advance(long millis) {
        // Runs the main-looper tasks due within the given virtual time, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private X35DisplayActivity open(String uid) {
        Bundle args = new Bundle();
        args.putBoolean(X35DisplayActivity.EXTRA_FIRE_DETECT_ALARM, true);
        // setup() takes the activity through create, start and resume, so the fragment and its
        // views exist on return.
        return Robolectric.buildActivity(X35DisplayActivity.class, X35DisplayActivity.newIntent(mApp, uid, args)).setup().get();
    }

    private static X35FireDetectAlarmControlFragment alarm(X35DisplayActivity page) {
        return (X35FireDetectAlarmControlFragment) page.getSupportFragmentManager().findFragmentByTag(X35DisplayActivity.TAG_FIRE_ALARM);
    }

    private static MainFragmentFireDetectAlarmCtrlLayoutX35Binding binding(X35DisplayActivity page) {
        return MainFragmentFireDetectAlarmCtrlLayoutX35Binding.bind(alarm(page).requireView());
    }

    private static MediaPlayer sound(X35DisplayActivity page) {
        // Reads the private mMediaPlayer by reflection; a null result shows that the player was
        // released or never created.
        return ReflectionHelpers.getField(alarm(page), "mMediaPlayer");
    }

    private static GLRenderHelper player(X35DisplayActivity page) {
        return ((GLTextureView) page.findViewById(R.id.display_video_view)).getRenderHelper();
    }

    private Vibrator vibrator() {
        return (Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private static String prompt(X35DisplayActivity page) {
        TextView tv = page.findViewById(R.id.display_float_prompt_tv);
        // Returns null while the prompt is hidden, so a waitFor on equals keeps polling until the
        // text is both shown and matching.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    @Test
    public void alarmOfATwoLensDeviceLoopsTheSoundOverItsLiveVideo() throws Exception {
        X35DisplayActivity page = open("ESEE700001");
        assertNotNull(alarm(page));
        assertNull(page.getPortraitFragment());
        MediaPlayer sound = sound(page);
        assertTrue(sound.isPlaying());
        assertTrue(sound.isLooping());
        assertFalse(shadowOf(vibrator()).isVibrating());
        // the device answers, the player opens its live stream and shows the first frame
        waitFor(() -> player(page).isPlaying());
        advance(3000);
        assertTrue(player(page).isPlaying());
        assertTrue(binding(page).closeBtn.isEnabled());
    }

    @Test
    public void otherRingerModesVibrateInsteadAndPreviewStopsIt() throws Exception {
        ((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        X35DisplayActivity page = open("ESEE700001");
        assertNull(sound(page));
        assertTrue(shadowOf(vibrator()).isVibrating());
        // In vibrate mode no sound player is created, and a repeat index of 0 makes the vibration
        // pattern loop from its first step.
        assertEquals(0, shadowOf(vibrator()).getRepeat());

        binding(page).goPreviewBtn.performClick();
        assertFalse(shadowOf(vibrator()).isVibrating());
    }

    @Test
    public void goToPreviewSilencesTheAlarmAndShowsTheLivePage() throws Exception {
        X35DisplayActivity page = open("ESEE700001");
        MediaPlayer sound = sound(page);
        binding(page).goPreviewBtn.performClick();
        assertFalse(sound.isPlaying());
        assertNull(sound(page));
        assertTrue(page.isLive());
        assertEquals(View.VISIBLE, page.findViewById(R.id.display_live_page_ll).getVisibility());
    }

    @Test
    public void closeTurnsTheDeviceAlarmOffAndLeaves() throws Exception {
        X35DisplayActivity page = open("ESEE700001");
        waitFor(() -> player(page).isPlaying());
        MediaPlayer sound = sound(page);
        binding(page).closeBtn.performClick();
        // Close is pressed only once video plays; it turns off FireDetectAlarm in channel 0 of the
        // camera's alarmV2 settings, stops sound and video, and finishes the page.
        waitFor(page::isFinishing);
        assertFalse(P2PNetwork.getCamera("ESEE700001").getAsJsonArray("channels").get(0).getAsJsonObject()
                .getAsJsonObject("alarmV2").get("FireDetectAlarm").getAsBoolean());
        assertFalse(sound.isPlaying());
        assertFalse(player(page).isPlaying());
    }

    @Test
    public void aPlayErrorGoesToTheOverlayAndItsReconnectPlaysAgain() throws Exception {
        // the list holds a password the camera refuses: a network error with a reconnect button
        X35DisplayActivity page = open("ESEE700002");
        String networkError = mApp.getString(R.string.SRC_Devicelist_Network_error);
        waitFor(() -> networkError.equals(prompt(page)));
        MainFragmentFireDetectAlarmCtrlLayoutX35Binding b = binding(page);
        assertFalse(b.closeBtn.isEnabled());
        // While the play error is shown, close is disabled and drawn at alpha 0.3.
        assertEquals(0.3f, b.closeBtn.getAlpha(), 0.001f);
        View reconnect = page.findViewById(R.id.display_float_prompt_btn);
        assertEquals(View.VISIBLE, reconnect.getVisibility());

        // with the right password the reconnect clears the prompt, plays, and the first frame frees close
        DeviceListManager.getDefault().findDevice("ESEE700002").getInfo().setDevice_password("cam-pass8");
        reconnect.performClick();
        assertNull(prompt(page));
        waitFor(() -> player(page).isPlaying());
        advance(500);
        assertTrue(b.closeBtn.isEnabled());
        // Half a second of virtual time after play starts, close is enabled and fully opaque.
        assertEquals(1f, b.closeBtn.getAlpha(), 0.001f);
    }

    @Test
    public void theOverlayPlayButtonSilencesTheAlarm() throws Exception {
        ((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        X35DisplayActivity page = open("ESEE700001");
        // Silent mode also vibrates instead of sounding, and the overlay play button stops the
        // vibration before playback starts.
        assertTrue(shadowOf(vibrator()).isVibrating());
        page.findViewById(R.id.display_float_play_btn).performClick();
        assertFalse(shadowOf(vibrator()).isVibrating());
        waitFor(() -> player(page).isPlaying());
    }
}
