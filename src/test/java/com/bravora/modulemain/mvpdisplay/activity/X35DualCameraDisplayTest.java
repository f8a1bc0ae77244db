package com.bravora.modulemain.mvpdisplay.activity;

import static com.bravora.modulemain.mvpdisplay.activity.X35DisplayActivityTest.advance;
import static com.bravora.modulemain.mvpdisplay.activity.X35DisplayActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravora.commonutils.cache.UserCache;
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

import java.util.concurrent.atomic.AtomicInteger;

/** The display page of a two-lens device with the lens-linkage event fragments. */
@RunWith(RobolectricTestRunner.class)
public class X35DualCameraDisplayTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ApiServer mServer;
    private X35DisplayActivity mPage;
    private MainFragmentLenslinkageEventCtrlLayoutX35Binding mBinding;

    @Before
    public void start() throws Exception {
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        P2PNetwork.reset();
        UserCache.getInstance().setAccessToken("session-frank");
        AtomicInteger code = new AtomicInteger();
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        waitFor(() -> code.get() != 0);
    }

    @After
    public void stop() {
        mServer.stop();
    }

    private X35DualCameraDeviceEventControlFragment open(String uid, Bundle args) {
        Intent intent = X35DisplayActivity.newIntent(mApp, uid, args);
        mPage = Robolectric.buildActivity(X35DisplayActivity.class, intent).setup().get();
        X35DualCameraDeviceEventControlFragment fragment = mPage.getPortraitFragment();
        mBinding = MainFragmentLenslinkageEventCtrlLayoutX35Binding.bind(fragment.requireView());
        return fragment;
    }

    private TabLayout tabs() {
        return mPage.findViewById(R.id.display_play_mode_tl);
    }

    /** Today's card records of the selected lens: the blocks are set and the last one plays. */
    private int playedSecondOfDay() throws InterruptedException {
        waitFor(() -> !mBinding.playbackTimeDtv.isBlockEmpty());
        advance(500);
        assertTrue(mPage.findViewById(R.id.display_float_play_btn).isShown());
        advance(3000);
        return mBinding.playbackTimeDtv.getCurrentTimeInSecond() % 86400;
    }

    @Test
    public void playsTodaysCardRecordsOfEachLens() throws Exception {
        open("ESEE500001", null);
        // lens 1 has a cloud service: the cloud tab is chosen first; the card tab plays the card
        waitFor(() -> tabs().getSelectedTabPosition() == 0);
        tabs().getTabAt(1).select();
        int sec = playedSecondOfDay();
        assertTrue(sec >= 10 * 60 && sec <= 12 * 60);
        // lens 2 (no cloud service) goes on with its own card records
        TextView lens = mPage.findViewById(R.id.display_lens_tv);
        lens.performClick();
        assertEquals("Lens 2", lens.getText().toString());
        waitFor(() -> mBinding.playbackTimeDtv.isBlockEmpty());
        sec = playedSecondOfDay();
        assertTrue(sec >= 20 * 60 && sec <= 25 * 60);
    }
}
