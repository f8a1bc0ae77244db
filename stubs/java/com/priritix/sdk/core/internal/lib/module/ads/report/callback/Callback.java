/* Stand-in for the priritix ad SDK core: an asynchronous result. */
package com.priritix.sdk.core.internal.lib.module.ads.report.callback;

public interface Callback<T> {
    void onResult(T value);
}
