/*
 * Builds the parameter map for Ali events. App and device facts are cached as JSON in the shared
 * preference store, and each call overlays them with the current transaction id, the stored debug
 * mode and the super properties. Super properties live in a static map that is written back to the
 * store after every change. updateAliSuperPropertyFromSP reloads that map from the store, and
 * ReportShareUtils.initialize must have run before any method here touches the store.
 * markDataDirty drops the cached device JSON, so the next genCommonParamMap call rebuilds it from
 * the live context.
 */
package com.nordatra.base.report.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The parameters added to every Ali event: the app and device data (kept in SharedPreferences
 * until marked dirty), the transaction id of this run, the debug mode and the super properties
 * (kept in SharedPreferences).
 */
public class EventCommonParamManager {

    private static final String KEY_COMMON_PARAMS = "common_params";
    private static final String KEY_SUPER_PROPERTIES = "ali_super_properties";
    private static final String KEY_DEBUG_MODE = "debug_mode";

    /**
     * In-memory copy of the super properties, guarded by the synchronized methods. Every change is
     * serialized to KEY_SUPER_PROPERTIES, so this map and the store agree after each call.
     */
    private static final Map<String, Object> sAliSuperProperties = new HashMap<>();
    /**
     * Null until updateTransID runs. Until then genCommonParamMap puts a null TransID.
     */
    private static String sTransID;

    public static void updateTransID() {
        sTransID = UUID.randomUUID().toString();
    }

    /**
     * Clears before loading, so keys missing from the store disappear. A missing or unparsable
     * stored value leaves the map empty.
     */
    public static synchronized void updateAliSuperPropertyFromSP() {
        sAliSuperProperties.clear();
        sAliSuperProperties.putAll(fromJson(ReportShareUtils.getString(KEY_SUPER_PROPERTIES)));
    }

    public static synchronized void handleAliSuperProperty(Context context, String propertyName, Object propertyValue) {
        sAliSuperProperties.put(propertyName, propertyValue);
        saveAliSuperProperties();
    }

    public static synchronized void handleAliSuperProperty(Context context, Map<String, Object> contentMap) {
        sAliSuperProperties.putAll(contentMap);
        saveAliSuperProperties();
    }

    public static synchronized void removeAliSuperProperty(Context context, String propertyName) {
        sAliSuperProperties.remove(propertyName);
        saveAliSuperProperties();
    }

    public static void setDebugMode(int debugMode) {
        ReportShareUtils.putInt(KEY_DEBUG_MODE, debugMode);
    }

    /**
     * The stored app and device data is built again for the next event.
     */
    public static void markDataDirty() {
        ReportShareUtils.remove(KEY_COMMON_PARAMS);
    }

    public static synchronized Map<String, Object> genCommonParamMap(Context context) {
        String stored = ReportShareUtils.getString(KEY_COMMON_PARAMS);
        // Null only when nothing was cached yet or markDataDirty removed it. Otherwise the cached
        // JSON is reused without reading the device again.
        if (stored == null) {
            Map<String, Object> device = new HashMap<>();
            device.put("AppPackageName", context.getPackageName());
            // A failed package lookup leaves AppVersion out instead of failing the whole map.
            try {
                device.put("AppVersion", context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            device.put("OSVersion", Build.VERSION.RELEASE);
            device.put("DeviceModel", Build.MODEL);
            device.put("Language", Locale.getDefault().toLanguageTag());
            stored = new JSONObject(device).toString();
            ReportShareUtils.putString(KEY_COMMON_PARAMS, stored);
        }
        Map<String, Object> map = fromJson(stored);
        map.put("TransID", sTransID);
        // getInt returns 0 when setDebugMode was never called.
        map.put("DebugMode", ReportShareUtils.getInt(KEY_DEBUG_MODE));
        // Runs last, so a super property named TransID or DebugMode overrides the generated value.
        map.putAll(sAliSuperProperties);
        return map;
    }

    private static void saveAliSuperProperties() {
        ReportShareUtils.putString(KEY_SUPER_PROPERTIES, new JSONObject(sAliSuperProperties).toString());
    }

    /**
     * Null gives an empty map, and so does text that is not a JSON object, because the
     * JSONException is swallowed. Values keep their org.json types, so a nested object stays a
     * JSONObject.
     */
    private static Map<String, Object> fromJson(String json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException ignored) {
        }
        return map;
    }
}
