/*
 * Holds the views of one row of a selectable list and one bindable item model. The row views are a
 * checkbox, a title with an appended description and a right icon, a label, a subtitle, a right
 * text, and next, edit and delete icons. inflate creates a new row from the layout, while bind
 * attaches a binding to a row view that already exists. In both cases the item is handed over
 * through the abstract setItem, and getItem returns the stored field.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;

/**
 * Binding of the layout x35_main_item_dev_setting_dialog_select: one row of a bottom check list.
 */
public abstract class X35MainItemDevSettingDialogSelectBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatCheckBox itemCheckbox;
    @NonNull
    public final AppCompatImageView ivNextArrow;
    @NonNull
    public final AppCompatImageView ivRightIconDelete;
    @NonNull
    public final AppCompatImageView ivRightIconEdit;
    @NonNull
    public final AppCompatImageView ivTitleRightIcon;
    @NonNull
    public final AppCompatTextView tvLabel;
    @NonNull
    public final TextView tvRight;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final AppCompatTextView tvTitle;
    @NonNull
    public final AppCompatTextView tvTitleAppendDesc;

    /**
     * The row's model; null until one is stored, so getItem may return null.
     */
    @Bindable
    protected X35BottomCheckDialogModel.Item mItem;

    /**
     * Receives the views found in the inflated row and keeps each one as a final field; the first
     * three arguments go straight to ViewDataBinding.
     */
    protected X35MainItemDevSettingDialogSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatCheckBox itemCheckbox, AppCompatImageView ivNextArrow, AppCompatImageView ivRightIconDelete,
            AppCompatImageView ivRightIconEdit, AppCompatImageView ivTitleRightIcon, AppCompatTextView tvLabel,
            TextView tvRight, TextView tvSubtitle, AppCompatTextView tvTitle, AppCompatTextView tvTitleAppendDesc) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemCheckbox = itemCheckbox;
        this.ivNextArrow = ivNextArrow;
        this.ivRightIconDelete = ivRightIconDelete;
        this.ivRightIconEdit = ivRightIconEdit;
        this.ivTitleRightIcon = ivTitleRightIcon;
        this.tvLabel = tvLabel;
        this.tvRight = tvRight;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.tvTitleAppendDesc = tvTitleAppendDesc;
    }

    public abstract void setItem(@Nullable X35BottomCheckDialogModel.Item item);

    @Nullable
    public X35BottomCheckDialogModel.Item getItem() {
        return mItem;
    }

    /**
     * Creates a new row from the layout; pass the list as root with attachToRoot false so the row
     * gets the list's layout params without being added to the list.
     */
    @NonNull
    public static X35MainItemDevSettingDialogSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.x35_main_item_dev_setting_dialog_select, root, attachToRoot);
    }

    public static X35MainItemDevSettingDialogSelectBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
