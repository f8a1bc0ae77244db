/* Stand-in for the QiMing ADX SDK: a loaded interstitial; shown muted as a full-screen dialog. */
package com.ja.adx.qiming.ad.bean;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ja.adx.qiming.ad.listener.InterstitialAdListener;

public class InterstitialAdInfo extends AdInfo {

    private final InterstitialAdListener listener;

    public InterstitialAdInfo(JsonObject unit, InterstitialAdListener listener) {
        super(unit);
        this.listener = listener;
    }

    public void showInterstitial(Activity activity) {
        showDialog(activity, () -> listener.onAdExpose(this), () -> listener.onAdClick(this), () -> listener.onAdClose(this));
    }
}
