/*
 * Gives a recording-mode option cell its text view and nothing more: no variables, no observables,
 * and each binding callback is a no-op or returns false.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The option cell binds no variables; it only gives the cell's text view.
 */
public class MainItemX35RecordingModeGvItemBindingImpl extends MainItemX35RecordingModeGvItemBinding {

    public MainItemX35RecordingModeGvItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot and no id map: the root itself is the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private MainItemX35RecordingModeGvItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing observable is registered.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[0]);
        tvTitle.setTag(null);
        setRootTag(root);
    }

    /**
     * Nothing to rebind, so invalidating does nothing and hasPendingBindings always reports false.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts no variables; false tells the caller the id was not used.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
