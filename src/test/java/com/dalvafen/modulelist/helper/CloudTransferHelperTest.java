package com.dalvafen.modulelist.helper;

import static com.dalvafen.eseecloud30.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Which idle cloud services can move to which devices of the user's list. */
@RunWith(RobolectricTestRunner.class)
public class CloudTransferHelperTest {

    private static Context sFirstApp;
    private ApiServer mServer;
    private final List<Boolean> mAllDone = new CopyOnWriteArrayList<>();
    private final List<String> mDone = new CopyOnWriteArrayList<>();
    private final CloudTransferHelper.IRefreshListener mListener = new CloudTransferHelper.IRefreshListener() {
        @Override
        public void onRefreshAllDone(boolean isSuccess) {
            mAllDone.add(isSuccess);
        }

        @Override
        public void onRefreshDone(boolean isSuccess, String uid) {
            mDone.add(isSuccess + " " + uid);
        }
    };

    @Before
    public void start() throws Exception {
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        // The helper holds the Application it was first created with, weakly: in the app that one
        // lives as long as the process, here each test has its own, so the first one is kept.
        if (sFirstApp == null) {
            sFirstApp = ModuleList.getContext();
        }
        CloudTransferHelper.getInstance().addListener(mListener);
    }

    @After
    public void stop() {
        CloudTransferHelper.getInstance().removeListener(mListener);
        mServer.stop();
    }


    /** Signs the account in and loads its device list as the app does. */
    private static void load(String token) throws InterruptedException {
        UserCache.getInstance().setAccessToken(token);
        AtomicInteger code = new AtomicInteger();
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        waitFor(() -> code.get() != 0);
    }

    private static DeviceWrapper device(String uid) {
        return DeviceListManager.getDefault().findDevice(uid);
    }

    @Test
    public void refreshAllCachesTheIdleServicesOfEachEligibleDevice() throws Exception {
        load("session-gina");
        CloudTransferHelper helper = CloudTransferHelper.getInstance();
        helper.refreshAll();
        waitFor(() -> !mAllDone.isEmpty());
        assertEquals(List.of(true), mAllDone);

        // model C6 from the stored global info: the C6 service and the one for any model
        assertEquals(2, helper.getIdleServices(device("ESEE500001")).size());
        assertEquals("C6", helper.getDeviceModel(device("ESEE500001"), 0));
        // channel 1 without cloud; model C8 from the device-version API, which is then stored:
        // the C8 service and the one for any model
        assertEquals(2, helper.getIdleServices(device("ESEE500002")).size());
        assertEquals("C8", helper.getDeviceModel(device("ESEE500002"), 0));
        assertEquals("C8", mServer.getGlobalDeviceInfo("ESEE500002").get("deviceType").getAsString());
        // the 4G device of unknown model whose card was not read: asked about, but no ICCID for the 4G service
        assertEquals("unknowSepType", helper.getDeviceModel(device("ESEE500003"), 0));
        assertFalse(helper.hasCache(device("ESEE500003")));
        // a device with bought cloud is not asked about
        assertNull(helper.getIdleServices(device("ESEE500004")));
        assertTrue(helper.hasCache(device("ESEE500001")));
    }

    @Test
    public void refreshDeviceCachesThatDeviceAndAFailureKeepsIt() throws Exception {
        load("session-gina");
        CloudTransferHelper helper = CloudTransferHelper.getInstance();
        DeviceWrapper porch = device("ESEE500001");
        helper.refreshDevice(porch);
        waitFor(() -> mDone.size() == 1);
        assertEquals(2, helper.getIdleServices(porch).size());

        // the server refuses an expired session; without a token nothing is asked
        UserCache.getInstance().setAccessToken("session-expired");
        helper.refreshDevice(porch);
        waitFor(() -> mDone.size() == 2);
        UserCache.getInstance().setAccessToken("");
        helper.refreshDevice(porch);
        waitFor(() -> mDone.size() == 3);
        assertEquals(List.of("true ESEE500001", "false ESEE500001", "false ESEE500001"), mDone);
        assertEquals(2, helper.getIdleServices(porch).size());
        assertTrue(mAllDone.isEmpty());
    }

    /** Reads the 4G card as the card pages do. */
    private static void readCard(DeviceWrapper wrapper) throws InterruptedException {
        AtomicInteger code = new AtomicInteger(1);
        wrapper.getLTE().checkMobileTraffic((message, c, status) -> code.set(c), true);
        waitFor(() -> code.get() != 1);
        assertEquals(LTEAPI.TRAFFIC_OK, code.get());
    }

    @Test
    public void iccidReadFromA4gDeviceRefreshesIt() throws Exception {
        load("session-gina");
        DeviceWrapper barn = device("ESEE500003");
        readCard(barn);
        waitFor(() -> mDone.size() == 1);
        assertEquals("true ESEE500003", mDone.get(0));
        // with the card's ICCID the 4G service can move to it
        assertEquals(1, CloudTransferHelper.getInstance().getIdleServices(barn).size());

        // the same card again: nothing is asked; another card: asked again
        readCard(barn);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(1, mDone.size());
        mServer.getCard("ESEE500003").addProperty("iccid", "89860000000000000032");
        readCard(barn);
        waitFor(() -> mDone.size() == 2);
        assertEquals("true ESEE500003", mDone.get(1));
    }

    @Test
    public void listWithoutEligibleDeviceFailsWithoutAsking() throws Exception {
        // shared, LinkVisual, no camera, no cloud support, IP/DDNS, cloud bought on both channels
        load("session-hank");
        assertEquals(6, DeviceListManager.getDefault().getList().size());
        CloudTransferHelper.getInstance().refreshAll();
        assertEquals(List.of(false), mAllDone);
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            CloudTransferHelper.getInstance().refreshDevice(wrapper);
            assertFalse(CloudTransferHelper.getInstance().hasCache(wrapper));
        }
        assertTrue(mDone.isEmpty());
    }
}
