/*
 * Reads and writes the signed-in user's fields in the user_cache preferences, one key per field,
 * through one shared instance. Nothing is held in fields, so each getter reads the value stored at
 * that moment, and each setter queues an asynchronous write with apply.
 */
package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.ApplicationHelper;

/**
 * The signed-in user's data, kept in SharedPreferences. Login type 3 is a LINE login, 4 a login
 * with an SMS code.
 */
public class UserCache {

    /**
     * Created eagerly; the instance holds no state, so it only gives callers one object to go
     * through.
     */
    private static final UserCache INSTANCE = new UserCache();

    public static UserCache getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched on each call from the application context, so ApplicationHelper must have its
     * application set before any read or write.
     */
    private SharedPreferences prefs() {
        return ApplicationHelper.getInstance().getApplication().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        // An empty string, not null, means no token is stored.
        return prefs().getString("access_token", "");
    }

    public void setAccessToken(String accessToken) {
        prefs().edit().putString("access_token", accessToken).apply();
    }

    public String getUserName() {
        return prefs().getString("user_name", "");
    }

    public void setUserName(String userName) {
        prefs().edit().putString("user_name", userName).apply();
    }

    public int getLoginType() {
        // 0 when no login type was stored.
        return prefs().getInt("login_type", 0);
    }

    public void setExpireIn(long expireIn) {
        prefs().edit().putLong("expire_in", expireIn).apply();
    }

    public void setUserPassword(String password) {
        prefs().edit().putString("user_password", password).apply();
    }

    public void setBindMobile(String mobile) {
        prefs().edit().putString("bind_mobile", mobile).apply();
    }

    public void setBindMail(String mail) {
        prefs().edit().putString("bind_mail", mail).apply();
    }

    public void setWeChatToken(String token) {
        prefs().edit().putString("wechat_token", token).apply();
    }

    public void setWeChatBindState(int state) {
        prefs().edit().putInt("wechat_bind_state", state).apply();
    }

    public void setLineBindState(boolean bound) {
        prefs().edit().putBoolean("line_bind_state", bound).apply();
    }

    public void setAppStatement(int statement) {
        prefs().edit().putInt("app_statement", statement).apply();
    }

    public void setJmPopAdEnabled(boolean enabled) {
        prefs().edit().putBoolean("jm_pop_ad_enabled", enabled).apply();
    }
}
