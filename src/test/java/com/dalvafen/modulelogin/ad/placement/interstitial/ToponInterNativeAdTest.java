/*
 * Drives an interstitial-native placement through load, show in InterAdActivity, click and close
 * under Robolectric, and records each listener callback as a string in mEvents so the tests can
 * assert on the order. Each test starts with a new QiMingTopOnManager singleton and an empty SDK
 * cache for the placement. placement() takes the ad from whichever platform ADFactory holds at
 * that moment, and restartWithServerSettings rebuilds that platform from new server ad settings.
 * showPage plays the system's part: it takes the Intent that show() started and builds the
 * activity itself.
 */
package com.dalvafen.modulelogin.ad.placement.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.nativead.api.ATNative;
import com.bravora.commonutils.cache.ADSetting;
import com.bravora.commonutils.cache.GlobalCache;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.modulelogin.activity.InterAdActivity;
import com.dalvafen.modulelogin.ad.adapter.qiming.QiMingTopOnManager;
import com.dalvafen.modulelogin.ad.factory.ADFactory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The interstitial-native placement of the platform the app builds at start, shown by InterAdActivity. */
@RunWith(RobolectricTestRunner.class)
public class ToponInterNativeAdTest {

    /**
     * The same id is written to slot 4 of the server config array in restartWithServerSettings, so
     * the server settings name the placement the tests load.
     */
    private static final String PLACEMENT = "b5f1c2d3e4b13";

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Callback names in arrival order; JUnit makes a new instance for each test, so no test sees
     * another test's events.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears the manager's private static singleton by reflection, since static fields outlive
        // each test's application; without this a test would reuse a manager built in an earlier
        // test.
        Field field = QiMingTopOnManager.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
        // TopOn's ad cache outlives an app run: start each test with none for the placement.
        new ATNative(mApp, PLACEMENT, null).getNativeAd();
    }

    /**
     * Polls up to 500 rounds, each running pending main-looper tasks and then sleeping 10 ms, so
     * callbacks posted from other threads get about 5 s to arrive; if the condition is still
     * false, the test fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Calling this after restartWithServerSettings gets the rebuilt platform's ad; a failure keeps
     * its message so tests can compare it exactly.
     */
    private BaseInterNativeAD placement() {
        BaseInterNativeAD ad = ADFactory.getCurrentPlatform().getInterNativeAD(ADTYPE.INTERSTITIAL);
        ad.setListener(new IInterNativeADListener() {
            @Override public void onAdReady() { mEvents.add("ready"); }
            @Override public void onAdFailed(String message) { mEvents.add("failed " + message); }
            @Override public void onAdShow() { mEvents.add("show"); }
            @Override public void onAdClick() { mEvents.add("click"); }
            @Override public void onAdDismiss() { mEvents.add("dismiss"); }
        });
        return ad;
    }

    /** The app restarts with these server ad settings for TopOn: app, interstitial placement and the given positions. */
    private void restartWithServerSettings(int position, String value) {
        // Every slot is filled first because Gson's JsonArray.set throws for an index that does
        // not exist yet; this way any index below CONFIGURATION4_SIZE can be set.
        JsonArray config = new JsonArray();
        for (int i = 0; i < ADSetting.CONFIGURATION4_SIZE; i++) {
            config.add("");
        }
        config.set(0, new com.google.gson.JsonPrimitive("a5f1c2d3e4b01"));
        config.set(1, new com.google.gson.JsonPrimitive("4f3a2b1c0d9e8f7a6b5c4d3e2f1a0b9c"));
        config.set(4, new com.google.gson.JsonPrimitive(PLACEMENT));
        // Applied last, so it can overwrite a fixed slot;
        // adLoadedBeforeTheAdSettingsReplyShowsInItsPage writes the same placement into slot 4.
        config.set(position, new com.google.gson.JsonPrimitive(value));
        JsonObject configuration4 = new JsonObject();
        configuration4.add("topon", config);
        JsonObject setting = new JsonObject();
        setting.add("configuration4", configuration4);
        // The settings pass through Gson into ADSetting as a server reply would, and
        // ADFactory.init then rebuilds the platform; ads taken before this call belong to the old
        // platform.
        GlobalCache.setADSetting(new Gson().fromJson(setting, ADSetting.class));
        ADFactory.init(mApp);
    }

    /** show() starts the page 50 ms later; the page is built as the system would. */
    private ActivityController<InterAdActivity> showPage(BaseInterNativeAD ad) {
        ad.show();
        // 60 ms of looper time is just past the 50 ms delay, so the delayed start has run;
        // Robolectric records the Intent instead of launching anything.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(InterAdActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        return Robolectric.buildActivity(InterAdActivity.class, intent).setup();
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; it returns
     * null when nothing matches, so a caller that clicks the result throws if the text is missing.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loadsShowsInItsPageAndReportsImpressionClickAndClose() throws Exception {
        BaseInterNativeAD ad = placement();
        assertEquals(PLACEMENT, ad.getPlacementId());
        ad.load();
        // The load answers asynchronously; waiting for any event and then comparing the whole list
        // shows that ready came first and came alone.
        waitFor(() -> !mEvents.isEmpty());
        assertEquals("[ready]", mEvents.toString());

        ActivityController<InterAdActivity> page = showPage(ad);
        // The impression is reported after the page shows the ad, so it can arrive after setup()
        // has returned.
        waitFor(() -> mEvents.size() == 2);
        assertEquals("show", mEvents.get(1));
        // The impression leaves a group config and a tag for the placement in the global ad
        // settings, and the test reads both back.
        assertEquals("3.8", GlobalCache.getADSetting().getUserGroupConfig(PLACEMENT));
        assertEquals("1", GlobalCache.getADSetting().getUserGroupConfigForTag(PLACEMENT));

        View root = page.get().getWindow().getDecorView();
        findByText(root, "Outdoor camera 4G").performClick();
        // Lets anything the click posted to the main looper run before the close is clicked.
        ShadowLooper.idleMainLooper();
        findByText(root, "Close").performClick();
        assertEquals("[ready, show, click, dismiss]", mEvents.toString());
        assertTrue(page.get().isFinishing());

        // The page's end releases the ad: it reports nothing more.
        page.pause().stop().destroy();
        // root was taken before destroy, so its views can still be clicked; the count staying at 4
        // shows that no click reached the listener.
        findByText(root, "Outdoor camera 4G").performClick();
        assertEquals(4, mEvents.size());
    }

    @Test
    public void adLoadedBeforeTheAdSettingsReplyShowsInItsPage() throws Exception {
        BaseInterNativeAD ad = placement();
        ad.load();
        waitFor(() -> !mEvents.isEmpty());
        // the reply builds the platform again, with new placements
        restartWithServerSettings(4, PLACEMENT);
        // The ad from the old platform must still open a page that stays open and renders the ad
        // after the rebuild.
        ActivityController<InterAdActivity> page = showPage(ad);
        assertFalse(page.get().isFinishing());
        assertNotNull(findByText(page.get().getWindow().getDecorView(), "Outdoor camera 4G"));
    }

    @Test
    public void adBelowTheServerEcpmFloorFailsTheLoad() throws Exception {
        // Slot 26 carries the floor; with 5 the ad fails its load instead of reporting ready.
        restartWithServerSettings(26, "5");
        BaseInterNativeAD ad = placement();
        ad.load();
        waitFor(() -> !mEvents.isEmpty());
        assertEquals("[failed 低于服务器设定ecpm底价]", mEvents.toString());
    }

    @Test
    public void dailyLimitStopsLoadAndShowAfterTheShows() throws Exception {
        // Slot 25 carries the daily limit; with 1 the first show uses up the day.
        restartWithServerSettings(25, "1");
        BaseInterNativeAD ad = placement();
        ad.load();
        waitFor(() -> !mEvents.isEmpty());
        ActivityController<InterAdActivity> page = showPage(ad);
        waitFor(() -> mEvents.contains("show"));
        findByText(page.get().getWindow().getDecorView(), "Close").performClick();

        // After the one allowed show, load must not start and show must start no page; neither
        // reports a failure, so the list ends at dismiss.
        ad.load();
        ad.show();
        // Covers the 50 ms delay a show needs, so a null Intent is not just a timing effect.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(ad.isLoading());
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertEquals("[ready, show, dismiss]", mEvents.toString());
    }
}
