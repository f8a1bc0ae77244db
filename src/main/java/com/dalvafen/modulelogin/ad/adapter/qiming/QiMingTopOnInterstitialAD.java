/*
 * Adapts a QiMing interstitial ad to TopOn's custom interstitial adapter, for both client-side
 * bidding and plain loading. Both entry points go through customLoadNetWork, which waits for the
 * shared QiMingTopOnManager to finish SDK init, reads the "unitid" placement, and then starts the
 * load on the main thread. Load and bid results go to the bidding listener when one was passed,
 * otherwise to mLoadListener; show, click, close and video-error events go to mImpressListener.
 * The ad received from the SDK is kept in mAdInfo, which drives isAdReady and show until destory
 * clears it.
 */
package com.dalvafen.modulelogin.ad.adapter.qiming;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.ja.adx.qiming.ad.InterstitialAd;
import com.ja.adx.qiming.ad.bean.InterstitialAdInfo;
import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.InterstitialAdListener;
import com.nordatra.base.log.JALog;
import com.dalvafen.modulelogin.ad.adapter.manager.BaseTopOnManager;
import com.bravora.commonutils.utils.ViewUtil;

import java.util.Map;

public class QiMingTopOnInterstitialAD extends CustomInterstitialAdapter {

    public static final String TAG = "QiMingTopOnInterstitialAD";

    /**
     * Set by onAdReceive; while non-null, isAdReady returns true and show can display it.
     */
    private InterstitialAdInfo mAdInfo;

    /**
     * Read from serverExtra after a successful init; used as the load placement, returned by
     * getNetworkPlacementId, and as the prefix of the bid token.
     */
    private String mUnitId;

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, final ATBiddingListener atBiddingListener) {
        // Returns true at once; the bid outcome arrives later through atBiddingListener.
        customLoadNetWork(context, serverExtra, localExtra, atBiddingListener);
        return true;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // A null bidding listener selects the plain-load path, so every result goes to
        // mLoadListener instead.
        customLoadNetWork(context, serverExtra, localExtra, null);
    }

    public void customLoadNetWork(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra, final ATBiddingListener atBiddingListener) {
        // Init is shared through the manager singleton, so a second adapter gets the stored result
        // rather than a fresh init.
        QiMingTopOnManager.getInstance().initSDK(context, serverExtra, localExtra, new BaseTopOnManager.IInitListener() {
            @Override
            public void onFailed(String msg) {
                // Failures follow the same routing as load results: the bidding listener first,
                // then mLoadListener, and nothing is reported if both are null.
                if (atBiddingListener != null) {
                    atBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(msg), null);
                } else if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", msg);
                }
            }

            @Override
            public void onSuccess() {
                // Only the presence of the key is checked; the value is cast to String, so a
                // non-String value throws ClassCastException here.
                if (serverExtra.containsKey("unitid")) {
                    //传自己在TopOn msp平台定义的广告位id
                    mUnitId = (String) serverExtra.get("unitid");
                    // mUnitId is assigned before this hop, so startLoad and loadAd see it.
                    ViewUtil.switchMainThread(() -> {
                        startLoad(context, atBiddingListener);
                    });
                } else {
                    if (atBiddingListener != null) {
                        atBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("unitid is empty!"), null);
                    } else if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "unitid is empty!");
                    }
                }
            }
        });
    }

    private void startLoad(Context context, final ATBiddingListener atBiddingListener) {
        JALog.i(TAG, "startLoad");
        //初始化ad
        InterstitialAd interstitialAd = new InterstitialAd(context);
        // The ad is muted before any load, so its video plays silently.
        interstitialAd.setMute(true);
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReceive(InterstitialAdInfo interstitialAdInfo) {
                // Stored before any listener is called, so show works as soon as TopOn reacts to
                // the result.
                mAdInfo = interstitialAdInfo;
                JALog.i(TAG, "onAdReceive");
                if (atBiddingListener != null) {
                    //竞价结果
                    if (interstitialAdInfo != null) {
                        // The bid uses getBidPrice in RMB cents, and the token is mUnitId followed
                        // by the current millis, for example "u1" + 1000 gives "u11000".
                        atBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(interstitialAdInfo.getBidPrice(), mUnitId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                    } else {
                        atBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("广告价格为空"), null);
                    }
                } else if (mLoadListener != null) {
                    if (interstitialAdInfo != null) {
                        mLoadListener.onAdCacheLoaded();
                    } else {
                        mLoadListener.onAdLoadError("", "ad load failed");
                    }
                }
            }

            @Override
            public void onAdExpose(InterstitialAdInfo interstitialAdInfo) {
                JALog.i(TAG, "onAdExpose");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onAdClick(InterstitialAdInfo interstitialAdInfo) {
                JALog.i(TAG, "onAdClick");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onAdClose(InterstitialAdInfo interstitialAdInfo) {
                JALog.i(TAG, "onAdClose");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose();
                }
            }

            @Override
            public void onAdFailed(Error error) {
                // The SDK's code and message go only to the log; listeners always receive the
                // fixed text "ad load failed".
                JALog.i(TAG, "onAdFailed  " + error.getCode() + "_" + error.getError());
                if (atBiddingListener != null) {
                    atBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ad load failed"), null);
                } else if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "ad load failed");
                }
            }

            @Override
            public void onVideoStart(InterstitialAdInfo interstitialAdInfo) {
                JALog.i(TAG, "onVideoStart");
            }

            @Override
            public void onVideoFinish(InterstitialAdInfo interstitialAdInfo) {
                JALog.i(TAG, "onVideoFinish");
            }

            @Override
            public void onVideoPause(InterstitialAdInfo interstitialAdInfo) {
                JALog.i(TAG, "onVideoPause");
            }

            @Override
            public void onVideoError(InterstitialAdInfo interstitialAdInfo) {
                JALog.i(TAG, "onVideoError");
                if (mImpressListener != null) {
                    // Reported with a fixed code "0", because the SDK callback carries no error
                    // detail.
                    mImpressListener.onInterstitialAdVideoError("0", "onVideoError");
                }
            }
        });
        // A new InterstitialAd is built on every load; only the received InterstitialAdInfo is
        // kept.
        interstitialAd.loadAd(mUnitId);
    }

    @Override
    public void show(Activity activity) {
        if (mAdInfo != null) {
            JALog.i(TAG, "show inter ad");
            // The win notice is sent with the ad's own bid price just before display; show does
            // nothing if no ad was received.
            mAdInfo.sendWinNotice(mAdInfo.getBidPrice());
            mAdInfo.showInterstitial(activity);
        }
    }

    @Override
    public void destory() {
        // After this, isAdReady returns false and show does nothing until another ad is received.
        mAdInfo = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return mUnitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        // Both SDK version and network name come from the manager singleton, so all QiMing
        // adapters report the same values.
        return QiMingTopOnManager.getInstance().getNetworkSDKVersion();
    }

    @Override
    public String getNetworkName() {
        return QiMingTopOnManager.getInstance().getNetworkName();
    }

    @Override
    public boolean isAdReady() {
        return mAdInfo != null;
    }
}
