/*
 * Reads a device's 4G SIM card and its data packages from the IoT card platform through the cloud
 * API, and keeps the last answers so the getters below read from memory. checkMobileTraffic loads
 * the card that every getter and refreshPackList rely on. The package list is asked for by the
 * card's ICCID, which stays null until a card is loaded. refreshPackList fills the packages that
 * getPackList filters and judgePackageListChange compares against a saved snapshot. Without a card
 * the getters return null, false, 0 or, where noted, -1, and results reach callers through
 * LoadCallback as a status constant plus a code, 200 on success.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import com.dalvafen.http.business.EseeIOTApi;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.event.IccidRefreshEvent;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The 4G side of one device, read from the IoT card platform through the cloud API. It keeps the
 * card and the packages it read last.
 */
public class DeviceLTE implements LTEAPI {

    private final String mUid;
    private final boolean mSupport;
    /**
     * Last card read that had an ICCID; only a successful read carrying one replaces it, so an
     * empty answer leaves the previous card in place.
     */
    private SimCardInfo mInfo;
    private List<PackageListInfo> mPackages = Collections.emptyList();
    /**
     * Package ids saved by judgePackageListChange(true), in list order; the next call compares
     * against them to decide whether the list changed.
     */
    private List<String> mSavedPackageIds = Collections.emptyList();

    public DeviceLTE(String uid, boolean support) {
        mUid = uid;
        mSupport = support;
    }

    @Override
    public boolean isSupport() {
        return mSupport;
    }

    @Override
    public void checkMobileTraffic(LoadCallback callback, boolean forceRefresh) {
        // Without forceRefresh, a held card answers at once with code 200 and no request;
        // forceRefresh is also passed on to the API.
        if (!forceRefresh && mInfo != null) {
            callback.onResult(null, mInfo.isDocked() ? TRAFFIC_OK : TRAFFIC_OPERATOR_NOT_DOCKED, 200);
            return;
        }
        EseeIOTApi.getSimCardInfo(mUid, forceRefresh, new IHttpObserver<SimCardInfo>() {
            @Override
            public void onHttpSuccess(String tag, SimCardInfo info) {
                // A card without an ICCID is reported as empty, and mInfo keeps its earlier value.
                if (info == null || info.getIccid() == null) {
                    callback.onResult(null, TRAFFIC_EMPTY, 200);
                    return;
                }
                // Read before mInfo is replaced so an ICCID change can be detected; on the first
                // load pre is null, so an event is posted then too.
                String pre = getICCID();
                mInfo = info;
                if (!info.getIccid().equals(pre)) {
                    IccidRefreshEvent.getInstance().post(mUid, pre, info.getIccid());
                }
                if (info.getOnTrial() != null) {
                    IOTOnTrialBeanHelper.putCacheBean(mUid, info.getOnTrial());
                }
                callback.onResult(null, info.isDocked() ? TRAFFIC_OK : TRAFFIC_OPERATOR_NOT_DOCKED, 200);
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                callback.onResult(error.getMessage(), TRAFFIC_FAILED, errorCode);
            }
        });
    }

    @Override
    public void refreshPackList(LoadCallback callback) {
        // Uses the held card's ICCID, so call it after checkMobileTraffic has loaded a card; the
        // reply replaces the whole list, and a null reply gives an empty one.
        EseeIOTApi.getPackageList(getICCID(), new IHttpObserver<List<PackageListInfo>>() {
            @Override
            public void onHttpSuccess(String tag, List<PackageListInfo> packages) {
                mPackages = packages != null ? packages : Collections.emptyList();
                callback.onResult(null, TRAFFIC_OK, 200);
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                callback.onResult(error.getMessage(), TRAFFIC_FAILED, errorCode);
            }
        });
    }

    @Override
    public List<PackageListInfo> getPackList(int kind) {
        // Returns a new list with only the packages of the given kind; the held list is not
        // changed.
        List<PackageListInfo> list = new ArrayList<>();
        for (PackageListInfo info : mPackages) {
            if (info.getKind() == kind) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public void judgePackageListChange(boolean save, Runnable onChange) {
        List<String> ids = new ArrayList<>();
        for (PackageListInfo info : mPackages) {
            ids.add(info.getPackageId());
        }
        // Ids are compared in order, so the same packages in another order count as a change.
        // onChange runs before the snapshot is saved, and with save false the snapshot stays, so
        // the next call compares against the same old ids.
        if (!ids.equals(mSavedPackageIds) && onChange != null) {
            onChange.run();
        }
        if (save) {
            mSavedPackageIds = ids;
        }
    }

    @Override
    public float getAllFlow() {
        // -1 marks an unknown total, while the other flow getters give 0 without a card.
        return mInfo == null ? -1 : mInfo.getAllFlow();
    }

    @Override
    public float getUsedFlow() {
        return mInfo == null ? 0 : mInfo.getUsedFlow();
    }

    @Override
    public float getUnUsedFlow() {
        return mInfo == null ? 0 : mInfo.getUnusedFlow();
    }

    @Override
    public float getLeftFlow() {
        // Can be negative when usage exceeds the total; for example, total 10 and used 12 give -2.
        return mInfo == null ? 0 : mInfo.getAllFlow() - mInfo.getUsedFlow();
    }

    @Override
    public float getLeftFlowPercent() {
        // Clamped at 0, and 0 without a positive total; for example, total 10 and used 4 give 6/10
        // = 0.6, while used 12 gives 0.
        return mInfo == null || mInfo.getAllFlow() <= 0 ? 0 : Math.max(0, getLeftFlow()) / mInfo.getAllFlow();
    }

    @Override
    public long getFlowStopTime() {
        return mInfo == null ? 0 : mInfo.getFlowStopTime();
    }

    @Override
    public boolean isExpired() {
        // The stop time is compared in epoch seconds; 0 or less means no stop time, so the card is
        // not expired.
        return getFlowStopTime() > 0 && getFlowStopTime() < System.currentTimeMillis() / 1000;
    }

    @Override
    public boolean isPreSpeedLimited() {
        return mInfo != null && mInfo.isPreSpeedLimited();
    }

    @Override
    public boolean isFlowPackageException() {
        return mInfo != null && mInfo.isFlowPackageException();
    }

    @Override
    public boolean canRecharge() {
        return mInfo != null && mInfo.isCanRecharge();
    }

    @Override
    public boolean hasCanUsePackAfterOnTrial() {
        return mInfo != null && mInfo.isCanUsePackAfterOnTrial();
    }

    @Override
    public int getPackageType() {
        return mInfo == null ? 0 : mInfo.getPackageType();
    }

    @Override
    public boolean isMaybeTrialStop() {
        return mInfo != null && mInfo.isMaybeTrialStop();
    }

    @Override
    public boolean isMaybeOnTrialOnCard() {
        return mInfo != null && mInfo.isMaybeOnTrialOnCard();
    }

    @Override
    public int showPackageDurationMethod() {
        return mInfo == null ? 0 : mInfo.getShowPackageDurationMethod();
    }

    @Override
    public boolean lifeTimePackage() {
        return mInfo != null && mInfo.isLifetimePackage();
    }

    @Override
    public boolean isFactoryMode() {
        return mInfo != null && mInfo.isFactoryMode();
    }

    @Override
    public boolean isUnlimited() {
        return mInfo != null && mInfo.isUnlimited();
    }

    @Override
    public int getSignal() {
        return mInfo == null ? 0 : mInfo.getSignal();
    }

    @Override
    public int getCardStatus() {
        return mInfo == null ? 0 : mInfo.getCardStatus();
    }

    @Override
    public String getICCID() {
        return mInfo == null ? null : mInfo.getIccid();
    }

    @Override
    public String getIMEI() {
        return mInfo == null ? null : mInfo.getImei();
    }

    @Override
    public String getSimType() {
        return mInfo == null ? null : mInfo.getSimType();
    }

    @Override
    public String getPhoneNumber() {
        return mInfo == null ? null : mInfo.getPhoneNumber();
    }

    @Override
    public int getOnLineStatus() {
        return mInfo == null ? 0 : mInfo.getOnlineStatus();
    }

    @Override
    public String getOperatorName() {
        return mInfo == null ? null : mInfo.getOperatorName();
    }

    @Override
    public int getChannelType() {
        return mInfo == null ? 0 : mInfo.getChannelType();
    }

    @Override
    public String getRechargeUrl() {
        return mInfo == null ? null : mInfo.getRechargeUrl();
    }

    @Override
    public String getOfficialAccountRechargeUrl() {
        return mInfo == null ? null : mInfo.getOfficialAccountRechargeUrl();
    }

    @Override
    public SimCardInfo.MiniProgramConfig getRechargeMiniProgram() {
        return mInfo == null ? null : mInfo.getRechargeMiniProgram();
    }

    @Override
    public boolean useEmbeddedBrowser2Recharge() {
        return mInfo != null && mInfo.isUseEmbeddedBrowser();
    }

    @Override
    public String getOnTrailPackName() {
        return mInfo == null ? null : mInfo.getOnTrialPackageName();
    }

    @Override
    public int getIOTOnTrialPlayOnce() {
        // -1 when no card is held.
        return mInfo == null ? -1 : mInfo.getTrialPlayOnce();
    }

    @Override
    public void decrementPackCanUseCnt(boolean iotCard) {
        // Reports the use of a trial to the server and caches the trial state it returns for this
        // device; failures are dropped and nothing reaches the caller.
        EseeIOTApi.useTrial(mUid, iotCard, new IHttpObserver<IOTOnTrialTipsTool.OnTrialCacheBean>() {
            @Override
            public void onHttpSuccess(String tag, IOTOnTrialTipsTool.OnTrialCacheBean trial) {
                if (trial != null) {
                    IOTOnTrialBeanHelper.putCacheBean(mUid, trial);
                }
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
            }
        });
    }
}
