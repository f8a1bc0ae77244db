package com.bravora.commonutils.odm;

/**
 * Where a page was entered from, passed on to the store and service pages.
 */
public class ReferConstant {

    /** The Bundle key of the refer tag. */
    public static final String REFER_FROM = "refer_from";
}
