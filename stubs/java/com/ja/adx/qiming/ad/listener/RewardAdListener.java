/* Stand-in for the QiMing ADX SDK: the events of a reward video. */
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.RewardAdInfo;
import com.ja.adx.qiming.ad.error.Error;

public interface RewardAdListener {
    void onAdReward(RewardAdInfo info);

    void onVideoCompleted(RewardAdInfo info);

    void onVideoSkip(RewardAdInfo info);

    void onVideoError(RewardAdInfo info, String message);

    void onAdReceive(RewardAdInfo info);

    void onAdExpose(RewardAdInfo info);

    void onAdClick(RewardAdInfo info);

    void onAdClose(RewardAdInfo info);

    void onAdFailed(Error error);
}
