/*
 * Stand-in for the TopOn (AnyThink) SDK: a loaded native ad. renderAdContainer puts the ad's view
 * (the network's template view, or the app's own view for a self-rendered ad) into the container;
 * prepare registers the views with the network, which then reports impression and clicks, and
 * makes the close view the ad's close button. The custom ad's reports reach the listeners here.
 */
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {

    private final ATBaseAdAdapter mAdapter;
    private final CustomNativeAd mAd;
    private final ATAdInfo mInfo;
    private ATNativeEventListener mEventListener;
    private ATNativeDislikeListener mDislikeListener;
    private ATNativeAdView mView;

    public NativeAd(ATBaseAdAdapter adapter, CustomNativeAd ad, ATAdInfo info) {
        mAdapter = adapter;
        mAd = ad;
        mInfo = info;
        ad.setHost(this);
    }

    public ATAdInfo getAdInfo() {
        return mInfo;
    }

    public boolean isNativeExpress() {
        return mAd.isNativeExpress();
    }

    /** The ad's material: title, description, image URL, or the template view. */
    public CustomNativeAd getAdMaterial() {
        return mAd;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        mEventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        mDislikeListener = listener;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        mView = view;
        view.removeAllViews();
        View adView = mAd.isNativeExpress() ? mAd.getAdMediaView() : selfRenderView;
        if (adView != null) {
            view.addView(adView);
        }
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, View closeView) {
        if (closeView != null) {
            closeView.setOnClickListener(v -> mAd.notifyAdDislikeClick());
        }
        mAd.prepare(view, clickViews);
    }

    public void onResume() {
        mAd.onResume();
    }

    public void onPause() {
        mAd.onPause();
    }

    public void destory() {
        mAdapter.destory();
    }

    /** From the custom ad. */
    public void onImpressed() {
        if (mEventListener != null) {
            mEventListener.onAdImpressed(mView, mInfo);
        }
    }

    public void onClicked() {
        if (mEventListener != null) {
            mEventListener.onAdClicked(mView, mInfo);
        }
    }

    public void onCloseClicked() {
        if (mDislikeListener != null) {
            mDislikeListener.onAdCloseButtonClick(mView, mInfo);
        }
    }
}
