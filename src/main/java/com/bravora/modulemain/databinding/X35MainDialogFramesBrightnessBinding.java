/*
 * Holds the views of the brightness dialog layout (a seek bar, a title, a value text, and cancel
 * and confirm texts) and four bindable variables: the progress, its text, and two seek bar
 * listeners. The static inflate builds the layout through DataBindingUtil, which returns the
 * binding for that layout. Callers then hand values over through the abstract setters. The getters
 * only return the protected fields as they currently stand.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;

import com.bravora.modulemain.R;

/**
 * Binding of the layout x35_main_dialog_frames_brightness: a brightness seek bar with its value.
 */
public abstract class X35MainDialogFramesBrightnessBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatSeekBar seekBar;
    @NonNull
    public final AppCompatTextView titleTv;
    @NonNull
    public final AppCompatTextView tvCancel;
    @NonNull
    public final AppCompatTextView tvConfirm;
    @NonNull
    public final TextView valueTv;

    /**
     * Progress value; an int field, so it is 0 until a value is stored.
     */
    @Bindable
    protected int mProgress;
    @Bindable
    protected SeekBarBindingAdapter.OnProgressChanged mOnProgressChanged;
    @Bindable
    protected SeekBarBindingAdapter.OnStopTrackingTouch mOnStopTrackingTouch;
    /**
     * Progress text; null until a value is stored, so getProgressStr may return null.
     */
    @Bindable
    protected String mProgressStr;

    /**
     * Takes views that are already inflated and keeps them as final fields; _localFieldCount is
     * passed to ViewDataBinding unchanged.
     */
    protected X35MainDialogFramesBrightnessBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatSeekBar seekBar, AppCompatTextView titleTv, AppCompatTextView tvCancel, AppCompatTextView tvConfirm,
            TextView valueTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seekBar = seekBar;
        this.titleTv = titleTv;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.valueTv = valueTv;
    }

    public abstract void setProgress(int progress);

    public int getProgress() {
        return mProgress;
    }

    public abstract void setOnProgressChanged(@Nullable SeekBarBindingAdapter.OnProgressChanged onProgressChanged);

    public abstract void setOnStopTrackingTouch(@Nullable SeekBarBindingAdapter.OnStopTrackingTouch onStopTrackingTouch);

    public abstract void setProgressStr(@Nullable String progressStr);

    @Nullable
    public String getProgressStr() {
        return mProgressStr;
    }

    /**
     * The layout id selects the binding that DataBindingUtil returns. With attachToRoot true, the
     * new view is added to root; root may be null, and then the view gets no parent.
     */
    @NonNull
    public static X35MainDialogFramesBrightnessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.x35_main_dialog_frames_brightness, root, attachToRoot);
    }
}
