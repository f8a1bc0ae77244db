package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;
import com.bravora.modulemain.mvpdisplay.fragment.X35EventControlFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The device display page and its event fragments on the API and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class X35DisplayActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ApiServer mServer;

    @Before
    public void start() throws Exception {
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        P2PNetwork.reset();
    }

    @After
    public void stop() {
        mServer.stop();
    }

    /** Runs the main looper (without moving its clock) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void signIn(String token) throws InterruptedException {
        UserCache.getInstance().setAccessToken(token);
        AtomicInteger code = new AtomicInteger();
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        waitFor(() -> code.get() != 0);
    }

    private ActivityController<X35DisplayActivity> open(String uid, Bundle args) {
        Intent intent = X35DisplayActivity.newIntent(mApp, uid, args);
        return Robolectric.buildActivity(X35DisplayActivity.class, intent).setup();
    }

    private static MainFragmentEventCtrlLayoutX35Binding binding(X35DisplayActivity page) {
        return MainFragmentEventCtrlLayoutX35Binding.bind(page.getPortraitFragment().requireView());
    }

    @Test
    public void opensOnTodaysCardRecordsAndPlaysTheLast() throws Exception {
        signIn("session-alice");
        X35DisplayActivity page = open("ESEE100001", null).get();
        X35EventControlFragment fragment = page.getPortraitFragment();
        MainFragmentEventCtrlLayoutX35Binding b = binding(page);
        // the device answers its card state, the card source is chosen and today's records listed
        waitFor(() -> !b.playbackTimeDtv.isBlockEmpty());
        assertTrue(b.playbackTfRecordRb.isChecked());
        advance(500);
        // the last record of today plays from its start: the player shows its first frame
        assertTrue(page.findViewById(R.id.display_float_play_btn).isShown());
        advance(3000);
        assertTrue(b.playbackTimeDtv.getCurrentTimeInSecond() % 86400 >= 30 * 60);
    }
}
