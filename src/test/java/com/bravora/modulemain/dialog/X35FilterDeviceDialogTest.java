/*
 * Exercises the device filter dialog under Robolectric against a local API server whose seed gives
 * alice a third device, the porch, that has alarm messages. Setup refreshes the device list before
 * it builds the activity, so the dialog can list devices as soon as it is shown. The tests tick
 * rows or set the selection from code. They read the result through getFilterDevID and through the
 * callback, which gets the ticked ids on each Sure click.
 */
package com.bravora.modulemain.dialog;

import static com.dalvafen.eseecloud30.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.R;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.eseecloud30.MainActivity;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The device filter over the main page, listing the signed-in user's devices that have alarm messages. */
@RunWith(RobolectricTestRunner.class)
public class X35FilterDeviceDialogTest {

    private ApiServer mServer;
    private MainActivity mActivity;

    /** The default seed with a third device of alice's that has alarm messages. */
    static String seedWithPorch() throws Exception {
        // Reads the default seed, appends the porch device for alice with enableAlarmMessage set,
        // and writes it to a temporary file deleted when the JVM ends; ApiServer.start takes the
        // returned path.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ApiServer.DEFAULT_SEED)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonArray("devices").add(JsonParser.parseString("{\"account\": \"alice@example.com\", \"eseeid\": "
                + "\"ESEE100003\", \"nickname\": \"Porch\", \"channel_count\": 1, \"enableAlarmMessage\": true}"));
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Before
    public void start() throws Exception {
        mServer = ApiServer.start(seedWithPorch());
        JAHttpManager.getInstance().setServerUrl(mServer.getUrl());
        UserCache.getInstance().setAccessToken("session-alice");
        AtomicInteger code = new AtomicInteger();
        DeviceListManager.getDefault().refresh((c, info, e) -> code.set(c));
        // Waiting until refresh reports a nonzero code keeps the device list filled when the
        // dialog first reads it.
        waitFor(() -> code.get() != 0);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        mServer.stop();
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_select_tv1)).getText().toString();
    }

    @Test
    public void devicesPickedForTheFilter() {
        X35FilterDeviceDialog dialog = new X35FilterDeviceDialog(mActivity);
        assertNull(dialog.getFilterDevID());
        List<List<String>> results = new ArrayList<>();
        // Each Sure click adds one list, so results holds the whole sequence of submissions.
        dialog.setFilterCallback(results::add);
        dialog.show();
        ShadowLooper.idleMainLooper();
        RecyclerView list = dialog.findViewById(R.id.rv_filter_list);
        // The garage has no alarm messages and is not offered.
        assertEquals(2, list.getChildCount());
        assertEquals("Front door", name(list, 0));
        assertEquals("Porch", name(list, 1));

        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Ticking a row enables Reset and colours that row's name with src_c1.
        assertTrue(dialog.findViewById(R.id.tv_reset).isEnabled());
        assertEquals(mActivity.getColor(R.color.src_c1),
                ((TextView) list.getChildAt(1).findViewById(R.id.item_select_tv1)).getCurrentTextColor());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());

        // Shown again, the list is rebuilt and the tick kept; Reset clears it and Sure sends none.
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("ESEE100003"), dialog.getFilterDevID());
        dialog.findViewById(R.id.tv_reset).performClick();
        // After Reset the button is drawn at half alpha, and Sure then sends an empty list, the
        // second entry of results.
        assertEquals(0.5f, dialog.findViewById(R.id.tv_reset).getAlpha(), 0f);
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(List.of(List.of("ESEE100003"), List.of()), results);
    }

    @Test
    public void selectionSetByThePage() {
        X35FilterDeviceDialog dialog = new X35FilterDeviceDialog(mActivity);
        // before the first show there is no list to tick yet
        dialog.setSelectedDeviceList(List.of("ESEE100001"));
        dialog.show();
        // Ids the list does not offer are dropped: ESEE100002 is not listed, so only ESEE100001
        // and ESEE100003 stay ticked.
        dialog.setSelectedDeviceList(List.of("ESEE100001", "ESEE100002", "ESEE100003"));
        assertEquals(List.of("ESEE100001", "ESEE100003"), dialog.getFilterDevID());
        // A new non-empty list replaces the earlier ticks instead of adding to them.
        dialog.setSelectedDeviceList(List.of("ESEE100003"));
        assertEquals(List.of("ESEE100003"), dialog.getFilterDevID());
        // An empty list keeps the ticks; removing them all is a call of its own.
        dialog.setSelectedDeviceList(List.of());
        assertEquals(List.of("ESEE100003"), dialog.getFilterDevID());
        dialog.removeAllFilterDevice();
        assertEquals(List.of(), dialog.getFilterDevID());
    }
}
