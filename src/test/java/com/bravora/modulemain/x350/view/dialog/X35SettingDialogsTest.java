/*
 * Drives two device-setting dialogs on top of a real MainActivity under Robolectric and checks
 * what they write back. The recording-mode dialog edits an X35RecordingMode object in place. The
 * test opens a row's grids by clicking the row, taps grid cells, and then calls
 * getSettingRecordingData, directly or from the confirm listener, to copy the choices into the
 * mode. The low-battery dialog is filled from an X35BottomCheckDialogModel, and its wheel is
 * dragged with synthetic touch events. The main looper is idled after show and after each row
 * click so the list lays out and rebinds before its children are read.
 */
package com.bravora.modulemain.x350.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.bean.X35RecordingMode;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.contrarywind.view.WheelView;
import com.dalvafen.eseecloud30.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The recording-mode and low-battery dialogs, shown over the app's main page. */
@RunWith(RobolectricTestRunner.class)
public class X35SettingDialogsTest {

    /**
     * A fresh activity per test, taken through the full create, start and resume cycle by setup();
     * every dialog uses it as its context.
     */
    private MainActivity mActivity;

    @Before
    public void open() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the index-th grid inside the sub-content container of the row-th laid-out list
     * child. Child index equals adapter position here only because all three rows are on screen at
     * once.
     */
    private static GridView grid(RecyclerView list, int row, int index) {
        ViewGroup sub = list.getChildAt(row).findViewById(R.id.ll_sub_content);
        return (GridView) sub.getChildAt(index);
    }

    /**
     * performItemClick fires the grid's item listener as a tap would; the position is also passed
     * as the item id.
     */
    private static void tapCell(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void recordingModePickedWithClipLengthAndPictureCount() {
        // Stored state is video recording on with 20 s clips and 2 pictures; picture recording is
        // not set by the test.
        X35RecordingMode mode = new X35RecordingMode();
        mode.enableRecordVideo = true;
        mode.recordDuration = 20;
        mode.recordPicNum = 2;
        X35DevSettingRecordingModeDialog dialog = new X35DevSettingRecordingModeDialog(mActivity, mode);
        dialog.show();
        List<String> clicks = new ArrayList<>();
        // The listener calls getSettingRecordingData to copy the picks into mode and then
        // dismisses; the assertions after the confirm click depend on both steps.
        dialog.setOnRightButtonClickListener(v -> {
            dialog.getSettingRecordingData();
            clicks.add("confirm");
            dialog.dismiss();
        });
        // Lets the RecyclerView lay out its rows before any child is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView list = dialog.findViewById(R.id.rv_content);
        assertEquals("Choose the recording mode", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_btn_right).getVisibility());
        // Three rows: record only, capture only, and record plus capture, in that order.
        assertEquals(3, list.getChildCount());
        // The stored mode (record only) is ticked and shows its clip lengths with 20 s selected.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_sub_content).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.ll_sub_content).getVisibility());
        // Cell 2 of row 0's clip-length grid reads 20 s, so 20 s is the third length offered.
        assertEquals("20 s", ((TextView) grid(list, 0, 0).getChildAt(2)).getText().toString());

        // Record + capture: its two grids appear; 60 s and 3 pictures are picked.
        list.getChildAt(2).performClick();
        // Rebinding after the click moves the sub-content from row 0 to row 2.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_sub_content).getVisibility());
        // Row 2 gets both a clip-length grid and a picture-count grid here, while the next test's
        // mode, with no picture count, gets no grid at all.
        assertEquals(2, ((ViewGroup) list.getChildAt(2).findViewById(R.id.ll_sub_content)).getChildCount());
        // Cell 4 of the length grid is 60 s and cell 2 of the count grid is 3 pictures, as the
        // assertions below confirm.
        tapCell(grid(list, 2, 0), 4);
        tapCell(grid(list, 2, 1), 2);
        dialog.findViewById(R.id.tv_btn_right).performClick();

        assertEquals(List.of("confirm"), clicks);
        assertTrue(mode.enableRecordVideo);
        assertTrue(mode.enableRecordPic);
        assertEquals(60, mode.recordDuration);
        assertEquals(3, mode.recordPicNum);
        // The dialog was closed by the listener's dismiss.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void captureOnlyWithoutPictureCountKeepsTheNumber() {
        // recordPicNum stays 0, which the dialog treats as no picture-count option.
        X35RecordingMode mode = new X35RecordingMode();
        mode.enableRecordVideo = true;
        mode.recordDuration = 10;
        X35DevSettingRecordingModeDialog dialog = new X35DevSettingRecordingModeDialog(mActivity, mode);
        dialog.show();
        ShadowLooper.idleMainLooper();
        RecyclerView list = dialog.findViewById(R.id.rv_content);
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The device has no picture-count option: the row gets no grid.
        assertEquals(0, ((ViewGroup) list.getChildAt(1).findViewById(R.id.ll_sub_content)).getChildCount());
        // Called without confirm: the capture-only row turns video off and pictures on, while
        // duration 10 and count 0 pass through unchanged.
        dialog.getSettingRecordingData();
        assertFalse(mode.enableRecordVideo);
        assertTrue(mode.enableRecordPic);
        assertEquals(0, mode.recordPicNum);
        assertEquals(10, mode.recordDuration);
    }

    @Test
    public void lowBatteryThresholdPickedOnTheWheel() {
        // The dialog is shown before its model and values are set, so setData and setLowBattery
        // update an already visible dialog.
        X35VideoLowBatteryDialog dialog = new X35VideoLowBatteryDialog(mActivity);
        dialog.show();
        X35BottomCheckDialogModel model = new X35BottomCheckDialogModel("Low battery");
        model.subTitleName.set("Stop recording below");
        model.rightBtnGone.set(false);
        dialog.setData(model);
        dialog.setLowBattery(30);
        dialog.setLowBattery(60);
        List<Integer> picked = new ArrayList<>();
        // The selected wheel position is offset by 10 to give the percentage, so position 22
        // yields 32.
        dialog.setOnRightButtonClickListener(v -> picked.add(dialog.getSelectedPosition() + 10));
        ShadowLooper.idleMainLooper();
        assertEquals("Low battery", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.tv_btn_left)).getText().toString());
        assertEquals("Confirm", ((TextView) dialog.findViewById(R.id.tv_btn_right)).getText().toString());
        // The energy-assess block stays hidden in this dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_energy_assess).getVisibility());

        // Dragging up by two rows moves the wheel from 30 % to 32 %.
        WheelView wheel = dialog.findViewById(R.id.wheel_view);
        // One row is taken as twice 16 scaled pixels; with a scaledDensity of 1 that is 32 px, so
        // the drag below covers 64 px.
        float row = 16 * mActivity.getResources().getDisplayMetrics().scaledDensity * 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one timestamp with no MOVE in between; the wheel reads the y
        // difference, from 300 to 300 minus two rows, as an upward drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300 - 2 * row, 0));
        dialog.findViewById(R.id.tv_btn_right).performClick();
        // Position moved from 20 to 22, which the +10 offset turns into 32.
        assertEquals(List.of(32), picked);
    }
}
