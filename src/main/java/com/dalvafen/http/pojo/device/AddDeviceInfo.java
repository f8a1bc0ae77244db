package com.dalvafen.http.pojo.device;

import com.google.gson.Gson;

/**
 * The reply of adding a device: the ack, its message and description, and on success the new
 * device record. toString gives the reply as JSON.
 */
public class AddDeviceInfo {
    private String ack;
    private String msg;
    private String desc;
    private String error_description;
    private Data data;

    public static class Data {
        private String device_id;
        private int add_mode;

        public String getDeviceId() {
            return device_id;
        }

        /** 1 when the account owns the device, 2 when it was shared to it. */
        public int getAddMode() {
            return add_mode;
        }
    }

    public String getAck() {
        return ack;
    }

    public String getMsg() {
        return msg;
    }

    public String getError_description() {
        return error_description;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
