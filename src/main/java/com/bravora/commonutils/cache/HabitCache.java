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

    /** The devices of each model as JSON, {model: [device id, ...]}; "" while none was kept. */
    public static String getDeviceModelLink() {
        return prefs().getString("device_model_link", "");
    }
}
