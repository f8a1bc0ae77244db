/*
 * Robolectric tests that inflate two module layouts through DataBindingUtil into the content view
 * of a running MainActivity. The first test binds an X35BottomCheckDialogModel.Item to a dialog
 * row. It checks the initial view state, updates from observable fields after the looper idles,
 * two-way write-back from the checkbox, and the edit and delete callbacks. The second test binds
 * the brightness seek bar and checks its initial progress and percent label. It also checks that
 * the listeners set on the binding hear a drag and its end.
 */
package com.bravora.modulemain.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.dalvafen.eseecloud30.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The module's bindings, inflated in the running app through DataBindingUtil and the module mapper. */
@RunWith(RobolectricTestRunner.class)
public class MainBindingsTest {

    private MainActivity mActivity;
    private ViewGroup mParent;

    @Before
    public void open() {
        // The running activity supplies the themed inflater and a real parent for the layouts.
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mParent = mActivity.findViewById(android.R.id.content);
    }

    @Test
    public void selectRowShowsItemAndWritesCheckBack() {
        X35MainItemDevSettingDialogSelectBinding binding = DataBindingUtil.inflate(mActivity.getLayoutInflater(),
                R.layout.x35_main_item_dev_setting_dialog_select, mParent, true);
        X35BottomCheckDialogModel.Item item = new X35BottomCheckDialogModel.Item(1, "All day", "00:00-24:00", "ALL_DAY");
        item.rightIconEdit.set(true);
        item.subTitleHide.set(true);
        List<String> actions = new ArrayList<>();
        item.setOnItemActionListener(new X35BottomCheckDialogModel.OnItemActionListener() {
            @Override
            public void onEdit(X35BottomCheckDialogModel.Item i) {
                actions.add("edit " + i.key.get());
            }

            @Override
            public void onDelete(X35BottomCheckDialogModel.Item i) {
                actions.add("delete " + i.key.get());
            }
        });
        binding.setItem(item);
        // Applies the item now; without this the views would keep their layout defaults until the
        // next frame.
        binding.executePendingBindings();
        assertEquals("All day", binding.tvTitle.getText().toString());
        assertEquals(0xFF2A363E, binding.tvTitle.getCurrentTextColor());
        assertEquals(View.GONE, binding.tvSubtitle.getVisibility());
        assertEquals(View.GONE, binding.tvTitleAppendDesc.getVisibility());
        assertEquals(View.VISIBLE, binding.ivRightIconEdit.getVisibility());
        // The delete icon and the checkbox are INVISIBLE rather than GONE, so they keep their
        // space in the row.
        assertEquals(View.INVISIBLE, binding.ivRightIconDelete.getVisibility());
        assertEquals(View.INVISIBLE, binding.itemCheckbox.getVisibility());
        assertEquals(1f, binding.getRoot().getAlpha(), 0f);

        // The page changes the item: the row follows after the rebind.
        item.checkboxShow.set(true);
        item.isChecked.set(true);
        item.titleColor.set(0xFF4D94FF);
        // Setting observable fields only schedules a rebind on the main looper; idling the looper
        // runs it.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, binding.itemCheckbox.getVisibility());
        assertTrue(binding.itemCheckbox.isChecked());
        assertEquals(0xFF4D94FF, binding.tvTitle.getCurrentTextColor());

        // The user unticks the box: the item is written back (two-way).
        binding.itemCheckbox.performClick();
        assertFalse(item.isChecked.get());

        binding.ivRightIconEdit.performClick();
        binding.ivRightIconDelete.performClick();
        assertEquals(List.of("edit ALL_DAY", "delete ALL_DAY"), actions);
        // The binding is stored on its root view, so a lookup from the view returns the same
        // instance.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void brightnessSeekBarShowsAndReportsProgress() {
        X35MainDialogFramesBrightnessBinding binding = DataBindingUtil.inflate(mActivity.getLayoutInflater(),
                R.layout.x35_main_dialog_frames_brightness, mParent, true);
        List<String> events = new ArrayList<>();
        binding.setOnProgressChanged((seekBar, progress, fromUser) -> {
            events.add("progress " + progress + " " + fromUser);
            binding.setProgressStr(String.valueOf(progress));
        });
        binding.setOnStopTrackingTouch(seekBar -> events.add("stop " + seekBar.getProgress()));
        binding.setProgress(40);
        // Both are set because the label is bound to progressStr (shown with a percent sign) while
        // the bar is bound to progress.
        binding.setProgressStr("40");
        binding.executePendingBindings();
        assertEquals(40, binding.seekBar.getProgress());
        assertEquals("40%", binding.valueTv.getText().toString());

        // The user drags the bar: the page hears the new value and the label follows.
        binding.seekBar.setProgress(65, false);
        // Robolectric cannot drag the bar, so the stop callback is called through the listener the
        // binding installed.
        shadowOf(binding.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(binding.seekBar);
        // The progress callback set progressStr to 65; rebinding shows it as "65%".
        binding.executePendingBindings();
        assertEquals("65%", binding.valueTv.getText().toString());
        assertEquals(List.of("progress 65 false", "stop 65"), events);
    }
}
