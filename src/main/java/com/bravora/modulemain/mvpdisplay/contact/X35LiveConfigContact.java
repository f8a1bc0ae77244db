package com.bravora.modulemain.mvpdisplay.contact;

/**
 * Contact of the live preview screen; the event pages share its 4G trial package type.
 */
public interface X35LiveConfigContact {

    /** Package type of the count-based 4G trial (a number of plays rather than days). */
    int ON_TRIAL_PACKAGE_TYPE_NUM = 1;
}
