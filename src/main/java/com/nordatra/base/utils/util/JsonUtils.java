package com.nordatra.base.utils.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * JSON helpers on gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /** Null for text that does not parse. */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Null for text that does not parse. */
    public static <T> List<T> fromJsonToList(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static List<String> fromJsonToStringList(String json) {
        return GSON.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /** Throws on text that is not a JSON object of those key and value types. */
    public static <K, V> Map<K, V> fromJsonToMap(String json, Class<K> keyClass, Class<V> valueClass) {
        return GSON.fromJson(json, TypeToken.getParameterized(Map.class, keyClass, valueClass).getType());
    }

    /** A JSON object of string arrays, such as {"C6": ["id1", "id2"]}; throws when the text is not one. */
    public static Map<String, List<String>> fromJsonToStringListMap(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, List<String>>>() {}.getType());
    }
}
