/* Stand-in for the Yd SaaS ad SDK: an error code and message. */
package com.fl.saas.config.exception;

public class YdError {

    private final int code;
    private final String msg;

    public YdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
