package com.bravora.modulemain.helper;

import com.dalvafen.http.pojo.cloud.GetUserContractInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's auto-renew contracts as last loaded, and lookups in them.
 */
public final class UserContractHelper {

    private static final List<GetUserContractInfo.UserContractItem> sContracts = new ArrayList<>();

    private UserContractHelper() {
    }

    /** Replaces the held contracts. */
    public static synchronized void setContracts(List<GetUserContractInfo.UserContractItem> contracts) {
        sContracts.clear();
        if (contracts != null) {
            sContracts.addAll(contracts);
        }
    }

    /** The active cloud contracts of a device channel (empty when none). */
    public static synchronized List<GetUserContractInfo.UserContractItem> findCloudContractByEseeId(String eseeId, int channel) {
        List<GetUserContractInfo.UserContractItem> found = new ArrayList<>();
        for (GetUserContractInfo.UserContractItem item : sContracts) {
            if ("cloud".equals(item.getService()) && eseeId != null && eseeId.equals(item.getEseeid())
                    && item.getChannel() == channel && !"stopped".equals(item.getState())) {
                found.add(item);
            }
        }
        return found;
    }
}
