package com.dalvafen.modulelist.absInterface;

import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;

import java.util.List;

/**
 * A device's 4G side: its SIM card, the card's traffic and packages on the IoT card platform, and
 * how the card is recharged. Traffic is in MB, times in seconds.
 */
public interface LTEAPI {

    /** Result codes of checkMobileTraffic: the card was read, no card is known, the operator is not served. */
    int TRAFFIC_OK = 0;
    int TRAFFIC_FAILED = -1;
    int TRAFFIC_EMPTY = -2;
    int TRAFFIC_OPERATOR_NOT_DOCKED = -3;

    /** Answers a load on the main thread: the server's message, the result code and the server's ack. */
    interface LoadCallback {
        void onResult(String message, int code, int statusCode);
    }

    boolean isSupport();

    /** Reads the card and its traffic; without forceRefresh a card read before is answered at once. */
    void checkMobileTraffic(LoadCallback callback, boolean forceRefresh);

    /** Reads the card's packages; code is TRAFFIC_OK or TRAFFIC_FAILED. */
    void refreshPackList(LoadCallback callback);

    /** The packages of that kind (1 in use, 2 not in use) from the last refreshPackList; never null. */
    List<PackageListInfo> getPackList(int kind);

    /** Runs onChange when the packages differ from the ones remembered last; save remembers the current ones. */
    void judgePackageListChange(boolean save, Runnable onChange);

    /** The whole traffic, or -1 while the card was never read. */
    float getAllFlow();

    float getUsedFlow();

    float getUnUsedFlow();

    float getLeftFlow();

    /** The share of the traffic left, 0..1. */
    float getLeftFlowPercent();

    long getFlowStopTime();

    boolean isExpired();

    boolean isPreSpeedLimited();

    boolean isFlowPackageException();

    boolean canRecharge();

    boolean hasCanUsePackAfterOnTrial();

    /** 2 a free trial package, 3 a member contract package. */
    int getPackageType();

    boolean isMaybeTrialStop();

    boolean isMaybeOnTrialOnCard();

    /** 1 when the package's duration is not shown. */
    int showPackageDurationMethod();

    boolean lifeTimePackage();

    boolean isFactoryMode();

    boolean isUnlimited();

    /** 4..31 for a usable signal. */
    int getSignal();

    /** 0 unknown, 1 normal, 2 to activate, 3 locked, 4 invalid, 5 testable. */
    int getCardStatus();

    String getICCID();

    String getIMEI();

    /** "virtual" for a virtual SIM. */
    String getSimType();

    String getPhoneNumber();

    /** 0 unknown, 1 online, 2 offline. */
    int getOnLineStatus();

    /** "CMCC", "CTCC" or "CUCC". */
    String getOperatorName();

    /** 1 China Unicom, 3 China Telecom, 4 China Mobile. */
    int getChannelType();

    String getRechargeUrl();

    String getOfficialAccountRechargeUrl();

    SimCardInfo.MiniProgramConfig getRechargeMiniProgram();

    boolean useEmbeddedBrowser2Recharge();

    String getOnTrailPackName();

    /** Seconds one play of the free trial may last, or -1 unknown. */
    int getIOTOnTrialPlayOnce();

    /** Uses one play of the free trial: of the card's own count (iotCard), else of its trial package's. */
    void decrementPackCanUseCnt(boolean iotCard);
}
