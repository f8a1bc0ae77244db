/*
 * Stand-in for the Aliyun log service (SLS) Android producer's client settings (the producer is
 * not served here; see LogProducerClient): where the logs go and the credentials they are sent
 * with. A security token is taken to be valid for an hour from when it is given, as an STS token.
 */
package com.aliyun.sls.android.producer;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class LogProducerConfig {

    static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;

    final Context context;
    final String endpoint;
    final String project;
    final String logstore;
    String topic;
    String source;
    String persistentFilePath;
    private String mAccessKeyId;
    private String mAccessKeySecret;
    private String mSecurityToken;
    private long mTokenTime;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret, String securityToken)
            throws LogProducerException {
        if (context == null || TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project)
                || TextUtils.isEmpty(logstore)) {
            throw new LogProducerException("context, endpoint, project and logstore are required");
        }
        this.context = context;
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
        resetSecurityToken(accessKeyId, accessKeySecret, securityToken);
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPersistentFilePath(String path) {
        this.persistentFilePath = path;
    }

    public synchronized void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        mAccessKeyId = accessKeyId;
        mAccessKeySecret = accessKeySecret;
        mSecurityToken = securityToken;
        mTokenTime = System.currentTimeMillis();
    }

    synchronized boolean isAuthorized() {
        return !TextUtils.isEmpty(mAccessKeyId) && !TextUtils.isEmpty(mAccessKeySecret)
                && !TextUtils.isEmpty(mSecurityToken)
                && System.currentTimeMillis() - mTokenTime < TOKEN_LIFETIME_MS;
    }

    File logFile() {
        return persistentFilePath != null ? new File(persistentFilePath)
                : new File(context.getFilesDir(), "sls-" + logstore + ".log");
    }
}
