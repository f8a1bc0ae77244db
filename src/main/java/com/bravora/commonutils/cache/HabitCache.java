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

    public static int getEventGuideTipTimes() {
        return prefs().getInt("event_guide_tip_times", 0);
    }

    public static void saveEventGuideTipTimes(int times) {
        prefs().edit().putInt("event_guide_tip_times", times).apply();
    }

    public static boolean isEnableLandFullScreen() {
        return prefs().getBoolean("enable_land_full_screen", false);
    }

    public static void setEnableLandFullScreen(boolean enable) {
        prefs().edit().putBoolean("enable_land_full_screen", enable).apply();
    }

    /** Whether landscape shows the lenses of a multi-lens device side by side. */
    public static boolean isEnableLandParallel() {
        return prefs().getBoolean("enable_land_parallel", false);
    }

    public static void setEnableLandParallel(boolean enable) {
        prefs().edit().putBoolean("enable_land_parallel", enable).apply();
    }

    /** When the floating item (a banner) under this key was last closed, in ms; 0 if never. */
    public static long getFloatCloseTimeOf(String key) {
        return prefs().getLong("float_close_time_" + key, 0L);
    }

    public static void setFloatCloseTimeOf(String key) {
        prefs().edit().putLong("float_close_time_" + key, System.currentTimeMillis()).apply();
    }

    /** When the cloud-empty statistic was last sent for this device channel, in ms; 0 if never. */
    public static long getCloudEventRightTimes(String uid, int channel) {
        return prefs().getLong("cloud_event_right_" + uid + "_" + channel, 0L);
    }

    public static void setCloudEventRightTimes(String uid, int channel) {
        prefs().edit().putLong("cloud_event_right_" + uid + "_" + channel, System.currentTimeMillis()).apply();
    }



    /** When the device's doorbell realtime view mode was turned on, in ms. */
    public static void saveDoorBellTurnOnRealTimeTime(String uid, long millis) {
        prefs().edit().putLong("doorbell_realtime_time_" + uid, millis).apply();
    }

    /** 1 when 4G traffic is recharged through the IoT card platform (the default), 0 when not. */
    public static int getIOT4G() {
        return prefs().getInt("iot_4g", 1);
    }

    public static void setIOT4G(int iot4g) {
        prefs().edit().putInt("iot_4g", iot4g).apply();
    }

    /** Whether the add flow checks the new device's signal (off unless the settings turn it on). */
    public static boolean isSupportCheckSignal() {
        return prefs().getBoolean("support_check_signal", false);
    }

    /** Whether the app offers cloud storage (on unless the settings turn it off). */
    public static boolean enableCloudStore() {
        return prefs().getBoolean("enable_cloud_store", true);
    }

    /** When the expiring tip for this day count of the device's service was shown, in ms; 0 if never. */
    public static long getCloudPlaybackExpiringTipsTime(String uid, int serviceId, int day) {
        return prefs().getLong("cloud_expiring_tips_" + uid + "_" + serviceId + "_" + day, 0L);
    }

    public static void saveCloudPlaybackExpiringTipsTime(String uid, int serviceId, int day) {
        prefs().edit().putLong("cloud_expiring_tips_" + uid + "_" + serviceId + "_" + day, System.currentTimeMillis()).apply();
    }

    /** How many expiring tips the device's service showed in its last 7 days. */
    public static int getCloudPlaybackExpiringTipsLess7DayCount(String uid, int serviceId) {
        return prefs().getInt("cloud_expiring_tips_7day_" + uid + "_" + serviceId, 0);
    }

    public static void saveCloudPlaybackExpiringTipsLess7DayCount(String uid, int serviceId) {
        prefs().edit().putInt("cloud_expiring_tips_7day_" + uid + "_" + serviceId,
                getCloudPlaybackExpiringTipsLess7DayCount(uid, serviceId) + 1).apply();
    }

    /** The devices of each model as JSON, {model: [device id, ...]}; "" while none was kept. */
    public static String getDeviceModelLink() {
        return prefs().getString("device_model_link", "");
    }
}
