package com.nordatra.base.utils.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * JSON helpers on gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /** A JSON object of string arrays, such as {"C6": ["id1", "id2"]}; throws when the text is not one. */
    public static Map<String, List<String>> fromJsonToStringListMap(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, List<String>>>() {}.getType());
    }
}
