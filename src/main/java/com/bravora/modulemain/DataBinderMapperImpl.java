/*
 * Maps this module's six data-bound layouts to their binding classes. getDataBinder turns a layout
 * resource id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's tag against the tag expected for that layout before creating the binding. getLayoutId
 * goes the other way, from a root tag to the layout resource id, and convertBrIdToString turns BR
 * ids into property names. Unknown layouts, tags and ids get 0 or null, and collectDependencies
 * returns the base adapters mapper.
 */
package com.bravora.modulemain;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.databinding.MainItemX35RecordingModeBindingImpl;
import com.bravora.modulemain.databinding.MainItemX35RecordingModeGvItemBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingListBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingRecordIntervalBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogFramesBrightnessBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingDialogSelectBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This module's data-binding mapper: maps each of its bound layouts, by layout id and by the root
 * tag, to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers for the switch in getDataBinder; they start at 1 because SparseIntArray.get
     * returns 0 for an absent key, so 0 means a layout this module does not map.
     */
    private static final int LAYOUT_X35MAINDIALOGDEVSETTINGRECORDINTERVAL = 1;
    private static final int LAYOUT_X35MAINDIALOGFRAMESBRIGHTNESS = 2;
    private static final int LAYOUT_X35MAINITEMDEVSETTINGDIALOGSELECT = 3;
    private static final int LAYOUT_MAINITEMX35RECORDINGMODE = 4;
    private static final int LAYOUT_MAINITEMX35RECORDINGMODEGVITEM = 5;
    private static final int LAYOUT_X35MAINDIALOGDEVSETTINGLIST = 6;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_dev_setting_record_interval, LAYOUT_X35MAINDIALOGDEVSETTINGRECORDINTERVAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_frames_brightness, LAYOUT_X35MAINDIALOGFRAMESBRIGHTNESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_dialog_select, LAYOUT_X35MAINITEMDEVSETTINGDIALOGSELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_item_x35_recording_mode, LAYOUT_MAINITEMX35RECORDINGMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_item_x35_recording_mode_gv_item, LAYOUT_MAINITEMX35RECORDINGMODEGVITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_dev_setting_list, LAYOUT_X35MAINDIALOGDEVSETTINGLIST);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a layout id from another module the lookup gives 0, the if is skipped and the method
        // returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Each bound root carries a tag naming its layout; a view without one cannot be
            // checked, so the call throws.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its layout's tag ending in _0; a view with the right layout
            // id but another tag throws IllegalArgumentException naming the tag received.
            switch (localizedLayoutId) {
                case LAYOUT_X35MAINDIALOGDEVSETTINGRECORDINTERVAL: {
                    // For example, layout id x35_main_dialog_dev_setting_record_interval maps to
                    // local number 1, and a root tagged
                    // layout/x35_main_dialog_dev_setting_record_interval_0 gets
                    // X35MainDialogDevSettingRecordIntervalBindingImpl.
                    if ("layout/x35_main_dialog_dev_setting_record_interval_0".equals(tag)) {
                        return new X35MainDialogDevSettingRecordIntervalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dialog_dev_setting_record_interval is invalid. Received: " + tag);
                }
                case LAYOUT_X35MAINDIALOGFRAMESBRIGHTNESS: {
                    if ("layout/x35_main_dialog_frames_brightness_0".equals(tag)) {
                        return new X35MainDialogFramesBrightnessBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dialog_frames_brightness is invalid. Received: " + tag);
                }
                case LAYOUT_X35MAINITEMDEVSETTINGDIALOGSELECT: {
                    if ("layout/x35_main_item_dev_setting_dialog_select_0".equals(tag)) {
                        return new X35MainItemDevSettingDialogSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_dialog_select is invalid. Received: " + tag);
                }
                case LAYOUT_MAINITEMX35RECORDINGMODE: {
                    if ("layout/main_item_x35_recording_mode_0".equals(tag)) {
                        return new MainItemX35RecordingModeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_item_x35_recording_mode is invalid. Received: " + tag);
                }
                case LAYOUT_MAINITEMX35RECORDINGMODEGVITEM: {
                    if ("layout/main_item_x35_recording_mode_gv_item_0".equals(tag)) {
                        return new MainItemX35RecordingModeGvItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_item_x35_recording_mode_gv_item is invalid. Received: " + tag);
                }
                case LAYOUT_X35MAINDIALOGDEVSETTINGLIST: {
                    if ("layout/x35_main_dialog_dev_setting_list_0".equals(tag)) {
                        return new X35MainDialogDevSettingListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dialog_dev_setting_list is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every case
        // above returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null whether or not views are given; this mapper creates bindings only from a
        // single root view.
        if (views == null || views.length == 0) {
            return null;
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // E.g. layout/x35_main_dialog_frames_brightness_0 gives
        // R.layout.x35_main_dialog_frames_brightness; the Integer is unboxed only after the null
        // check.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for a BR id not listed in InnerBrLookup.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The base adapters mapper is returned as this mapper's only dependency.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * A nested holder class, so its static block builds the BR name table on first use of sKeys
     * rather than when the mapper loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(7);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.data, "data");
            sKeys.put(BR.item, "item");
            sKeys.put(BR.onProgressChanged, "onProgressChanged");
            sKeys.put(BR.onStopTrackingTouch, "onStopTrackingTouch");
            sKeys.put(BR.progress, "progress");
            sKeys.put(BR.progressStr, "progressStr");
        }
    }

    /**
     * Same holder pattern: the tag table is built the first time getLayoutId looks up a non-null
     * tag.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Reverses the tag checks in getDataBinder, mapping each of the six expected root tags to
         * its layout resource id.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

        static {
            sKeys.put("layout/main_item_x35_recording_mode_0", R.layout.main_item_x35_recording_mode);
            sKeys.put("layout/x35_main_dialog_dev_setting_record_interval_0", R.layout.x35_main_dialog_dev_setting_record_interval);
            sKeys.put("layout/x35_main_dialog_frames_brightness_0", R.layout.x35_main_dialog_frames_brightness);
            sKeys.put("layout/x35_main_item_dev_setting_dialog_select_0", R.layout.x35_main_item_dev_setting_dialog_select);
            sKeys.put("layout/main_item_x35_recording_mode_gv_item_0", R.layout.main_item_x35_recording_mode_gv_item);
            sKeys.put("layout/x35_main_dialog_dev_setting_list_0", R.layout.x35_main_dialog_dev_setting_list);
        }
    }
}
