/* Stand-in for the priritix ad SDK core: the load result of native ads. */
package com.priritix.sdk.core.internal.lib.module.api.nativead;

import java.util.List;

public interface NativeAdLoadListener {
    void onAdLoaded(List<NativeAd> ads);

    void onAdLoadFailed(String message);
}
