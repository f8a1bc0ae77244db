/*
 * Exercises the auto-renew cancellation dialog under Robolectric against a local API server,
 * signed in as alice. Setup refreshes the device list and takes the wrapper of ESEE100001 before
 * it builds the main activity. Each test shows the dialog with a click listener that calls
 * applyStopContract for one contract item. Server replies land in mAnswers as "success <flag>" or
 * "error <code>", and the tests read the server's contract state back to see whether the stop took
 * effect.
 */
package com.bravora.modulemain.dialog;

import static com.dalvafen.eseecloud30.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.R;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.eseecloud30.MainActivity;
import com.dalvafen.http.business.EseeCloudApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.cloud.ApplyStopContractInfo;
import com.dalvafen.http.pojo.cloud.GetUserContractInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.gson.Gson;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The auto-renew cancellation dialog over the main page, for a device of the signed-in user's list;
 * its confirmation asks the cloud server to stop the contract.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelAutoRenewDialogTest {

    private ApiServer mServer;
    private MainActivity mActivity;
    private DeviceWrapper mWrapper;
    /**
     * Replies are kept in arrival order; they come back asynchronously, so the tests wait on its
     * size.
     */
    private final List<String> mAnswers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        mServer = ApiServer.start(ApiServer.DEFAULT_SEED);
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        UserCache.getInstance().setAccessToken("session-alice");
        AtomicInteger code = new AtomicInteger();
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        // waitFor polls until refresh reports a nonzero code, so findDevice below sees the
        // refreshed list.
        waitFor(() -> code.get() != 0);
        mWrapper = DeviceListManager.getDefault().findDevice("ESEE100001");
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        mServer.stop();
    }


    private static GetUserContractInfo.UserContractItem contract(String id, String num, String appId, int payType) {
        // The item is built through Gson from snake_case JSON, so the pojo's field mapping is
        // used; the values are joined unescaped, so they must not contain quotes or backslashes.
        return new Gson().fromJson("{\"contract_id\":\"" + id + "\",\"contract_num\":\"" + num + "\",\"app_id\":\""
                + appId + "\",\"pay_type\":" + payType + "}", GetUserContractInfo.UserContractItem.class);
    }

    /** Shows the dialog as a service page does: its confirmation stops the contract on the server. */
    private CancelAutoRenewDialog show(int orderType, GetUserContractInfo.UserContractItem item) {
        CancelAutoRenewDialog dialog = new CancelAutoRenewDialog(mActivity, mWrapper, orderType);
        // The listener passes the item's number, id, app id and pay type in that order; the tests
        // show that btn_negative fires it and btn_positive does not.
        dialog.setClickListener(view -> EseeCloudApi.applyStopContract(item.getContractNum(), item.getContractId(),
                item.getAppId(), item.getPayType(), new IHttpObserver<ApplyStopContractInfo>() {
                    @Override
                    public void onHttpSuccess(String tag, ApplyStopContractInfo info) {
                        mAnswers.add("success " + info.isSuccess());
                    }

                    @Override
                    public void onHttpError(String tag, int code, HttpError error) {
                        mAnswers.add("error " + code);
                    }
                }));
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static String text(CancelAutoRenewDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmStopsThe4gContract() throws Exception {
        CancelAutoRenewDialog dialog = show(CancelAutoRenewDialog.ORDER_TYPE_4G,
                contract("CT-4G-0001", "NUM-4G-0001", "app-wx-01", 1));
        assertEquals("Front door", text(dialog, R.id.cancel_renew_device_name_tv));
        assertEquals("ID: ESEE100001", text(dialog, R.id.cancel_renew_device_id_tv));
        assertEquals(mActivity.getString(R.string.deviceSetting_renewal_turn_off_4G), text(dialog, R.id.cancel_renew_content_tv));
        // For the 4G order the device name is restyled to opaque white, 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, ((TextView) dialog.findViewById(R.id.cancel_renew_device_name_tv)).getCurrentTextColor());

        // btn_negative cancels the renewal: the dialog closes, and the stop request is sent.
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> !mAnswers.isEmpty());
        assertEquals(List.of("success true"), mAnswers);
        assertEquals("stopped", mServer.getContractState("CT-4G-0001"));
    }

    @Test
    public void keepOnlyCloses() {
        CancelAutoRenewDialog dialog = show(CancelAutoRenewDialog.ORDER_TYPE_CLOUD,
                contract("CT-AI-0002", "NUM-AI-0002", "app-wx-01", 1));
        assertEquals(mActivity.getString(R.string.deviceSetting_renewal_turn_off_cloud), text(dialog, R.id.cancel_renew_content_tv));
        // The cloud look is the layout's own: no restyling to white text.
        assertEquals(mActivity.getColor(R.color.src_text_c1), ((TextView) dialog.findViewById(R.id.cancel_renew_device_name_tv)).getCurrentTextColor());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        // Idling the main looper runs anything the click posted, and only then does the test check
        // that no reply arrived and that the contract is still active.
        ShadowLooper.idleMainLooper();
        assertTrue(mAnswers.isEmpty());
        assertEquals("active", mServer.getContractState("CT-AI-0002"));
    }

    @Test
    public void serverRefusalsReachThePage() throws Exception {
        // A contract that is no longer active: the server answers, but does not stop it.
        show(CancelAutoRenewDialog.ORDER_TYPE_AI, contract("CT-CL-0003", "NUM-CL-0003", "app-ali-02", 2))
                .findViewById(R.id.btn_negative).performClick();
        // CT-CL-0003 is answered with success false; waiting for this reply before sending the
        // second request keeps mAnswers in request order.
        waitFor(() -> mAnswers.size() == 1);
        // Someone else's contract is not found for this user.
        show(CancelAutoRenewDialog.ORDER_TYPE_CLOUD, contract("CT-CL-0004", "NUM-CL-0004", "app-ali-02", 2))
                .findViewById(R.id.btn_negative).performClick();
        waitFor(() -> mAnswers.size() == 2);
        // The unknown contract gets an HTTP error whose code is ApiServer.ACK_NO_CONTRACT, and its
        // state stays active.
        assertEquals(List.of("success false", "error " + ApiServer.ACK_NO_CONTRACT), mAnswers);
        assertEquals("active", mServer.getContractState("CT-CL-0004"));
    }
}
