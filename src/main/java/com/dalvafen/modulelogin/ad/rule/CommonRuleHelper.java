package com.dalvafen.modulelogin.ad.rule;

import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.bravora.commonutils.cache.GlobalCache;
import com.dalvafen.bussiness.ad.ADTYPE;

import java.util.HashMap;
import java.util.Map;

/**
 * Rules shared by the placements.
 */
public class CommonRuleHelper {

    /**
     * User tiering: the user's tier of a placement is the eCPM of the last ad they were shown
     * there, and TopOn gets it as the placement's custom rule to choose the segment by.
     */
    public static class UserTieredRuleHelper {

        public static final String KEY_USER_GROUP = "user_group";

        public static void injectionCustomRule(String placementId) {
            String group = GlobalCache.getADSetting().getUserGroupConfig(placementId);
            if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(group)) {
                return;
            }
            Map<String, Object> rule = new HashMap<>();
            rule.put(KEY_USER_GROUP, group);
            ATSDK.initPlacementCustomMap(placementId, rule);
        }

        public static void updateUserGroupConfig(String placementId, double ecpm, ADTYPE adType) {
            GlobalCache.getADSetting().putUserGroupConfig(placementId, String.valueOf(ecpm));
        }
    }
}
