/* Stand-in for the priritix ad SDK core: a template (express) ad as the app sees it. */
package com.priritix.sdk.core.internal.lib.module.api.express;

import com.priritix.sdk.core.internal.lib.module.ads.base.AdSource;

import java.util.Map;

public interface ExpressAd {
    void dispatchEvent(int eventCode);

    void dispatchEventDetail(int eventCode, int subType, String value);

    void setRenderListener(ExpressRenderListener listener);

    void setAdListener(ExpressAdListener listener);

    void setAdSource(AdSource adSource);

    String getID();

    Map<String, Object> getExtras();
}
