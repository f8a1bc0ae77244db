/* Stand-in for the TopOn (AnyThink) SDK: the cache state of a placement. */
package com.anythink.core.api;

public class ATAdStatusInfo {

    private final boolean loading;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean loading, ATAdInfo topAdInfo) {
        this.loading = loading;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() {
        return topAdInfo != null;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The best cached ad, or null. */
    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
