/*
 * Stand-in for the Aliyun log service (SLS) Android producer's log record (the producer is not
 * served here; see LogProducerClient): a set of key/value contents.
 */
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {

    private final Map<String, String> mContent = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        mContent.put(key, value);
    }

    public void putContents(Map<String, ?> contents) {
        for (Map.Entry<String, ?> entry : contents.entrySet()) {
            mContent.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public Map<String, String> getContent() {
        return mContent;
    }
}
