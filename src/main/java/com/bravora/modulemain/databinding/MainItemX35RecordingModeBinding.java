/*
 * Declares the views of one recording-mode row and the bound item, a nested Item of the bottom
 * check dialog model. A data binding subclass does the actual binding and, through setItem, binds
 * that item's observable fields to these views.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;

/**
 * Binding of the layout main_item_x35_recording_mode: one mode with its check mark and, below it,
 * the container of the mode's option grids.
 */
public abstract class MainItemX35RecordingModeBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatCheckBox itemCheckbox;
    @NonNull
    public final LinearLayout llSubContent;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvTitle;

    /**
     * The item the row shows; set only through setItem, and null until the first call.
     */
    @Bindable
    protected X35BottomCheckDialogModel.Item mItem;

    /**
     * The subclass passes in the views it found while mapping the layout, with the count of
     * observable fields it tracks.
     */
    protected MainItemX35RecordingModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatCheckBox itemCheckbox, LinearLayout llSubContent, TextView tvSubtitle, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemCheckbox = itemCheckbox;
        this.llSubContent = llSubContent;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Stores the item and schedules a rebind; null clears the row.
     */
    public abstract void setItem(@Nullable X35BottomCheckDialogModel.Item item);
}
