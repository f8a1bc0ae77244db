/* Stand-in for the priritix ad SDK core: the load result of express ads. */
package com.priritix.sdk.core.internal.lib.module.api.express;

import java.util.List;

public interface ExpressAdLoadListener {
    void onAdLoaded(List<ExpressAd> ads);

    void onAdLoadFailed(String message);
}
