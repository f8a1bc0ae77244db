package com.dalvafen.modulelist.helper;

import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.business.EseeUserApi;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

/**
 * The 4G side of a listed device, from the LTE part of its list entry. Using a trial play counts
 * it down here and on the server.
 */
public class LTEHelper implements LTEAPI {

    private final DeviceInfo mInfo;

    public LTEHelper(DeviceInfo info) {
        mInfo = info;
    }

    public DeviceInfo.LteInfo getLteInfo() {
        return mInfo.getLte();
    }

    @Override
    public boolean isSupport() {
        return mInfo.getLte() != null;
    }

    @Override
    public boolean hasCanUsePackAfterOnTrial() {
        return isSupport() && mInfo.getLte().isHas_package_after_trial();
    }

    @Override
    public int getPackageType() {
        return isSupport() ? mInfo.getLte().getPackage_type() : -1;
    }

    @Override
    public int getIOTOnTrialPlayOnce() {
        return isSupport() ? mInfo.getLte().getPlay_once() : -1;
    }

    @Override
    public void decrementPackCanUseCnt(boolean iotCard) {
        if (!isSupport()) {
            return;
        }
        DeviceInfo.LteInfo lte = mInfo.getLte();
        if (iotCard) {
            lte.setIot_card_can_use_cnt(Math.max(0, lte.getIot_card_can_use_cnt() - 1));
        } else {
            lte.setPackage_can_use_cnt(Math.max(0, lte.getPackage_can_use_cnt() - 1));
        }
        EseeUserApi.useLteTrial(UserCache.getInstance().getAccessToken(), mInfo.getEseeid(), iotCard, new IHttpObserver<String>() {
            @Override
            public void onHttpSuccess(String tag, String result) {
            }

            @Override
            public void onHttpError(String tag, int errCode, HttpError error) {
            }
        });
    }

    @Override
    public String getRechargeUrl() {
        return isSupport() ? mInfo.getLte().getRecharge_url() : null;
    }

    @Override
    public String getOfficialAccountRechargeUrl() {
        return isSupport() ? mInfo.getLte().getOfficial_account_recharge_url() : null;
    }

    @Override
    public MiniProgram getRechargeMiniProgram() {
        if (!isSupport() || TextUtils.isEmpty(mInfo.getLte().getMini_program_id())) {
            return null;
        }
        final String id = mInfo.getLte().getMini_program_id();
        final String path = mInfo.getLte().getMini_program_path();
        return () -> new MiniProgram.Config() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getPath() {
                return path;
            }
        };
    }
}
