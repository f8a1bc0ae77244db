package com.dalvafen.modulelogin.ad.rule;

/**
 * Whether a placement may load and show now.
 */
public interface IADRule {

    boolean allowLoad();

    boolean allowShow();

    /** Called when the placement's ad was shown. */
    void onShown();
}
