/*
 * Starts the Yd SDK for the TopOn adapters through a lazily made singleton. The first initSDK call
 * that passes the base app-id check starts the SDK once and records whether that failed. Every
 * later call skips the start and only reports the stored outcome to its listener.
 */
package com.dalvafen.modulelogin.ad.adapter.manager;

import android.content.Context;

import com.fl.saas.ydsdk.YdSDK;
import com.nordatra.base.log.JALog;

import java.util.Map;

/**
 * Starts the Yd SDK once per process for the TopOn adapters and gives every later call the
 * outcome.
 */
public class YdTopOnManager extends BaseTopOnManager {

    public static final String TAG = "Yd";

    private static volatile YdTopOnManager sInstance;
    private boolean mInitFailed;

    private YdTopOnManager() {
    }

    public static YdTopOnManager getInstance() {
        // Double-checked locking: the volatile field lets a thread see the built instance without
        // taking the lock.
        if (sInstance == null) {
            synchronized (YdTopOnManager.class) {
                if (sInstance == null) {
                    sInstance = new YdTopOnManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public synchronized boolean initSDK(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, IInitListener listener) {
        if (!mInit) {
            // A missing app id returns before mInit is set, so a later call that has one can still
            // start the SDK.
            if (!super.initSDK(context, serverExtra, localExtra, listener)) {
                return false;
            }
            mInit = true;
            mInitFailed = !YdSDK.init(context, mAppId);
            mInitComplete = true;
            JALog.i(TAG, "init SDK " + (mInitFailed ? "failed" : "success") + " appId " + mAppId);
        }
        if (mInitFailed) {
            // The listener is called here without a null check, so callers must pass one.
            listener.onFailed("init failed, appId " + mAppId);
        } else {
            listener.onSuccess();
        }
        return !mInitFailed;
    }

    @Override
    public String getNetworkSDKVersion() {
        return YdSDK.getSdkVersion();
    }

    @Override
    public String getNetworkName() {
        return TAG;
    }
}
