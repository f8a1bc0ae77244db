/*
 * Stand-in data for the ad networks' dashboards (TopOn placements and their ad sources, the QiMing
 * and Yd apps and ad units, the priritix slots), which the real SDKs fetch from their servers. It
 * is read from a JSON file, stubs/data/ad-networks.json unless the system property "ad.networks"
 * names another, on every call, so a run can bring its own settings.
 */
package com.dalvafen.adnetwork;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdNetworkSettings {

    public static final String SETTING = "ad.networks";
    public static final String DEFAULT_FILE = "stubs/data/ad-networks.json";

    /** The section of one network, or an empty object when the file or the section is missing. */
    public static JsonObject section(String network) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty(SETTING, DEFAULT_FILE))), StandardCharsets.UTF_8);
            JsonObject all = JsonParser.parseString(text).getAsJsonObject();
            return all.has(network) ? all.getAsJsonObject(network) : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /** The object under key in the network's section, or null. */
    public static JsonObject entry(String network, String group, String key) {
        JsonObject section = section(network);
        if (key == null || !section.has(group) || !section.getAsJsonObject(group).has(key)) {
            return null;
        }
        return section.getAsJsonObject(group).getAsJsonObject(key);
    }

    public static String string(JsonObject object, String key, String fallback) {
        return object != null && object.has(key) ? object.get(key).getAsString() : fallback;
    }
}
