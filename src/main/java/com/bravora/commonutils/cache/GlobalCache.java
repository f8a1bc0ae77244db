/*
 * Stores the ad settings as one Gson JSON string in the global_cache preferences and reads them
 * back. It gives a fresh ADSetting when nothing is stored or the JSON cannot be parsed.
 */
package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * App-wide settings from the server, kept in SharedPreferences.
 */
public class GlobalCache {

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return ApplicationHelper.getInstance().getApplication().getSharedPreferences("global_cache", Context.MODE_PRIVATE);
    }

    /** The ad settings last stored; empty ones before the server gave any. */
    public static ADSetting getADSetting() {
        String json = prefs().getString("ad_setting", null);
        try {
            // A missing key gives null json, and fromJson may also yield null; both fall back to
            // an empty ADSetting.
            ADSetting setting = json == null ? null : GSON.fromJson(json, ADSetting.class);
            return setting == null ? new ADSetting() : setting;
        } catch (JsonParseException e) {
            return new ADSetting();
        }
    }

    public static void setADSetting(ADSetting setting) {
        // apply writes to disk asynchronously, but a read right after already sees the new value
        // in memory.
        prefs().edit().putString("ad_setting", GSON.toJson(setting)).apply();
    }
}
