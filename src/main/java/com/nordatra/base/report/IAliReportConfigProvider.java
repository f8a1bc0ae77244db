package com.nordatra.base.report;

import com.nordatra.base.report.ali.AliReportConfig;

/**
 * Supplies the Ali reporter with its log service settings and credentials. The app implements it
 * and hands it to JAReporter.initAliReporter.
 */
public interface IAliReportConfigProvider {

    /**
     * The config that can be had at once, or null when there is none yet.
     */
    AliReportConfig provideAliConfigSync();

    /**
     * Asks for a new config for this logstore and operation; the answer comes later through the
     * callback (with a null config when none could be had).
     */
    void provideAliConfigAsync(String logstore, String operation, Callback callback);

    /**
     * The file where the log producer keeps its logs.
     */
    String provideAliPersistentFilePath();

    interface Callback {
        void onConfig(String logstore, String operation, AliReportConfig config);
    }
}
