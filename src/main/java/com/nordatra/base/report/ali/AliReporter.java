/*
 * Sends analytics events to the Aliyun SLS producer on a dedicated HandlerThread and keeps failed
 * events in a local database for retry. report only posts a message, so every send, database scan
 * and config check runs in order on that one thread. A success queues one scan that resends stored
 * events younger than seven days and deletes older ones. A failure stores the event and re-arms
 * the scan. A missing, expired or rejected config triggers a provider request at most every 30
 * seconds.
 */
package com.nordatra.base.report.ali;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.nordatra.base.report.IAliReportConfigProvider;
import com.nordatra.base.report.JAReporter;
import com.nordatra.base.report.base.IReporter;
import com.nordatra.base.report.database.LocalEventDB;
import com.nordatra.base.report.database.LocalEventDao;
import com.nordatra.base.report.database.LocalEventEntity;
import com.nordatra.base.report.event.Event;
import com.nordatra.base.report.support.EventCommonParamManager;

import java.util.List;
import java.util.Map;

public class AliReporter implements IReporter, IAliEventProducerCallback {

    // 日志标记
    private static final String TAG_ALI_REPORTER = "AliReporter";
    // 阿里数据来源渠道标记
    private static final String SOURCE = "APP";

    // 调试模式
    private static final boolean DEBUG = false;

    // 检查DB消息
    private static final int MSG_CHECK_LOG_FROM_DB = 333;
    // 上报埋点消息
    private static final int MSG_POST_LOG = 444;


    private IAliReportConfigProvider mConfigProvider;
    private AliReportConfig mConfig;

    private final HandlerThread mHandlerThread;
    private final Handler mHandler;
    /**
     * Set once a scan has been queued after a success. Any failure clears it, so the next success
     * queues another scan.
     */
    private boolean mHasCheckDB = false;


    public AliReporter(AliReportConfig config) {
        mConfig = config;
        // 新建线程，用于异步上报埋点
        mHandlerThread = new HandlerThread("AliReportThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CHECK_LOG_FROM_DB) {
                    // JAReporter.getContext must already be set, so an init method has to run
                    // before the first message arrives.
                    LocalEventDB localEventDB = LocalEventDB.instance(JAReporter.getContext());
                    LocalEventDao dao = localEventDB.LocalEventDao();
                    List<LocalEventEntity> eventList = dao.getAll();
                    if (!eventList.isEmpty()) {
                        // 遍历数据库中的数据去上报
                        for (LocalEventEntity localEventEntity : eventList) {
                            // 数据库中的事件没有超过7天的话，就继续上报；否则，就把数据库事件移除掉
                            if (localEventEntity.eventTime > (System.currentTimeMillis() - 604800000L)) {
                                Event localEvent = EventTransformer.toEvent(localEventEntity);
                                // A failed resend leaves the row in place for the next scan. This
                                // path never inserts a second copy.
                                reportEventFromDB(localEventEntity, localEvent);
                            } else {
                                dao.delete(localEventEntity);
                            }
                        }
                    }
                } else if (msg.what == MSG_POST_LOG) {
                    // 立刻执行上报
                    reportEventFromUse((Event) msg.obj);
                }
            }
        };

    }

    public void updateConfig(AliReportConfig config) {
        // Clearing the flag here lets doReport resume after an async fetch, because the provider
        // callback ends by calling this method.
        mConfigAsyncUpdating = false;
        mConfig = config;
    }

    @Override
    public void setDebugMode(int debugMode) {
        EventCommonParamManager.setDebugMode(debugMode);
    }

    @Override
    public void report(Event event) {
        // Only queues the event. The send happens later on the report thread, so the caller never
        // blocks and gets no result.
        mHandler.sendMessage(Message.obtain(mHandler, MSG_POST_LOG, event));
    }

    /**
     * 执行上报埋点的具体逻辑
     *
     * @param event 埋点内容
     * @return 是否上报成功
     */
    private boolean doReport(Event event) {
        // While a config fetch is pending, every send fails at once. New events are stored, and
        // stored rows stay where they are.
        if (mConfigAsyncUpdating) {
            return false;
        }
        if (!checkConfigValid(mConfig) || mConfig.isExpired()) {
            // The time is stamped before the request is made, so further failures within 30
            // seconds return false without asking again.
            if (isLastUpdateConfigTimeStampValid()) {
                mLastUpdateConfigTimeStamp = System.currentTimeMillis();
                updateConfigAsync(event.getLogStore(), event.getOperation());
            }

            return false;
        }

        boolean result = false;
        try {
            final Log log = getLog(event);
            LogProducerClient client = getClient(event);
            if (client != null) {
                final LogProducerResult addLogResult = client.addLog(log);
                // A null result or any non-OK code counts as failure. Errors from the server
                // arrive later through onEventReportCall.
                result = addLogResult != null && addLogResult.isLogProducerResultOk();
            }
        } catch (LogProducerException exp) {
            printDebugInfo("doReport error!", exp);
        }

        return result;
    }

    /**
     * 上报收集到内存中的埋点
     *
     * @param event 埋点
     */
    private void reportEventFromUse(Event event) {
        if (event == null) {
            return;
        }

        // 重新添加一下通用参数
        try {
            // The common params are recomputed and merged into the event itself. If building them
            // fails, that is logged and the send continues without them.
            event.addAll(getCommonContent());
        } catch (Exception e) {
            printDebugInfo("append common params failed!", e);
        }

        final boolean result = doReport(event);
        printDebugInfo("reportEventFromUse " + (result ? "success!" : "failed!"), null);

        if (result) {
            if (!mHasCheckDB) {
                mHasCheckDB = true;
                mHandler.sendMessage(Message.obtain(mHandler, MSG_CHECK_LOG_FROM_DB));
            }
        } else {
            // Resetting the flag means the next successful send queues a fresh scan, and that scan
            // picks up this event.
            mHasCheckDB = false;
            // 上报失败，就存到数据库中去
            saveLocalEvent(event);
        }
    }

    /**
     * 上报数据库中的埋点
     *
     * @param localEventEntity 用于从数据库中删除该条数据
     * @param event            埋点
     */
    private void reportEventFromDB(LocalEventEntity localEventEntity, Event event) {
        if (event == null) {
            return;
        }

        final boolean result = doReport(event);
        printDebugInfo("reportEventFromDB " + (result ? "success!" : "failed!"), null);

        if (result) {
            // 上报成功，就删除数据库中的数据
            LocalEventDB.instance(JAReporter.getContext()).LocalEventDao().delete(localEventEntity);
        }
    }

    /**
     * 把埋点存入数据库
     */
    private void saveLocalEvent(Event event) {
        if (event == null) {
            return;
        }
        printDebugInfo("saveLocalEvent: " + event.toSimpleString(), null);
        final LocalEventEntity localEventEntity = EventTransformer.toLocalEvent(event);
        final LocalEventDB localEventDB = LocalEventDB.instance(JAReporter.getContext());
        localEventDB.LocalEventDao().insert(localEventEntity);
    }

    private Log getLog(Event event) {
        final Log log = new Log();
        log.putContent("EventID", event.getEventId());
        log.putContent("EventName", event.getEventName());

        // A zero or negative time is replaced on the Event object itself, so the new time stays
        // with the object if it is stored after a failed send.
        if (event.getEventTime() <= 0) {
            event.setEventTime(System.currentTimeMillis());
        }

        log.putContents(event.getContent());
        return log;
    }

    private Map<String, Object> getCommonContent() {
        return EventCommonParamManager.genCommonParamMap(JAReporter.getContext());
    }

    /**
     * 根据logStore和operation获取阿里上报SDK的client
     *
     * @param event 埋点
     * @return client
     * @throws LogProducerException 可能抛出的异常信息
     */
    private LogProducerClient getClient(Event event) throws LogProducerException {
        // A null config or an empty store name from obtainReportLogStore yields no client.
        // doReport then returns false and the event is stored.
        String logStore = getReportLogStore(event.getLogStore());
        if (TextUtils.isEmpty(logStore)) {
            // 没有logStore属于非法数据
            return null;
        }

        String operation = event.getOperation();
        printDebugInfo("getClient: logStore = " + logStore + ", operation = " + operation, null);

        // A cached client for this logStore and operation is used first. A new one is built only
        // on a miss, using the current credentials, the provider's persistent file path (none when
        // the reporter was set up with a config and no provider) and this object as the result
        // callback.
        LogProducerClient client = AliProducerProvider.getClient(logStore, operation);
        return client == null ? AliProducerProvider.getClient(SOURCE, logStore, operation,
                mConfig.getEndpoint(), mConfig.getProject(),
                mConfig.getAccessKeyId(), mConfig.getAccessKeySecret(), mConfig.getStsToken(),
                mConfigProvider == null ? null : mConfigProvider.provideAliPersistentFilePath(),
                this) : client;
    }

    private String getReportLogStore(String logStore) {
        if (mConfig == null) {
            return null;
        }

        return mConfig.obtainReportLogStore(logStore);
    }

    @Override
    public void onEventReportCall(String logstore, String operation, int resultCode,
                                  String requestId,
                                  String errorMessage,
                                  int rawLogBytes, int compressedBytes) {
        LogProducerResult result = LogProducerResult.fromInt(resultCode);
        printDebugInfo("onEventReportCall: " + logstore + ", " + operation + ", " + resultCode + ", " + requestId + ", " + errorMessage, null);

        // Only these two result codes trigger a config refresh, and they share the 30-second
        // throttle with doReport.
        if ((LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED == result
                || LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID == result)
                && isLastUpdateConfigTimeStampValid()) {
            mLastUpdateConfigTimeStamp = System.currentTimeMillis();
            updateConfigAsync(logstore, operation);
        }
    }

    private long mLastUpdateConfigTimeStamp = 0L;

    private static final long RESEND_CONFIG_INTERVAL_TIMEOUT = 30 * 1000;

    /**
     * True when no refresh has happened yet or more than 30000 ms have passed. For example, a last
     * refresh at 100000 and a current time of 125000 gives 25000, so the result is false. Math.abs
     * also counts a clock moved back by more than 30 s as elapsed.
     */
    private boolean isLastUpdateConfigTimeStampValid() {
        return mLastUpdateConfigTimeStamp == 0
                || Math.abs(System.currentTimeMillis() - mLastUpdateConfigTimeStamp) > RESEND_CONFIG_INTERVAL_TIMEOUT;
    }

    private boolean checkConfigValid(AliReportConfig config) {
        // Every credential field and the logStore map must be non-null. Empty strings still pass
        // this check.
        return config != null
                && config.getEndpoint() != null && config.getProject() != null
                && config.getAccessKeyId() != null && config.getAccessKeySecret() != null
                && config.getStsToken() != null && config.getLogStoreMap() != null;
    }

    private boolean mConfigAsyncUpdating = false;

    private void updateConfigAsync(String logstore, final String operation) {
        printDebugInfo("updateConfigAsync: Updating=" + mConfigAsyncUpdating, null);
        // The flag stops a second request while one is pending. With no provider the flag stays
        // false and nothing is requested.
        if (!mConfigAsyncUpdating) {
            if (mConfigProvider == null) {
                return;
            }

            mConfigAsyncUpdating = true;
            mConfigProvider.provideAliConfigAsync(logstore, operation, (logstoreName, operationName, config) -> {
                // A rejected config only clears the flag, so the next failing send after the
                // 30-second window asks again.
                if (!checkConfigValid(config)) {
                    mConfigAsyncUpdating = false;
                    printDebugInfo("updateConfigAsync empty!", null);
                    return;
                }

                // The cached client for this logstore and operation gets the new credentials.
                // updateConfig then stores the config and clears the pending flag.
                final LogProducerResult result = AliProducerProvider.resetSecurityToken(logstoreName, operationName,
                        config.getAccessKeyId(), config.getAccessKeySecret(), config.getStsToken());
                printDebugInfo("resetSecurityTokenResult = " + result, null);
                updateConfig(config);
            });
        }
    }

    public void bindConfigProvider(IAliReportConfigProvider configProvider) {
        mConfigProvider = configProvider;

        if (mConfigProvider != null) {
            // Only a non-null, unexpired config is applied. Otherwise mConfig keeps its value, and
            // the first send starts an async fetch.
            AliReportConfig config = mConfigProvider.provideAliConfigSync();
            if (config != null && !config.isExpired()) {
                updateConfig(config);
            }
        }
    }

    private void printDebugInfo(String info, Throwable t) {
    }
}
