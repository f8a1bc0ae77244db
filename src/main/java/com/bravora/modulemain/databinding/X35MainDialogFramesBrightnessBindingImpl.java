/*
 * Drives a dialog's seek bar and its value label from four plain variables: the progress, the
 * progress text, and handlers for progress changes and for the end of a touch. Setters store the
 * value, set a dirty bit and request a rebind; executeBindings then pushes the progress into the
 * seek bar and writes the text with "%" appended. The seek bar's listener is installed once and
 * sends events back through the two callback methods, which forward them to whichever handlers are
 * set when the event fires.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainDialogFramesBrightnessBindingImpl extends X35MainDialogFramesBrightnessBinding implements com.bravora.modulemain.generated.callback.OnStopTrackingTouch.Listener, com.bravora.modulemain.generated.callback.OnProgressChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 3 to 5 of the bindings array hold these views, which are located but never
        // written; slots 0 to 2 are the root, the seek bar and the value label.
        sViewsWithIds.put(R.id.title_tv, 3);
        sViewsWithIds.put(R.id.tv_cancel, 4);
        sViewsWithIds.put(R.id.tv_confirm, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch mCallback38;
    /**
     * Both callback objects send events back to this binding's callback methods, tagged with
     * source ids 2 and 1.
     */
    private final androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged mCallback37;

    public X35MainDialogFramesBrightnessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the size of the bindings array, one entry per slot 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private X35MainDialogFramesBrightnessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields: nothing here is ever registered for change tracking, so
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.seekBar.setTag(null);
        this.valueTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback38 = new com.bravora.modulemain.generated.callback.OnStopTrackingTouch(this, 2);
        // The callbacks are created before invalidateAll, since the first bind pass installs them
        // on the seek bar.
        mCallback37 = new com.bravora.modulemain.generated.callback.OnProgressChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 (flag 4) is set only here and is the only trigger for installing the
                // seek-bar listener; it is also inside masks 0x11 and 0x18, so the first pass
                // writes the progress and the value text as well.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.progress == variableId) {
            // setProgress takes an int, so the variable must be a non-null Integer; a null throws
            // NullPointerException when unboxed.
            setProgress((java.lang.Integer) variable);
        }
        else if (BR.onProgressChanged == variableId) {
            setOnProgressChanged((androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged) variable);
        }
        else if (BR.onStopTrackingTouch == variableId) {
            setOnStopTrackingTouch((androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch) variable);
        }
        else if (BR.progressStr == variableId) {
            setProgressStr((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgress(int Progress) {
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }
    @Override
    public void setOnProgressChanged(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged OnProgressChanged) {
        // Sets 0x2, but no view write depends on that bit; the installed callback reads
        // mOnProgressChanged when each event fires, so a new handler takes effect without
        // reinstalling the listener.
        this.mOnProgressChanged = OnProgressChanged;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onProgressChanged);
        super.requestRebind();
    }
    @Override
    public void setOnStopTrackingTouch(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch OnStopTrackingTouch) {
        // Same as the progress handler: 0x4 triggers no view write, and the stop callback picks up
        // the new handler on the next event.
        this.mOnStopTrackingTouch = OnStopTrackingTouch;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onStopTrackingTouch);
        super.requestRebind();
    }
    @Override
    public void setProgressStr(@Nullable String ProgressStr) {
        this.mProgressStr = ProgressStr;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.progressStr);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int progress = mProgress;
        androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onProgressChanged = mOnProgressChanged;
        androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch onStopTrackingTouch = mOnStopTrackingTouch;
        java.lang.String progressStr = mProgressStr;
        java.lang.String progressStrJavaLangStringPercent = null;

        // Runs when progressStr changed (0x8) or on a full refresh (0x10); e.g. "40" becomes
        // "40%", and a null progressStr becomes "null%" through string concatenation.
        if ((dirtyFlags & 0x18L) != 0) {

                // read progressStr + "%"
                progressStrJavaLangStringPercent = (progressStr) + ("%");
        }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {

            // Runs when progress changed (0x1) or on a full refresh.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, progress);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Passing null for the start-tracking handler and for the full listener means only
            // progress changes and touch stops are delivered, through mCallback37 and mCallback38.
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)mCallback38, (androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged)mCallback37, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTv, progressStrJavaLangStringPercent);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnStopTrackingTouch(int sourceId , android.widget.SeekBar callbackArg_0) {
        // localize variables for thread safety
        // onStopTrackingTouch != null
        boolean onStopTrackingTouchJavaLangObjectNull = false;
        // onStopTrackingTouch
        androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch onStopTrackingTouch = mOnStopTrackingTouch;



        // The handler field is read once into a local, so a handler cleared on another thread
        // between the test and the call cannot cause a NullPointerException; with no handler the
        // event is dropped.
        onStopTrackingTouchJavaLangObjectNull = (onStopTrackingTouch) != (null);
        if (onStopTrackingTouchJavaLangObjectNull) {




            onStopTrackingTouch.onStopTrackingTouch(callbackArg_0);
        }
    }
    @Override
    public final void _internalCallbackOnProgressChanged(int sourceId , android.widget.SeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2) {
        // localize variables for thread safety
        // onProgressChanged != null
        boolean onProgressChangedJavaLangObjectNull = false;
        // onProgressChanged
        androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onProgressChanged = mOnProgressChanged;



        // Same pattern as the stop callback: the SeekBar, the new progress and the fromUser flag
        // are passed on unchanged, and the event is dropped when no handler is set.
        onProgressChangedJavaLangObjectNull = (onProgressChanged) != (null);
        if (onProgressChangedJavaLangObjectNull) {




            onProgressChanged.onProgressChanged(callbackArg_0, callbackArg_1, callbackArg_2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progress
        flag 1 (0x2L): onProgressChanged
        flag 2 (0x4L): onStopTrackingTouch
        flag 3 (0x8L): progressStr
        flag 4 (0x10L): null
    flag mapping end*/
}
