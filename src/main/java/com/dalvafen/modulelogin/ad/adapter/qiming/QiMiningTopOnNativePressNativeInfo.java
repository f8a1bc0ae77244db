package com.dalvafen.modulelogin.ad.adapter.qiming;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.ja.adx.qiming.ad.bean.NativeExpressAdInfo;

/**
 * A QiMing template ad handed to TopOn as a native ad: TopOn shows the template's own view.
 */
public class QiMiningTopOnNativePressNativeInfo extends CustomNativeAd {

    private final NativeExpressAdInfo mInfo;

    public QiMiningTopOnNativePressNativeInfo(Context context, NativeExpressAdInfo info) {
        mInfo = info;
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public View getAdMediaView(Object... objects) {
        return mInfo.getNativeExpressAdView();
    }
}
