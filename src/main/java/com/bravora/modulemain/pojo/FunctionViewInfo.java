package com.bravora.modulemain.pojo;

/**
 * One function button of a display page (snapshot, sound, record, ...), identified by its key,
 * with its label and its pressed and enabled state.
 */
public class FunctionViewInfo {

    private final int mKey;
    private final int mNameRes;
    private boolean mPressed;
    private boolean mEnabled = true;

    public FunctionViewInfo(int key, int nameRes) {
        mKey = key;
        mNameRes = nameRes;
    }

    public int getKey() {
        return mKey;
    }

    public int getNameRes() {
        return mNameRes;
    }

    public boolean isPressed() {
        return mPressed;
    }

    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
