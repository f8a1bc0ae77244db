package com.dalvafen.http.business;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.http.JAHttpManager;
import com.nordatra.base.http.inter.IHttpObserver;

/**
 * The alarm message paths of the cloud API, for the signed-in user. Each call returns the request id.
 */
public class EseeAlarmApi {

    /**
     * Counts the alarm messages of the devices (a JSON list of ids) in each of the days that start at
     * the given epoch seconds. Messages of the cloud and AI services count only for the devices of
     * serviceUids (a JSON list, or null for none).
     */
    public static String checkExistMessage(String uids, String serviceUids, long[] dayStarts, IHttpObserver<int[]> observer) {
        return JAHttpManager.getInstance().post("/v1/alarm/exist", int[].class, observer,
                "access_token", UserCache.getInstance().getAccessToken(), "uids", uids,
                "service_uids", serviceUids, "day_starts", dayStarts);
    }
}
