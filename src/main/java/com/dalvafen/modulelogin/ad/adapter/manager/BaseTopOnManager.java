package com.dalvafen.modulelogin.ad.adapter.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

/**
 * The shared init state of a network that TopOn custom adapters serve: started, finished, and the
 * network's app id from the ad source's parameters.
 */
public abstract class BaseTopOnManager {

    /** The serverExtra key of the network's app id. */
    public static final String KEY_APP_ID = "app_id";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected boolean mInit;
    protected volatile boolean mInitComplete;
    protected String mAppId;

    /**
     * The check before a network starts: takes the app id from serverExtra. Without one it
     * reports the failure and returns false.
     */
    public boolean initSDK(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, IInitListener listener) {
        Object appId = serverExtra == null ? null : serverExtra.get(KEY_APP_ID);
        if (appId == null || TextUtils.isEmpty(appId.toString())) {
            if (listener != null) {
                listener.onFailed("app_id is empty!");
            }
            return false;
        }
        mAppId = appId.toString();
        return true;
    }

    protected void postOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public interface IInitListener {
        void onSuccess();

        void onFailed(String msg);
    }
}
