/* Stand-in for the priritix ad SDK core: a native ad as the app sees it. */
package com.priritix.sdk.core.internal.lib.module.api.nativead;

import java.util.Map;

public interface NativeAd {
    void dispatchEvent(int eventCode);

    void dispatchEventDetail(int eventCode, int subType, String value);

    void setExposureListener(NativeAdListener listener);

    void setAdEventListener(NativeAdEventListener listener);

    String getID();

    Map<String, Object> getExtras();
}
