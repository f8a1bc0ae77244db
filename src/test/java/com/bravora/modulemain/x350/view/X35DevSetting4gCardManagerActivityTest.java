/*
 * Tests the 4G card management activity under Robolectric against a local ApiServer started from a
 * fixed seed, checking the rows, header, dialogs and launched intents the page produces for
 * several cards. Each test goes through open(), which sets the access token, refreshes the device
 * list, builds the activity for a device uid and polls until one of three load outcomes shows.
 * Replies come back from other threads, so waitFor and settle alternate between idling the main
 * looper and short sleeps. row() lays out the RecyclerView so its view holders exist before their
 * text is read. Some tests change the server's card JSON and then reopen the page to steer the
 * activity into another branch.
 */
package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.router.RoutePageActivity;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSetting4gCardManagerVM;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.business.EseeCloudApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.cloud.ApplyStopContractInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.google.gson.JsonObject;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The 4G card page of a device, against the API stand-in's IoT card platform. */
@RunWith(RobolectricTestRunner.class)
public class X35DevSetting4gCardManagerActivityTest {

    /**
     * Robolectric's application, used to build the launch intent and to reach the clipboard
     * service.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * A new server is started before each test and stopped after it, always from the same seed.
     */
    private ApiServer mServer;

    @Before
    public void start() throws Exception {
        // With the default zone fixed, any date text formatted in the default zone comes out the
        // same on every machine that runs the tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        // Sends every request from the HTTP client to the local server instead of its configured
        // address.
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        // The local API mode starts off; only the last step of the recharge test turns it on, to
        // reach the login prompt.
        OpenAPIManager.getInstance().enableLocalAPI(false);
    }

    @After
    public void stop() {
        mServer.stop();
    }

    /**
     * Polls up to 500 times. Each round idles the main looper for 10 ms, which runs callbacks
     * posted back to the main thread, then sleeps 10 ms so worker threads can progress. A final
     * assert makes a condition still false after about 5 s of sleeping fail the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Signs the user in, loads the device list and opens the device's card page as a fragment does. */
    private X35DevSetting4gCardManagerActivity open(String token, String uid) throws InterruptedException {
        // The token decides which user's devices and cards the server returns.
        UserCache.getInstance().setAccessToken(token);
        // The callback stores its result code, and 0 means no reply yet. Any non-zero code ends
        // the wait, so an error reply also lets the test go on.
        AtomicInteger code = new AtomicInteger();
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        waitFor(() -> code.get() != 0);
        // setup() takes the activity through create, start and resume, and the uid_key extra
        // chooses the device.
        X35DevSetting4gCardManagerActivity activity = Robolectric.buildActivity(X35DevSetting4gCardManagerActivity.class,
                new Intent(mApp, X35DevSetting4gCardManagerActivity.class).putExtra("uid_key", uid)).setup().get();
        // The three ways a load can end: a package row exists, the empty view is shown, or an
        // other-platform card picture is set.
        waitFor(() -> activity.mViewModel.getItemByTag(X35DevSetting4gCardManagerVM.ITEM_TAG_4G_PACKAGE) != null
                || activity.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE
                || activity.mViewModel.otherCardImage.getValue() != null);
        // Further requests such as the contract query can still be pending after the first result
        // appears.
        settle();
        return activity;
    }

    /** Lets the replies still under way arrive. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of 10 ms idling plus a 10 ms sleep. Unlike waitFor, it waits for no
        // condition.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static View row(Activity activity, String tag) {
        RecyclerView list = activity.findViewById(R.id.rv_setting_list);
        // The list has no size until it is measured. A 1080-wide, up to 5000-tall layout gives
        // every row a view holder. findViewHolderForAdapterPosition returns null for a row that
        // was not laid out, so the itemView access below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        // Finds the row by tag in the view model, then turns that item into its adapter position.
        X35SettingItem item = ((X35DevSetting4gCardManagerActivity) activity).mViewModel.getItemByTag(tag);
        int position = ((X35DevSetting4gCardManagerActivity) activity).mViewModel.getItemPosition(item);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the user's contracts, which show on the end-time row of a card with one. */
    private static void waitForContract(X35DevSetting4gCardManagerActivity activity) throws InterruptedException {
        // The contract reply can come after the card itself, so this polls the end-time title
        // until it switches to the auto-renewal text.
        waitFor(() -> "Expires: Auto renewal".equals(text(row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_PACKAGE_END_TIME), R.id.tv_title)));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPackageExpiryAndSimRows() throws Exception {
        // Device ESEE100001 carries a paid package with an auto-renew contract.
        X35DevSetting4gCardManagerActivity activity = open("session-alice", "ESEE100001");
        assertEquals("4G card management", ((TextView) activity.findViewById(R.id.common_title_tv)).getText().toString());
        assertEquals("10 GB monthly", text(row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_PACKAGE), R.id.tv_title));
        // a member package with its auto-renew contract shows the renewal instead of the date
        waitForContract(activity);
        assertEquals("Normal", text(row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_SIM_STATUS), R.id.tv_right));
        assertEquals("14400000001", text(row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_CARD_NUMBER), R.id.tv_right));
        assertEquals("中国移动", text(row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_CARD_CARRIER_INFO), R.id.tv_right));
        assertEquals("89860000000000000001", text(row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_ICCID), R.id.tv_subtitle));
        // The signal-level row is checked for its visible edit icon.
        assertEquals(View.VISIBLE, row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_SIGNAL_LEVEL)
                .findViewById(R.id.iv_right_icon_edit).getVisibility());
        // the usage header is for free packages only; the recharge button is there
        assertEquals(View.GONE, activity.findViewById(R.id.header_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recharge_btn).getVisibility());
    }

    @Test
    public void freePackageShowsUsageHeaderAndRechargeTip() throws Exception {
        // Device ESEE100002 carries a free package with no data left, a locked SIM and no phone
        // number.
        X35DevSetting4gCardManagerActivity activity = open("session-alice", "ESEE100002");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_ll).getVisibility());
        // A fully used allowance shows as 100 on the progress bar.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.flow_pb)).getProgress());
        assertEquals("Package expired", ((TextView) activity.findViewById(R.id.data_use_tv)).getText().toString());
        assertEquals("Remaining 0.00MB", ((TextView) activity.findViewById(R.id.remaining_tv)).getText().toString());
        assertEquals("Expires: 2025-12-31", text(row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_PACKAGE_END_TIME), R.id.tv_title));
        assertEquals("Locked", text(row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_SIM_STATUS), R.id.tv_right));
        // no number: its row goes
        assertNull(activity.mViewModel.getItemByTag(X35DevSetting4gCardManagerVM.ITEM_TAG_4G_CARD_NUMBER));
        // The tip dialog is opened while the page loads, so it is the newest dialog.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("No traffic left", ((TextView) tip.findViewById(com.bravora.commonutils.R.id.tip_content_tv)).getText().toString());
    }

    @Test
    public void reloadsTheCardAfterItIsUnlocked() throws Exception {
        X35DevSetting4gCardManagerActivity activity = open("session-alice", "ESEE100002");
        // The server's card is unlocked now, but the page only learns of it when it reloads.
        mServer.getCard("ESEE100002").addProperty("card_status", 1);
        row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_SIM_STATUS).performClick();
        // The unlock page is opened for a result, and its route path travels in the
        // RouterUtil.EXTRA_PATH extra.
        Intent unlock = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("/ModuleMain/X35DevSettingUnlockCardActivity", unlock.getStringExtra(RouterUtil.EXTRA_PATH));
        // the card was read before: without the unlock's result it stays as it was
        assertEquals("Locked", text(row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_SIM_STATUS), R.id.tv_right));
        // A RESULT_OK from the unlock page makes the activity read the card again.
        shadowOf(activity).receiveResult(unlock, Activity.RESULT_OK, null);
        waitFor(() -> "Normal".equals(text(row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_SIM_STATUS), R.id.tv_right)));
    }

    @Test
    public void rechargeGoesTheFirstWayTheCardHas() throws Exception {
        // the card's WeChat mini program
        X35DevSetting4gCardManagerActivity activity = open("session-alice", "ESEE100002");
        activity.findViewById(R.id.recharge_btn).performClick();
        // Runs the work posted by the click before the sent request is checked.
        ShadowLooper.idleMainLooper();
        // Takes the newest request recorded by WXAPIFactory. Its path carries this card's ICCID.
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) WXAPIFactory.getSentRequests()
                .get(WXAPIFactory.getSentRequests().size() - 1);
        assertEquals("gh_4g_recharge", req.userName);
        assertEquals("pages/recharge/index?iccid=89860000000000000002", req.path);

        // without it, the external recharge page
        JsonObject card = mServer.getCard("ESEE100002");
        card.remove("recharge_mini_program");
        // The page keeps the card it read at open, so it is rebuilt after each change.
        activity = open("session-alice", "ESEE100002");
        activity.findViewById(R.id.recharge_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://recharge.example.com/card?iccid=89860000000000000002", view.getDataString());

        // an official account page wins over it
        card.addProperty("official_account_recharge_url", "https://mp.example.com/recharge");
        activity = open("session-alice", "ESEE100002");
        activity.findViewById(R.id.recharge_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent official = shadowOf(activity).getNextStartedActivity();
        assertEquals("/ModuleMain/OfficialAccountRechargeActivity", official.getStringExtra(RouterUtil.EXTRA_PATH));
        assertEquals("https://mp.example.com/recharge", official.getStringExtra("recharge_url"));

        // with neither: the app's recharge page, or the login first in the local mode
        card.addProperty("official_account_recharge_url", "");
        card.addProperty("recharge_url", "");
        activity = open("session-alice", "ESEE100002");
        activity.findViewById(R.id.recharge_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        // The in-app recharge page opens through RoutePageActivity, with its path in an extra.
        assertEquals(RoutePageActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("/ModuleMain/X35DevSetting4gRechargeActivity", recharge.getStringExtra(RouterUtil.EXTRA_PATH));

        // Switched on while the same activity stays open. The next click then asks the user to log
        // in and starts nothing.
        OpenAPIManager.getInstance().enableLocalAPI(true);
        activity.findViewById(R.id.recharge_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("Log in to recharge", ((TextView) login.findViewById(com.bravora.commonutils.R.id.tip_content_tv)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelsAutoRenewThroughTheServer() throws Exception {
        X35DevSetting4gCardManagerActivity activity = open("session-alice", "ESEE100001");
        waitForContract(activity);
        // The cancel row is only present while the card has an active contract.
        row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_CANCEL_AUTO_RENEW).performClick();
        // btn_negative is the button in this dialog that confirms the cancellation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        waitFor(() -> "Auto renewal turned off".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The server marks the contract as stopped, and the page then removes the cancel row and
        // shows the date again.
        assertEquals("stopped", mServer.getContractState("CT-4G-0001"));
        assertNull(activity.mViewModel.getItemByTag(X35DevSetting4gCardManagerVM.ITEM_TAG_4G_CANCEL_AUTO_RENEW));
        assertEquals("Expires: 2030-01-01", text(row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_PACKAGE_END_TIME), R.id.tv_title));
    }

    @Test
    public void refusedCancellationKeepsTheRow() throws Exception {
        X35DevSetting4gCardManagerActivity activity = open("session-alice", "ESEE100001");
        waitForContract(activity);
        // stopped elsewhere in the meantime: the server refuses to stop it again
        AtomicInteger stopped = new AtomicInteger();
        // Stops the same contract straight through the API, behind the page's back, so the page's
        // later request hits a contract that is already stopped.
        EseeCloudApi.applyStopContract("NUM-4G-0001", "CT-4G-0001", "app-wx-01", 1, new IHttpObserver<ApplyStopContractInfo>() {
            @Override
            public void onHttpSuccess(String tag, ApplyStopContractInfo data) {
                stopped.set(1);
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                // An error sets -1, which leaves the wait below unmet and so fails the test.
                stopped.set(-1);
            }
        });
        waitFor(() -> stopped.get() == 1);
        // The page still holds the contract it read earlier, so the cancel row is still there to
        // click.
        row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_CANCEL_AUTO_RENEW).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        waitFor(() -> "Auto renewal could not be turned off".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refusal the row stays, and the toast is the only result.
        assertNotNull(activity.mViewModel.getItemByTag(X35DevSetting4gCardManagerVM.ITEM_TAG_4G_CANCEL_AUTO_RENEW));
    }

    @Test
    public void copiesTheIccid() throws Exception {
        X35DevSetting4gCardManagerActivity activity = open("session-alice", "ESEE100001");
        // Tapping the right-hand text of the ICCID row copies the ICCID and shows a toast.
        row(activity, X35DevSetting4gCardManagerVM.ITEM_TAG_4G_ICCID).findViewById(R.id.tv_right).performClick();
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("89860000000000000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardOfAnotherPlatformShowsItsPictureWithoutPackageRows() throws Exception {
        // A device of the second user whose card is on another platform.
        X35DevSetting4gCardManagerActivity activity = open("session-bob", "ESEE200001");
        waitFor(() -> activity.findViewById(R.id.other_card_iv).getVisibility() == View.VISIBLE);
        // The picture URL is built from the server's own address.
        assertEquals(mServer.getUrl() + "/img/other-card.png", activity.mViewModel.otherCardImage.getValue());
        // Package and SIM rows are left out. The ICCID row stays, and there is no recharge button.
        assertNull(activity.mViewModel.getItemByTag(X35DevSetting4gCardManagerVM.ITEM_TAG_4G_PACKAGE_END_TIME));
        assertNull(activity.mViewModel.getItemByTag(X35DevSetting4gCardManagerVM.ITEM_TAG_4G_SIM_STATUS));
        assertNotNull(activity.mViewModel.getItemByTag(X35DevSetting4gCardManagerVM.ITEM_TAG_4G_ICCID));
        assertEquals(View.GONE, activity.findViewById(R.id.recharge_btn).getVisibility());
    }

    @Test
    public void cardThatCantBeReadShowsTheEmptyView() throws Exception {
        // A card marked as not docked gives the unsupported-operator message.
        mServer.getCard("ESEE100001").addProperty("docked", false);
        X35DevSetting4gCardManagerActivity activity = open("session-alice", "ESEE100001");
        assertEquals("This card's operator is not supported", ((TextView) activity.findViewById(R.id.empty_tv)).getText().toString());

        // Without an ICCID the page reports no SIM information and hides the list.
        mServer.getCard("ESEE100002").remove("iccid");
        activity = open("session-alice", "ESEE100002");
        assertEquals("No SIM card information", ((TextView) activity.findViewById(R.id.empty_tv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_setting_list).getVisibility());
    }
}
