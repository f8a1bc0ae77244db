package com.dalvafen.modulelogin.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher told once while the text changes (isAfter false) and once after (isAfter true).
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    public abstract void onTextChanged(boolean isAfter);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChanged(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        onTextChanged(true);
    }
}
