package com.dalvafen.modulelogin.ad.factory;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.commonutils.cache.ADSetting;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.business.EseeUserApi;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.modulelogin.ad.config.LogoutNativeParse;
import com.dalvafen.modulelogin.ad.config.SplashBiddingParse;
import com.dalvafen.modulelogin.ad.platform.BaseADPlatform;
import com.dalvafen.modulelogin.ad.platform.TopOnPlatform;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the ad platforms at the app's start and gives them by their type (the type the server's
 * ad codes and the brand's advert entries name).
 */
public class ADFactory {

    public static final int PLATFORM_TOPON = 1;

    private static final Map<Integer, BaseADPlatform> sPlatforms = new HashMap<>();
    private static BaseADPlatform sCurrent;

    /**
     * Called by the Application: builds the platform from the stored ad settings, then asks the
     * server for fresh ones and, when signed in, the user's ad codes, and builds it again with them.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        build(app);
        EseeUserApi.getAdSetting(new IHttpObserver<ADSetting>() {
            @Override
            public void onHttpSuccess(String tag, ADSetting setting) {
                GlobalCache.getADSetting().applyServerSetting(setting);
                requestAdShowDetail(app);
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                requestAdShowDetail(app);
            }
        });
    }

    private static void requestAdShowDetail(Context app) {
        String accessToken = UserCache.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            build(app);
            return;
        }
        EseeUserApi.getAdShowDetail(accessToken, new IHttpObserver<AdShowDetail>() {
            @Override
            public void onHttpSuccess(String tag, AdShowDetail detail) {
                LogoutNativeParse.parse(detail);
                SplashBiddingParse.parse(detail);
                build(app);
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                build(app);
            }
        });
    }

    private static void build(Context app) {
        sCurrent = new TopOnPlatform(app);
        sPlatforms.put(PLATFORM_TOPON, sCurrent);
    }

    /** The platform of the type, or null. */
    public static BaseADPlatform getPlatform(int type) {
        return sPlatforms.get(type);
    }

    /** The platform the app shows its ads through. */
    public static BaseADPlatform getCurrentPlatform() {
        return sCurrent;
    }
}
