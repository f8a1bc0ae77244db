/*
 * Declares the single text view of one recording-mode option cell; a data binding subclass
 * supplies it.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout main_item_x35_recording_mode_gv_item: one option cell.
 */
public abstract class MainItemX35RecordingModeGvItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitle;

    /**
     * The subclass passes the text view it found while mapping the layout.
     */
    protected MainItemX35RecordingModeGvItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
    }
}
