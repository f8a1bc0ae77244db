/*
 * Drives AIWarningServiceManageActivity under Robolectric against a local ApiServer, which each
 * test starts from the default seed with the app's HTTP client pointed at it. Each test signs an
 * account in by setting its token and reloading DeviceListManager. It then opens the page for one
 * device uid and waits on the main looper until the state label shows the expected string, before
 * it checks the other views. Some tests change the server behind the page, through EseeCloudApi or
 * by stopping the server. They check that the page shows the new state only after a refresh, or
 * that it reports the failure.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.dalvafen.eseecloud30.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.router.RoutePageActivity;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.http.business.EseeCloudApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.cloud.ApplyStopContractInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** The AI warning service page on the API stand-in's devices, AI packages and contracts. */
@RunWith(RobolectricTestRunner.class)
public class AIWarningServiceManageActivityTest {

    /**
     * One day in milliseconds, 24 * 3600 * 1000 = 86,400,000. The 24L keeps every product with it
     * in long arithmetic, so 10 * DAY and 20 * DAY in the date checks are exact.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ApiServer mServer;
    /**
     * Set only by the test that stops the server itself, so stop() does not stop it a second time.
     */
    private boolean mStopped;

    @Before
    public void start() throws Exception {
        // A new server for each test keeps changes such as a stopped contract from reaching the
        // next test. Its URL must be set before any sign-in or page load, since those go through
        // JAHttpManager.
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
    }

    @After
    public void stop() {
        if (!mStopped) {
            mServer.stop();
        }
    }


    /** Signs the account in and loads its devices, as the app has done before the page opens. */
    private void signIn(String token) throws InterruptedException {
        UserCache.getInstance().setAccessToken(token);
        AtomicInteger code = new AtomicInteger();
        // The callback's first argument is kept as the result code. The AtomicInteger starts at 0,
        // so the wait ends only once the callback has run with a non-zero code.
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        waitFor(() -> code.get() != 0);
    }

    private AIWarningServiceManageActivity open(String uid) {
        // The page finds its device by the uid_key extra; every test uses channel 0.
        Intent intent = new Intent(mApp, AIWarningServiceManageActivity.class)
                .putExtra("uid_key", uid).putExtra("channel", 0);
        // setup() takes the page through create, start and resume, so its first load has been
        // started when this returns but may not have finished.
        return Robolectric.buildActivity(AIWarningServiceManageActivity.class, intent).setup().get();
    }

    private static String text(AIWarningServiceManageActivity page, int id) {
        // The cast holds only for TextView ids; every id read through this helper is one.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void waitForState(AIWarningServiceManageActivity page, int stringId) throws InterruptedException {
        // Resolved through the page, so the expected text comes from the same resources the page
        // uses to set the label.
        String expected = page.getString(stringId);
        // Tests call this before reading the other labels, because the page fills them only after
        // its asynchronous load.
        waitFor(() -> expected.equals(text(page, R.id.ai_service_state_tv)));
    }

    @Test
    public void showsInServiceExpiredAndNone() throws Exception {
        signIn("session-alice");
        AIWarningServiceManageActivity page = open("ESEE100001");
        waitForState(page, R.string.main_ai_service_in_service);
        assertEquals("Front door", text(page, R.id.ai_service_device_tv));
        assertEquals("AI alert 30 days", text(page, R.id.ai_service_name_tv));
        // 20 days left on the package in use, 50 with the one queued after it
        assertEquals("20 days left, 50 days in total", text(page, R.id.ai_service_days_tv));
        // with an AI contract the span is that of the package in use
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // The package in use began 10 days ago and ends in 20, so 10 + 20 = 30 days. The expected
        // span runs from today minus 10 days to today plus 20, both formatted as yyyy-MM-dd.
        long now = System.currentTimeMillis();
        assertEquals(format.format(new Date(now - 10 * DAY)) + " to " + format.format(new Date(now + 20 * DAY)),
                text(page, R.id.ai_service_interval_tv));
        assertEquals(page.getString(R.string.main_ai_service_renew_on), text(page, R.id.ai_service_renew_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ai_service_cancel_renew_btn).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ai_service_loading_pb).getVisibility());

        // This is another device of the same signed-in account, so no new sign-in is needed.
        page = open("ESEE100002");
        waitForState(page, R.string.main_ai_service_expired);
        assertEquals("AI alert 7 days", text(page, R.id.ai_service_name_tv));
        assertEquals("0 days left, 0 days in total", text(page, R.id.ai_service_days_tv));
        // An expired package shows no span, and with no renewal the cancel button is gone.
        assertEquals("", text(page, R.id.ai_service_interval_tv));
        assertEquals(page.getString(R.string.main_ai_service_renew_off), text(page, R.id.ai_service_renew_tv));
        assertEquals(View.GONE, page.findViewById(R.id.ai_service_cancel_renew_btn).getVisibility());

        // Switching accounts means setting the other token and reloading the device list before
        // the page can find that account's device.
        signIn("session-bob");
        page = open("ESEE200001");
        waitForState(page, R.string.main_ai_service_none);
    }

    @Test
    public void refreshShowsTheServersState() throws Exception {
        signIn("session-alice");
        AIWarningServiceManageActivity page = open("ESEE100001");
        waitForState(page, R.string.main_ai_service_in_service);
        // the contract is stopped elsewhere (another phone)
        AtomicBoolean stopped = new AtomicBoolean();
        // Stops the contract directly through the API, outside the page, so the page is not told
        // of the change.
        EseeCloudApi.applyStopContract("NUM-AI-0002", "CT-AI-0002", "app-wx-01", 1, new IHttpObserver<ApplyStopContractInfo>() {
            @Override
            public void onHttpSuccess(String tag, ApplyStopContractInfo response) {
                stopped.set(response.isSuccess());
            }

            @Override
            public void onHttpError(String tag, int errCode, HttpError error) {
            }
        });
        // Waits until the server confirms the stop. The page still shows renewal as on because it
        // has not asked again.
        waitFor(stopped::get);
        assertEquals(page.getString(R.string.main_ai_service_renew_on), text(page, R.id.ai_service_renew_tv));

        // Only after the refresh button makes the page fetch again does the label turn off and the
        // cancel button go away.
        page.findViewById(R.id.ai_service_refresh_btn).performClick();
        String off = page.getString(R.string.main_ai_service_renew_off);
        waitFor(() -> off.equals(text(page, R.id.ai_service_renew_tv)));
        assertEquals(View.GONE, page.findViewById(R.id.ai_service_cancel_renew_btn).getVisibility());
    }

    @Test
    public void cancelAutoRenewStopsTheContractAndRefreshes() throws Exception {
        signIn("session-alice");
        AIWarningServiceManageActivity page = open("ESEE100001");
        waitForState(page, R.string.main_ai_service_in_service);

        // The cancel button first asks for confirmation. In that dialog, btn_negative is the
        // button that goes on with the cancel, as the stopped contract below shows.
        page.findViewById(R.id.ai_service_cancel_renew_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        // Checks the server's own record of the contract first, then the page, which refreshes
        // after the stop succeeds.
        waitFor(() -> "stopped".equals(mServer.getContractState("CT-AI-0002")));
        String off = page.getString(R.string.main_ai_service_renew_off);
        waitFor(() -> off.equals(text(page, R.id.ai_service_renew_tv)));
        assertEquals(page.getString(R.string.main_ai_service_cancel_renew_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.ai_service_cancel_renew_btn).getVisibility());
    }

    @Test
    public void cancelRefusedByTheServerIsReported() throws Exception {
        signIn("session-alice");
        AIWarningServiceManageActivity page = open("ESEE100001");
        waitForState(page, R.string.main_ai_service_in_service);
        AtomicBoolean answered = new AtomicBoolean();
        // The same stop as in refreshShowsTheServersState; here only the fact of an answer
        // matters, not its success flag.
        EseeCloudApi.applyStopContract("NUM-AI-0002", "CT-AI-0002", "app-wx-01", 1, new IHttpObserver<ApplyStopContractInfo>() {
            @Override
            public void onHttpSuccess(String tag, ApplyStopContractInfo response) {
                answered.set(true);
            }

            @Override
            public void onHttpError(String tag, int errCode, HttpError error) {
            }
        });
        waitFor(answered::get);

        // the page still holds the contract: the server answers that it is no longer active
        page.findViewById(R.id.ai_service_cancel_renew_btn).performClick();
        // The page still sends the stop for the contract it loaded, which the server no longer
        // holds as active.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        // The expected toast is the failure string formatted with 200, the value the page reports
        // for this refusal.
        String failed = page.getString(R.string.main_ai_service_cancel_renew_failed, 200);
        waitFor(() -> failed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refused stop the page does not reload, so renewal still reads as on.
        assertEquals(page.getString(R.string.main_ai_service_renew_on), text(page, R.id.ai_service_renew_tv));
    }

    @Test
    public void extendAndOrdersOpenTheStoreWithTheirBundles() throws Exception {
        signIn("session-alice");
        AIWarningServiceManageActivity page = open("ESEE100001");
        waitForState(page, R.string.main_ai_service_in_service);
        ShadowActivity shadow = shadowOf(page);

        page.findViewById(R.id.ai_service_extend_btn).performClick();
        // getNextStartedActivityForResult hands out started intents in order and removes each one.
        // So the call after the orders click returns that intent, not this one.
        ShadowActivity.IntentForResult store = shadow.getNextStartedActivityForResult();
        assertEquals(AIWarningServiceManageActivity.REQUEST_AI_STORE, store.requestCode);
        // The store is reached through RoutePageActivity, with the target path in
        // RouterUtil.EXTRA_PATH and the device's uid and channel passed on.
        assertEquals(RoutePageActivity.class.getName(), store.intent.getComponent().getClassName());
        assertEquals("/ModuleMain/CloudStoreActivity03", store.intent.getStringExtra(RouterUtil.EXTRA_PATH));
        assertEquals("ESEE100001", store.intent.getStringExtra("uid_key"));
        assertEquals(0, store.intent.getIntExtra("channel", -1));
        assertEquals(52, store.intent.getIntExtra("from", -1));
        assertEquals("ai_service_manage", store.intent.getStringExtra("refer_from"));

        page.findViewById(R.id.ai_service_order_btn).performClick();
        ShadowActivity.IntentForResult orders = shadow.getNextStartedActivityForResult();
        assertEquals(AIWarningServiceManageActivity.REQUEST_AI_ORDER, orders.requestCode);
        assertEquals(51, orders.intent.getIntExtra("from", -1));
        assertEquals("ESEE100001", orders.intent.getStringExtra("uid_key"));
    }

    @Test
    public void unknownDeviceShowsNotFound() throws Exception {
        signIn("session-alice");
        // A uid missing from the account's device list is handled at once, so the no-device state
        // is checked without waiting.
        AIWarningServiceManageActivity page = open("NO-SUCH-DEVICE");
        assertEquals(page.getString(R.string.main_ai_service_no_device), text(page, R.id.ai_service_state_tv));
        assertEquals("", text(page, R.id.ai_service_device_tv));
        page.findViewById(R.id.ai_service_refresh_btn).performClick();
        // Runs whatever the refresh click posted; the label must not change from no-device.
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.main_ai_service_no_device), text(page, R.id.ai_service_state_tv));
    }

    @Test
    public void serverErrorShowsLoadFailed() throws Exception {
        // a device without AI: the device list has not fetched its packages
        signIn("session-bob");
        // The device list was loaded while the server ran, so stopping it now makes only the
        // page's own request fail.
        mServer.stop();
        // Tells stop() the server is already down.
        mStopped = true;
        AIWarningServiceManageActivity page = open("ESEE200001");
        waitForState(page, R.string.main_ai_service_load_failed);
        // The progress bar is hidden again after a failed load as well as after a successful one.
        assertEquals(View.GONE, page.findViewById(R.id.ai_service_loading_pb).getVisibility());
    }
}
