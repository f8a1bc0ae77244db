package com.dalvafen.http.utils;

import com.bravora.commonutils.cache.ADSetting;
import com.bravora.commonutils.cache.GlobalCache;
import com.dalvafen.bussiness.ad.ADTYPE;

/**
 * User label tiering: the user's label of a placement is the number of its ads they were shown.
 */
public class YrLabelHelper {

    public static void parseRangIdByLabel(String placementId, ADTYPE adType) {
        ADSetting setting = GlobalCache.getADSetting();
        String label = setting.getUserGroupConfigForTag(placementId);
        int shown = label == null ? 0 : Integer.parseInt(label);
        setting.putUserGroupConfigForTag(placementId, String.valueOf(shown + 1));
    }
}
