/*
 * A single process-wide instance that implements ThirdService by forwarding every call, with its
 * arguments unchanged, to one LvService it creates itself. The manager holds no state of its own
 * beyond that delegate. Results reach callers only through the callbacks they pass in, and the
 * manager never calls those callbacks itself. Only login does extra work: it stores the auth code
 * before delegating.
 */
package com.dalvafen.bussiness.thirdService;

import android.app.Application;

import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.bussiness.thirdService.listener.LoginCallback;
import com.dalvafen.linkvisual.api.IotAPIManager;
import com.dalvafen.linkvisual.service.LvService;

/**
 * The app's entry to the third-party device cloud: it hands each call on to the service of the
 * third channel, the LinkVisual service. The Application starts it with initService.
 */
public class ThirdServiceManager implements ThirdService {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static final ThirdServiceManager INSTANCE = new ThirdServiceManager();

    /**
     * Final and always an LvService, so every caller of getInstance reaches this same service
     * object.
     */
    private final ThirdService mService = new LvService();

    public static ThirdServiceManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void initService(Application application) {
        mService.initService(application);
    }

    @Override
    public void checkService() {
        mService.checkService();
    }

    /**
     * The auth code is kept, so that the service can log in again when its token becomes invalid.
     */
    @Override
    public void login(String auth, LoginCallback loginCallback) {
        // The auth code is stored before mService.login runs, so it is already in place during the
        // login itself and for any later re-login.
        IotAPIManager.getInstance().setAuthCode(auth);
        mService.login(auth, loginCallback);
    }

    @Override
    public void bindDevice(String lvUUID, String productKey, String deviceName, BindDeviceCallback bindDeviceCallback) {
        mService.bindDevice(lvUUID, productKey, deviceName, bindDeviceCallback);
    }

    @Override
    public void unbindDevice(String lvUUID, BindDeviceCallback bindDeviceCallback) {
        mService.unbindDevice(lvUUID, bindDeviceCallback);
    }

    @Override
    public void genShareQRCode(String lvUUID, BindDeviceCallback bindDeviceCallback) {
        mService.genShareQRCode(lvUUID, bindDeviceCallback);
    }

    @Override
    public void addShareDev(String qrKey, BindDeviceCallback bindDeviceCallback) {
        mService.addShareDev(qrKey, bindDeviceCallback);
    }

    @Override
    public void deleteDevOfShareOut(String lvUUID, String userLvId, BindDeviceCallback bindDeviceCallback) {
        mService.deleteDevOfShareOut(lvUUID, userLvId, bindDeviceCallback);
    }

    @Override
    public void listBindingByDev(String lvUUID, BindDeviceCallback bindDeviceCallback) {
        mService.listBindingByDev(lvUUID, bindDeviceCallback);
    }

    @Override
    public void setNickName(String lvUUID, String nickName, BindDeviceCallback bindDeviceCallback) {
        mService.setNickName(lvUUID, nickName, bindDeviceCallback);
    }

    @Override
    public void systemLanguageChange(String language) {
        // Only the language string is forwarded, and nothing is reported back to the caller.
        mService.systemLanguageChange(language);
    }

    @Override
    public void listBindingByAccount(BindDeviceCallback bindDeviceCallback) {
        mService.listBindingByAccount(bindDeviceCallback);
    }
}
