package com.bravora.modulemain.mvpdisplay.presenter;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.http.business.EseeCloudApi;
import com.google.gson.JsonObject;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback of a device channel's cloud recordings: as the memory-card playback, with the day's
 * events listed by the cloud, and searching only with a cloud service bought for the channel.
 */
public class CloudEventControlPresenter extends CommonEventControlPresenter {

    /** The cloud has no memory card to check; its layout is the normal cloud one. */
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

    /** Nothing is searched before the page has given a device (it may have none with cloud storage). */
    @Override
    public void searchSameDayRecord(long timeInMillis) {
        if (mWrapper != null) {
            super.searchSameDayRecord(timeInMillis);
        }
    }

    /** The day's cloud events of the channel; a failed request counts as no answer. */
    @Override
    protected void searchRecordsOfDay(int channel, int dayStartSec, RecordsCallback callback) {
        EseeCloudApi.getCloudEvents(UserCache.getInstance().getAccessToken(), mWrapper.getUID(), channel, dayStartSec,
                new IHttpObserver<List<JsonObject>>() {
                    @Override
                    public void onHttpSuccess(String tag, List<JsonObject> events) {
                        List<EventProperty> records = new ArrayList<>();
                        if (events != null) {
                            for (JsonObject event : events) {
                                records.add(new EventProperty(event.get("start").getAsInt(), event.get("end").getAsInt(),
                                        event.get("type").getAsInt()));
                            }
                        }
                        records.sort((a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
                        callback.onRecords(MonitorDevice.SEARCH_OK, records);
                    }

                    @Override
                    public void onHttpError(String tag, int errCode, HttpError error) {
                        callback.onRecords(MonitorDevice.SEARCH_TIMEOUT, new ArrayList<>());
                    }
                });
    }

    /** Whether the channel has an auto-renew cloud contract. */
    protected boolean devHasCloudContract(com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper wrapper, int channel) {
        return !com.bravora.modulemain.helper.UserContractHelper.findCloudContractByEseeId(wrapper.getUID(), channel).isEmpty();
    }
}
