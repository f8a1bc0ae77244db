package com.dalvafen.http.pojo.device;

/**
 * A pairing session that the server opened for the account; error and error_description carry a
 * failure instead.
 */
public class DeviceSessionInfo {
    private String session_id;
    private int error;
    private String error_description;

    public String getSession_id() {
        return session_id;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }
}
