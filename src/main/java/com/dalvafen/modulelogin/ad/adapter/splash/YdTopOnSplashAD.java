/*
 * Adapts the YdSpread splash SDK to the CustomSplashAdapter contract, serving both client-side
 * bidding and plain loads through one path. Both entry points call customLoadNetWork, which waits
 * for YdTopOnManager to initialise the SDK, reads the unit id from serviceExtras, and then builds
 * and requests a YdSpread. The load callback stores the returned SpreadAd and marks the adapter
 * ready, and show later renders that stored ad into the host container. Display, close and click
 * events go to mImpressionListener, and destory releases the YdSpread.
 */
package com.dalvafen.modulelogin.ad.adapter.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.fl.saas.base.interfaces.AdViewSpreadListener;
import com.fl.saas.base.interfaces.SpreadLoadListener;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.ydsdk.YdSpread;
import com.dalvafen.modulelogin.ad.adapter.manager.BaseTopOnManager;
import com.dalvafen.modulelogin.ad.adapter.manager.YdTopOnManager;

import java.util.Map;

public class YdTopOnSplashAD extends CustomSplashAdapter {

    /**
     * Built in startLoad and released in destory, so it is null before loading and after destory.
     */
    private YdSpread mYdSpread;
    /**
     * Becomes true only when the SDK reports a loaded ad and is reset by destory; isAdReady
     * returns it unchanged.
     */
    private boolean mIsLoaded;
    private String mUnitId;
    /**
     * The loaded ad that show renders; it stays null until onADLoaded runs, so show does nothing
     * before then.
     */
    private SpreadLoadListener.SpreadAd mSpreadAd;

    /**
     * Returning true tells the caller the bid is in progress; the outcome arrives later through
     * biddingListener once the ad loads.
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        customLoadNetWork(context, serviceExtras, localExtras, biddingListener);
        return true;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // A null bidding listener makes the load callback report through mLoadListener instead of
        // sending a bid result.
        customLoadNetWork(context, serviceExtras, localExtras, null);
    }

    private void customLoadNetWork(final Context context, final Map<String, Object> serviceExtras, final Map<String, Object> localExtras,  final ATBiddingListener biddingListener) {
        YdTopOnManager.getInstance().initSDK(context, serviceExtras, localExtras, new BaseTopOnManager.IInitListener() {
            @Override
            public void onFailed(String error) {
                notifyATLoadFail("", error);
            }

            @Override
            public void onSuccess() {
                // The unit id must be present under the key "unitid"; without it the load fails
                // with an empty error code before any request is made.
                if (serviceExtras.containsKey("unitid")) {
                    mUnitId = (String) serviceExtras.get("unitid");
                    startLoad(context, biddingListener);
                } else {
                    notifyATLoadFail("", "unitid is empty!");
                }
            }
        });
    }

    private void startLoad(Context context, final ATBiddingListener biddingListener){
        mYdSpread=new YdSpread.Builder(context)
                .setKey(mUnitId)
                .setSpreadLoadListener(new SpreadLoadListener() {
                    @Override
                    public void onADLoaded(final SpreadAd spreadAd) {
                        mIsLoaded = true;
                        mSpreadAd = spreadAd;
                        if (biddingListener != null) {
                            // The bid price is the ad's eCPM in RMB cents, and the bid token is
                            // the unit id followed by the current time in milliseconds; for
                            // example, unit "abc" at 123 ms gives "abc123".
                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(spreadAd.getEcpm(), mUnitId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                        } else {
                            mLoadListener.onAdCacheLoaded();
                        }
                    }
                })
                .setSpreadListener(new AdViewSpreadListener() {
                    @Override
                    public void onAdDisplay() {
                        // The impression listener may not be set, so each forwarded event is
                        // dropped when it is null.
                        if(null!=mImpressionListener){
                            mImpressionListener.onSplashAdShow();
                        }
                    }
                    @Override
                    public void onAdClose() {
                        if(null!=mImpressionListener){
                            mImpressionListener.onSplashAdDismiss();
                        }
                    }
                    @Override
                    public void onAdClick(String clickTips) {
                        if(null!=mImpressionListener) {
                            mImpressionListener.onSplashAdClicked();
                        }
                    }
                    @Override
                    public void onAdFailed(YdError error) {
                        // With a null error, nothing is reported.
                        if (error != null) {
                            notifyATLoadFail(String.valueOf(error.getCode()), error.getMsg());
                        }
                    }
                })
                .build();
        mYdSpread.requestSpread();
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        // Nothing is drawn if no ad has loaded or the container is null.
        if (mSpreadAd != null && viewGroup != null) {
            mSpreadAd.show(viewGroup);
        }
    }

    @Override
    public void destory() {
        // Clearing the flag makes isAdReady report false after destruction.
        mIsLoaded = false;
        if(null!=mYdSpread){
            mYdSpread.destroy();
            mYdSpread = null;
        }
    }

    @Override
    public boolean isAdReady() {
        return mIsLoaded;
    }

    @Override
    public String getNetworkPlacementId() {
        return mUnitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return YdTopOnManager.getInstance().getNetworkSDKVersion();
    }

    @Override
    public String getNetworkName() {
        return YdTopOnManager.getInstance().getNetworkName();
    }
}
