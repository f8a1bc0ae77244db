package com.dalvafen.bussiness.ad;

import java.util.List;
import java.util.Map;

/**
 * The ad configuration of one platform: its app id and key, and per placement (named by its key
 * prefix, e.g. "interstitial_") the placement id and rules.
 */
public interface IADConfiguration {

    boolean isReady();

    String getAppId();

    String getAppKey();

    String getPlacementViaName(String name);

    String getSplashSource();

    String getPlacementIcon(String name);

    String getPlacementUrl(String name);

    int getAdFormats();

    int getNativeSize();

    int getAlarmNativeSize();

    int getPlacementTimeInterval(String adName);

    int getPlacementLimitNum(String adName);

    int getPlacementEcpm(String adName);

    int getPlacementNoDeviceGet(String adName);

    int getPlacementPayCloudGet(String adName);

    List<String> getPlacementBlackList(String adName);

    Map<String, Integer> getPlacementDevInBlackList(String adName);
}
