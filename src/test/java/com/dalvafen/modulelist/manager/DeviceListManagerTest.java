/*
 * Exercises the device list and option sessions against a local ApiServer started for each test,
 * with JAHttpManager pointed at it and P2PNetwork reset so every test begins from the same camera
 * state. load sets an access token, refreshes the shared DeviceListManager and blocks in waitFor
 * until the refresh callback reports a nonzero code, then looks up a device by UID. Sessions are
 * built, committed and their listener results polled the same way. The camera's stored JSON is
 * then read back through P2PNetwork to check that a write actually reached the device.
 */
package com.dalvafen.modulelist.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSession;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.p2p.P2PNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The device list from the server and option sessions with the devices on it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListManagerTest {

    /**
     * Server for the current test: created in start, stopped in stop, and seeded with DEFAULT_SEED
     * so the device lists it serves are the same in every run.
     */
    private ApiServer mServer;

    @Before
    public void start() throws Exception {
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        // The URL is only known once the server is running, so this has to follow the start call.
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        P2PNetwork.reset();
    }

    @After
    public void stop() {
        // JUnit runs @After methods even when a test fails, so the server never outlives its test.
        mServer.stop();
    }

    /**
     * Polls up to 1000 rounds, each advancing the main looper's clock by 10 ms and sleeping 10 ms
     * of real time, so at most about 10 seconds of both. It then asserts the condition, so one
     * that never holds fails the test rather than hanging.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // the main looper's clock moves with the waiting, so that session timeouts come due
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // The real sleep gives work off the main thread time to progress before the next
            // check.
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The token decides whose list the server returns. code stays 0 until the refresh callback
     * fires, so any nonzero code ends the wait, whether it means success or failure. Only the
     * first account's list holds the UID looked up; the second call's return value is ignored.
     */
    private DeviceWrapper load(String token) throws InterruptedException {
        UserCache.getInstance().setAccessToken(token);
        AtomicInteger code = new AtomicInteger();
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        waitFor(() -> code.get() != 0);
        return DeviceListManager.getDefault().findDevice("ESEE100001");
    }

    @Test
    public void listedDeviceReadsItsOptionsAndWritesThem() throws Exception {
        DeviceWrapper wrapper = load("session-alice");
        assertEquals(2, DeviceListManager.getDefault().getList().size());
        MonitorDevice device = wrapper.getDevice();
        AtomicInteger result = new AtomicInteger(-1);
        // Starting at -1 lets waitFor tell a listener that has not been called yet from any result
        // code of zero or above.
        device.getOptions().newGetSession().usePassword().appendV2Alarm().appendDeviceInfo()
                .addListener((d, r, groups, session) -> result.set(r)).commit();
        waitFor(() -> result.get() >= 0);
        assertEquals(OptionSession.RESULT_OK, result.get());
        assertEquals("2.1.0", device.getOptions().getVersion());
        assertTrue(device.getOptions().isPushEnabled(true));
        // The read filled in the push state for the true case only; the false case comes back
        // null.
        assertNull(device.getOptions().isPushEnabled(false));

        // Reset, so the wait below is ended by the set session's listener and not by the earlier
        // get result.
        result.set(-1);
        device.getOptions().newSetSession().usePassword().enableAlarmPushV2(false)
                .addListener((d, r, groups, session) -> result.set(r)).commit();
        waitFor(() -> result.get() >= 0);
        assertFalse(device.getOptions().getAlarmPushEnableV2());
        // Reads the camera's own stored state, proving the write reached the device and not just
        // the options object.
        assertFalse(P2PNetwork.getCamera("ESEE100001").getAsJsonArray("channels").get(0).getAsJsonObject()
                .getAsJsonObject("alarmV2").get("AlarmPushEnable").getAsBoolean());

        // another account's list replaces it
        load("session-bob");
        // The list is replaced, not merged: a single device remains, from the second account.
        assertEquals(1, DeviceListManager.getDefault().getList().size());
        assertEquals("ESEE200001", DeviceListManager.getDefault().getList().get(0).getUID());
    }

    @Test
    public void wrongPasswordAndSilentDeviceFailTheSession() throws Exception {
        DeviceInfo info = new DeviceInfo();
        info.setEseeid("ESEE300001");
        info.setDevice_user("admin");
        info.setDevice_password("wrong");
        DeviceWrapper wrapper = DeviceListManager.getDefault().createTemporaryDevice(info);
        // A temporary device is registered in the manager, so findDevice returns the very same
        // wrapper.
        assertSame(wrapper, DeviceListManager.getDefault().findDevice("ESEE300001"));
        AtomicInteger result = new AtomicInteger(-1);
        wrapper.getDevice().getOptions().newSetSession().usePassword().enableMotionPush(true)
                .addListener((d, r, groups, session) -> result.set(r)).commit();
        waitFor(() -> result.get() >= 0);
        assertEquals(OptionSession.RESULT_AUTH_FAILED, result.get());
        assertFalse(P2PNetwork.getCamera("ESEE300001").getAsJsonArray("channels").get(0).getAsJsonObject()
                .getAsJsonObject("alarm").get("MotionPush").getAsBoolean());

        info.setEseeid("ESEE200001");
        result.set(-1);
        MonitorDevice offline = DeviceListManager.getDefault().createTemporaryDevice(info).getDevice();
        // With autoConnect off and nothing connected, commit refuses at once and returns
        // COMMIT_CLOSED instead of reporting through a listener.
        assertEquals(OptionSession.COMMIT_CLOSED, offline.getOptions().newGetSession().autoConnect(false).commit());
        // The 300 timeout is left to expire as waitFor moves the looper's clock.
        offline.getOptions().newGetSession().setTimeout(300).addListener((d, r, groups, session) -> result.set(r)).commit();
        waitFor(() -> result.get() >= 0);
        assertEquals(OptionSession.RESULT_TIMEOUT, result.get());
        // A DeviceInfo with no eseeid gives no device at all, so the call returns null.
        assertNull(DeviceListManager.getDefault().createTemporaryDevice(new DeviceInfo()));
    }
}
