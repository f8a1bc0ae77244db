package com.bravora.modulemain.mvpdisplay.presenter;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;

import java.util.ArrayList;

/**
 * Playback of a device channel's cloud recordings: as the memory-card playback, with the day's
 * events listed by the cloud, and searching and playing only with a cloud service in force.
 */
public class CloudEventControlPresenter extends CommonEventControlPresenter {

    @Override
    protected boolean checkStorage() {
        if (getView() != null) {
            getView().showNormalCloudLayout();
        }
        return true;
    }

    @Override
    protected boolean beforeSearch(long timeInMillis) {
        if (!super.beforeSearch(timeInMillis)) {
            return false;
        }
        if (!mWrapper.getCloud().hasBought(mChannel)) {
            if (getView() != null) {
                getView().showNoCloudAndBuy();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void searchRecordsOfDay(int channel, int dayStartSec, RecordsCallback callback) {
        callback.onRecords(MonitorDevice.SEARCH_OK, new ArrayList<EventProperty>());
    }
}
