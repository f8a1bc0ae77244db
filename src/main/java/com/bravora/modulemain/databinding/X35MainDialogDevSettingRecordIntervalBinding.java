/*
 * Declares the views of the record-interval setting dialog: title and subtitle, a right-hand edit
 * icon, a row with an image and text, a wheel picker and two buttons. It also holds the bound
 * check-dialog model. A subclass supplies the bindings behind setData. The static inflate builds
 * the layout through DataBindingUtil and returns it as this type.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.contrarywind.view.WheelView;

/**
 * Binding of the layout x35_main_dialog_dev_setting_record_interval: title, subtitle, a wheel and
 * two buttons.
 */
public abstract class X35MainDialogDevSettingRecordIntervalBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivEnergyAssess;
    @NonNull
    public final AppCompatImageView ivRightIconEdit;
    @NonNull
    public final LinearLayout llEnergyAssess;
    @NonNull
    public final ScrollTextView tvBtnLeft;
    @NonNull
    public final ScrollTextView tvBtnRight;
    @NonNull
    public final TextView tvEnergyAssess;
    @NonNull
    public final AppCompatTextView tvSubTitle;
    @NonNull
    public final AppCompatTextView tvTitle;
    /**
     * Wheel picker from the contrarywind library, supplied by the subclass like the other views.
     */
    @NonNull
    public final WheelView wheelView;

    /**
     * Set by the subclass in setData; getData returns it as is, null until set.
     */
    @Bindable
    protected X35BottomCheckDialogModel mData;

    protected X35MainDialogDevSettingRecordIntervalBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivEnergyAssess, AppCompatImageView ivRightIconEdit, LinearLayout llEnergyAssess,
            ScrollTextView tvBtnLeft, ScrollTextView tvBtnRight, TextView tvEnergyAssess, AppCompatTextView tvSubTitle,
            AppCompatTextView tvTitle, WheelView wheelView) {
        // The subclass passes each mapped view; the fields are final and set once here.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivEnergyAssess = ivEnergyAssess;
        this.ivRightIconEdit = ivRightIconEdit;
        this.llEnergyAssess = llEnergyAssess;
        this.tvBtnLeft = tvBtnLeft;
        this.tvBtnRight = tvBtnRight;
        this.tvEnergyAssess = tvEnergyAssess;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.wheelView = wheelView;
    }

    /**
     * Stores the model and lets the subclass bind its fields to the views.
     */
    public abstract void setData(@Nullable X35BottomCheckDialogModel data);

    @Nullable
    public X35BottomCheckDialogModel getData() {
        return mData;
    }

    @NonNull
    public static X35MainDialogDevSettingRecordIntervalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates the layout and returns its generated binding; the layout must
        // be a data binding layout of this type, or the cast to the return type fails.
        return DataBindingUtil.inflate(inflater, R.layout.x35_main_dialog_dev_setting_record_interval, root, attachToRoot);
    }
}
