/* Stand-in for the priritix ad SDK core: the exposure of a native ad. */
package com.priritix.sdk.core.internal.lib.module.api.nativead;

public interface NativeAdListener {
    void onAdExposed();
}
