/* Stand-in for the QiMing ADX SDK: the events of self-rendered ads. */
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.NativeAdInfo;
import com.ja.adx.qiming.ad.error.Error;

import java.util.List;

public interface NativeAdListener {
    void onAdReceive(List<NativeAdInfo> list);

    void onRenderFailed(NativeAdInfo info, Error error);

    void onAdExpose(NativeAdInfo info);

    void onAdClick(NativeAdInfo info);

    void onAdClose(NativeAdInfo info);

    void onAdFailed(Error error);
}
