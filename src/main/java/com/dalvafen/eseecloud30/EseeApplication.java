package com.dalvafen.eseecloud30;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.dalvafen.bussiness.thirdService.ThirdServiceManager;

/**
 * The app's Application. It extends the IoT SDK's AApplication, because the LinkVisual service
 * casts the application to it, and starts what the rest of the app expects to be running.
 */
public class EseeApplication extends AApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ThirdServiceManager.getInstance().initService(this);
    }
}
