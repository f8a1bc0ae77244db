/* Stand-in for the QiMing ADX SDK: loads an interstitial of a unit (see AdUnits). */
package com.ja.adx.qiming.ad;

import android.content.Context;

import com.ja.adx.qiming.ad.bean.InterstitialAdInfo;
import com.ja.adx.qiming.ad.listener.InterstitialAdListener;

public class InterstitialAd {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setMute(boolean mute) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String unitId) {
        AdUnits.request(unitId, unit -> listener.onAdReceive(new InterstitialAdInfo(unit, listener)), listener::onAdFailed);
    }
}
