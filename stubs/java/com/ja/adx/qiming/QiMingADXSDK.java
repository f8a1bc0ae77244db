/*
 * Stand-in for the QiMing ADX SDK: its entry. init checks the app id against the "qiming" apps of
 * the ad network settings on the SDK's own thread and answers there; loads fail until it succeeded.
 */
package com.ja.adx.qiming;

import android.content.Context;

import com.dalvafen.adnetwork.AdNetworkSettings;
import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.config.InitConfig;
import com.ja.adx.qiming.listener.InitListener;

public class QiMingADXSDK {

    private static final QiMingADXSDK INSTANCE = new QiMingADXSDK();
    private volatile InitConfig mConfig;

    public static QiMingADXSDK getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        return AdNetworkSettings.string(AdNetworkSettings.section("qiming"), "version", "");
    }

    public void init(Context context, InitConfig config, InitListener listener) {
        new Thread(() -> {
            if (AdNetworkSettings.entry("qiming", "apps", config.getAppId()) == null) {
                listener.onInitFailed(new Error(40001, "unknown appId " + config.getAppId()));
            } else {
                mConfig = config;
                listener.onInitFinished();
            }
        }, "qiming-init").start();
    }

    /** The config of the successful init, or null. */
    public InitConfig getConfig() {
        return mConfig;
    }
}
