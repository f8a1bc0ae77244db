/*
 * Binds the device-setting list dialog to its check-dialog model. setData or setVariable stores
 * the model and marks the binding dirty. executeBindings then registers listeners on five
 * observable fields, copying the title and button names into the text views and the gone flags
 * into the buttons' visibility. A change to any registered field marks the binding dirty through
 * onFieldChange and leads to another pass. mDirty is accessed only under the object's lock.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;

/**
 * Binds the list dialog's model: the title, the button names (Cancel and Confirm when unnamed) and
 * whether each button shows. Any change of those observables rebinds.
 */
public class X35MainDialogDevSettingListBindingImpl extends X35MainDialogDevSettingListBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The list has no binding expression, so it is found by id into slot 4; the root is slot
        // 0, title 1, left button 2 and right button 3.
        sViewsWithIds.put(R.id.rv_content, 4);
    }

    private boolean mDirty;

    public X35MainDialogDevSettingListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, matching the five views set out in the id map and the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private X35MainDialogDevSettingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (com.bravora.commonutils.weight.ScrollTextView) bindings[2]
                , (com.bravora.commonutils.weight.ScrollTextView) bindings[3]
                , (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        tvTitle.setTag(null);
        tvBtnLeft.setTag(null);
        tvBtnRight.setTag(null);
        setRootTag(root);
        // Runs a first bind even when no model is set, so the buttons start as Cancel and Confirm.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.data == variableId) {
            setData((X35BottomCheckDialogModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setData(@Nullable X35BottomCheckDialogModel data) {
        mData = data;
        synchronized (this) {
            mDirty = true;
        }
        // Notifies property listeners of the new model before the rebind is scheduled.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes the base class schedule a rebind after any registered observable
        // changes.
        synchronized (this) {
            mDirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before reading, so a change during the pass marks the binding dirty again.
            mDirty = false;
        }
        X35BottomCheckDialogModel data = mData;
        // A null model unregisters all five slots; otherwise each slot follows the current model's
        // field.
        updateRegistration(0, data == null ? null : data.titleName);
        updateRegistration(1, data == null ? null : data.leftBtnName);
        updateRegistration(2, data == null ? null : data.rightBtnName);
        updateRegistration(3, data == null ? null : data.leftBtnGone);
        updateRegistration(4, data == null ? null : data.rightBtnGone);
        // When the model is non-null, its observable fields must be non-null, since they are read
        // without a check.
        String left = data == null ? null : data.leftBtnName.get();
        String right = data == null ? null : data.rightBtnName.get();
        TextViewBindingAdapter.setText(tvTitle, data == null ? null : data.titleName.get());
        // A null name, or a null model, falls back to the string resources: with leftBtnName
        // holding null the left button reads the cancel string.
        TextViewBindingAdapter.setText(tvBtnLeft, left != null ? left : tvBtnLeft.getResources().getString(R.string.cancel));
        TextViewBindingAdapter.setText(tvBtnRight, right != null ? right : tvBtnRight.getResources().getString(R.string.confirm));
        // A button is GONE only when a model is set and its flag is true; with a null model both
        // buttons show.
        tvBtnLeft.setVisibility(data != null && data.leftBtnGone.get() ? View.GONE : View.VISIBLE);
        tvBtnRight.setVisibility(data != null && data.rightBtnGone.get() ? View.GONE : View.VISIBLE);
    }
}
