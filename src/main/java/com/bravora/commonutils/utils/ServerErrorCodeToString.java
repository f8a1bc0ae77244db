/*
 * Turns a failed request's error code into the text shown to the user.
 */
package com.bravora.commonutils.utils;

import android.content.Context;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.SrcStringManager;
import com.nordatra.base.http.error.HttpError;

/**
 * The text shown for a failed server request.
 */
public class ServerErrorCodeToString {

    public static String getBackString(Context context, int code) {
        // HttpError.NO_ACK gets the network-anomaly text; any other code becomes the format
        // argument of common_server_error, so 500 yields that message with 500 in it.
        if (code == HttpError.NO_ACK) {
            return context.getString(SrcStringManager.SRC_network_anomalies);
        }
        return context.getString(R.string.common_server_error, code);
    }
}
