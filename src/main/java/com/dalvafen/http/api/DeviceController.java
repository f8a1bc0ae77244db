package com.dalvafen.http.api;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.CacheDeviceInfo;

/**
 * The OpenAPI device paths. Each call returns the request id; the whole reply reaches the listener.
 */
public class DeviceController {

    /**
     * The account's device list, version 3. lastModified limits it to devices changed since then
     * ("" for all); page counts from 1.
     */
    public <T> long getDeviceListV3(String accessToken, String lastModified, int page, boolean withChannels,
                                    boolean onlyShared, Class<T> cls, JAResultListener<Integer, T> listener) {
        return JAHttpManager.getInstance().postForResult("/openapi/device/list-v3", cls, listener,
                "access_token", accessToken, "last_modified", lastModified, "page", page,
                "with_channels", withChannels, "only_shared", onlyShared);
    }

    /** Adds the device to the account; with shareMode it is added as shared by its present owner. */
    public <T> long addDevice(String accessToken, String eseeId, String tutkId, String user, String password,
                              String nick, int deviceType, int channelCount, String detail, String thirdNum,
                              boolean shareMode, Class<T> cls, JAResultListener<Integer, T> listener) {
        return JAHttpManager.getInstance().postForResult("/openapi/device/add", cls, listener,
                "access_token", accessToken, "eseeid", eseeId, "tutkid", tutkId, "device_user", user,
                "device_password", password, "nickname", nick, "device_type", deviceType,
                "channel_count", channelCount, "detail", detail, "serial_id", thirdNum, "share_mode", shareMode);
    }

    /**
     * The stored global info of the device (any account's): the connect key and what was saved for
     * it, the model empty while nothing was.
     */
    public <T> long readGlobalDeviceInfo(String connectKey, Class<T> cls, JAResultListener<Integer, T> listener) {
        return JAHttpManager.getInstance().postForResult("/openapi/device/global-info/read", cls, listener,
                "connect_key", connectKey);
    }

    /** Stores the device's global info; the listener (may be null) gets what is stored. */
    public long saveGlobalDeviceInfo(String connectKey, String serialId, String deviceType, String fwVersion,
                                     int channelCount, JAResultListener<Integer, CacheDeviceInfo> listener) {
        return JAHttpManager.getInstance().postForResult("/openapi/device/global-info/save", CacheDeviceInfo.class,
                listener != null ? listener : (code, info, e) -> { }, "connect_key", connectKey, "serial_id", serialId,
                "device_type", deviceType, "fw_version", fwVersion, "channel_count", channelCount);
    }
}
