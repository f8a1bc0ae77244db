/*
 * Declares the title, list and two button views of the device-setting list dialog and the bound
 * dialog model. A data binding subclass binds that model's observable fields to the title and
 * buttons.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;

/**
 * Binding of the layout x35_main_dialog_dev_setting_list: a title, a list and two buttons.
 */
public abstract class X35MainDialogDevSettingListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvContent;
    @NonNull
    public final ScrollTextView tvBtnLeft;
    @NonNull
    public final ScrollTextView tvBtnRight;
    @NonNull
    public final TextView tvTitle;

    /**
     * The dialog model; set only through setData, and null until then.
     */
    @Bindable
    protected X35BottomCheckDialogModel mData;

    /**
     * The subclass passes the views it mapped from the layout and the number of observables it
     * tracks.
     */
    protected X35MainDialogDevSettingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView rvContent, ScrollTextView tvBtnLeft, ScrollTextView tvBtnRight, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvContent = rvContent;
        this.tvBtnLeft = tvBtnLeft;
        this.tvBtnRight = tvBtnRight;
        this.tvTitle = tvTitle;
    }

    /**
     * Stores the model and schedules a rebind; null resets the dialog's texts and buttons.
     */
    public abstract void setData(@Nullable X35BottomCheckDialogModel data);
}
