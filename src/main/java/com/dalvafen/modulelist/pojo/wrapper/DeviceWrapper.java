package com.dalvafen.modulelist.pojo.wrapper;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.push.PushHttpCallback;
import com.dalvafen.http.business.EseePushApi;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.helper.DeviceDisplayHelper;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.modulelist.helper.wrapper.DeviceAlarmHelper;
import com.dalvafen.modulelist.helper.wrapper.DeviceAIHelper;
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
    private LTEAPI mLTE;
    private DeviceAlarmHelper mAlarm;
    private DeviceAIHelper mAIHelper;
    private DeviceCloudHelper mCloud;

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

    public String getNickname() {
        return mInfo.getNickname();
    }

    public synchronized DeviceAlarmHelper getAlarm() {
        if (mAlarm == null) {
            mAlarm = new DeviceAlarmHelper(mInfo);
        }
        return mAlarm;
    }

    /** Whether another user shared the device with this one. */
    public boolean isFromShare() {
        return mInfo.isFrom_share();
    }

    public String getUID() {
        return mInfo.getEseeid();
    }

    public int getChannelCount() {
        return mInfo.getChannel_count();
    }

    /** The device's 4G side. */
    public synchronized LTEAPI getLTE() {
        if (mLTE == null) {
            mLTE = new DeviceLTE(getUID(), mInfo.isLte());
        }
        return mLTE;
    }

    public boolean isBatteryDev() {
        return mInfo.isBattery();
    }

    /** The text (a string id) of the connection's state: online while connected, else offline. */
    public int getConnectDescription() {
        return mDevice.isConnected() ? SrcStringManager.SRC_myDevice_online : SrcStringManager.SRC_myDevice_offline;
    }

    /** The model the device reported, or null before it did. */
    public String getModel() {
        return mDevice.getOptions().getModel();
    }

    /** "NVR" for a multi-channel recorder, else "IPC". */
    public String getDeviceTypeName() {
        if (mInfo.getDevice_type() != null) {
            return mInfo.getDevice_type();
        }
        return getChannelCount() > getLensCount() || isNvr() ? "NVR" : "IPC";
    }

    public synchronized DeviceAIHelper getAIHelper() {
        if (mAIHelper == null) {
            mAIHelper = new DeviceAIHelper(mInfo);
        }
        return mAIHelper;
    }

    public synchronized DeviceCloudHelper getCloud() {
        if (mCloud == null) {
            mCloud = new DeviceCloudHelper(mInfo);
        }
        return mCloud;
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

    /** Capabilities: two lenses, three lenses. */
    public static final int CAPABILITY_BINOCULAR = 20;
    public static final int CAPABILITY_TRIPLE_CAMERA = 21;
    /** Capabilities: a second lens that shows a close-up of the first; lenses that follow each other. */
    public static final int CAPABILITY_CLOSEUP = 22;
    public static final int CAPABILITY_LENS_LINKAGE = 23;

    private final DeviceDisplayHelper mDisplay = new DeviceDisplayHelper();

    public boolean hasCapability(int capability) {
        int[] capabilities = mInfo.getCapabilities();
        if (capabilities != null) {
            for (int c : capabilities) {
                if (c == capability) {
                    return true;
                }
            }
        }
        return false;
    }

    public DeviceDisplayHelper getDisplay() {
        return mDisplay;
    }

    public boolean isGroup() {
        return mInfo.isIs_group();
    }

    public boolean isDemo() {
        return mInfo.isDemo();
    }

    public boolean isIPDDNSDev() {
        return mInfo.isIp_ddns();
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

    public boolean isNvr() {
        return "nvr".equals(mInfo.getNvr_type());
    }

    public boolean isBinocularDevice() {
        return hasCapability(CAPABILITY_BINOCULAR);
    }

    public boolean isTripleCameraDevice() {
        return hasCapability(CAPABILITY_TRIPLE_CAMERA);
    }

    /** The camera's lenses: a binocular or triple-camera device has one channel per lens. */
    public int getLensCount() {
        return isBinocularDevice() || isTripleCameraDevice() ? getChannelCount() : 1;
    }

    /** A triple-lens device that shows three pictures (not one stitched from them). */
    public boolean isRealTripleCameraDevice() {
        return isTripleCameraDevice() && getChannelCount() >= 3;
    }

    public boolean isCloseupDevice() {
        return hasCapability(CAPABILITY_CLOSEUP);
    }

    public boolean isLensSupportLinkageDevice() {
        return hasCapability(CAPABILITY_LENS_LINKAGE);
    }
}
