/*
 * Supplies the splash bidding ad type and its cache to the shared parser. It packs two unit ids
 * into one string, which the static helpers split apart again.
 */
package com.dalvafen.modulelogin.ad.config;

import android.text.TextUtils;

import com.nordatra.base.log.JALog;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.DetailParameter;
import com.dalvafen.modulelogin.ad.bean.SplashBiddingCache;

/**
 * desc   : 插件化订阅广告位信息-“开屏竞价广告”
 */
public class SplashBiddingParse extends CommonAdexPoseParser<SplashBiddingCache> {

    @Override
    protected SplashBiddingCache getCache() {
        return SplashBiddingCache.getInstance();
    }

    @Override
    protected ADTYPE getAdType() {
        return ADTYPE.SPLASH_BIDDING_AD;
    }

    @Override
    protected String getUnitId(DetailParameter detailParameter) {
        if (detailParameter == null) {
            return "";
        } else {
            // Joins the splash and interstitial ids with a comma; for example, spid "a" and inid
            // "b" give "a,b".
            String unitId = detailParameter.getSpid() + "," + detailParameter.getInid();
            JALog.d("BaseSplashBiddingHelper", () -> unitId);
            return unitId;
        }
    }

    /**
     * 从服务端配置的unitId中获取 开屏广告信息
     */
    public static String getSplashUnitId(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return "";
        }
        String[] unitIds = unitId.split(",");
        // String.split drops trailing empty strings, so "a," gives ["a"] and this returns "a". The
        // input ",b" gives "" as the first element.
        return unitIds.length > 0 ? unitIds[0] : "";
    }

    /**
     * 从服务端配置的unitId中获取 插屏广告信息
     */
    public static String getInterUnitId(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return "";
        }
        String[] unitIds = unitId.split(",");
        // When only one element remains, as with "a" or "a,", there is no interstitial id and an
        // empty string is returned; "a,b" gives "b".
        return unitIds.length > 1 ? unitIds[1] : "";
    }

    public static void parse(AdShowDetail adShowDetail) {
        if (adShowDetail == null || adShowDetail.getConfig() == null || adShowDetail.getConfig().getSplashBiddingAd() == null) {
            return;
        }
        // Uses the same guard as the logout parser: the cache is updated only when the
        // splashBiddingAd count is positive and its config is present.
        if (adShowDetail.getSplashBiddingAd() > 0) {
            SplashBiddingCache.getInstance().applyServerConfig(adShowDetail.getSplashBiddingAd(), adShowDetail.getConfig().getSplashBiddingAd());
        }
    }

}
