/*
 * Stand-in for the Aliyun log service (SLS) Android producer, which is not served here (it also
 * needs native libraries). Instead of sending to the log service, addLog appends each log as one
 * JSON line (project, logstore, topic, source, time and contents) to the config's persistent file,
 * or without one to sls-<logstore>.log in the app's files dir, and reports the result to the
 * callback as the producer does. A log sent with an empty or expired security token is refused
 * with the unauthorised result and not written.
 */
package com.aliyun.sls.android.producer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.UUID;

public class LogProducerClient {

    private final LogProducerConfig mConfig;
    private final LogProducerCallback mCallback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is required");
        }
        mConfig = config;
        mCallback = callback;
    }

    public LogProducerResult addLog(Log log) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID;
        }
        String line = "";
        LogProducerResult result;
        String error = null;
        if (!mConfig.isAuthorized()) {
            result = LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED;
            error = "security token is empty or expired";
        } else {
            try {
                line = toLine(log);
                File file = mConfig.logFile();
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                synchronized (LogProducerClient.class) {
                    try (Writer writer = new FileWriter(file, true)) {
                        writer.write(line + "\n");
                    }
                }
                result = LogProducerResult.LOG_PRODUCER_OK;
            } catch (IOException | JSONException e) {
                result = LogProducerResult.LOG_PRODUCER_WRITE_ERROR;
                error = e.getMessage();
            }
        }
        if (mCallback != null) {
            mCallback.onCall(result.getCode(), result.isLogProducerResultOk() ? UUID.randomUUID().toString() : null,
                    error, line.length(), line.length());
        }
        return result;
    }

    private String toLine(Log log) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("project", mConfig.project);
        json.put("logstore", mConfig.logstore);
        json.put("topic", mConfig.topic);
        json.put("source", mConfig.source);
        json.put("time", System.currentTimeMillis());
        json.put("contents", new JSONObject(log.getContent()));
        return json.toString();
    }
}
