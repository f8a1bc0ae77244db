package com.dalvafen.modulelist.absInterface;

/**
 * The 4G side of a device: whether it has a SIM card, its data packages and trial, and where it
 * is recharged.
 */
public interface LTEAPI {

    /** A WeChat mini program that recharges the card. */
    interface MiniProgram {
        Config getConfig();

        interface Config {
            String getId();

            String getPath();
        }
    }

    boolean isSupport();

    /** Whether a package bought after the trial can still be used. */
    boolean hasCanUsePackAfterOnTrial();

    /** The package type in use, -1 for the trial package. */
    int getPackageType();

    /** Seconds one trial play may last. */
    int getIOTOnTrialPlayOnce();

    /** Uses one trial play (of the IoT card's count when iotCard, else of the package's). */
    void decrementPackCanUseCnt(boolean iotCard);

    String getRechargeUrl();

    String getOfficialAccountRechargeUrl();

    MiniProgram getRechargeMiniProgram();
}
