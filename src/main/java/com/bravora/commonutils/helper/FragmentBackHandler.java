package com.bravora.commonutils.helper;

/**
 * A fragment that wants the back key first: the hosting activity asks it before handling back.
 */
public interface FragmentBackHandler {

    /** True when the fragment consumed the back press. */
    boolean onBackPressed();
}
