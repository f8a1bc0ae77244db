package com.dalvafen.modulelogin.ad.placement.interstitial;

/**
 * What the app hears of an interstitial-native placement.
 */
public interface IInterNativeADListener {

    void onAdReady();

    void onAdFailed(String message);

    void onAdShow();

    void onAdClick();

    void onAdDismiss();
}
