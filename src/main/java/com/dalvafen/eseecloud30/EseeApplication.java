package com.dalvafen.eseecloud30;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.modulelogin.ad.factory.ADFactory;
import com.dalvafen.push.PushService;
import com.dalvafen.bussiness.thirdService.ThirdServiceManager;
import com.nordatra.base.report.JAReporter;

/**
 * The app's Application. It extends the IoT SDK's AApplication, because the LinkVisual service
 * casts the application to it, and starts what the rest of the app expects to be running.
 */
public class EseeApplication extends AApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Analytics: the Ali reporter takes its config from the app's settings; the Ans reporter
        // writes to the app's log.
        JAReporter.initAliReporter(this, new AliReportConfigProvider(this));
        JAReporter.initAnsReporter(this);
        ApplicationHelper.getInstance().init(this);
        JAHttpManager.getInstance().setServerUrl(System.getProperty(JAHttpManager.SERVER_SETTING));
        PushService.init(this);
        ThirdServiceManager.getInstance().initService(this);
        // Ads: the platform with its configuration from the server's ad settings or the brand's
        // advert entry.
        ADFactory.init(this);
    }
}
