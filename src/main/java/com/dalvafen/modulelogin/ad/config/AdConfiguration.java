/*
 * Holds the ad app id, the app key and a flat map of placement settings, filled either from the
 * server-side ad settings cache or from the local general configuration. The constructor tries the
 * server source first when asked, and falls back to the local list when that source yields neither
 * an id nor a key. Every getter reads mPlacements by a key built from a placement prefix plus a
 * suffix such as "limit_num" or "ecpm". The prefixes callers use must therefore match the keys
 * written here and by the parser classes. Missing or empty values fall back to fixed defaults.
 */
package com.dalvafen.modulelogin.ad.config;

import android.text.TextUtils;

import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.util.JsonUtils;
import com.dalvafen.bussiness.ad.IADConfiguration;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAGeneral;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdConfiguration implements IADConfiguration {

    /**
     * Keyed by a placement prefix ending in an underscore, or by that prefix plus a setting
     * suffix. It stays null when neither source fills it, which every getter checks.
     */
    private Map<String, String> mPlacements;
    private String mAppId;
    private String mAppKey;

    /**
     * The short-circuit order matters here. With initFromServer false, the server is never read;
     * otherwise local loading runs only when the server result has neither an app id nor a key.
     */
    public AdConfiguration(boolean initFromServer, String platform, int adsSupportType) {
        if (!initFromServer || !initConfigurationFromServer(platform)) {
            initConfigurationFromLocal(adsSupportType);
        }
    }

    private boolean initConfigurationFromServer(String platform) {
        // The array is read by fixed position, so it must hold at least 59 entries (indices 0 to
        // 58); a shorter array throws ArrayIndexOutOfBoundsException.
        String[] config = GlobalCache.getADSetting().getConfiguration4(platform);
        mAppId = config[0];
        mAppKey = config[1];
        mPlacements = new HashMap<>();
        mPlacements.put("splash_", config[2]);
        mPlacements.put("native_", config[3]);
        mPlacements.put("interstitial_", config[4]);
        mPlacements.put("splash_source", config[5]);
        mPlacements.put("cloud_reward_", config[6]);
        // Index 7 feeds both the placement id and its icon key, and index 9 does the same for
        // pre_interact_. As a result, getPlacementIcon("dev_interact_") returns the same value as
        // getPlacementViaName("dev_interact_").
        mPlacements.put("dev_interact_", config[7]);
        mPlacements.put("dev_interact_icon", config[7]);
        mPlacements.put("dev_interact_url", config[8]);
        mPlacements.put("pre_interact_", config[9]);
        mPlacements.put("pre_interact_icon", config[9]);
        mPlacements.put("pre_interact_url", config[10]);
        mPlacements.put("alarm_native_", config[11]);
        mPlacements.put("big_small_image", config[12]);
        mPlacements.put("alarm_big_small_image", config[13]);
        mPlacements.put("ad_formats_", config[14]);
        // Per-placement settings use the prefix plus a suffix, so getPlacementLimitNum("splash_")
        // and the similar getters can find them by concatenation.
        mPlacements.put("splash_limit_num", config[15]);
        mPlacements.put("splash_ecpm", config[16]);
        mPlacements.put("splash_no_device_get", config[17]);
        mPlacements.put("splash_pay_cloud_get", config[18]);
        mPlacements.put("splash_black_list", config[19]);
        mPlacements.put("native_limit_num", config[20]);
        mPlacements.put("native_ecpm", config[21]);
        mPlacements.put("native_no_device_get", config[22]);
        mPlacements.put("native_pay_cloud_get", config[23]);
        mPlacements.put("native_black_list", config[24]);
        mPlacements.put("interstitial_limit_num", config[25]);
        mPlacements.put("interstitial_ecpm", config[26]);
        mPlacements.put("interstitial_no_device_get", config[27]);
        mPlacements.put("interstitial_pay_cloud_get", config[28]);
        mPlacements.put("interstitial_black_list", config[29]);
        mPlacements.put("dev_interact_limit_num", config[30]);
        mPlacements.put("dev_interact_ecpm", config[31]);
        mPlacements.put("dev_interact_no_device_get", config[32]);
        mPlacements.put("dev_interact_pay_cloud_get", config[33]);
        mPlacements.put("dev_interact_black_list", config[34]);
        mPlacements.put("pre_interact_limit_num", config[35]);
        mPlacements.put("pre_interact_ecpm", config[36]);
        mPlacements.put("pre_interact_no_device_get", config[37]);
        mPlacements.put("pre_interact_pay_cloud_get", config[38]);
        mPlacements.put("pre_interact_black_list", config[39]);
        mPlacements.put("ad_free_reward_", config[40]);
        mPlacements.put("ad_free_reward_limit_num", config[41]);
        mPlacements.put("ad_free_reward_ecpm", config[42]);
        mPlacements.put("ad_free_reward_no_device_get", config[43]);
        mPlacements.put("ad_free_reward_pay_cloud_get", config[44]);
        mPlacements.put("ad_free_reward_black_list", config[45]);
        mPlacements.put("first_screen_inter_", config[46]);
        mPlacements.put("first_screen_inter_limit_num", config[47]);
        mPlacements.put("first_screen_inter_ecpm", config[48]);
        mPlacements.put("first_screen_inter_no_device_get", config[49]);
        mPlacements.put("first_screen_inter_pay_cloud_get", config[50]);
        mPlacements.put("first_screen_inter_black_list", config[51]);
        mPlacements.put("first_screen_inter_dev_in_black_list", config[52]);
        mPlacements.put("ad_free_reward_dev_in_black_list", config[53]);
        mPlacements.put("pre_interact_dev_in_black_list", config[54]);
        mPlacements.put("dev_interact_dev_in_black_list", config[55]);
        mPlacements.put("interstitial_dev_in_black_list", config[56]);
        mPlacements.put("native_dev_in_black_list", config[57]);
        mPlacements.put("splash_dev_in_black_list", config[58]);

        // 使用插件化订阅广告位信息
        new SplashBiddingParse().fillPlacementsConfiguration(mPlacements, platform);
        // The parsers run after the positional values, so any key they write replaces the value
        // taken from the array. LogoutNativeParse runs second, so when both parsers apply, its
        // appId and appKey are the ones left in the map.
        new LogoutNativeParse().fillPlacementsConfiguration(mPlacements, platform);

        // if appId / appKey is empty, fall back to the values filled in by the parsers
        if (TextUtils.isEmpty(mAppId) && mPlacements.containsKey("appId")) {
            // Non-empty server values win; the parser values only fill a gap.
            mAppId = mPlacements.get("appId");
        }
        if (TextUtils.isEmpty(mAppKey) && mPlacements.containsKey("appKey")) {
            mAppKey = mPlacements.get("appKey");
        }

        // Success needs only one of the two values. An empty pair sends the constructor to the
        // local source, with mPlacements still holding everything written above.
        return !TextUtils.isEmpty(mAppId) || !TextUtils.isEmpty(mAppKey);
    }

    private void initConfigurationFromLocal(int adsSupportType) {
        JALog.i("Ad_Common", "initConfigurationFromLocal");
        // Reads the local list through the static JAODMManager instance; a missing or empty list
        // leaves every field as it was.
        List<JAGeneral.AdvertBean> advertList = JAODMManager.mJAODMManager.getJaGeneral().getAdvert();
        if (advertList == null || advertList.isEmpty()) {
            return;
        }
        for (JAGeneral.AdvertBean advertBean : advertList) {
            // Only the first entry whose type equals adsSupportType is used; the break ignores any
            // later match.
            if (advertBean.getType() == adsSupportType) {
                mAppId = advertBean.getId();
                mAppKey = advertBean.getKey();
                // A disabled entry still sets the id and key but leaves the placements untouched,
                // so isReady can be true with no placement ids.
                if (advertBean.isEnable()) {
                    handleExtraIds(advertBean);
                }
                break;
            }
        }
    }

    private void handleExtraIds(JAGeneral.AdvertBean advertBean) {
        // Clearing drops any keys left from a server attempt, so only the local ids below remain.
        if (null == mPlacements) {
            mPlacements = new HashMap<>();
        } else {
            mPlacements.clear();
        }
        String splash = advertBean.getSplash();
        // Empty ids are skipped rather than stored, so getPlacementViaName returns null for them.
        if (!TextUtils.isEmpty(splash)) {
            mPlacements.put("splash_", splash);
        }
        String nativeId = advertBean.getNativeId();
        if (!TextUtils.isEmpty(nativeId)) {
            mPlacements.put("native_", nativeId);
        }
        String interstitialId = advertBean.getInterstitialId();
        if (!TextUtils.isEmpty(interstitialId)) {
            mPlacements.put("interstitial_", interstitialId);
        }
        String splashSource = advertBean.getSplashSource();
        if (!TextUtils.isEmpty(splashSource)) {
            mPlacements.put("splash_source", splashSource);
        }
        String rewardId = advertBean.getRewardId();
        if (!TextUtils.isEmpty(rewardId)) {
            mPlacements.put("cloud_reward_", rewardId);
        }
    }

    @Override
    public boolean isReady() {
        // Uses the same test as the server load result: one non-empty value is enough.
        return !TextUtils.isEmpty(mAppId) || !TextUtils.isEmpty(mAppKey);
    }

    @Override
    public final String getAppId() {
        return mAppId;
    }

    @Override
    public final String getAppKey() {
        return mAppKey;
    }

    @Override
    public final String getPlacementViaName(String name) {
        // Returns null both when the map was never created and when the name has no entry.
        if (mPlacements != null) {
            return mPlacements.get(name);
        }
        return null;
    }

    @Override
    public String getSplashSource() {
        if (mPlacements != null) {
            return mPlacements.get("splash_source");
        }
        return null;
    }

    @Override
    public String getPlacementIcon(String name) {
        if (mPlacements != null) {
            // The name is expected to end with an underscore; for example, "pre_interact_" becomes
            // "pre_interact_icon".
            return mPlacements.get(name + "icon");
        }
        return null;
    }

    @Override
    public String getPlacementUrl(String name) {
        if (mPlacements != null) {
            // For example, "dev_interact_" looks up "dev_interact_url", which is filled from index
            // 8.
            return mPlacements.get(name + "url");
        }
        return null;
    }

    @Override
    public int getAdFormats() {
        if (mPlacements != null) {
            String adFormatsType = mPlacements.get("ad_formats_");
            if (!TextUtils.isEmpty(adFormatsType)) {
                // Non-numeric text makes Integer.valueOf throw NumberFormatException, here and in
                // the numeric getters below.
                return Integer.valueOf(adFormatsType);
            }
        }
        // Returns 0 when the map or the value is missing.
        return 0;
    }

    @Override
    public int getNativeSize() {
        if (mPlacements != null) {
            String nativeSize = mPlacements.get("big_small_image");
            if (!TextUtils.isEmpty(nativeSize)) {
                return Integer.valueOf(nativeSize);
            }
        }
        // Returns 2 when no size is configured; the alarm variant below uses the same default.
        return 2;
    }

    @Override
    public int getAlarmNativeSize() {
        if (mPlacements != null) {
            String nativeSize = mPlacements.get("alarm_big_small_image");
            if (!TextUtils.isEmpty(nativeSize)) {
                return Integer.valueOf(nativeSize);
            }
        }
        return 2;
    }

    @Override
    public int getPlacementTimeInterval(String adName) {
        if (mPlacements != null) {
            // Only the parser classes write "time_interval" keys, so this returns -1 unless a
            // parser filled the placement. For an ad type prefix "x_", it reads "x_time_interval".
            String timeInterval = mPlacements.get(adName + "time_interval");
            if (!TextUtils.isEmpty(timeInterval)) {
                return Integer.valueOf(timeInterval);
            }
        }
        return -1;
    }

    @Override
    public int getPlacementLimitNum(String adName) {
        if (mPlacements != null) {
            String limitNum = mPlacements.get(adName + "limit_num");
            if (!TextUtils.isEmpty(limitNum)) {
                return Integer.valueOf(limitNum);
            }
        }
        // -1 marks an unset value; the ecpm getter below uses the same convention.
        return -1;
    }

    @Override
    public int getPlacementEcpm(String adName) {
        if (mPlacements != null) {
            String ecpm = mPlacements.get(adName + "ecpm");
            if (!TextUtils.isEmpty(ecpm)) {
                return Integer.valueOf(ecpm);
            }
        }
        return -1;
    }

    @Override
    public int getPlacementNoDeviceGet(String adName) {
        if (mPlacements != null) {
            String noDeviceGet = mPlacements.get(adName + "no_device_get");
            if (!TextUtils.isEmpty(noDeviceGet)) {
                return Integer.valueOf(noDeviceGet);
            }
        }
        // Unset no-device and pay-cloud flags default to 0.
        return 0;
    }

    @Override
    public int getPlacementPayCloudGet(String adName) {
        if (mPlacements != null) {
            String payCloudGet = mPlacements.get(adName + "pay_cloud_get");
            if (!TextUtils.isEmpty(payCloudGet)) {
                return Integer.valueOf(payCloudGet);
            }
        }
        return 0;
    }

    @Override
    public List<String> getPlacementBlackList(String adName) {
        if (mPlacements != null) {
            String blackList = mPlacements.get(adName + "black_list");
            if (!TextUtils.isEmpty(blackList)) {
                // The value is parsed as a JSON array of strings; null is returned when nothing is
                // stored.
                return JsonUtils.fromJsonToStringList(blackList);
            }
        }
        return null;
    }

    @Override
    public Map<String, Integer> getPlacementDevInBlackList(String adName) {
        if (mPlacements != null) {
            String blackList = mPlacements.get(adName + "dev_in_black_list");
            if (!TextUtils.isEmpty(blackList)) {
                try {
                    // The value is a JSON object mapping strings to integers, as the parser
                    // classes write it. A parse failure is logged and yields null, the same as a
                    // missing value.
                    return JsonUtils.fromJsonToMap(blackList, String.class, Integer.class);
                } catch (Exception e) {
                    JALog.e("ADFac," + adName, "Failed to parse blacklist list");
                    return null;
                }
            }
        }
        return null;
    }
}
