/*
 * Drives each setup task through BaseTask's public lifecycle against an ApiServer started from the
 * default seed and a reset P2PNetwork, then checks the listener's outcome and what the task left
 * in DeviceSetupInfo, on the server, on the simulated cameras or in the add-device log. The
 * lifecycle is setOnTaskListener, then init with positional arguments, then start. The run helper
 * blocks in waitFor until a terminal callback sets Outcome.kind. waitFor advances Robolectric's
 * main looper, so posted callbacks and task time limits fire. The server URL, the P2P state and
 * the UserCache token are process-wide, so start sets all three before every test.
 */
package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.bussiness.thirdService.ThirdServiceManager;
import com.dalvafen.bussiness.thirdService.listener.LoginCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskBindLinkVisual;
import com.dalvafen.device.task.dev.TaskGeneratePairQrCode;
import com.dalvafen.device.task.dev.TaskGetThirdParams;
import com.dalvafen.device.task.dev.TaskSendSessionByP2P;
import com.dalvafen.device.task.dev.TaskSynchronizeBindingStatus;
import com.dalvafen.device.task.http.TaskAddDevice2Server;
import com.dalvafen.device.task.http.TaskCanBuyCloud;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.device.AddDeviceInfo;
import com.dalvafen.http.pojo.device.DeviceSessionInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.p2p.P2PNetwork;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The seven setup tasks, each started as a caller starts a BaseTask, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SetupTasksTest {

    /**
     * Robolectric's Application, passed as the Context to every task constructor.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * A new server is started in start and stopped in stop for every test.
     */
    private ApiServer mServer;

    @Before
    public void start() throws Exception {
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        // The server must be started before its URL exists, and every HTTP task reads the URL from
        // JAHttpManager.
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        // The cameraGroup null checks depend on this reset, since earlier tests write deviceAdd
        // and system groups into the cameras.
        P2PNetwork.reset();
        // The default account for every test; tests that need another token set it themselves.
        UserCache.getInstance().setAccessToken("session-alice");
    }

    @After
    public void stop() {
        mServer.stop();
    }

    /**
     * Allows up to 1000 rounds, about ten seconds of real time and a hundred seconds of looper
     * time. A task limit of 2000 ms therefore comes due after roughly 20 rounds without the test
     * waiting 2 s.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // the main looper's clock runs ahead of the waiting, so that delays and timeouts come due
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The real sleep gives HTTP and P2P threads time to post their results to the main
            // looper.
            Thread.sleep(10);
        }
        // Asserting after the loop turns an exhausted wait into a test failure instead of a silent
        // return.
        assertTrue(condition.getAsBoolean());
    }

    /** What a task reported: its states and its one result ("complete", "error" or "timeout"). */
    static class Outcome implements BaseTask.OnTaskListener {
        final List<Integer> states = new ArrayList<>();
        String kind;
        Object value;
        int results;

        @Override public void onTaskStateChanged(BaseTask task, int state) { states.add(state); }
        @Override public void onTaskComplete(BaseTask task, Object result) { end("complete", result); }
        @Override public void onTaskError(BaseTask task, Object error) { end("error", error); }
        @Override public void onTaskTimeout(BaseTask task, Object info) { end("timeout", info); }

        private void end(String kind, Object value) {
            this.kind = kind;
            this.value = value;
            results++;
        }
    }

    /**
     * The arguments reach init in the order given, and each task reads its own positional set.
     */
    static Outcome run(BaseTask task, Object... args) throws InterruptedException {
        Outcome outcome = new Outcome();
        // The listener is attached before init and start, so states reported during either are
        // recorded too.
        task.setOnTaskListener(outcome);
        task.init(args);
        task.start();
        // Only the terminal callback is awaited, so states reported after it may not be in the
        // list.
        waitFor(() -> outcome.kind != null);
        return outcome;
    }

    /**
     * Gson's lenient parsing accepts these single-quoted, partly unquoted literals; fields left
     * out keep Gson's defaults.
     */
    static DeviceSetupInfo setup(String json) {
        return new Gson().fromJson(json, DeviceSetupInfo.class);
    }

    /**
     * Reads channel 0 of the camera's JSON. Returns null when the group was never written, which
     * the failure cases assert.
     */
    private static JsonObject cameraGroup(String eseeId, String group) {
        return P2PNetwork.getCamera(eseeId).getAsJsonArray("channels").get(0).getAsJsonObject().getAsJsonObject(group);
    }

    /**
     * NO_WRAP keeps the output on one line, as the expected pair codes require.
     */
    private static String b64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void pairQrCodeCarriesSessionWifiTimeZoneLanguageAndIdSuffix() throws Exception {
        Locale before = Locale.getDefault();
        // The pair code's L field comes out as the country, so zh_TW gives L=TW.
        Locale.setDefault(new Locale("zh", "TW"));
        try {
            DeviceSetupInfo info = setup("{eseeId:'ESEE300001', userWifi:{ssid:'Home 5G', password:'pä55', bssid:'aa:bb:cc:01:02:03'}}");
            Outcome outcome = run(new TaskGeneratePairQrCode(mApp, DeviceSetupTag.GENERATE_PAIR_QR_CODE, 0), info, true);
            assertEquals("complete", outcome.kind);
            assertSame(info, outcome.value);
            String session = info.getQrSession();
            assertFalse(session.isEmpty());
            assertEquals("V=1&A=" + session + "&E=" + b64("Home 5G") + "&P=" + b64("pä55") + "&T="
                    + com.dalvafen.device.utils.TimeZoneTool.getTimezoneStr() + "&L=TW&I=0001", info.getPairCode());

            // a temporary setup needs no session; without an SSID the BSSID is sent
            info = setup("{eseeId:'ESEE300001', temp:true, userWifi:{password:'', bssid:'aa:bb:cc:01:02:03'}}");
            run(new TaskGeneratePairQrCode(mApp, DeviceSetupTag.GENERATE_PAIR_QR_CODE, 0), info);
            // The lower-case BSSID aa:bb:cc:01:02:03 loses its colons and is upper-cased to
            // AABBCC010203. The empty password gives an empty P. The pair code is the assertion
            // message, so a mismatch shows it.
            assertTrue(info.getPairCode(), info.getPairCode().startsWith("V=2&M=0&B=AABBCC010203&P=&T="));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void pairQrCodeFailsWithoutSessionOrSetupInfo() throws Exception {
        // The server refuses this token. The error value is the session reply itself, carrying
        // ACK_BAD_TOKEN.
        UserCache.getInstance().setAccessToken("expired");
        Outcome outcome = run(new TaskGeneratePairQrCode(mApp, DeviceSetupTag.GENERATE_PAIR_QR_CODE, 0),
                setup("{eseeId:'ESEE300001', userWifi:{ssid:'Home'}}"));
        assertEquals("error", outcome.kind);
        assertEquals(ApiServer.ACK_BAD_TOKEN, ((DeviceSessionInfo) outcome.value).getError());

        // The cast passes one null element to the varargs instead of a null array, so init sees a
        // null setup info.
        outcome = run(new TaskGeneratePairQrCode(mApp, DeviceSetupTag.GENERATE_PAIR_QR_CODE, 0), (Object) null);
        assertEquals("error", outcome.kind);
        assertNull(outcome.value);
    }

    @Test
    public void thirdParamsOfALinkVisualDevice() throws Exception {
        DeviceSetupInfo info = setup("{eseeId:'ESEE300001'}");
        Outcome outcome = run(new TaskGetThirdParams(mApp, DeviceSetupTag.GET_THIRD_PARAMS, 0), info, 3, 10L, TaskGetThirdParams.ALL);
        assertEquals("complete", outcome.kind);
        // Channel, product key and device name come from the seed's record for ESEE300001.
        assertEquals("2", info.getThirdDeviceInfo().getThirdChannel());
        assertEquals("pk-g40", info.getThirdDeviceInfo().getThirdParam().getProductKey());
        assertEquals("dn-ESEE300001", info.getThirdDeviceInfo().getThirdParam().getDeviceName());
        // A successful fetch records third type 1 in the add-device log.
        assertEquals(1, AddDeviceLogCollector.restore().getThirdType());

        // the maker's own platform is no use (-37); no platform at all is empty (-32), also after
        // the retries of a LinkVisual-only request
        assertEquals(-37, run(new TaskGetThirdParams(mApp, DeviceSetupTag.GET_THIRD_PARAMS, 0),
                setup("{eseeId:'ESEE300002'}"), 3, 10L, TaskGetThirdParams.ALL).value);
        assertEquals(-32, run(new TaskGetThirdParams(mApp, DeviceSetupTag.GET_THIRD_PARAMS, 0),
                setup("{eseeId:'ESEE100002'}"), 3, 10L, TaskGetThirdParams.ALL).value);
        Outcome retried = run(new TaskGetThirdParams(mApp, DeviceSetupTag.GET_THIRD_PARAMS, 0),
                setup("{eseeId:'ESEE100002'}"), 2, 10L, TaskGetThirdParams.LINKVISUAL);
        assertEquals(-32, retried.value);
        // Three empty-result states with 2 as the second argument: the first request plus two
        // retries.
        assertEquals(3, retried.states.stream().filter(s -> s == TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_SUCCESS_EMPTY).count());
    }

    @Test
    public void sessionReachesTheCameraOverP2P() throws Exception {
        DeviceSetupInfo info = setup("{eseeId:'ESEE300001', tutkId:'ESEE300001', deviceUser:'admin', devicePassword:'cam-pass2',"
                + " channelCount:1, qrSession:'abc123'}");
        Outcome outcome = run(new TaskSendSessionByP2P(mApp, DeviceSetupTag.SEND_SESSION_BY_P2P, 0), info);
        assertEquals("complete", outcome.kind);
        // The last state reported before completion is VCON.GOT.
        assertEquals(TaskStateHelper.VCON.GOT, (int) outcome.states.get(outcome.states.size() - 1));
        JsonObject sent = cameraGroup("ESEE300001", "deviceAdd");
        assertEquals("abc123", sent.get("Session").getAsString());
        assertEquals(com.dalvafen.device.utils.TimeZoneTool.getTimezoneStr(), sent.get("TimeZone").getAsString());
        // The Language value comes out as EN under the default test locale.
        assertEquals("EN", sent.get("Language").getAsString());
    }

    @Test
    public void sessionByP2PFailsOnWrongPasswordOrMissingSession() throws Exception {
        Outcome outcome = run(new TaskSendSessionByP2P(mApp, DeviceSetupTag.SEND_SESSION_BY_P2P, 0),
                setup("{eseeId:'ESEE300001', deviceUser:'admin', devicePassword:'wrong', channelCount:1, qrSession:'abc'}"));
        assertEquals("error", outcome.kind);
        // The error value is the camera's code. Exactly one terminal callback arrives, and no
        // deviceAdd group is written.
        assertEquals(3803, outcome.value);
        assertEquals(1, outcome.results);
        assertNull(cameraGroup("ESEE300001", "deviceAdd"));

        // The same camera and password succeed except that qrSession is absent, which ends the
        // task with -33.
        assertEquals(-33, run(new TaskSendSessionByP2P(mApp, DeviceSetupTag.SEND_SESSION_BY_P2P, 0),
                setup("{eseeId:'ESEE300001', deviceUser:'admin', devicePassword:'cam-pass2', channelCount:1}")).value);
    }

    @Test
    public void bindingStatusFollowsFirmwareAndFourG() throws Exception {
        // firmware 2.0.3 with 4G: bound, with time zone and time in the same session
        DeviceSetupInfo info = setup("{eseeId:'ESEE300001', deviceUser:'admin', devicePassword:'cam-pass2', channelCount:1,"
                + " codeExtra:{deviceType:57, abilitySet:1}}");
        assertEquals("complete", run(new TaskSynchronizeBindingStatus(mApp, DeviceSetupTag.SYNCHRONIZE_BINDING_STATUS, 0), info).kind);
        JsonObject system = cameraGroup("ESEE300001", "system");
        assertTrue(system.get("Bound").getAsBoolean());
        // UTCTime is in seconds, so it is compared with currentTimeMillis / 1000, with 60 s of
        // slack for the run.
        assertTrue(Math.abs(system.get("UTCTime").getAsLong() - System.currentTimeMillis() / 1000) < 60);
        assertTrue(system.has("TimeZone"));

        // firmware 1.5.2 without 4G: nothing to sync
        Outcome outcome = run(new TaskSynchronizeBindingStatus(mApp, DeviceSetupTag.SYNCHRONIZE_BINDING_STATUS, 0),
                setup("{eseeId:'ESEE100002', deviceUser:'admin', devicePassword:'cam-pass4', channelCount:1}"));
        assertEquals("complete", outcome.kind);
        // Skipping still ends in complete, with SKIP among the states.
        assertTrue(outcome.states.contains(TaskStateHelper.COMMON.SKIP));
        assertNull(cameraGroup("ESEE100002", "system"));

        // a camera that never answers times out, a wrong password fails
        outcome = run(new TaskSynchronizeBindingStatus(mApp, DeviceSetupTag.SYNCHRONIZE_BINDING_STATUS, 0),
                setup("{eseeId:'ESEE200001', deviceUser:'admin', devicePassword:'cam-pass3', channelCount:1}"));
        // Ending in a timeout relies on waitFor advancing the looper clock until the task's limit
        // comes due.
        assertEquals("timeout", outcome.kind);
        outcome = run(new TaskSynchronizeBindingStatus(mApp, DeviceSetupTag.SYNCHRONIZE_BINDING_STATUS, 0),
                setup("{eseeId:'ESEE300001', deviceUser:'admin', devicePassword:'x', channelCount:1}"));
        assertEquals("error", outcome.kind);
        // AUTH_FAILED is reported as a state before the error callback.
        assertTrue(outcome.states.contains(TaskStateHelper.CONNECT.AUTH_FAILED));
    }

    @Test
    public void addDeviceToServerGivesTheNewDeviceId() throws Exception {
        DeviceSetupInfo info = setup("{eseeId:'ESEE300001', tutkId:'ESEE300001', deviceUser:'admin', devicePassword:'cam-pass2',"
                + " deviceNick:'Nursery', channelCount:1, deviceType:57}");
        // The token is passed as the first argument. The complete value is the id the server
        // assigns to the new device.
        Outcome outcome = run(new TaskAddDevice2Server(mApp, DeviceSetupTag.ADD_DEVICE_TO_SERVER, 0), "session-alice", info);
        assertEquals("complete", outcome.kind);
        assertEquals("D1", outcome.value);

        // A one-element array, because the lambda cannot assign a local; the refresh callback's
        // code stays 0 until it is called.
        int[] code = {0};
        DeviceListManager.getDefault().refresh((c, list, e) -> code[0] = c);
        waitFor(() -> code[0] != 0);
        assertNotNull(DeviceListManager.getDefault().findDevice("ESEE300001"));
        // The list is fetched after the add, so it includes the new device.
        assertEquals(3, DeviceListManager.getDefault().getList().size());
    }

    @Test
    public void addDeviceRefusalsAndTimeout() throws Exception {
        // another account's device: -5
        Outcome outcome = run(new TaskAddDevice2Server(mApp, DeviceSetupTag.ADD_DEVICE_TO_SERVER, 0), "session-bob",
                setup("{eseeId:'ESEE100001', deviceUser:'admin', devicePassword:'cam-pass1', channelCount:1}"));
        assertEquals(-5, outcome.value);

        // a device the maker does not know: the reply's desc goes into the add log
        outcome = run(new TaskAddDevice2Server(mApp, DeviceSetupTag.ADD_DEVICE_TO_SERVER, 0), "session-bob",
                setup("{eseeId:'ESEE999999', deviceUser:'admin', devicePassword:'x', channelCount:1}"));
        assertEquals("error", outcome.kind);
        // The error value is the server's AddDeviceInfo reply with ack 604.
        assertEquals("604", ((AddDeviceInfo) outcome.value).getAck());
        // The reply's desc is the only message in the add log.
        assertEquals("[device ESEE999999 is not registered]", AddDeviceLogCollector.restore().getMessages().toString());

        // a server that never answers: the task's time limit ends it
        try (ServerSocket silent = new ServerSocket(0)) {
            JAHttpManager.getInstance().setServerUrl("http://127.0.0.1:" + silent.getLocalPort());
            outcome = run(new TaskAddDevice2Server(mApp, DeviceSetupTag.ADD_DEVICE_TO_SERVER, 2000), "session-bob",
                    setup("{eseeId:'ESEE300001', deviceUser:'admin', devicePassword:'x', channelCount:1}"));
            assertEquals("timeout", outcome.kind);
        }
    }

    /**
     * The failure callback does nothing, so a refused login surfaces as waitFor's assertion
     * failing.
     */
    private void signInLinkVisual(String identity) throws InterruptedException {
        boolean[] done = {false};
        ThirdServiceManager.getInstance().login(identity, new LoginCallback() {
            @Override public void onLoginSuccess() { done[0] = true; }
            @Override public void onLoginFailed(int code, String message) { }
        });
        waitFor(() -> done[0]);
    }

    @Test
    public void bindLinkVisualAndReportTheBinding() throws Exception {
        // nanoTime makes the identity and device name differ between runs.
        signInLinkVisual("alice-" + System.nanoTime());
        DeviceSetupInfo info = setup("{eseeId:'ESEE300001', thirdDeviceInfo:{thirdChannel:'2',"
                + " thirdParam:{productKey:'pk-g40', deviceName:'dn-" + System.nanoTime() + "'}}}");
        Outcome outcome = run(new TaskBindLinkVisual(mApp, DeviceSetupTag.BIND_LINK_VISUAL, 0), info, false);
        assertEquals("complete", outcome.kind);
        assertSame(info, outcome.value);
        String thirdId = info.getThirdDeviceInfo().getThirdDeviceId();
        assertFalse(thirdId.isEmpty());
        // The binding reported to the server carries the same third id and the bound flag.
        JsonObject binding = mServer.getThirdBinding("ESEE300001");
        assertEquals(thirdId, binding.get("third_id").getAsString());
        assertTrue(binding.get("bound").getAsBoolean());
    }

    @Test
    public void bindLinkVisualGivesUpWhenRetriesAreSpent() throws Exception {
        String deviceName = "dn-" + System.nanoTime();
        signInLinkVisual("owner-" + System.nanoTime());
        DeviceSetupInfo info = setup("{eseeId:'ESEE300001', thirdDeviceInfo:{thirdParam:{productKey:'pk', deviceName:'" + deviceName + "'}}}");
        // The first run binds the device name to the owner identity, so the second identity below
        // is refused.
        run(new TaskBindLinkVisual(mApp, DeviceSetupTag.BIND_LINK_VISUAL, 0), info, false);
        // bound by the owner, so another identity is refused on every attempt: 1 + 1 retry
        signInLinkVisual("other-" + System.nanoTime());
        info = setup("{eseeId:'ESEE300001', thirdDeviceInfo:{thirdParam:{productKey:'pk', deviceName:'" + deviceName + "'}}}");
        Outcome outcome = run(new TaskBindLinkVisual(mApp, DeviceSetupTag.BIND_LINK_VISUAL, 0), info, true, 1);
        assertEquals(-34, outcome.value);
        assertEquals(2, outcome.states.stream().filter(s -> s == TaskStateHelper.LINKVISUAL.BIND_DEVICE_FAILED).count());
        // without LinkVisual parameters the task does not start
        assertEquals("error", run(new TaskBindLinkVisual(mApp, DeviceSetupTag.BIND_LINK_VISUAL, 0),
                setup("{eseeId:'ESEE300001'}"), false).kind);
    }

    @Test
    public void canBuyCloudOffersTrialAndAdForAFreeChannel() throws Exception {
        DeviceSetupInfo info = setup("{eseeId:'ESEE100001', cloudUrl:'old'}");
        Outcome outcome = run(new TaskCanBuyCloud(mApp, DeviceSetupTag.CAN_BUY_CLOUD, 0), info);
        assertEquals("complete", outcome.kind);
        // For this free channel the task sets trial status 1 and replaces cloudUrl with the
        // server's ad image.
        assertEquals(1, info.getCloudTrialStatus());
        assertEquals("http://127.0.0.1/ad/cloud-offer.png", info.getCloudUrl());

        // carol's device has a channel whose cloud cannot be bought: no offer
        UserCache.getInstance().setAccessToken("session-carol");
        info = setup("{eseeId:'ESEE300003', cloudChannel:5, cloudUrl:'old'}");
        run(new TaskCanBuyCloud(mApp, DeviceSetupTag.CAN_BUY_CLOUD, 0), info);
        // cloudChannel is reset to 0 while cloudUrl keeps its old value.
        assertEquals(0, info.getCloudChannel());
        assertEquals("old", info.getCloudUrl());

        // a device whose capabilities have no cloud code is not asked about
        UserCache.getInstance().setAccessToken("session-alice");
        info = setup("{eseeId:'ESEE100002', cloudUrl:'old', cloudTrialStatus:7}");
        run(new TaskCanBuyCloud(mApp, DeviceSetupTag.CAN_BUY_CLOUD, 0), info);
        // The preset 7 and "old" survive because no request is made for this device.
        assertEquals(7, info.getCloudTrialStatus());
        assertEquals("old", info.getCloudUrl());
    }
}
