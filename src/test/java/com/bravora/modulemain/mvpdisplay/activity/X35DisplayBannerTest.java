package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.p2p.P2PNetwork;
import com.bravora.modulemain.R;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The ad banner of the display page's card playback, its picture loaded through Glide. */
@RunWith(RobolectricTestRunner.class)
public class X35DisplayBannerTest {

    private ApiServer mServer;

    @Before
    public void start() throws Exception {
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        P2PNetwork.reset();
    }

    @After
    public void stop() {
        X35DisplayActivityTest.destroyOpened();
        mServer.stop();
    }

    @Test
    public void cardBannerAdShowsAndOpensTheStore() throws Exception {
        X35DisplayActivity page = X35DisplayActivityTest.openPlaying("session-alice", "ESEE100001");
        MainFragmentEventCtrlLayoutX35Binding b = X35DisplayActivityTest.binding(page);
        // the placement's picture is fetched from the server and laid in the banner with its close icon
        for (int i = 0; i < 300 && b.adTfBannerContainerFl.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, b.adTfBannerContainerFl.getVisibility());
        assertEquals(2, b.adTfBannerContainerFl.getChildCount());
        // its skip URL leads to the cloud store, from the card playback banner
        b.adTfBannerContainerFl.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/ModuleMain/CloudStoreActivity03", next.getStringExtra(RouterUtil.EXTRA_PATH));
        assertEquals(12, next.getIntExtra("from", 0));
        // closed, it stays away for the day
        b.adTfBannerContainerFl.getChildAt(1).performClick();
        assertEquals(View.GONE, b.adTfBannerContainerFl.getVisibility());
        assertTrue(HabitCache.getFloatCloseTimeOf("eseecloud_playbackTfBanner") > 0);
    }

}
