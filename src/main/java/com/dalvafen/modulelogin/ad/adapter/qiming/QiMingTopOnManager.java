/*
 * Sets up the QiMing ADX SDK once per process and shares the result with every TopOn adapter
 * through a lazily built singleton. The first initSDK call runs the base class check, builds an
 * InitConfig with privacy and permission flags and a CustomController that supplies the Android ID
 * and OAID, and then starts the SDK. The SDK's callback sets mInitComplete and, on failure, stores
 * qimingError. mInit marks that init has started. Later calls do not init again: once the outcome
 * is known, they replay it to the new listener.
 */
package com.dalvafen.modulelogin.ad.adapter.qiming;

import android.content.Context;

import com.ja.adx.qiming.QiMingADXSDK;
import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.config.AdConfig;
import com.ja.adx.qiming.config.CustomController;
import com.ja.adx.qiming.config.InitConfig;
import com.ja.adx.qiming.config.LocationProvider;
import com.ja.adx.qiming.listener.InitListener;
import com.nordatra.base.log.JALog;
import com.dalvafen.modulelogin.ad.adapter.manager.BaseTopOnManager;
import com.dalvafen.modulelogin.util.OAIDUtil;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.helper.ApplicationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QiMingTopOnManager extends BaseTopOnManager {

    public static final String TAG = "QiMing";

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor has finished.
     */
    private static volatile QiMingTopOnManager sInstance;

    /**
     * Assigned only in onInitFailed and never cleared, so once init has failed, every later call
     * replays that failure.
     */
    private Error qimingError;

    /**
     * Listeners of calls made after init started but before its outcome is known; they are told
     * the outcome when the SDK's callback fires.
     */
    private final List<IInitListener> mPendingListeners = new ArrayList<>();

    @Override
    public String getNetworkSDKVersion() {
        return QiMingADXSDK.getInstance().getSdkVersion();
    }

    private QiMingTopOnManager() {

    }

    public static QiMingTopOnManager getInstance() {
        if (sInstance == null) {
            synchronized (QiMingTopOnManager.class) {
                if (sInstance == null) {
                    sInstance = new QiMingTopOnManager();
                }
            }
        }
        return sInstance;
    }

    private void injectQuickAppJump() {
        try {
            // The setting is inverted: when isQuickAppJump is true, fast-app jumps are not
            // intercepted.
            AdConfig.getInstance().interceptFastAppJump(!GlobalCache.getADSetting().isQuickAppJump());
        } catch (Exception e) {
            // ad setting unavailable: keep the SDK default
        }
    }

    @Override
    public boolean initSDK(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, IInitListener listener) {
        // Runs on every call, before the init check, so a changed ad setting reaches the SDK even
        // after init.
        injectQuickAppJump();
        if (!mInit) {//配合逻辑，只有在 initSDK 时才会first 进来
            JALog.i(TAG, "init SDK");
            // If the base check returns false, this returns false without starting the SDK or
            // setting mInit.
            if (!super.initSDK(context, serverExtra, localExtra, listener)) {
                return false;
            }
            JALog.i(TAG, "the appId is" + mAppId);
            QiMingADXSDK.getInstance().init(context, new InitConfig.Builder()
                    .appId(mAppId)
                    .debug(false)
                    .agreePrivacyStrategy(true)
                    .isCanUseLocation(true)
                    .isCanUsePhoneState(true)
                    .setCustomController(new CustomController() {
                        @Override
                        public String getDevImei() {
                            return super.getDevImei();
                        }

                        @Override
                        public String getAndroidId() {
                            // Uses the application context from ApplicationHelper rather than the
                            // context passed to initSDK.
                            return OAIDUtil.getInstance().getAndroidId(ApplicationHelper.getInstance().getContext());
                        }

                        @Override
                        public LocationProvider getLocation() {
                            return super.getLocation();
                        }

                        @Override
                        public String getMacAddress() {
                            return super.getMacAddress();
                        }

                        @Override
                        public String getDevOaid() {
                            // The OAID comes from OAIDUtil; the IMEI, location, MAC and VAID keep
                            // the SDK's defaults through super.
                            return OAIDUtil.getInstance().getOAID();
                        }

                        @Override
                        public String getDevVaid() {
                            return super.getDevVaid();
                        }
                    })
                    .build(), new InitListener() {
                @Override
                public void onInitFinished() {
                    JALog.i(TAG, "init success");
                    // Success is posted to the main thread, while mInitComplete is set immediately
                    // on the callback's thread.
                    final List<IInitListener> pending = completeInit();
                    postOnMainThread(() -> {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        for (IInitListener l : pending) {
                            l.onSuccess();
                        }
                    });
                }

                @Override
                public void onInitFailed(Error error) {
                    qimingError = error;
                    JALog.i(TAG, "init SDK onFailed code:" + qimingError.getCode() + " msg:" + qimingError.getError());
                    // Unlike success, failure calls the listener directly on the SDK callback
                    // thread.
                    final List<IInitListener> pending = completeInit();
                    if (listener != null) {
                        listener.onFailed(qimingError.getCode() + " : " + qimingError.getError());
                    }
                    for (IInitListener l : pending) {
                        l.onFailed(qimingError.getCode() + " : " + qimingError.getError());
                    }
                }
            });
            mInit = true;
            return false;
        } else {//成功or失败回调
            // If init has started but has not finished, the listener is kept and called when the
            // SDK's callback fires.
            synchronized (mPendingListeners) {
                if (!mInitComplete) {
                    if (listener != null) {
                        mPendingListeners.add(listener);
                    }
                    return false;
                }
            }
            if (mInitComplete) {
                JALog.i(TAG, "already init  callBack");
                if (qimingError != null) {
                    if (listener != null) {
                        listener.onFailed(qimingError.getCode() + " : " + qimingError.getError());
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            }
        }
        // Every path returns false; the adapter shown ignores the return value and relies only on
        // the listener.
        return false;
    }

    /** Marks init as finished and hands back the listeners that waited for it. */
    private List<IInitListener> completeInit() {
        synchronized (mPendingListeners) {
            mInitComplete = true;
            List<IInitListener> pending = new ArrayList<>(mPendingListeners);
            mPendingListeners.clear();
            return pending;
        }
    }

    @Override
    public String getNetworkName() {
        return TAG;
    }
}
