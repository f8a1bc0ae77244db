/* Stand-in for the QiMing ADX SDK: the events of an interstitial. */
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.InterstitialAdInfo;
import com.ja.adx.qiming.ad.error.Error;

public interface InterstitialAdListener {
    void onAdReceive(InterstitialAdInfo info);

    void onAdExpose(InterstitialAdInfo info);

    void onAdClick(InterstitialAdInfo info);

    void onAdClose(InterstitialAdInfo info);

    void onAdFailed(Error error);

    void onVideoStart(InterstitialAdInfo info);

    void onVideoFinish(InterstitialAdInfo info);

    void onVideoPause(InterstitialAdInfo info);

    void onVideoError(InterstitialAdInfo info);
}
