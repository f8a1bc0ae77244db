package com.nordatra.base.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {

    /** Base64 of the text's UTF-8 bytes, on one line; "" for null or "". */
    public static String encodeBase64(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
