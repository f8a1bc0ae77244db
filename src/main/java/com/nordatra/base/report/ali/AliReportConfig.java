package com.nordatra.base.report.ali;

import java.util.Map;

/**
 * The Ali log service settings and credentials: endpoint, project, the access key and STS token,
 * the time (ms) at which the credentials expire, and the map from an event's logstore to the
 * logstore it is sent to.
 */
public class AliReportConfig {

    private final String endpoint;
    private final String project;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String stsToken;
    private final long expiration;
    private final Map<String, String> logStoreMap;

    public AliReportConfig(String endpoint, String project, String accessKeyId, String accessKeySecret,
                           String stsToken, long expiration, Map<String, String> logStoreMap) {
        this.endpoint = endpoint;
        this.project = project;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.stsToken = stsToken;
        this.expiration = expiration;
        this.logStoreMap = logStoreMap;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getProject() {
        return project;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getStsToken() {
        return stsToken;
    }

    public Map<String, String> getLogStoreMap() {
        return logStoreMap;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiration;
    }

    /**
     * The logstore that events of this logstore are sent to, or null when the map has none.
     */
    public String obtainReportLogStore(String logStore) {
        return logStoreMap == null || logStore == null ? null : logStoreMap.get(logStore);
    }
}
