/*
 * Keeps one eagerly built instance that holds a single API client and the auth code last passed to
 * setAuthCode. requestIotAPI sends every request through that one client, and lvLogin replays the
 * stored code through ThirdServiceManager.
 */
package com.dalvafen.linkvisual.api;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.dalvafen.bussiness.thirdService.ThirdServiceManager;
import com.dalvafen.bussiness.thirdService.listener.LoginCallback;

import java.util.Map;

/**
 * Wraps the IoT platform's API client and login.
 */
public class IotAPIManager {

    private static final IotAPIManager INSTANCE = new IotAPIManager();

    private final IoTAPIClient mClient = new IoTAPIClient();
    /**
     * Volatile, so a code stored by setAuthCode on one thread is seen by lvLogin on another;
     * before the first setAuthCode it is null, and lvLogin passes that null on.
     */
    private volatile String mAuthCode;

    public interface ResultCallback extends IoTCallback {
    }

    public static IotAPIManager getInstance() {
        return INSTANCE;
    }

    public void setAuthCode(String authCode) {
        mAuthCode = authCode;
    }

    /**
     * Logs in again with the auth code of the last login.
     */
    public void lvLogin(LoginCallback callback) {
        ThirdServiceManager.getInstance().login(mAuthCode, callback);
    }

    public void requestIotAPI(String path, String apiVersion, Map<String, Object> params, ResultCallback callback) {
        // Packs the path, API version and params into one IoTRequest; the client's reply goes to
        // callback.
        mClient.send(new IoTRequest(path, apiVersion, params), callback);
    }
}
