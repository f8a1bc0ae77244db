/*
 * Stand-in for the TopOn (AnyThink) SDK: the base of every custom network adapter. The SDK creates
 * the adapter by its class name and calls startBiddingRequest for a bidding source or
 * loadCustomNetworkAd (after setting mLoadListener) for a waterfall source.
 */
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class ATBaseAdAdapter {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected ATCustomLoadListener mLoadListener;
    /** The open bid, so that notifyATLoadFail answers it. */
    private ATBiddingListener mBiddingListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    /** A source that does not bid returns false. */
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        return false;
    }

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public abstract boolean isAdReady();

    public void postOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public void notifyATLoadFail(String errorCode, String errorMsg) {
        if (mBiddingListener != null) {
            mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(errorCode + errorMsg), null);
        } else if (mLoadListener != null) {
            mLoadListener.onAdLoadError(errorCode, errorMsg);
        }
    }

    /** SDK side: opens a bid. */
    public boolean internalBid(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener listener) {
        mBiddingListener = listener;
        return startBiddingRequest(context, serverExtra, localExtra, listener);
    }

    /** SDK side: starts a waterfall load. */
    public void internalLoad(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATCustomLoadListener listener) {
        mBiddingListener = null;
        mLoadListener = listener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }
}
