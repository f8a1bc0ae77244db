/*
 * Binds one recording-mode row to a check-dialog Item. setItem or setVariable stores the item and
 * marks the binding dirty. executeBindings then registers listeners on five of the item's
 * observable fields and copies their values into the title, subtitle, title colour and check box.
 * A change to any registered field calls onFieldChange, which marks the binding dirty again and
 * leads to another executeBindings. mDirty is read and written under the object's lock in each
 * method that touches it.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;

/**
 * Binds one mode row: title and its colour, subtitle, and the check mark (shown and ticked from the
 * item). Any change of those observables rebinds.
 */
public class MainItemX35RecordingModeBindingImpl extends MainItemX35RecordingModeBinding {

    /**
     * Maps views that carry no binding expression to their slot in the bindings array: the
     * sub-content container has none, so it is found by id into slot 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_sub_content, 4);
    }

    private boolean mDirty;

    public MainItemX35RecordingModeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root in 0, title 1, subtitle 2, check box 3 and the sub-content
        // container 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private MainItemX35RecordingModeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 5 matches the five observables registered in executeBindings,
        // ids 0 to 4.
        super(bindingComponent, root, 5
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // Clears the tags that mapBindings used to find these views.
        itemCheckbox.setTag(null);
        tvSubtitle.setTag(null);
        tvTitle.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first frame binds, even before an item is set.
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
        if (BR.item == variableId) {
            setItem((X35BottomCheckDialogModel.Item) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable X35BottomCheckDialogModel.Item item) {
        mItem = item;
        synchronized (this) {
            mDirty = true;
        }
        // Tells any listeners of this binding that the item property changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a registered observable marks the binding dirty; returning true makes the
        // base class schedule a rebind.
        synchronized (this) {
            mDirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared first, so a change that arrives while binding runs sets it again and brings
            // another pass.
            mDirty = false;
        }
        X35BottomCheckDialogModel.Item item = mItem;
        // Each registration swaps the listener in its slot to the current item's field; a null
        // item unregisters all five.
        updateRegistration(0, item == null ? null : item.titleName);
        updateRegistration(1, item == null ? null : item.subtitleText);
        updateRegistration(2, item == null ? null : item.titleColor);
        updateRegistration(3, item == null ? null : item.isChecked);
        updateRegistration(4, item == null ? null : item.checkboxShow);
        // When the item is non-null, each of its five observable fields must be non-null, since
        // their values are read without a check.
        TextViewBindingAdapter.setText(tvTitle, item == null ? null : item.titleName.get());
        TextViewBindingAdapter.setText(tvSubtitle, item == null ? null : item.subtitleText.get());
        if (item != null) {
            // Colour is set only for a non-null item; with a null item the title keeps its
            // previous colour.
            tvTitle.setTextColor(item.titleColor.get());
        }
        CompoundButtonBindingAdapter.setChecked(itemCheckbox, item != null && item.isChecked.get());
        // Hidden as INVISIBLE, not GONE, so the check box keeps its space. For example, a null
        // item gives empty title and subtitle and an unchecked, invisible box.
        itemCheckbox.setVisibility(item != null && item.checkboxShow.get() ? View.VISIBLE : View.INVISIBLE);
    }
}
