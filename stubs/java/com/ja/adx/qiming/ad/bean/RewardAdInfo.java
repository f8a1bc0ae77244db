/*
 * Stand-in for the QiMing ADX SDK: a loaded reward video; shown as a full-screen dialog whose
 * video ends at once, which earns the reward.
 */
package com.ja.adx.qiming.ad.bean;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ja.adx.qiming.ad.listener.RewardAdListener;

public class RewardAdInfo extends AdInfo {

    private final RewardAdListener listener;

    public RewardAdInfo(JsonObject unit, RewardAdListener listener) {
        super(unit);
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        showDialog(activity, () -> {
            listener.onAdExpose(this);
            listener.onVideoCompleted(this);
            listener.onAdReward(this);
        }, () -> listener.onAdClick(this), () -> listener.onAdClose(this));
    }
}
