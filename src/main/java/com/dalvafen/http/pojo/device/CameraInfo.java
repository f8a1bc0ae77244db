/*
 * Holds one channel's number, port, ids and verify value; each field is set through its own
 * setter, and this class reads none of them back.
 */
package com.dalvafen.http.pojo.device;

/**
 * One channel of a device.
 */
public class CameraInfo {
    private int channel;
    /**
     * The port is kept as text, not as a number.
     */
    private String port;
    private String eseeid;
    private String tutkid;
    private String verify;

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
