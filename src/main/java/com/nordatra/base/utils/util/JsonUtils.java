package com.nordatra.base.utils.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers on gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /** The elements of a JSON array, or null when the text is not a JSON array of that type. */
    public static <T> List<T> fromJsonToList(String json, Class<T> cls) {
        try {
            List<T> list = new ArrayList<>();
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(GSON.fromJson(element, cls));
            }
            return list;
        } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
            return null;
        }
    }
}
