/*
 * Supplies the logout native ad type, its cache and its unit id (the nbid parameter) to the shared
 * parser, and lets server data update that cache.
 */
package com.dalvafen.modulelogin.ad.config;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.DetailParameter;
import com.dalvafen.modulelogin.ad.bean.LogoutNativeCache;

/**
 * desc   : 插件化订阅广告位信息-退出原生广告
 */
public class LogoutNativeParse extends CommonAdexPoseParser<LogoutNativeCache> {

    @Override
    protected LogoutNativeCache getCache() {
        return LogoutNativeCache.getInstance();
    }

    @Override
    protected ADTYPE getAdType() {
        return ADTYPE.LOGOUT_NATIVE;
    }

    @Override
    protected String getUnitId(DetailParameter detailParameter) {
        // Returns an empty string when the parameter object is null.
        return detailParameter == null ? "" : detailParameter.getNbid();
    }

    public static void parse(AdShowDetail adShowDetail) {
        if (adShowDetail == null || adShowDetail.getConfig() == null || adShowDetail.getConfig().getClosePopupAd() == null) {
            return;
        }
        // The cache is updated only when the closePopupAd count is positive and its config is
        // present; otherwise the call changes nothing.
        if (adShowDetail.getClosePopupAd() > 0) {
            LogoutNativeCache.getInstance().applyServerConfig(adShowDetail.getClosePopupAd(), adShowDetail.getConfig().getClosePopupAd());
        }
    }

}
