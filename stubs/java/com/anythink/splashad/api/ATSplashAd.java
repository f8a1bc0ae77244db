/*
 * Stand-in for the TopOn (AnyThink) SDK: a splash placement. loadAd runs the placement's strategy
 * (PlacementLoader); show hands the winning custom adapter the container and relays its events,
 * with the winner's ATAdInfo, to the listener.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.PlacementLoader;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;

public class ATSplashAd {

    private final Context mContext;
    private final String mPlacementId;
    private final ATSplashAdListener mListener;
    private CustomSplashAdapter mAdapter;
    private ATAdInfo mInfo;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mListener = listener;
    }

    public void loadAd() {
        PlacementLoader.load(mContext, mPlacementId, null, new PlacementLoader.Callback() {
            @Override
            public void onLoaded(ATBaseAdAdapter adapter, BaseAd ad, ATAdInfo info) {
                mAdapter = (CustomSplashAdapter) adapter;
                mInfo = info;
                // isTimeout is always false in this stub, which has no load timeout, unlike the
                // TopOn SDK, which passes true when the ad arrives after its timeout.
                mListener.onAdLoaded(false);
            }

            @Override
            public void onFailed(AdError error) {
                mListener.onNoAdError(error);
            }
        });
    }

    public boolean isAdReady() {
        return mAdapter != null && mAdapter.isAdReady();
    }

    public void show(Activity activity, ViewGroup container) {
        if (!isAdReady()) {
            return;
        }
        final CustomSplashAdapter adapter = mAdapter;
        final ATAdInfo info = mInfo;
        mAdapter = null;
        adapter.internalShow(activity, container, new CustomSplashEventListener() {
            @Override
            public void onSplashAdShow() {
                mListener.onAdShow(info);
            }

            @Override
            public void onSplashAdClicked() {
                mListener.onAdClick(info);
            }

            @Override
            public void onSplashAdDismiss() {
                adapter.destory();
                mListener.onAdDismiss(info);
            }
        });
    }
}
