/*
 * Copies one ad type's server-issued parameters from a subclass-owned cache into the shared
 * placements map. It also stores that type's device black list switch and no-ad config in the
 * global ad settings. fillPlacementsConfiguration checks every input and returns silently at the
 * first missing one, then writes appId, appKey and a set of keys prefixed by the ad type name.
 * Subclasses supply the cache, the ad type and how the unit id is taken from the parameters.
 */
package com.dalvafen.modulelogin.ad.config;

import android.text.TextUtils;

import com.nordatra.base.utils.util.JsonUtils;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.http.pojo.user.DetailParameter;
import com.dalvafen.modulelogin.ad.bean.CommonAdexPoseCache;
import com.dalvafen.modulelogin.ad.factory.ADFactory;
import com.dalvafen.modulelogin.ad.platform.BaseADPlatform;
import com.bravora.commonutils.cache.GlobalCache;

import java.util.Map;

/**
 * desc   : 通用解析“广告码”模板
 */
public abstract class CommonAdexPoseParser<AdexPosedCache extends CommonAdexPoseCache> {

    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_KEY = "appKey";

    /**
     * 注意：
     * 1. placements非空：否则无效
     * 2. targetPlatform非空：平台名称，否则无效
     * 3. cache非空：否则无效
     * 4. BaseADPlatform#getPlatformName() 和 targetPlatform要一致：否则无效
     * 5. ADTYPE非空：否则无效
     * 6. {@link DetailParameter} 非空：否则无效
     */
    public void fillPlacementsConfiguration(Map<String, String> placements, String targetPlatform) {
        // 1. 有效性校验
        AdexPosedCache cache = getCache();
        if (placements == null || TextUtils.isEmpty(targetPlatform) || cache == null) {
            return;
        }
        // The cached platform name is resolved through ADFactory and must equal targetPlatform
        // exactly, so a cache for another platform leaves the map untouched.
        BaseADPlatform platform = ADFactory.getPlatform(cache.getPlatform());
        if (platform == null || !targetPlatform.equals(platform.getPlatformName())) {
            return;
        }
        ADTYPE adtype = getAdType();
        if (adtype == null) {
            return;
        }
        DetailParameter detailParameter = cache.getDetailParameter();
        if (detailParameter == null) {
            return;
        }

        // 2. 填充平台有效数据
        placements.put(KEY_APP_ID, detailParameter.getAppid());
        // These writes overwrite any appId or appKey that a parser which ran earlier put into the
        // same map.
        placements.put(KEY_APP_KEY, detailParameter.getAppkey());
        // Every key shares the prefix from getTargetKey. An ad type named "x" writes "x_",
        // "x_time_interval", "x_limit_num" and so on, which AdConfiguration reads back by the same
        // concatenation.
        placements.put(getTargetKey(adtype), getUnitId(detailParameter));
        placements.put(getTargetKey(adtype) + "time_interval", String.valueOf(detailParameter.getTimeInterval()));
        placements.put(getTargetKey(adtype) + "limit_num", String.valueOf(detailParameter.getLimitNum()));
        placements.put(getTargetKey(adtype) + "ecpm", String.valueOf(detailParameter.getEcpm()));
        placements.put(getTargetKey(adtype) + "no_device_get", String.valueOf(detailParameter.getNoDeviceIsGetAd()));
        placements.put(getTargetKey(adtype) + "pay_cloud_get", String.valueOf(detailParameter.getPayCloudIsGetAd()));
        // The list is stored as JSON text and decoded again by
        // AdConfiguration.getPlacementDevInBlackList.
        placements.put(getTargetKey(adtype) + "dev_in_black_list", JsonUtils.toJson(detailParameter.getDeviceInBlackList()));
        handlerNoAdConfig(adtype, detailParameter);
        // 缓存设备黑名单开关
        GlobalCache.getADSetting().putDeviceBlackListSwitchOf(adtype.getName(), detailParameter.getDeviceBlackStatus());
    }

    private String getTargetKey(ADTYPE adtype) {
        // A null type gives an empty prefix, though fillPlacementsConfiguration never passes one
        // because it returns early on a null type.
        return adtype == null ? "" : adtype.getName() + "_";
    }

    /**
     * 仰赖必要对象的非空判断
     */
    private void handlerNoAdConfig(ADTYPE adtype, DetailParameter detailParameter) {
        // Stores the no-ad config as JSON under the ad type name in the global settings cache.
        if (adtype != null && detailParameter != null) {
            // 缓存免广告配置
            GlobalCache.getADSetting().putNoAdConfig(adtype.getName(), JsonUtils.toJson(detailParameter.getNoAdConfig()));
        }
    }


    /**
     * 广告码缓存池，交由子类去实现
     */
    protected abstract AdexPosedCache getCache();
    /**
     * 开发者自己指定的广告类型，最终根据此广告类型将计算结果{@link #getUnitId(DetailParameter)}填入到{@link #fillPlacementsConfiguration(Map, String)} 的placements
     */
    protected abstract ADTYPE getAdType();
    /**
     * 从{@link DetailParameter} 中取出广告码，交由开发者自己取值
     * @return 注意返回值非空
     */
    protected abstract String getUnitId(DetailParameter detailParameter);
}
