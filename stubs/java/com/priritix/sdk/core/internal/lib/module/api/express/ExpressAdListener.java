/* Stand-in for the priritix ad SDK core: the events of an express ad. */
package com.priritix.sdk.core.internal.lib.module.api.express;

public interface ExpressAdListener {
    void onAdExposed();

    void onAdClicked();

    void onAdClosed();

    void onADOpenOverlay();

    void onADCloseOverlay();

    void onADLeftApplication();

    void onRenderFail();

    void onRenderSuccess();
}
