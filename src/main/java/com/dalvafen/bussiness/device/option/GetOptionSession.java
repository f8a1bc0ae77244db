/*
 * Queues option groups to fetch. Each append method adds one group name through read, which skips
 * repeats. commit then requests all of them together and stores the answers in the channel's
 * Options.
 */
package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * Reads option groups from the device into the channel's option cache.
 */
public class GetOptionSession extends OptionSession<GetOptionSession> {

    GetOptionSession(MonitorDevice device, Options options) {
        super(device, options);
    }

    /**
     * Returns this session so appends chain, and adding a group twice sends it once.
     */
    public GetOptionSession appendAlarmSetting() {
        return read(Options.GROUP_ALARM);
    }

    public GetOptionSession appendV2Alarm() {
        return read(Options.GROUP_ALARM_V2);
    }

    public GetOptionSession appendDeviceInfo() {
        return read(Options.GROUP_DEVICE_INFO);
    }

    public GetOptionSession appendCapabilitySet() {
        return read(Options.GROUP_CAPABILITY_SET);
    }

    public GetOptionSession appendTFCardInfo() {
        return read(Options.GROUP_TF_CARD);
    }

    public GetOptionSession appendNetworkInfo() {
        return read(Options.GROUP_NETWORK);
    }
}
