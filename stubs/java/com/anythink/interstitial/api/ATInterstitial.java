/*
 * Stand-in for the TopOn (AnyThink) SDK: an interstitial placement. load runs the placement's
 * strategy (PlacementLoader); show hands the winning custom adapter the activity and relays its
 * events, with the winner's ATAdInfo, to the listener.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.PlacementLoader;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;

public class ATInterstitial {

    private final Context mContext;
    private final String mPlacementId;
    private ATInterstitialListener mListener;
    private CustomInterstitialAdapter mAdapter;
    private ATAdInfo mInfo;

    public ATInterstitial(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        PlacementLoader.load(mContext, mPlacementId, null, new PlacementLoader.Callback() {
            @Override
            public void onLoaded(ATBaseAdAdapter adapter, BaseAd ad, ATAdInfo info) {
                mAdapter = (CustomInterstitialAdapter) adapter;
                mInfo = info;
                mListener.onInterstitialAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                mListener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return mAdapter != null && mAdapter.isAdReady();
    }

    public void show(Activity activity) {
        if (!isAdReady()) {
            return;
        }
        final CustomInterstitialAdapter adapter = mAdapter;
        final ATAdInfo info = mInfo;
        mAdapter = null;
        adapter.internalShow(activity, new CustomInterstitialEventListener() {
            @Override
            public void onInterstitialAdShow() {
                mListener.onInterstitialAdShow(info);
            }

            @Override
            public void onInterstitialAdClicked() {
                mListener.onInterstitialAdClicked(info);
            }

            @Override
            public void onInterstitialAdClose() {
                adapter.destory();
                mListener.onInterstitialAdClose(info);
            }

            @Override
            public void onInterstitialAdVideoError(String errorCode, String errorMsg) {
                // The error code and message are joined into one string here, while the TopOn
                // SDK's AdError keeps the network's code and message apart (getPlatformCode,
                // getPlatformMSG).
                mListener.onInterstitialAdVideoError(new AdError(errorCode + " " + errorMsg));
            }
        });
    }
}
