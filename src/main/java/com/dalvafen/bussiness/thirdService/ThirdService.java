/*
 * The contract for a third-party device cloud: start-up, login, binding and unbinding, sharing,
 * nicknames and binding lists. No call returns a value, so results come back only through a
 * LoginCallback or BindDeviceCallback. initService, checkService and systemLanguageChange take no
 * callback at all.
 */
package com.dalvafen.bussiness.thirdService;

import android.app.Application;

import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.bussiness.thirdService.listener.LoginCallback;

/**
 * A third-party device cloud that devices of a third channel are bound to.
 */
public interface ThirdService {
    void initService(Application application);

    void checkService();

    /**
     * ThirdServiceManager stores auth with IotAPIManager before it passes it on to this method.
     */
    void login(String auth, LoginCallback loginCallback);

    void bindDevice(String lvUUID, String productKey, String deviceName, BindDeviceCallback bindDeviceCallback);

    void unbindDevice(String lvUUID, BindDeviceCallback bindDeviceCallback);

    void genShareQRCode(String lvUUID, BindDeviceCallback bindDeviceCallback);

    void addShareDev(String qrKey, BindDeviceCallback bindDeviceCallback);

    void deleteDevOfShareOut(String lvUUID, String userLvId, BindDeviceCallback bindDeviceCallback);

    void listBindingByDev(String lvUUID, BindDeviceCallback bindDeviceCallback);

    void setNickName(String lvUUID, String nickName, BindDeviceCallback bindDeviceCallback);

    void systemLanguageChange(String language);

    void listBindingByAccount(BindDeviceCallback bindDeviceCallback);
}
