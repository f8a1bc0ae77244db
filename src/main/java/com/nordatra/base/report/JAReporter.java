/*
 * Holds the process-wide reporting state in static fields and routes each event to an Ali
 * reporter, an Ans reporter, or both. One of the init methods must run first. Each one stores the
 * application context, creates its reporter, and then uses initBase to load shared preference
 * data, a new transaction id and the Ali super properties. report dispatches on the event's
 * platform string. A call made before the matching reporter exists is dropped without error.
 */
package com.nordatra.base.report;

import android.content.Context;

import com.nordatra.base.report.ali.AliReportConfig;
import com.nordatra.base.report.ali.AliReporter;
import com.nordatra.base.report.ans.AnsReporter;
import com.nordatra.base.report.event.Event;
import com.nordatra.base.report.support.EventCommonParamManager;
import com.nordatra.base.report.support.ReportShareUtils;

import java.util.Map;

/**
 * 埋点上报入口
 */
public class JAReporter {

    /**
     * Every init call overwrites this field. It always stores the application context rather than
     * the argument, so it never holds an Activity that was passed in.
     */
    private static Context sAppContext;
    private static AnsReporter sAnsReporter;
    private static AliReporter sAliReporter;

    public static void initAliReporter(Context appContext, AliReportConfig config) {
        sAppContext = appContext.getApplicationContext();
        sAliReporter = new AliReporter(config);
        initBase(appContext);
    }

    /**
     * 更新Ali上报配置，需先调用initAliReporter
     */
    public static void updateAliConfig(AliReportConfig config) {
        // Only the Ali reporter is checked, so a setup that initialized only Ans reaches this
        // throw.
        if (sAliReporter == null) {
            throw new IllegalStateException("请先调用initAliReporter方法进行初始化");
        }
        sAliReporter.updateConfig(config);
    }

    public static void initAnsReporter(Context appContext) {
        sAppContext = appContext.getApplicationContext();
        sAnsReporter = new AnsReporter();
        initBase(appContext);
    }

    public static void initAliReporter(Context appContext, IAliReportConfigProvider configProvider) {
        sAppContext = appContext.getApplicationContext();
        // The reporter starts with no config. initAliConfig then binds the provider, which applies
        // a config right away if it can supply an unexpired one synchronously.
        sAliReporter = new AliReporter(null);
        initBase(appContext);
        initAliConfig(configProvider);
    }

    private static void initBase(Context appContext) {
        ReportShareUtils.initialize(appContext);
        EventCommonParamManager.updateTransID();
        EventCommonParamManager.updateAliSuperPropertyFromSP();
    }

    private static void initAliConfig(IAliReportConfigProvider configProvider) {
        // With a null provider the reporter never gets a config, so its sends fail and every event
        // goes to the local store.
        if (configProvider != null && sAliReporter != null) {
            sAliReporter.bindConfigProvider(configProvider);
        }
    }

    /**
     * Ali 删除SuperProperty
     */
    public static void unregisterAliSuperProperty(Context context, String propertyName) {
        EventCommonParamManager.removeAliSuperProperty(context, propertyName);
    }

    /**
     * Ali 添加SuperProperty
     */
    public static void registerAliSuperProperty(Context context, String propertyName, Object propertyValue) {
        EventCommonParamManager.handleAliSuperProperty(context, propertyName, propertyValue);
    }

    /**
     * Ali 添加SuperProperty
     */
    public static void registerAliSuperProperty(Context context, Map<String, Object> contentMap) {
        EventCommonParamManager.handleAliSuperProperty(context, contentMap);
    }

    /**
     * 上报埋点
     */
    public static void report(Event event) {
        // Platform matching is exact and case-sensitive. Any other value, including null, sends
        // the event to both reporters.
        if ("ANS".equals(event.getPlatform())) {
            if (sAnsReporter != null) {
                sAnsReporter.report(event);
            }
        } else if ("ALI".equals(event.getPlatform())) {
            if (sAliReporter != null) {
                sAliReporter.report(event);
            }
        } else {
            // 先上报ali，再上报ans
            if (sAliReporter != null) {
                sAliReporter.report(event);
            }

            if (sAnsReporter != null) {
                sAnsReporter.report(event);
            }
        }
    }

    public static Context getContext() {
        return sAppContext;
    }


    /**
     * Both reporters receive the same mode, and one that was never initialized is skipped.
     */
    public static void setDebugMode(int debugMode) {
        if (sAliReporter != null) {
            sAliReporter.setDebugMode(debugMode);
        }
        if (sAnsReporter != null) {
            sAnsReporter.setDebugMode(debugMode);
        }
    }

    /**
     * 标记通用属性本地SP存储的数据失效
     */
    public static void markDataDirty() {
        EventCommonParamManager.markDataDirty();
    }

}
