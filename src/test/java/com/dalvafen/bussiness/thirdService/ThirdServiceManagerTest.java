/*
 * Exercises ThirdServiceManager, a process-wide singleton around the IoT SDK's login, binding,
 * sharing and language calls, with the SDK as set up at app start. Every asynchronous call reports
 * into one Answers queue that implements both callback interfaces. Tests read answers in call
 * order with next(), so an extra or missing callback shows up as a mismatch or a timeout. Account
 * and device names carry a random suffix per test instance, keeping each test's bindings out of
 * the others' lists. Failures are recorded as "fail" plus the code, which tests compare with
 * expected codes.
 */
package com.dalvafen.bussiness.thirdService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.bussiness.thirdService.listener.LoginCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThirdServiceManagerTest {

    /**
     * One shared instance for all tests; only the suffix keeps their data apart.
     */
    private final ThirdServiceManager mManager = ThirdServiceManager.getInstance();
    /**
     * JUnit makes a new instance per test method, so each test gets its own suffix.
     */
    private final String mSuffix = UUID.randomUUID().toString();

    /** Records every answer, so a test can check that each call gave exactly one. */
    private static class Answers implements BindDeviceCallback, LoginCallback {
        /**
         * A blocking queue lets callbacks from any thread be read by the test thread with a
         * timeout.
         */
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        @Override public void onFailure() { queue.add("failure"); }
        /**
         * String.valueOf turns null data into the text "null", which the nickname check expects.
         */
        @Override public void onResponseSuccess(int code, String data) { queue.add(String.valueOf(data)); }
        @Override public void onResponseFail(int code, String message) { queue.add("fail " + code); }
        @Override public void onLoginSuccess() { queue.add("login"); }
        @Override public void onLoginFailed(int code, String message) { queue.add("login failed " + code); }

        /**
         * Waits up to 5 s for the next answer and fails the test if none comes.
         */
        String next() throws InterruptedException {
            String answer = queue.poll(5, TimeUnit.SECONDS);
            assertTrue("no answer", answer != null);
            return answer;
        }

        /**
         * A 200 ms wait with nothing arriving is taken as proof that no extra callback came.
         */
        void assertNoMore() throws InterruptedException {
            assertNull(queue.poll(200, TimeUnit.MILLISECONDS));
        }
    }

    private final Answers mAnswers = new Answers();

    /**
     * Logs in as the suffixed user and requires the success answer before going on.
     */
    private void login(String user) throws InterruptedException {
        mManager.login(user + mSuffix, mAnswers);
        assertEquals("login", mAnswers.next());
    }

    /**
     * Binds with fixed eseeid and product-key arguments; returns the raw success data, which tests
     * use as the iotId, or a "fail <code>" string.
     */
    private String bind(String device) throws InterruptedException {
        mManager.bindDevice("eseeid", "pk", device + mSuffix, mAnswers);
        return mAnswers.next();
    }

    @Test
    public void appStartInitialisesTheSdkAndTurkishFallsBackToEnUs() {
        // Relies on app start having already initialised the SDK in the release environment; the
        // test never calls initService before these checks.
        assertEquals("release", GlobalConfig.getInstance().getApiEnv());
        assertTrue(IoTSmart.isInitialized());

        Locale before = Locale.getDefault();
        try {
            // A Turkish default locale during initService must yield en-US; the finally restores
            // the JVM-wide default so later tests keep their locale.
            Locale.setDefault(new Locale("tr", "TR"));
            mManager.initService(RuntimeEnvironment.getApplication());
            assertEquals("en-US", IoTSmart.getLanguage());
        } finally {
            Locale.setDefault(before);
        }
        // systemLanguageChange applies the same fallback to tr-TR but passes de-DE through
        // unchanged.
        mManager.systemLanguageChange("tr-TR");
        assertEquals("en-US", IoTSmart.getLanguage());
        mManager.systemLanguageChange("de-DE");
        assertEquals("de-DE", IoTSmart.getLanguage());
    }

    @Test
    public void bindNicknameListAndUnbind() throws Exception {
        login("owner");
        String iotId = bind("cam");
        // a nickname change answers with no data
        mManager.setNickName(iotId, "Garden", mAnswers);
        assertEquals("null", mAnswers.next());
        mManager.listBindingByAccount(mAnswers);
        JSONObject list = new JSONObject(mAnswers.next());
        assertEquals(1, list.getInt("total"));
        assertEquals("Garden", list.getJSONArray("data").getJSONObject(0).getString("nickName"));

        mManager.unbindDevice(iotId, mAnswers);
        // Unbind's answer is consumed unchecked so the next list answer lines up.
        mAnswers.next();
        mManager.listBindingByAccount(mAnswers);
        assertEquals(0, new JSONObject(mAnswers.next()).getInt("total"));
        mAnswers.assertNoMore();
    }

    @Test
    public void shareByQrKeyListBindingsAndRemoveShare() throws Exception {
        login("owner");
        String iotId = bind("cam");
        mManager.genShareQRCode(iotId, mAnswers);
        // The owner's share key, which the guest uses after switching login.
        String qrKey = new JSONObject(mAnswers.next()).getString("qrKey");

        login("guest");
        mManager.addShareDev(qrKey, mAnswers);
        assertTrue(mAnswers.next().contains(iotId));
        mManager.setNickName(iotId, "Shared", mAnswers);
        mAnswers.next();
        mManager.listBindingByDev(iotId, mAnswers);
        // A guest may rename the shared device, but listing its bindings fails with 403.
        assertEquals("fail 403", mAnswers.next());

        login("owner");
        mManager.listBindingByDev(iotId, mAnswers);
        JSONObject shared = new JSONObject(mAnswers.next()).getJSONArray("data").getJSONObject(0);
        // The owner sees the guest's suffixed identity as the first binding.
        assertEquals("guest" + mSuffix, shared.getString("identityId"));
        mManager.deleteDevOfShareOut(iotId, "guest" + mSuffix, mAnswers);
        mAnswers.next();
        mManager.listBindingByDev(iotId, mAnswers);
        assertEquals(0, new JSONObject(mAnswers.next()).getInt("total"));
        mAnswers.assertNoMore();
    }

    @Test
    public void errorsAnswerOnceWithTheirCode() throws Exception {
        login("owner");
        String iotId = bind("cam");
        login("other");
        // Binding a device that another account already holds fails with 403.
        assertEquals("fail 403", bind("cam"));
        mManager.setNickName(iotId, null, mAnswers);
        assertEquals("fail 460", mAnswers.next());
        mManager.addShareDev("no-such-key", mAnswers);
        assertEquals("fail 403", mAnswers.next());
        mAnswers.assertNoMore();
    }

    @Test
    public void invalidTokenLogsInAgainWithTheLastAuthCode() throws Exception {
        login("owner");
        // Logging out behind the manager's back leaves it holding an invalid token.
        LoginBusiness.logout(null);
        mManager.listBindingByAccount(mAnswers);
        // The first call fails with 401; the manager then logs in again with the last auth code,
        // so the repeated call succeeds with an empty list for the fresh suffix.
        assertEquals("fail 401", mAnswers.next());
        mManager.listBindingByAccount(mAnswers);
        assertEquals(0, new JSONObject(mAnswers.next()).getInt("total"));
    }

    @Test
    public void loginWithoutAdapterFailsAtOnce() throws Exception {
        // With no adapter the failure is delivered before login returns, so poll() without waiting
        // is enough.
        LoginBusiness.setLoginAdapter(null);
        mManager.login("owner", mAnswers);
        assertEquals("login failed -999", mAnswers.queue.poll());
    }
}
