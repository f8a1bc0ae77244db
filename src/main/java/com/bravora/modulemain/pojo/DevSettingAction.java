package com.bravora.modulemain.pojo;

/**
 * A device setting switched on or off, as posted on the app's event bus.
 */
public class DevSettingAction {

    private final String uid;
    private final boolean enable;

    public DevSettingAction(String uid, boolean enable) {
        this.uid = uid;
        this.enable = enable;
    }

    public String getUid() {
        return uid;
    }

    public boolean isEnable() {
        return enable;
    }
}
