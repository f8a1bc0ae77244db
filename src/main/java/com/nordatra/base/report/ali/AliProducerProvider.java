/*
 * Creates Aliyun SLS log producer clients and keeps each one, with its config, in static maps
 * under the key logStore/operation, so later lookups and credential resets find the same client.
 * The long getClient builds a config from the endpoint, project, logstore and credentials, then
 * sets the source, the topic (the operation) and the persistent file. It routes each send result
 * to the callback, tagged with the logstore and operation. Every method is synchronized on the
 * class, which guards both maps, and making a client again for the same pair replaces the stored
 * client and config.
 */
package com.nordatra.base.report.ali;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.nordatra.base.report.JAReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one log producer client per logstore and operation (the operation is the log topic).
 */
public class AliProducerProvider {

    /**
     * Both maps share keys, because only the long getClient writes them, and it writes both
     * together.
     */
    private static final Map<String, LogProducerClient> sClients = new HashMap<>();
    private static final Map<String, LogProducerConfig> sConfigs = new HashMap<>();

    /**
     * For example, logStore "app" with operation "login" gives "app/login".
     */
    private static String key(String logStore, String operation) {
        return logStore + "/" + operation;
    }

    /**
     * Returns the client made earlier for this pair, or null if none was made.
     */
    public static synchronized LogProducerClient getClient(String logStore, String operation) {
        return sClients.get(key(logStore, operation));
    }

    public static synchronized LogProducerClient getClient(String source, String logStore, String operation,
                                                           String endpoint, String project,
                                                           String accessKeyId, String accessKeySecret, String stsToken,
                                                           String persistentFilePath,
                                                           IAliEventProducerCallback callback) throws LogProducerException {
        LogProducerConfig config = new LogProducerConfig(JAReporter.getContext(), endpoint, project, logStore,
                accessKeyId, accessKeySecret, stsToken);
        config.setSource(source);
        config.setTopic(operation);
        config.setPersistentFilePath(persistentFilePath);
        // The producer's own result callback carries no logstore or operation, so the lambda adds
        // them; this lets one callback serve every client.
        LogProducerClient client = new LogProducerClient(config, (resultCode, reqId, errorMessage, logBytes, compressedBytes) ->
                callback.onEventReportCall(logStore, operation, resultCode, reqId, errorMessage, logBytes, compressedBytes));
        // The maps are written only after the config and client are built, so an exception while
        // building them leaves the maps as they were.
        sClients.put(key(logStore, operation), client);
        sConfigs.put(key(logStore, operation), config);
        return client;
    }

    /**
     * Gives the client of this logstore and operation new credentials; PARAMETERS_INVALID when
     * there is no such client.
     */
    public static synchronized LogProducerResult resetSecurityToken(String logStore, String operation,
                                                                    String accessKeyId, String accessKeySecret,
                                                                    String stsToken) {
        // The lookup uses the same key as getClient. Once a stored config is found, the answer is
        // OK.
        LogProducerConfig config = sConfigs.get(key(logStore, operation));
        if (config == null) {
            return LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID;
        }
        config.resetSecurityToken(accessKeyId, accessKeySecret, stsToken);
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
