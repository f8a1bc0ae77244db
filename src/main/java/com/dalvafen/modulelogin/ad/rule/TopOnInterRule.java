package com.dalvafen.modulelogin.ad.rule;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.dalvafen.bussiness.ad.IADConfiguration;
import com.dalvafen.modulelogin.ad.placement.interstitial.BaseInterNativeAD;

/**
 * The rule of a TopOn interstitial-native placement: it loads when the platform is configured and
 * the placement has an id; it loads and shows while today's shows are under the placement's
 * limit_num, and shows once time_interval seconds have passed since the last show (-1 is no
 * limit). The shows are counted per day and kept.
 */
public class TopOnInterRule implements IADRule {

    private final BaseInterNativeAD mAd;

    public TopOnInterRule(BaseInterNativeAD ad) {
        mAd = ad;
    }

    private String prefix() {
        return mAd.getAdType().getName() + "_";
    }

    private SharedPreferences prefs() {
        return mAd.getContext().getSharedPreferences("ad_rule", Context.MODE_PRIVATE);
    }

    private String today() {
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }

    private boolean underLimit() {
        int limit = mAd.getConfiguration().getPlacementLimitNum(prefix());
        return limit < 0 || prefs().getInt(prefix() + today(), 0) < limit;
    }

    @Override
    public boolean allowLoad() {
        IADConfiguration configuration = mAd.getConfiguration();
        return configuration.isReady() && !TextUtils.isEmpty(mAd.getPlacementId()) && underLimit();
    }

    @Override
    public boolean allowShow() {
        int interval = mAd.getConfiguration().getPlacementTimeInterval(prefix());
        long last = prefs().getLong(prefix() + "last_show", 0);
        return underLimit() && (interval < 0 || System.currentTimeMillis() - last >= interval * 1000L);
    }

    @Override
    public void onShown() {
        String key = prefix() + today();
        prefs().edit().putInt(key, prefs().getInt(key, 0) + 1).putLong(prefix() + "last_show", System.currentTimeMillis()).apply();
    }
}
