/*
 * Reads a device uid and channel from an argument bundle into fields that subclasses share,
 * resolving the uid to a wrapper through the default device list manager.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/** A presenter of one device's channel, named by the arguments uid_key and channel. */
public abstract class DevicePresenter<V extends IBaseView> extends BasePresenter<V> {

    protected DeviceWrapper mWrapper;
    protected int mChannel;

    @Override
    public void setArguments(Bundle args) {
        // A null bundle leaves both fields as they were.
        if (args == null) {
            return;
        }
        String uid = args.getString("uid_key");
        // Without a uid the previous wrapper is kept.
        if (uid != null) {
            mWrapper = DeviceListManager.getDefault().findDevice(uid);
        }
        // The current value is the default, so a bundle lacking "channel" keeps the earlier
        // channel (0 if never set).
        mChannel = args.getInt("channel", mChannel);
    }
}
