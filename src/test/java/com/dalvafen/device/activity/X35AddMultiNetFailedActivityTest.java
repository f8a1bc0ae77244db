/*
 * Checks X35AddMultiNetFailedActivity, the page shown when adding a device fails, in two forms: a
 * generic page when the setup has no codeExtra, and a multi-net page whose texts are picked by the
 * error-code extra. Each test starts the activity with a DeviceSetupInfo and an error code, then
 * checks view visibility and text, the intent each button starts, and the add_device_fail report
 * logged under the AnsReporter tag. The last test covers ImageSelectPopupWindow on a plain
 * Activity.
 */
package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.bravora.commonutils.router.RoutePageActivity;
import com.bravora.commonutils.router.RouterUtil;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.widget.ImageSelectPopupWindow;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class X35AddMultiNetFailedActivityTest {

    /**
     * Template for a multi-net setup; %d sets abilitySet, where the tests show 3 giving no APN row
     * and 7 giving one.
     */
    private static final String MULTI_NET = "{eseeId:'ESEE300001', codeExtra:{deviceType:57, abilitySet:%d}}";
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * The setup extra key here is the upper-case INTENT_SETUP_INFO, unlike the detection page's
     * key.
     */
    private X35AddMultiNetFailedActivity open(String setupJson, int errorCode) {
        Intent intent = new Intent(mApp, X35AddMultiNetFailedActivity.class)
                .putExtra("INTENT_SETUP_INFO", new Gson().fromJson(setupJson, DeviceSetupInfo.class))
                .putExtra(X35AddMultiNetFailedActivity.EXTRA_ERROR_CODE, errorCode);
        return Robolectric.buildActivity(X35AddMultiNetFailedActivity.class, intent).setup().get();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the last INFO add_device_fail line, or the text "null" when none was logged, so the
     * result also works as an assertion message.
     */
    private static String failLog() {
        String log = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnsReporter")) {
            if (item.type == Log.INFO && item.msg.contains("add_device_fail")) {
                log = item.msg;
            }
        }
        return String.valueOf(log);
    }

    @Test
    public void genericPageOffersWifiSetupAndHelp() {
        // addDeviceWayFrom 1 appears in the report as add_way=1.
        X35AddMultiNetFailedActivity activity = open("{eseeId:'ESEE300001', addDeviceWayFrom:1}", 0);
        assertEquals(View.VISIBLE, visibility(activity, R.id.description2_tv));
        assertEquals(View.GONE, visibility(activity, R.id.error_common_4g_ll));

        // Clears logs so the report checked below comes from this click.
        ShadowLog.clear();
        activity.findViewById(R.id.wifi_way_tv).performClick();
        // Wi-Fi setup receives the same setup info.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(X35ConfigWifiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ESEE300001", ((DeviceSetupInfo) next.getSerializableExtra("INTENT_SETUP_INFO")).getEseeId());
        assertTrue(failLog(), failLog().contains("device_id=ESEE300001") && failLog().contains("add_way=1"));

        activity.findViewById(R.id.help_tv).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(X35DevAddHelpH5Activity.class.getName(), next.getComponent().getClassName());
        // Help opens the H5 help page at the password and network anomaly entrance, with the
        // virtual-card flag set.
        assertEquals(X35DevAddHelpH5Activity.DEV_ADD_HELP_TYPE_PASSWORD_NETWORK_ANOMALY, next.getIntExtra("dev_add_help_entrance_type", 0));
        assertTrue(next.getBooleanExtra("bundle_virtual_card", false));
        assertTrue(failLog(), failLog().contains("behavior=点击查看帮助"));
    }

    @Test
    public void multiNetPageShowsTheHintsOfEachCode() {
        // Each error code picks its own hints: 9 shows the SIM insert text with reset hints, 10
        // the signal texts, 11 the common 4G block without SIM lines, and 0 the common block with
        // the SIM check line.
        X35AddMultiNetFailedActivity activity = open(String.format(MULTI_NET, 3), 9);
        assertEquals(activity.getString(R.string.add_Configuration_failed), text(activity, R.id.reason_tv));
        assertEquals(activity.getString(R.string.adddeevice_fail_sim_card_insert_error), text(activity, R.id.description1_tv));
        assertEquals(View.VISIBLE, visibility(activity, R.id.error_reason_4g_ll));
        assertEquals("Then reset the device and retry", text(activity, R.id.error_reason_reset2_tv));
        assertEquals(View.GONE, visibility(activity, R.id.description2_tv));
        assertEquals(activity.getString(R.string.retry), text(activity, R.id.wifi_way_tv));
        // The multi-net page also recolours the status bar.
        assertEquals(activity.getColor(R.color.src_c56), activity.getWindow().getStatusBarColor());

        activity = open(String.format(MULTI_NET, 3), 10);
        assertEquals(activity.getString(R.string.adddeevice_fail_sim_card_signal_error), text(activity, R.id.description1_tv));
        assertEquals(activity.getString(R.string.adddeevice_fail_place_device_signal_ok), text(activity, R.id.error_reason_reset1_tv));

        activity = open(String.format(MULTI_NET, 3), 11);
        assertEquals(View.VISIBLE, visibility(activity, R.id.error_common_4g_ll));
        assertEquals(View.GONE, visibility(activity, R.id.check_sim_tv));
        assertEquals(View.GONE, visibility(activity, R.id.check_sim_operate_tv));
        assertEquals(View.GONE, visibility(activity, R.id.description1_tv));

        activity = open(String.format(MULTI_NET, 3), 0);
        assertEquals(View.VISIBLE, visibility(activity, R.id.error_common_4g_ll));
        assertEquals(View.VISIBLE, visibility(activity, R.id.check_sim_tv));
        // The operate line is prefixed with an em dash and a space.
        assertEquals("— " + activity.getString(R.string.adddeevice_fail_check_insert_sim_card), text(activity, R.id.check_sim_operate_tv));
        // no APN pairing ability: no APN row
        assertEquals(View.GONE, visibility(activity, R.id.setting_apn_tv));
    }

    @Test
    public void multiNetPageRetriesTriesWifiAndOpensApn() {
        X35AddMultiNetFailedActivity activity = open(String.format(MULTI_NET, 7), 0);
        // On the multi-net page retry goes through the router; that intent is started from the
        // application context, so it is read from the application's shadow rather than the
        // activity's.
        activity.findViewById(R.id.wifi_way_tv).performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(RoutePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/ModuleDevice/X35DevPowerOnActivity", next.getStringExtra(RouterUtil.EXTRA_PATH));

        TextView apn = activity.findViewById(R.id.setting_apn_tv);
        assertEquals(View.VISIBLE, apn.getVisibility());
        Spanned text = (Spanned) apn.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(activity.getString(R.string.devicelist_to_set), text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // The link's click routes to the APN config page, started from the activity.
        link.onClick(apn);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("/ModuleDevice/X35ConfigAPNActivity", next.getStringExtra(RouterUtil.EXTRA_PATH));

        activity.findViewById(R.id.help_tv).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        // On this page help opens Wi-Fi setup with the setup type switched to QR.
        assertEquals(X35ConfigWifiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DeviceSetupType.QR, ((DeviceSetupInfo) next.getSerializableExtra("INTENT_SETUP_INFO")).getType());

        // from the 4G guide (way 7) help is hidden and there is no APN row
        activity = open("{eseeId:'ESEE300001', addDeviceWayFrom:7, codeExtra:{abilitySet:7}}", 0);
        // INVISIBLE rather than GONE, so the help view still takes its space.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.help_tv));
        assertEquals(View.GONE, visibility(activity, R.id.setting_apn_tv));
    }

    @Test
    public void exitDialogLeavesTheAddFlow() {
        X35AddMultiNetFailedActivity activity = open("{eseeId:'ESEE300001'}", 0);
        // Clears logs so the exit report comes from this dialog.
        ShadowLog.clear();
        activity.findViewById(R.id.cancel_tv).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.SRC_add_Network_configura_exit_process),
                ((TextView) dialog.findViewById(R.id.tip_content_tv)).getText().toString());
        dialog.findViewById(R.id.tip_confirm_btn).performClick();
        // Runs the work posted by the confirm click before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalvafen.eseecloud30.MainActivity", main.getComponent().getClassName());
        // Leaving goes to MainActivity and clears the task, and the report marks exit=true.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        assertTrue(failLog(), failLog().contains("exit=true"));
    }

    @Test
    public void imageSelectPopupReportsEachChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        ImageSelectPopupWindow popup = new ImageSelectPopupWindow(activity);
        popup.setItemClickListener(clicks::add);
        popup.show(activity.getWindow().getDecorView());
        assertTrue(popup.isShowing());
        // The popup's content view is taken from the latest popup window recorded on the
        // application's shadow.
        View content = shadowOf(mApp).getLatestPopupWindow().getContentView();
        content.findViewById(R.id.camera_tv).performClick();
        content.findViewById(R.id.photo_tv).performClick();
        content.findViewById(R.id.cancel_tv).performClick();
        // Each item click reports its type in click order, cancel included.
        assertEquals(List.of(ImageSelectPopupWindow.CLICK_TYPE_CAMERA, ImageSelectPopupWindow.CLICK_TYPE_ALBUM,
                ImageSelectPopupWindow.CLICK_TYPE_CANCEL), clicks);
        popup.dismiss();
        assertTrue(!popup.isShowing());
    }
}
