/* Stand-in for the QiMing ADX SDK: loads a reward video of a unit (see AdUnits). */
package com.ja.adx.qiming.ad;

import android.content.Context;

import com.ja.adx.qiming.ad.bean.RewardAdInfo;
import com.ja.adx.qiming.ad.listener.RewardAdListener;

public class RewardAd {

    private RewardAdListener listener;

    public RewardAd(Context context) {
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String unitId) {
        AdUnits.request(unitId, unit -> listener.onAdReceive(new RewardAdInfo(unit, listener)), listener::onAdFailed);
    }
}
