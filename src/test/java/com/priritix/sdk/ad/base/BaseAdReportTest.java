/*
 * Loads one native and one express ad through AdLoader and checks both the EventReport records
 * each action sends and the listener callbacks the app hears. EventReport.getSent() holds every
 * report sent in the process, so sentFor filters by the ad's ID to keep each test's checks apart.
 * Reports and callbacks can arrive after the call returns, so the tests drain the main looper with
 * waitFor until the listener has fired.
 */
package com.priritix.sdk.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priritix.sdk.core.internal.lib.module.AdLoader;
import com.priritix.sdk.core.internal.lib.module.ads.report.EventReport;
import com.priritix.sdk.core.internal.lib.module.api.express.ExpressAd;
import com.priritix.sdk.core.internal.lib.module.api.express.ExpressAdListener;
import com.priritix.sdk.core.internal.lib.module.api.express.ExpressAdLoadListener;
import com.priritix.sdk.core.internal.lib.module.api.nativead.NativeAd;
import com.priritix.sdk.core.internal.lib.module.api.nativead.NativeAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The exposure, click and close reports of the SDK's native and express ads, built on the base classes. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdReportTest {

    private final List<String> mEvents = new ArrayList<>();

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, about 3 s, before the
        // test fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<EventReport> sentFor(String adId) {
        return EventReport.getSent().stream().filter(e -> adId.equals(e.get(EventReport.Key.AD_ID))).collect(Collectors.toList());
    }

    @Test
    public void nativeExposureIsReportedWithTheFetchedTitleThenTold() throws Exception {
        List<NativeAd> loaded = new ArrayList<>();
        AdLoader.loadNativeAd("p_native_01", new NativeAdLoadListener() {
            @Override public void onAdLoaded(List<NativeAd> ads) { loaded.addAll(ads); }
            @Override public void onAdLoadFailed(String message) { }
        });
        // Lets the loader's callback deliver the ads; loaded.get(0) throws if none came.
        ShadowLooper.idleMainLooper();
        BaseNativeAd ad = (BaseNativeAd) loaded.get(0);
        ad.setExposureListener(() -> mEvents.add("exposed"));

        ad.recordExposure();
        // Nothing is sent at once: the report of type 6 goes out with the fetched title, and only
        // then is the listener told, so waiting on the listener also waits for the report.
        assertTrue(sentFor(ad.getID()).isEmpty());
        waitFor(() -> !mEvents.isEmpty());
        List<EventReport> sent = sentFor(ad.getID());
        assertEquals(1, sent.size());
        assertEquals(6, sent.get(0).getType());
        assertEquals("Home security kit", sent.get(0).get(EventReport.Key.TITLE));
        assertEquals("placement=p_native_01;source=priritix", sent.get(0).get(EventReport.Key.POLICY));
        // The fetched title and the ad's ID are also kept in the ad's extras under these keys.
        assertEquals("Home security kit", ad.getExtras().get("EXTRA_title"));
        assertEquals(ad.getID(), ad.getExtras().get("EXTRA_network_ad_ID"));
    }

    @Test
    public void expressClickCloseAndExposureAreReportedAndTold() throws Exception {
        List<ExpressAd> loaded = new ArrayList<>();
        AdLoader.loadExpressAd("p_express_01", new ExpressAdLoadListener() {
            @Override public void onAdLoaded(List<ExpressAd> ads) { loaded.addAll(ads); }
            @Override public void onAdLoadFailed(String message) { }
        });
        ShadowLooper.idleMainLooper();
        BaseExpressAd ad = (BaseExpressAd) loaded.get(0);
        ad.setAdListener(new ExpressAdListener() {
            @Override public void onAdExposed() { mEvents.add("exposed"); }
            @Override public void onAdClicked() { mEvents.add("clicked"); }
            @Override public void onAdClosed() { mEvents.add("closed"); }
            @Override public void onADOpenOverlay() { }
            @Override public void onADCloseOverlay() { }
            @Override public void onADLeftApplication() { }
            @Override public void onRenderFail() { }
            @Override public void onRenderSuccess() { }
        });

        // Both clicks are reported; the app hears of the first only.
        ad.handleClick();
        ad.handleClick();
        ad.handleClose();
        ad.recordExposure();
        waitFor(() -> mEvents.contains("exposed"));
        assertEquals("[clicked, closed, exposed]", mEvents.toString());
        List<EventReport> sent = sentFor(ad.getID());
        // In call order: the two clicks (2), the close (4), then the exposure (6); mEvents has
        // only one click because only the first click is passed on to the app.
        assertEquals("[2, 2, 4, 6]", sent.stream().map(EventReport::getType).collect(Collectors.toList()).toString());
        // This slot keeps the title out of the report, but the ad still has it.
        assertNull(sent.get(3).get(EventReport.Key.TITLE));
        assertEquals("Baby monitor", ad.getExtras().get("EXTRA_title"));
    }
}
