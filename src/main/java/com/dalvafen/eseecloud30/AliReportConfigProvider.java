/*
 * Builds a fresh config from resources on each call, so a changed token takes effect on the next
 * request. The async method posts to the main handler and reuses the sync method. The persistent
 * file path is fixed under the app's internal files directory.
 */
package com.dalvafen.eseecloud30;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.nordatra.base.report.IAliReportConfigProvider;
import com.nordatra.base.report.ali.AliReportConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives the analytics reporter its Ali log service config from the app's settings
 * (res/values/ali_report.xml). A config is valid for ali_report_token_seconds from when it is
 * given; an async request is answered on the main thread from the same settings.
 */
public class AliReportConfigProvider implements IAliReportConfigProvider {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public AliReportConfigProvider(Context context) {
        // Only the application context is kept, so the provider does not hold on to an activity
        // passed in.
        mContext = context.getApplicationContext();
    }

    @Override
    public AliReportConfig provideAliConfigSync() {
        Resources res = mContext.getResources();
        Map<String, String> logStoreMap = new HashMap<>();
        for (String item : res.getStringArray(R.array.ali_report_log_stores)) {
            // Each item is split at its first '=', for example "event=app_event" gives key "event"
            // and value "app_event"; every item must hold an '='.
            int split = item.indexOf('=');
            logStoreMap.put(item.substring(0, split), item.substring(split + 1));
        }
        // With 3600 token seconds the expiry is now plus 3,600,000 ms; 1000L keeps the product in
        // long arithmetic.
        return new AliReportConfig(res.getString(R.string.ali_report_endpoint),
                res.getString(R.string.ali_report_project),
                res.getString(R.string.ali_report_access_key_id),
                res.getString(R.string.ali_report_access_key_secret),
                res.getString(R.string.ali_report_sts_token),
                System.currentTimeMillis() + res.getInteger(R.integer.ali_report_token_seconds) * 1000L,
                logStoreMap);
    }

    @Override
    public void provideAliConfigAsync(String logstore, String operation, Callback callback) {
        // The callback runs on a later main-thread turn, after this method has returned.
        mMainHandler.post(() -> callback.onConfig(logstore, operation, provideAliConfigSync()));
    }

    @Override
    public String provideAliPersistentFilePath() {
        // Only the path is built here; nothing creates the file.
        return new File(mContext.getFilesDir(), "ali_report.log").getPath();
    }
}
