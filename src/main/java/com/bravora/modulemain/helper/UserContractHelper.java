package com.bravora.modulemain.helper;

import com.dalvafen.http.business.EseeCloudApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.GetUserContractInfo;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's auto-renew contracts, fetched from the cloud and kept for look-ups.
 */
public class UserContractHelper {

    private static final List<GetUserContractInfo.UserContractItem> sContracts = new ArrayList<>();

    /**
     * Fetches the contracts again and keeps them; the listener, when there is one, gets the ack
     * code and the contracts, or the error.
     */
    public static void getAllUserContract(JAResultListener<Integer, GetUserContractInfo> listener) {
        EseeCloudApi.getAllUserContract(new IHttpObserver<GetUserContractInfo>() {
            @Override
            public void onHttpSuccess(String tag, GetUserContractInfo info) {
                synchronized (sContracts) {
                    sContracts.clear();
                    if (info != null && info.getList() != null) {
                        sContracts.addAll(info.getList());
                    }
                }
                if (listener != null) {
                    listener.onResultBack(200, info, null);
                }
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                if (listener != null) {
                    listener.onResultBack(errorCode, null, new IOException(error.getMessage(), error));
                }
            }
        });
    }

    /** The 4G contract of the SIM card, or null. */
    public static GetUserContractInfo.UserContractItem findUserContractByIccid(String iccid) {
        synchronized (sContracts) {
            for (GetUserContractInfo.UserContractItem item : sContracts) {
                if ("4g".equals(item.getService()) && iccid != null && iccid.equals(item.getIccid())) {
                    return item;
                }
            }
        }
        return null;
    }
}
