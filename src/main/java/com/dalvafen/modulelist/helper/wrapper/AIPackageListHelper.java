package com.dalvafen.modulelist.helper.wrapper;

import com.bravora.commonutils.base.CommonCallBack;
import com.dalvafen.http.business.EseeCloudApi;
import com.dalvafen.modulelist.pojo.AIPackageInfo;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's AI service packages, fetched from the cloud and kept: the package in use, the last
 * one used, and the span and time left of the packages that have not ended.
 */
public class AIPackageListHelper {

    private final String mEseeId;
    /** Null until the first fetch succeeds. */
    private List<AIPackageInfo> mPackages;

    public AIPackageListHelper(String eseeId) {
        mEseeId = eseeId;
    }

    /**
     * The kept list, or a fetch when there is none yet.
     */
    public void getPackageList(CommonCallBack<List<AIPackageInfo>> callBack) {
        if (mPackages != null) {
            callBack.onSuccess(mPackages);
            return;
        }
        refreshPackageList(callBack);
    }

    /** Fetches the list; a null callBack only keeps it. */
    public void refreshPackageList(CommonCallBack<List<AIPackageInfo>> callBack) {
        EseeCloudApi.getAIPackageList(mEseeId, new IHttpObserver<List<AIPackageInfo>>() {
            @Override
            public void onHttpSuccess(String requestTag, List<AIPackageInfo> response) {
                mPackages = response != null ? response : new ArrayList<>();
                if (callBack != null) {
                    callBack.onSuccess(mPackages);
                }
            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError error) {
                if (callBack != null) {
                    callBack.onError(errCode, error != null ? error.getMessage() : null);
                }
            }
        });
    }

    /** The package running now, or null. */
    public AIPackageInfo queryCurrentUsePackageInfo() {
        long now = System.currentTimeMillis();
        for (AIPackageInfo info : packages()) {
            if (info.getStartTime() <= now && now < info.getEndTime()) {
                return info;
            }
        }
        return null;
    }

    /** Of the packages that have started, the one ending last (the current or the last used), or null. */
    public AIPackageInfo getLastUsePackageInfo() {
        long now = System.currentTimeMillis();
        AIPackageInfo last = null;
        for (AIPackageInfo info : packages()) {
            if (info.getStartTime() <= now && (last == null || info.getEndTime() > last.getEndTime())) {
                last = info;
            }
        }
        return last;
    }

    public long getCurrentUsePackageStartTime() {
        AIPackageInfo info = queryCurrentUsePackageInfo();
        return info == null ? 0 : info.getStartTime();
    }

    public long getCurrentUsePackageEndTime() {
        AIPackageInfo info = queryCurrentUsePackageInfo();
        return info == null ? 0 : info.getEndTime();
    }

    /** The earliest start of the packages not ended yet, 0 when there is none. */
    public long getTotalStartTime() {
        long start = 0;
        for (AIPackageInfo info : unended()) {
            if (start == 0 || info.getStartTime() < start) {
                start = info.getStartTime();
            }
        }
        return start;
    }

    /** The latest end of the packages not ended yet, 0 when there is none. */
    public long getTotalEndTime() {
        long end = 0;
        for (AIPackageInfo info : unended()) {
            end = Math.max(end, info.getEndTime());
        }
        return end;
    }

    /** The time from now to the total end, 0 when nothing is left. */
    public long getTotalLeftTime() {
        long end = getTotalEndTime();
        return end == 0 ? 0 : Math.max(0, end - System.currentTimeMillis());
    }

    private List<AIPackageInfo> packages() {
        return mPackages != null ? mPackages : new ArrayList<>();
    }

    private List<AIPackageInfo> unended() {
        long now = System.currentTimeMillis();
        List<AIPackageInfo> list = new ArrayList<>();
        for (AIPackageInfo info : packages()) {
            if (info.getEndTime() > now) {
                list.add(info);
            }
        }
        return list;
    }
}
