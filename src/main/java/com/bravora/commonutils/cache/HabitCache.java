package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.ApplicationHelper;

/**
 * The user's habits and display choices, kept in SharedPreferences.
 */
public class HabitCache {

    private static SharedPreferences prefs() {
        return ApplicationHelper.getInstance().getApplication().getSharedPreferences("habit_cache", Context.MODE_PRIVATE);
    }

    public static void setDeviceListCache(String deviceList) {
        prefs().edit().putString("device_list_cache", deviceList).apply();
    }

    public static void setSingleDevice(boolean singleDevice) {
        prefs().edit().putBoolean("single_device", singleDevice).apply();
    }

    public static void setNotRemindPromo(boolean notRemind) {
        prefs().edit().putBoolean("not_remind_promo", notRemind).apply();
    }

    /** Whether the add flow checks the new device's signal (off unless the settings turn it on). */
    public static boolean isSupportCheckSignal() {
        return prefs().getBoolean("support_check_signal", false);
    }

    /** Whether the app offers cloud storage (on unless the settings turn it off). */
    public static boolean enableCloudStore() {
        return prefs().getBoolean("enable_cloud_store", true);
    }
}
