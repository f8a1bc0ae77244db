/*
 * Stand-in for the TopOn (AnyThink) SDK: a rewarded-video placement. load runs the placement's
 * strategy (PlacementLoader); show hands the winning custom adapter the activity and relays its
 * events, with the winner's ATAdInfo, to the listener.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.PlacementLoader;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

public class ATRewardVideoAd {

    private final Context mContext;
    private final String mPlacementId;
    private ATRewardVideoListener mListener;
    private CustomRewardVideoAdapter mAdapter;
    private ATAdInfo mInfo;

    public ATRewardVideoAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        PlacementLoader.load(mContext, mPlacementId, null, new PlacementLoader.Callback() {
            @Override
            public void onLoaded(ATBaseAdAdapter adapter, BaseAd ad, ATAdInfo info) {
                mAdapter = (CustomRewardVideoAdapter) adapter;
                mInfo = info;
                mListener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                mListener.onRewardedVideoAdFailed(error);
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
        final CustomRewardVideoAdapter adapter = mAdapter;
        final ATAdInfo info = mInfo;
        mAdapter = null;
        adapter.internalShow(activity, new CustomRewardedVideoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                mListener.onRewardedVideoAdPlayStart(info);
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                mListener.onRewardedVideoAdPlayEnd(info);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg) {
                // The error code and message are joined into one string here, while the TopOn
                // SDK's AdError keeps the network's code and message apart (getPlatformCode,
                // getPlatformMSG).
                mListener.onRewardedVideoAdPlayFailed(new AdError(errorCode + " " + errorMsg), info);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                adapter.destory();
                mListener.onRewardedVideoAdClosed(info);
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                mListener.onRewardedVideoAdPlayClicked(info);
            }

            @Override
            public void onReward() {
                mListener.onReward(info);
            }
        });
    }
}
