package com.bravora.commonutils.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Parts of the device's settings as the device writes them in JSON.
 */
public class RemoteInfo {

    /** One entry of an alarm schedule: the weekdays ("0,1,...,6") and the daily begin and end time. */
    public static class V2AlarmSchClass {
        @SerializedName("Weekday")
        private String weekday;
        @SerializedName("BeginTime")
        private String beginTime;
        @SerializedName("EndTime")
        private String endTime;

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
