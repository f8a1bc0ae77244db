/* Stand-in for the priritix ad SDK core: the context of one load: its listener and default source. */
package com.priritix.sdk.core.internal.lib.module.ads.report;

import com.priritix.sdk.core.internal.lib.module.ads.base.AdSource;

public class AdContext {

    public final Object loadListener;
    public final AdSource defaultAdSource;

    public AdContext(Object loadListener, AdSource defaultAdSource) {
        this.loadListener = loadListener;
        this.defaultAdSource = defaultAdSource;
    }
}
