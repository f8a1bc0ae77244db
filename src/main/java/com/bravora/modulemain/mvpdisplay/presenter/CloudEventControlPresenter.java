package com.bravora.modulemain.mvpdisplay.presenter;

import com.bravora.modulemain.helper.UserContractHelper;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.http.business.EseeCloudApi;
import com.dalvafen.http.pojo.cloud.CloudEventInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Playback of a device channel's cloud recordings: as the memory-card playback, with the day's
 * events listed by the cloud, and searching and playing only with a cloud service in force.
 */
public class CloudEventControlPresenter extends CommonEventControlPresenter {

    private static final int DAY_SEC = 24 * 60 * 60;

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

    /**
     * Asks the cloud for the events of the day. The cloud counts in epoch seconds; the page counts
     * in local wall-clock time written as GMT, so the zone's offset is taken off the day for the
     * question and put back on the events' times.
     */
    @Override
    protected void searchRecordsOfDay(int channel, int dayStartSec, RecordsCallback callback) {
        int offset = TimeZone.getDefault().getRawOffset() / 1000;
        long from = (long) dayStartSec - offset;
        EseeCloudApi.getCloudEvents(mWrapper.getUID(), channel, from, from + DAY_SEC, new IHttpObserver<List<CloudEventInfo>>() {
            @Override
            public void onHttpSuccess(String requestTag, List<CloudEventInfo> events) {
                List<EventProperty> records = new ArrayList<>();
                if (events != null) {
                    for (CloudEventInfo event : events) {
                        records.add(new EventProperty((int) (event.getStart_time() + offset), (int) (event.getEnd_time() + offset), event.getType()));
                    }
                }
                callback.onRecords(MonitorDevice.SEARCH_OK, records);
            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError error) {
                callback.onRecords(MonitorDevice.SEARCH_TIMEOUT, new ArrayList<>());
            }
        });
    }

    /** Whether the channel's cloud service renews itself (an auto-renew contract runs for it). */
    boolean devHasCloudContract(DeviceWrapper wrapper, int channel) {
        return wrapper != null && !UserContractHelper.findCloudContractByEseeId(wrapper.getUID(), channel).isEmpty();
    }
}
