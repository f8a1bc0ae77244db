package com.dalvafen.http.pojo.cloud;

/**
 * The answer to a request to stop an auto-renew contract: whether it was stopped.
 */
public class ApplyStopContractInfo {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
