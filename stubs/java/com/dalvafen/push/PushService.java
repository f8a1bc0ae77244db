/*
 * Stand-in for the push service (its SDK is not served here). It is not a push service: it keeps
 * the access token whose session receives pushes in the app's SharedPreferences ("push_service"),
 * and unbinding that token forgets it. init registers it with ApplicationHelper, as the push module
 * does when the app starts.
 */
package com.dalvafen.push;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.ApplicationHelper;

public class PushService implements ApplicationHelper.PushServiceListener {

    private final SharedPreferences mPrefs;

    private PushService(Application application) {
        mPrefs = application.getSharedPreferences("push_service", Context.MODE_PRIVATE);
    }

    public static void init(Application application) {
        ApplicationHelper.setPushServiceListener(new PushService(application));
    }

    @Override
    public void unBindPush(String token) {
        if (token != null && token.equals(mPrefs.getString("bound_token", null))) {
            mPrefs.edit().remove("bound_token").commit();
        }
    }
}
