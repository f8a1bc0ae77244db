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
 * The signed-in user's auto-renew contracts (cloud, 4G, AI), fetched from the cloud and kept for
 * the lookups by device and channel.
 */
public class UserContractHelper {

    private static final String SERVICE_AI = "ai";

    private static final List<GetUserContractInfo.UserContractItem> sContracts = new ArrayList<>();

    /**
     * Fetches the contracts and keeps them; the listener (may be null) gets the ack code and the
     * answer, or the error code and the error.
     */
    public static void getAllUserContract(JAResultListener<Integer, GetUserContractInfo> listener) {
        EseeCloudApi.getUserContracts(new IHttpObserver<GetUserContractInfo>() {
            @Override
            public void onHttpSuccess(String requestTag, GetUserContractInfo response) {
                synchronized (sContracts) {
                    sContracts.clear();
                    if (response != null && response.getList() != null) {
                        sContracts.addAll(response.getList());
                    }
                }
                if (listener != null) {
                    listener.onResultBack(200, response, null);
                }
            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError error) {
                if (listener != null) {
                    listener.onResultBack(errCode, null, new IOException(error != null ? error.getMessage() : null));
                }
            }
        });
    }

    /** The AI service contracts of a device's channel; empty when there is none. */
    public static List<GetUserContractInfo.UserContractItem> findAIServiceContractByEseeId(String eseeId, int channel) {
        List<GetUserContractInfo.UserContractItem> found = new ArrayList<>();
        synchronized (sContracts) {
            for (GetUserContractInfo.UserContractItem item : sContracts) {
                if (SERVICE_AI.equals(item.getService()) && item.getChannel() == channel
                        && item.getEseeId() != null && item.getEseeId().equals(eseeId)) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    /** The first AI service contract of a device's channel, or null. */
    public static GetUserContractInfo.UserContractItem findUserAIContractByEseeId(String eseeId, int channel) {
        List<GetUserContractInfo.UserContractItem> found = findAIServiceContractByEseeId(eseeId, channel);
        return found.isEmpty() ? null : found.get(0);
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

    public static void removeContractItem(GetUserContractInfo.UserContractItem item) {
        synchronized (sContracts) {
            sContracts.remove(item);
        }
    }

    /** The active cloud contracts of a device channel; empty when there is none. */
    public static List<GetUserContractInfo.UserContractItem> findCloudContractByEseeId(String eseeId, int channel) {
        List<GetUserContractInfo.UserContractItem> found = new ArrayList<>();
        synchronized (sContracts) {
            for (GetUserContractInfo.UserContractItem item : sContracts) {
                if ("cloud".equals(item.getService()) && item.getChannel() == channel
                        && item.getEseeId() != null && item.getEseeId().equals(eseeId) && !"stopped".equals(item.getState())) {
                    found.add(item);
                }
            }
        }
        return found;
    }
}
