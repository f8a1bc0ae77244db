package com.dalvafen.bussiness.ad;

/**
 * An ad platform as its placements see it: its name and its configuration.
 */
public interface IADPlatform {

    String getPlatformName();

    IADConfiguration getConfiguration();
}
