/* Stand-in for the QiMing ADX SDK: an error code and message. */
package com.ja.adx.qiming.ad.error;

public class Error {

    private final int code;
    private final String error;

    public Error(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
