/* Stand-in for the TopOn (AnyThink) SDK: why a placement failed to load. */
package com.anythink.core.api;

public class AdError {

    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return desc;
    }
}
