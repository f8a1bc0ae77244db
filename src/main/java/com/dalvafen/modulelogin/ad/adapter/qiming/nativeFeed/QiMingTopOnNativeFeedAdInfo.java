package com.dalvafen.modulelogin.ad.adapter.qiming.nativeFeed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.ja.adx.qiming.ad.bean.NativeAdInfo;

import java.util.List;

/**
 * A QiMing self-rendered ad handed to TopOn as a native ad: its title, description and image URL,
 * and the app's views registered with QiMing when TopOn prepares them.
 */
public class QiMingTopOnNativeFeedAdInfo extends CustomNativeAd {

    private final NativeAdInfo mInfo;

    public QiMingTopOnNativeFeedAdInfo(Context context, NativeAdInfo info) {
        mInfo = info;
        setTitle(info.getTitle());
        setDescriptionText(info.getDesc());
        setMainImageUrl(info.getImageUrl());
    }

    @Override
    public void prepare(View view, List<View> clickViews) {
        mInfo.registerView((ViewGroup) view, clickViews);
    }
}
