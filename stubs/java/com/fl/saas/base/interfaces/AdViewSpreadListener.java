/* Stand-in for the Yd SaaS ad SDK: the events of a splash. */
package com.fl.saas.base.interfaces;

import com.fl.saas.config.exception.YdError;

public interface AdViewSpreadListener {
    void onAdDisplay();

    void onAdClose();

    void onAdClick(String clickTips);

    void onAdFailed(YdError error);
}
