package com.dalvafen.http.database.request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceDBDataServer {

    /**
     * The token a device accepts in place of its password for a while: the time in seconds and
     * the MD5 of time, user and password, as "seconds:hex".
     */
    public static String genDeviceVerify(long timeMs, String user, String password) {
        long seconds = timeMs / 1000;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((seconds + ":" + user + ":" + password)
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(seconds + ":");
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
