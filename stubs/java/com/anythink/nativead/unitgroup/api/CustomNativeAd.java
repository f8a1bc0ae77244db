/*
 * Stand-in for the TopOn (AnyThink) SDK: a native ad a custom adapter hands back. A self-rendered
 * ad carries its material (title, description, image URL); a template ad returns its view from
 * getAdMediaView. prepare registers the shown views with the network; notifyAdImpression,
 * notifyAdClicked and notifyAdDislikeClick report to the SDK.
 */
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.core.api.BaseAd;
import com.anythink.nativead.api.NativeAd;

import java.util.List;

public class CustomNativeAd extends BaseAd {

    private NativeAd mHost;
    private String mTitle;
    private String mDescriptionText;
    private String mMainImageUrl;

    public void setHost(NativeAd host) {
        mHost = host;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescriptionText() {
        return mDescriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        mDescriptionText = descriptionText;
    }

    public String getMainImageUrl() {
        return mMainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        mMainImageUrl = mainImageUrl;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public void prepare(View view, List<View> clickViews) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        mHost = null;
    }

    public final void notifyAdImpression() {
        if (mHost != null) {
            mHost.onImpressed();
        }
    }

    public final void notifyAdClicked() {
        if (mHost != null) {
            mHost.onClicked();
        }
    }

    public final void notifyAdDislikeClick() {
        if (mHost != null) {
            mHost.onCloseClicked();
        }
    }
}
