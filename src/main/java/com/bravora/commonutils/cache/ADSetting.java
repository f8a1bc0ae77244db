package com.bravora.commonutils.cache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad settings the server gives the app, kept by GlobalCache: per ad platform its configuration
 * array (the layout AdConfiguration reads), the quick-app jump switch, and what the ad code parsers
 * and the user tiering store per ad type or placement. Each change is saved at once.
 */
public class ADSetting {

    /** The positions of a platform's configuration that AdConfiguration reads. */
    public static final int CONFIGURATION4_SIZE = 59;

    private boolean quickAppJump;
    private Map<String, List<String>> configuration4 = new HashMap<>();
    private Map<String, Integer> deviceBlackListSwitch = new HashMap<>();
    private Map<String, String> noAdConfig = new HashMap<>();
    private Map<String, String> userGroupConfig = new HashMap<>();
    private Map<String, String> userGroupConfigForTag = new HashMap<>();

    /** Takes the server's settings (the jump switch and the platforms' configurations) and keeps the app's own. */
    public void applyServerSetting(ADSetting server) {
        quickAppJump = server.quickAppJump;
        configuration4 = server.configuration4;
        GlobalCache.setADSetting(this);
    }

    public boolean isQuickAppJump() {
        return quickAppJump;
    }

    /** The platform's configuration; positions the server gave no value for are empty. */
    public String[] getConfiguration4(String platform) {
        List<String> values = configuration4.get(platform);
        String[] config = new String[Math.max(CONFIGURATION4_SIZE, values == null ? 0 : values.size())];
        Arrays.fill(config, "");
        for (int i = 0; values != null && i < values.size(); i++) {
            if (values.get(i) != null) {
                config[i] = values.get(i);
            }
        }
        return config;
    }

    public void putDeviceBlackListSwitchOf(String adTypeName, int status) {
        deviceBlackListSwitch.put(adTypeName, status);
        GlobalCache.setADSetting(this);
    }

    public void putNoAdConfig(String adTypeName, String json) {
        noAdConfig.put(adTypeName, json);
        GlobalCache.setADSetting(this);
    }

    /** The user's tier for a placement, or null. */
    public String getUserGroupConfig(String placementId) {
        return userGroupConfig.get(placementId);
    }

    public void putUserGroupConfig(String placementId, String group) {
        userGroupConfig.put(placementId, group);
        GlobalCache.setADSetting(this);
    }

    /** The user's label tier for a placement, or null. */
    public String getUserGroupConfigForTag(String placementId) {
        return userGroupConfigForTag.get(placementId);
    }

    public void putUserGroupConfigForTag(String placementId, String label) {
        userGroupConfigForTag.put(placementId, label);
        GlobalCache.setADSetting(this);
    }
}
