package com.dalvafen.modulelist.absInterface;

/**
 * A device's 4G side and its SIM card.
 */
public interface LTEAPI {

    boolean isSupport();

    String getICCID();
}
