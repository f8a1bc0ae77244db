package com.dalvafen.http.api;

/**
 * The device API gateway. In local API mode (the app's experience mode) device requests are
 * answered on the phone instead of by the cloud.
 */
public class OpenAPIManager {

    private static final OpenAPIManager INSTANCE = new OpenAPIManager();

    private final DeviceController mDeviceController = new DeviceController();
    private volatile boolean mLocalAPI;

    public static OpenAPIManager getInstance() {
        return INSTANCE;
    }

    public DeviceController getDeviceController() {
        return mDeviceController;
    }

    public void enableLocalAPI(boolean enable) {
        mLocalAPI = enable;
    }

    public boolean isLocalMode() {
        return mLocalAPI;
    }
}
