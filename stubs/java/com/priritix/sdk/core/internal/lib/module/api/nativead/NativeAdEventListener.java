/* Stand-in for the priritix ad SDK core: the events the app dispatches to a native ad come back here. */
package com.priritix.sdk.core.internal.lib.module.api.nativead;

public interface NativeAdEventListener {
    void onEvent(int eventCode, int subType, String value);
}
