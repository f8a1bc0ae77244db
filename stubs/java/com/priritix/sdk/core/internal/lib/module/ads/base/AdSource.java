/* Stand-in for the priritix ad SDK core: the ad source (network) an ad comes from. */
package com.priritix.sdk.core.internal.lib.module.ads.base;

public class AdSource {

    public final String name;

    public AdSource(String name) {
        this.name = name;
    }
}
