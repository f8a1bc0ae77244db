package com.dalvafen.device.task;

/**
 * The progress states that the setup tasks report, by stage.
 */
public class TaskStateHelper {

    public interface COMMON {
        int DEFAULT = 0;
        int ERROR = 1;
        int SKIP = 2;
    }

    /** Handing the pairing session to the device. */
    public interface VCON {
        int GOT = 10;
        int FAILED = 11;
        int AUTH_FAILED = 12;
        int NO_RESPONSE = 13;
    }

    /** Connecting to the device. */
    public interface CONNECT {
        int TIMEOUT = 20;
        int AUTH_FAILED = 21;
        int FAILED = 22;
        int CLOSED = 23;
    }

    public interface THIRD_DEVICE {
        int REQUEST_THIRDPARAM_SUCCESS = 30;
        int REQUEST_THIRDPARAM_SUCCESS_EMPTY = 31;
        int REQUEST_THIRDPARAM_FAILED = 32;
    }

    public interface LINKVISUAL {
        int BIND_DEVICE_FAILED = 40;
        int BIND_DEVICE_SUCCESS = 41;
        int UPDATE_STATUS_SUCCESS = 42;
        int UPDATE_STATUS_FAILED = 43;
        int UPLOAD_THIRD_ID_FAILED = 44;
    }
}
