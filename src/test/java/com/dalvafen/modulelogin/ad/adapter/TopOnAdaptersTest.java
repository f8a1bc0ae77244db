/*
 * Drives the TopOn SDK classes for interstitial, reward video, native and splash ads under
 * Robolectric. Each listener callback is recorded as a string in mEvents, and the whole sequence
 * is compared at the end. The two ad network managers keep static sInstance fields, which are
 * cleared by reflection before every test, so an init outcome stored by one test cannot carry into
 * the next. Settings are swapped by writing an edited copy of the default file and pointing a
 * system property at it, which tearDown clears. Shown ads appear as a Dialog or inside a container
 * view, and the tests click them by finding views by their text.
 */
package com.dalvafen.modulelogin.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.dalvafen.adnetwork.AdNetworkSettings;
import com.dalvafen.modulelogin.ad.adapter.manager.YdTopOnManager;
import com.dalvafen.modulelogin.ad.adapter.qiming.QiMingTopOnManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ja.adx.qiming.config.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The four custom adapters as the TopOn stand-in creates and drives them from its placement settings. */
@RunWith(RobolectricTestRunner.class)
public class TopOnAdaptersTest {

    /**
     * Callbacks in arrival order, from every ad in the test. Each entry is formatted so a whole
     * run can be checked with a single toString comparison.
     */
    private final List<String> mEvents = new ArrayList<>();
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        // Both managers must start uninitialised; the tests about a stored init outcome depend on
        // the first load in the test being the one that runs init.
        resetSingleton(QiMingTopOnManager.class);
        resetSingleton(YdTopOnManager.class);
        // A real started Activity, used as the context for every ad and as the host for shown
        // views.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Undoes useSettings, so the next test reads the default file again.
        System.clearProperty(AdNetworkSettings.SETTING);
    }

    /**
     * Writes null into the static field sInstance of type. A class without that field throws
     * NoSuchFieldException and fails setUp.
     */
    static void resetSingleton(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Up to 500 rounds of about 10 ms. The looper runs only the tasks already due and its clock
     * does not move. It asserts at the end, so a condition that never holds fails the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs with the default settings changed by the edit, from a file of the test's own. */
    static void useSettings(java.util.function.Consumer<JsonObject> edit) throws Exception {
        // Reads the default file fresh on every call, so edits never pile up across calls within a
        // test.
        JsonObject settings = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(AdNetworkSettings.DEFAULT_FILE)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(settings);
        // A new temporary file each time. deleteOnExit removes it when the JVM ends, not when the
        // test ends.
        File file = File.createTempFile("ad-networks", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), settings.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(AdNetworkSettings.SETTING, file.getPath());
    }

    private ATInterstitial interstitial() {
        // Each call builds a new ad for the same placement. The show entry records the eCPM and
        // the header-bidding flag, so the bid that won appears in the event string.
        ATInterstitial ad = new ATInterstitial(mActivity, "b5f1c2d3e4b16");
        ad.setAdListener(new ATInterstitialListener() {
            @Override public void onInterstitialAdLoaded() { mEvents.add("loaded"); }
            @Override public void onInterstitialAdLoadFail(AdError error) { mEvents.add("fail " + error.getFullErrorInfo()); }
            @Override public void onInterstitialAdShow(ATAdInfo info) { mEvents.add("show " + info.getEcpm() + " " + info.isHeaderBiddingAdsource()); }
            @Override public void onInterstitialAdClicked(ATAdInfo info) { mEvents.add("click"); }
            @Override public void onInterstitialAdClose(ATAdInfo info) { mEvents.add("close"); }
            @Override public void onInterstitialAdVideoError(AdError error) { mEvents.add("video error"); }
        });
        return ad;
    }

    private ATRewardVideoAd reward() {
        // Reward video for its own placement. Its play-start entry carries the eCPM and
        // header-bidding flag, like the interstitial's show entry.
        ATRewardVideoAd ad = new ATRewardVideoAd(mActivity, "b5f1c2d3e4b14");
        ad.setAdListener(new ATRewardVideoListener() {
            @Override public void onRewardedVideoAdLoaded() { mEvents.add("loaded"); }
            @Override public void onRewardedVideoAdFailed(AdError error) { mEvents.add("fail " + error.getFullErrorInfo()); }
            @Override public void onRewardedVideoAdPlayStart(ATAdInfo info) { mEvents.add("start " + info.getEcpm() + " " + info.isHeaderBiddingAdsource()); }
            @Override public void onRewardedVideoAdPlayEnd(ATAdInfo info) { mEvents.add("end"); }
            @Override public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info) { mEvents.add("play fail"); }
            @Override public void onRewardedVideoAdClosed(ATAdInfo info) { mEvents.add("close"); }
            @Override public void onRewardedVideoAdPlayClicked(ATAdInfo info) { mEvents.add("click"); }
            @Override public void onReward(ATAdInfo info) { mEvents.add("reward"); }
        });
        return ad;
    }

    /**
     * Runs pending main-looper tasks so a dialog opened by show is attached, then fails unless the
     * most recent dialog is showing.
     */
    private Dialog shownDialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * TextView whose text matches exactly. Returns null when nothing matches.
     */
    private static View findByText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches on its
        // characters.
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
    public void interstitialBidsLoadsAndShowsWithItsEvents() throws Exception {
        ATInterstitial ad = interstitial();
        ad.load();
        waitFor(() -> !mEvents.isEmpty());
        assertEquals("loaded", mEvents.get(0));
        assertTrue(ad.isAdReady());
        // Loading also switched on fast-app-jump interception in the AdConfig singleton.
        assertTrue(AdConfig.getInstance().isInterceptFastAppJump());

        ad.show(mActivity);
        Dialog dialog = shownDialog();
        // Clicking the creative's text and then Close produces the click and close entries, in
        // that order.
        findByText(dialog.getWindow().getDecorView(), "Cloud storage: 7 days free").performClick();
        findByText(dialog.getWindow().getDecorView(), "Close").performClick();
        ShadowLooper.idleMainLooper();
        // The show entry reads eCPM 4.2 and header-bidding flag 1 for this placement.
        assertEquals("[loaded, show 4.2 1, click, close]", mEvents.toString());
        // A shown ad is used up, so it is no longer ready after closing.
        assertFalse(ad.isAdReady());
    }

    @Test
    public void qimingStartsOnceAndLaterLoadsGetTheStoredOutcome() throws Exception {
        interstitial().load();
        // This first load runs init, which succeeds under the default settings.
        waitFor(() -> mEvents.contains("loaded"));
        // The app is gone from the settings: a second init would fail, the stored success stands.
        useSettings(settings -> settings.getAsJsonObject("qiming").add("apps", new JsonObject()));
        ATRewardVideoAd ad = reward();
        // This load comes after the settings lost the app, yet it succeeds, so the manager reuses
        // the first init's outcome instead of initialising again.
        ad.load();
        waitFor(() -> mEvents.size() == 2);
        assertEquals("loaded", mEvents.get(1));

        ad.show(mActivity);
        Dialog dialog = shownDialog();
        findByText(dialog.getWindow().getDecorView(), "Close").performClick();
        ShadowLooper.idleMainLooper();
        // Between show and the Close click, the reward flow reports a start with eCPM 6.0 and flag
        // 0, then end, reward and close.
        assertEquals("[loaded, loaded, start 6.0 0, end, reward, close]", mEvents.toString());
    }

    @Test
    public void failedQimingInitFailsTheLoadAndEveryLaterOne() throws Exception {
        // Without the app in the settings, the first init fails and the load reports the error
        // text asserted below.
        useSettings(settings -> settings.getAsJsonObject("qiming").add("apps", new JsonObject()));
        interstitial().load();
        waitFor(() -> !mEvents.isEmpty());
        assertEquals("fail 40001 : unknown appId qm_app_01;", mEvents.get(0));

        // Back to the defaults, under which init would succeed. The second load still fails, so a
        // failed init is kept as well, not retried.
        System.clearProperty(AdNetworkSettings.SETTING);
        reward().load();
        waitFor(() -> mEvents.size() == 2);
        assertEquals("fail  40001 : unknown appId qm_app_01;", mEvents.get(1));
    }

    @Test
    public void sourceWithoutUnitIdFailsTheBid() throws Exception {
        // Drops unitid from the extra of the interstitial placement's first source. The load then
        // fails with that message and no loaded event is recorded.
        useSettings(settings -> settings.getAsJsonObject("topon").getAsJsonObject("placements")
                .getAsJsonObject("b5f1c2d3e4b16").getAsJsonArray("sources").get(0).getAsJsonObject()
                .getAsJsonObject("extra").remove("unitid"));
        interstitial().load();
        waitFor(() -> !mEvents.isEmpty());
        assertEquals("[fail unitid is empty!;]", mEvents.toString());
    }

    @Test
    public void nativeTemplateAdLoadsFromTheWaterfallAndReportsItsEvents() throws Exception {
        // Load results arrive through this network listener. Impression, click and close events
        // come through separate listeners set on the NativeAd after it loads.
        ATNative atNative = new ATNative(mActivity, "b5f1c2d3e4b12", new ATNativeNetworkListener() {
            @Override public void onNativeAdLoaded() { mEvents.add("loaded"); }
            @Override public void onNativeAdLoadFail(AdError error) { mEvents.add("fail " + error.getFullErrorInfo()); }
        });
        atNative.setLocalExtra(new java.util.HashMap<>());
        atNative.makeAdRequest();
        waitFor(() -> !mEvents.isEmpty());
        assertEquals("loaded", mEvents.get(0));
        // The top ad the waterfall picked has eCPM 2.5.
        assertEquals(2.5, atNative.checkAdStatus().getATTopAdInfo().getEcpm(), 0);

        NativeAd nativeAd = atNative.getNativeAd();
        assertTrue(nativeAd.isNativeExpress());
        nativeAd.setNativeEventListener(new com.anythink.nativead.api.ATNativeEventListener() {
            @Override public void onAdImpressed(com.anythink.nativead.api.ATNativeAdView view, ATAdInfo info) { mEvents.add("impressed " + info.getNetworkFirmId()); }
            @Override public void onAdClicked(com.anythink.nativead.api.ATNativeAdView view, ATAdInfo info) { mEvents.add("clicked"); }
            @Override public void onAdVideoStart(com.anythink.nativead.api.ATNativeAdView view) { }
            @Override public void onAdVideoEnd(com.anythink.nativead.api.ATNativeAdView view) { }
            @Override public void onAdVideoProgress(com.anythink.nativead.api.ATNativeAdView view, int progress) { }
        });
        nativeAd.setDislikeCallbackListener(new com.anythink.nativead.api.ATNativeDislikeListener() {
            @Override public void onAdCloseButtonClick(com.anythink.nativead.api.ATNativeAdView view, ATAdInfo info) { mEvents.add("closed"); }
        });
        com.anythink.nativead.api.ATNativeAdView container = new com.anythink.nativead.api.ATNativeAdView(mActivity);
        // The view is rendered, attached to the activity and given a looper pass before any
        // lookup, and the impressed event is checked only after these steps.
        nativeAd.renderAdContainer(container, null);
        mActivity.setContentView(container);
        ShadowLooper.idleMainLooper();
        findByText(container, "Smart doorbell sale").performClick();
        findByText(container, "Close").performClick();
        // The impressed entry carries the network firm id reported in ATAdInfo.
        assertEquals("[loaded, impressed 100449, clicked, closed]", mEvents.toString());

        // After destory, clicking the view that is still attached adds no event, so the count
        // stays at 4.
        nativeAd.destory();
        findByText(container, "Smart doorbell sale").performClick();
        assertEquals(4, mEvents.size());
    }

    @Test
    public void ydSplashBidsAndShowsInTheContainer() throws Exception {
        // Splash ad for its own placement. The timeout flag passed to onAdLoaded is not recorded.
        ATSplashAd ad = new ATSplashAd(mActivity, "b5f1c2d3e4b11", new ATSplashAdListener() {
            @Override public void onAdLoaded(boolean isTimeout) { mEvents.add("loaded"); }
            @Override public void onNoAdError(AdError error) { mEvents.add("fail " + error.getFullErrorInfo()); }
            @Override public void onAdShow(ATAdInfo info) { mEvents.add("show " + info.getEcpm()); }
            @Override public void onAdClick(ATAdInfo info) { mEvents.add("click"); }
            @Override public void onAdDismiss(ATAdInfo info) { mEvents.add("dismiss"); }
        });
        ad.loadAd();
        waitFor(() -> !mEvents.isEmpty());
        assertTrue(ad.isAdReady());

        // The splash is shown inside a container the test owns. It holds one child while showing
        // and none after Skip.
        FrameLayout container = new FrameLayout(mActivity);
        mActivity.setContentView(container);
        ad.show(mActivity, container);
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        findByText(container, "Night vision upgrade").performClick();
        findByText(container, "Skip").performClick();
        assertEquals(0, container.getChildCount());
        // The show entry records the eCPM, which is 3.0 here.
        assertEquals("[loaded, show 3.0, click, dismiss]", mEvents.toString());
        assertFalse(ad.isAdReady());
    }
}
