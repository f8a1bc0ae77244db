/*
 * Stand-in for the LINE SDK's API client (the SDK is not served here). It is not the LINE
 * service: it keeps the LINE session's access token in the app's SharedPreferences ("line_sdk"),
 * and logout forgets it.
 */
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClient {

    private final Context mContext;

    public LineApiClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void logout() {
        mContext.getSharedPreferences("line_sdk", Context.MODE_PRIVATE).edit().remove("access_token").commit();
    }
}
