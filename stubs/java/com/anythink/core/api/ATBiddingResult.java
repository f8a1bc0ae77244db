/* Stand-in for the TopOn (AnyThink) SDK: the outcome of a client-side bid. */
package com.anythink.core.api;

public class ATBiddingResult {

    public final boolean isSuccess;
    /** The price in yuan. */
    public final double ecpm;
    public final String token;
    public final String errorMsg;

    private ATBiddingResult(boolean isSuccess, double ecpm, String token, String errorMsg) {
        this.isSuccess = isSuccess;
        this.ecpm = ecpm;
        this.token = token;
        this.errorMsg = errorMsg;
    }

    public static ATBiddingResult success(double price, String token, ATBiddingNotice notice, ATAdConst.CURRENCY currency) {
        return new ATBiddingResult(true, price / currency.perYuan, token, null);
    }

    public static ATBiddingResult fail(String errorMsg) {
        return new ATBiddingResult(false, 0, null, errorMsg);
    }
}
