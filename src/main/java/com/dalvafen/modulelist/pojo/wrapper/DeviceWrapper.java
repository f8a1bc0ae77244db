package com.dalvafen.modulelist.pojo.wrapper;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.push.PushHttpCallback;
import com.dalvafen.http.business.EseePushApi;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.helper.wrapper.DeviceCloudHelper;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

/**
 * A device of the list (or a temporary one during setup) with its connection and its push mapping
 * to this phone's user.
 */
public class DeviceWrapper {

    private final DeviceInfo mInfo;
    private final MonitorDevice mDevice;
    private final boolean mTemporary;
    private volatile boolean mMapped;
    private DeviceCloudHelper mCloud;
    private DeviceLTE mLTE;

    public DeviceWrapper(DeviceInfo info, boolean temporary) {
        mInfo = info;
        mDevice = new MonitorDevice(info);
        mTemporary = temporary;
    }

    public MonitorDevice getDevice() {
        return mDevice;
    }

    public DeviceInfo getInfo() {
        return mInfo;
    }

    public String getUID() {
        return mInfo.getEseeid();
    }

    public int getChannelCount() {
        return mInfo.getChannel_count();
    }

    public synchronized DeviceCloudHelper getCloud() {
        if (mCloud == null) {
            mCloud = new DeviceCloudHelper(mInfo);
        }
        return mCloud;
    }

    /** The 4G side; supported when the capabilities hold 11. */
    public synchronized LTEAPI getLTE() {
        if (mLTE == null) {
            boolean support = false;
            if (mInfo.getCapabilities() != null) {
                for (int capability : mInfo.getCapabilities()) {
                    support |= capability == 11;
                }
            }
            mLTE = new DeviceLTE(getUID(), support);
        }
        return mLTE;
    }

    public boolean isGroup() {
        return mInfo.isGroup();
    }

    public boolean isDemo() {
        return mInfo.isDemo();
    }

    public boolean isIPDDNSDev() {
        return mInfo.isIp_ddns();
    }

    public boolean isFromShare() {
        return mInfo.isShare();
    }

    /** Bound on LinkVisual (third channel "2"). */
    public boolean isLvDevice() {
        ThirdDeviceInfo third = mInfo.getThirdDeviceInfo();
        return third != null && "2".equals(third.getThirdChannel());
    }

    /** Bound on the VN platform (third channel "3"). */
    public boolean isVnDevice() {
        ThirdDeviceInfo third = mInfo.getThirdDeviceInfo();
        return third != null && "3".equals(third.getThirdChannel());
    }

    public boolean isTemporaryDev() {
        return mTemporary;
    }

    /** Whether the device's alarms are pushed to this user, as the last query or change left it. */
    public boolean isMapped() {
        return mMapped;
    }

    /** Asks the server whether the device is mapped; the callback says whether the query worked. */
    public void checkMappingStatus(PushHttpCallback callback) {
        EseePushApi.getMappingStatus(UserCache.getInstance().getAccessToken(), getUID(), observer(callback));
    }

    public void mapping(PushHttpCallback callback) {
        EseePushApi.mapping(UserCache.getInstance().getAccessToken(), getUID(), true, observer(callback));
    }

    public void unMapping(PushHttpCallback callback) {
        EseePushApi.mapping(UserCache.getInstance().getAccessToken(), getUID(), false, observer(callback));
    }

    private IHttpObserver<Boolean> observer(PushHttpCallback callback) {
        return new IHttpObserver<Boolean>() {
            @Override
            public void onHttpSuccess(String tag, Boolean mapped) {
                mMapped = Boolean.TRUE.equals(mapped);
                callback.onResult(true);
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                callback.onResult(false);
            }
        };
    }
}
