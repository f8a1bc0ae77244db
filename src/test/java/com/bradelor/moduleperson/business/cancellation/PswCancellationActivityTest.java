/*
 * Robolectric tests for PswCancellationActivity against a local ApiServer that is started fresh
 * for each test, with JAHttpManager pointed at it. open() seeds UserCache and the login_type
 * preference, then builds the page. The tests cover five cases: the OK button is gated by password
 * length; a correct password deletes the account, clears every session and routes to the login
 * page; a wrong password is followed by a right one; a stopped server leaves the session intact;
 * and a code-login account gets the SMS path. loginAck makes a real login call to read server
 * state afterwards.
 */
package com.bradelor.moduleperson.business.cancellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.log.CancellationLogger;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.router.RoutePageActivity;
import com.bravora.commonutils.router.RouterUtil;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.business.EseeUserApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PswCancellationActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ApiServer mServer;
    private ActivityController<PswCancellationActivity> mController;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, so an account deleted in one test still exists in the others.
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        // Must run before any page opens, so every request goes to this server.
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Same looper-idling poll as elsewhere: up to about ten seconds, then the condition is
     * asserted.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Signs the account in as the login page leaves it, then opens the page as the app does. */
    private PswCancellationActivity open(String account, String accessToken, int loginType) {
        UserCache.getInstance().setUserName(account);
        UserCache.getInstance().setAccessToken(accessToken);
        // commit stores the value synchronously, so it is in place before the activity is set up.
        mApp.getSharedPreferences("user_cache", 0).edit().putInt("login_type", loginType).commit();
        mController = Robolectric.buildActivity(PswCancellationActivity.class,
                new Intent(mApp, PswCancellationActivity.class)).setup();
        return mController.get();
    }

    private void confirm(PswCancellationActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(password);
        activity.findViewById(R.id.ok_button).performClick();
        // Confirming takes two taps: the OK button, then the confirm button of the dialog it
        // opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm_btn).performClick();
    }

    private int loginAck(String account, String password) throws InterruptedException {
        // 0 means no answer yet; waitFor stops once either callback writes a code.
        int[] ack = {0};
        EseeUserApi.login(account, password, new IHttpObserver<LoginUserInfo>() {
            @Override
            public void onHttpSuccess(String tag, LoginUserInfo data) {
                ack[0] = JAHttpManager.ACK_OK;
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                ack[0] = errorCode;
            }
        });
        waitFor(() -> ack[0] != 0);
        return ack[0];
    }

    @Test
    public void rightPasswordDeletesTheAccountAndLogsOutToTheLoginPage() throws Exception {
        // Starts collecting the cancellation log, which the test later reads back from the server.
        CancellationLogger.start();
        // Stored sessions and local API mode, all of which a successful cancellation must clear.
        mApp.getSharedPreferences("line_sdk", 0).edit().putString("access_token", "line-session").commit();
        mApp.getSharedPreferences("push_service", 0).edit().putString("bound_token", "session-alice").commit();
        OpenAPIManager.getInstance().enableLocalAPI(true);
        // Signs in to the IoT login SDK and waits for an identity, so the test can check it is
        // dropped afterwards.
        LoginBusiness.getLoginAdapter().authCodeLogin("alice-iot", new ILoginCallback() {
            @Override public void onLoginSuccess() { }
            @Override public void onLoginFailed(int code, String message) { }
        });
        waitFor(() -> LoginBusiness.getIdentityId() != null);
        PswCancellationActivity activity = open("alice@example.com", "session-alice", 3);

        View ok = activity.findViewById(R.id.ok_button);
        EditText password = activity.findViewById(R.id.edit_text);
        // The button stays disabled for 5 and 21 characters and is enabled for 11.
        assertFalse(ok.isEnabled());
        password.setText("12345");
        assertFalse(ok.isEnabled());
        password.setText("123456789012345678901");
        assertFalse(ok.isEnabled());
        password.setText("alice-pass1");
        assertTrue(ok.isEnabled());
        confirm(activity, "alice-pass1");

        waitFor(activity::isFinishing);
        Intent login = shadowOf(mApp).getNextStartedActivity();
        assertEquals(RoutePageActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("/ModuleLogin/MainLoginActivity", login.getStringExtra(RouterUtil.EXTRA_PATH));
        assertTrue(login.getBooleanExtra("is_cancellation", false));
        // Masked so that only these two flags are compared; any other flags on the intent are
        // ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertEquals("", UserCache.getInstance().getAccessToken());
        assertEquals("", UserCache.getInstance().getUserName());
        assertFalse(mApp.getSharedPreferences("push_service", 0).contains("bound_token"));
        assertFalse(OpenAPIManager.getInstance().isLocalMode());
        waitFor(() -> !mApp.getSharedPreferences("line_sdk", 0).contains("access_token"));
        waitFor(() -> LoginBusiness.getIdentityId() == null);

        // The page is destroyed first; the login call then shows that the server no longer has the
        // account.
        mController.destroy();
        assertEquals(ApiServer.ACK_NO_ACCOUNT, loginAck("alice@example.com", "alice-pass1"));
        assertEquals(1, mServer.getCancellationLogs().size());
        // Exactly one log was uploaded, and it holds the steps recorded during the flow.
        assertEquals("[\"step 1\",\"step 3\"]", mServer.getCancellationLogs().get(0).get("log").toString());
    }

    @Test
    public void wrongPasswordShowsThePasswordErrorAndTheUserCanTryAgain() throws Exception {
        CancellationLogger.start();
        PswCancellationActivity activity = open("bob@example.com", "session-bob", 1);

        confirm(activity, "not-bobs-pass");
        waitFor(() -> mApp.getString(R.string.SRC_device_password_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(JAHttpManager.ACK_OK, loginAck("bob@example.com", "bob-pass22"));

        // The padding spaces still succeed, so the input is trimmed before use.
        confirm(activity, " bob-pass22 ");
        waitFor(activity::isFinishing);
        waitFor(() -> mServer.getCancellationLogs().size() == 1);
        // The failed attempt's server message is logged between the two steps.
        assertEquals("[\"step 1\",\"msg 3208\",\"step 3\"]", mServer.getCancellationLogs().get(0).get("log").toString());
    }

    @Test
    public void withoutTheServerTheNetworkErrorIsShownAndNothingIsDeleted() throws Exception {
        PswCancellationActivity activity = open("carol@example.com", "session-carol", 1);
        // Stopped after the page opens, so only the confirm request meets the dead server.
        mServer.stop();

        confirm(activity, "carol-pass3");
        waitFor(() -> mApp.getString(R.string.SRC_network_anomalies).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The session token survives a failed request.
        assertEquals("session-carol", UserCache.getInstance().getAccessToken());
    }

    @Test
    public void codeLoginUsersGetTheSmsPathToTheVerifyPage() throws Exception {
        PswCancellationActivity activity = open("dave@example.com", "session-dave", 4);
        TextView tip = activity.findViewById(R.id.verify_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The first clickable span in the tip starts the SMS path.
        ClickableSpan link = ((Spanned) tip.getText()).getSpans(0, tip.getText().length(), ClickableSpan.class)[0];

        // A number that does not match the account gets the server's ACK_PHONE_MISMATCH code in
        // the error toast.
        requestSms(activity, link, tip, "15550009999");
        waitFor(() -> mApp.getString(R.string.common_server_error, ApiServer.ACK_PHONE_MISMATCH)
                .equals(ShadowToast.getTextOfLatestToast()));

        // A matching number leads on to the verify page.
        requestSms(activity, link, tip, "15550000004");
        waitFor(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent verify = shadowOf(mApp).getNextStartedActivity();
        assertEquals(RoutePageActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("/ModulePerson/VerifyCancellationActivity", verify.getStringExtra(RouterUtil.EXTRA_PATH));
    }

    private void requestSms(PswCancellationActivity activity, ClickableSpan link, View tip, String phone) {
        link.onClick(tip);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GestureVerifyCodeActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started activities, so the verify-code page is built by hand
        // from the captured intent.
        GestureVerifyCodeActivity page = Robolectric.buildActivity(GestureVerifyCodeActivity.class, intent).setup().get();
        ((EditText) page.findViewById(com.dalvafen.modulelogin.R.id.gesture_phone_et)).setText(phone);
        page.findViewById(com.dalvafen.modulelogin.R.id.gesture_send_btn).performClick();
        // The verify-code page closes right after sending.
        assertTrue(page.isFinishing());
    }
}
