package com.dalvafen.modulelist.manager;

import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's devices as the server's device list (V3) gives them, and the temporary devices that
 * setup steps talk to before a device is listed.
 */
public class DeviceListManager {

    private static final DeviceListManager INSTANCE = new DeviceListManager();

    private final List<DeviceWrapper> mList = new CopyOnWriteArrayList<>();
    private final Map<String, DeviceWrapper> mTemporary = new ConcurrentHashMap<>();

    public static DeviceListManager getDefault() {
        return INSTANCE;
    }

    public List<DeviceWrapper> getList() {
        return new ArrayList<>(mList);
    }

    /** The listed device with the id, else the temporary one, else null. */
    public DeviceWrapper findDevice(String uid) {
        for (DeviceWrapper wrapper : mList) {
            if (wrapper.getUID() != null && wrapper.getUID().equals(uid)) {
                return wrapper;
            }
        }
        return uid == null ? null : mTemporary.get(uid);
    }

    /** A device to talk to during setup, not listed; null without an id. */
    public DeviceWrapper createTemporaryDevice(DeviceInfo info) {
        if (info == null || TextUtils.isEmpty(info.getEseeid())) {
            return null;
        }
        DeviceWrapper wrapper = new DeviceWrapper(info, true);
        mTemporary.put(info.getEseeid(), wrapper);
        return wrapper;
    }

    /**
     * Loads the signed-in user's device list from the server and replaces the held list with it when
     * the server accepts; the listener then gets the reply as it came.
     */
    public void refresh(JAResultListener<Integer, DeviceListInfo> listener) {
        OpenAPIManager.getInstance().getDeviceController().getDeviceListV3(UserCache.getInstance().getAccessToken(),
                "", 1, true, false, DeviceListInfo.class, (code, info, e) -> {
                    if (code > 0 && info != null && String.valueOf(JAHttpManager.ACK_OK).equals(info.getAck())
                            && info.getList() != null) {
                        List<DeviceWrapper> list = new ArrayList<>();
                        for (DeviceInfo device : info.getList()) {
                            DeviceWrapper wrapper = new DeviceWrapper(device, false);
                            if (device.isSupportAI()) {
                                // Fetched with the list: pages that ask whether an AI package is in
                                // service (the alarm time filter) do not wait for the AI page to fetch.
                                wrapper.getAIHelper().getAIPackageListHelper().refreshPackageList(null);
                            }
                            list.add(wrapper);
                        }
                        mList.clear();
                        mList.addAll(list);
                    }
                    if (listener != null) {
                        listener.onResultBack(code, info, e);
                    }
                });
    }
}
