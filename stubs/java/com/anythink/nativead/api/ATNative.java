/*
 * Stand-in for the TopOn (AnyThink) SDK: a native placement. makeAdRequest runs the placement's
 * strategy (PlacementLoader) and keeps the winning ad in the placement's cache, shared by every
 * ATNative of that placement; getNativeAd takes it out of the cache.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.PlacementLoader;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ATNative {

    private static final Map<String, NativeAd> CACHE = new HashMap<>();
    private static final Set<String> LOADING = new HashSet<>();

    private final Context mContext;
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;
    private Map<String, Object> mLocalExtra;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = new HashMap<>(localExtra);
    }

    public ATAdStatusInfo checkAdStatus() {
        NativeAd cached = CACHE.get(mPlacementId);
        return new ATAdStatusInfo(LOADING.contains(mPlacementId), cached == null ? null : cached.getAdInfo());
    }

    public void makeAdRequest() {
        if (!LOADING.add(mPlacementId)) {
            return;
        }
        PlacementLoader.load(mContext, mPlacementId, mLocalExtra, new PlacementLoader.Callback() {
            @Override
            public void onLoaded(ATBaseAdAdapter adapter, BaseAd ad, ATAdInfo info) {
                LOADING.remove(mPlacementId);
                CACHE.put(mPlacementId, new NativeAd(adapter, (CustomNativeAd) ad, info));
                mListener.onNativeAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                LOADING.remove(mPlacementId);
                mListener.onNativeAdLoadFail(error);
            }
        });
    }

    /** The cached ad, taken out of the cache, or null. */
    public NativeAd getNativeAd() {
        return CACHE.remove(mPlacementId);
    }
}
