package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.http.business.EseeAlarmApi;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.Calendar;

/**
 * A device's alarm messages on the cloud: whether it has them, and on which of the last days.
 */
public class DeviceAlarmHelper {

    public interface CheckExistCallback {
        /** dayMarks holds the message count of each of the last 7 days, today last; null on failure. */
        void onResult(boolean success, int[] dayMarks);
    }

    private final DeviceInfo mInfo;

    public DeviceAlarmHelper(DeviceInfo info) {
        mInfo = info;
    }

    public boolean isSupport() {
        return mInfo.isEnableAlarmMessage();
    }

    /** Asks which of the last 7 local days (6 days ago first) have messages of the devices. */
    public void checkExistMessage(String uids, String serviceUids, CheckExistCallback callback) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -6);
        long[] dayStarts = new long[7];
        for (int i = 0; i < dayStarts.length; i++) {
            dayStarts[i] = day.getTimeInMillis() / 1000;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        EseeAlarmApi.checkExistMessage(uids, serviceUids, dayStarts, new IHttpObserver<int[]>() {
            @Override
            public void onHttpSuccess(String tag, int[] dayMarks) {
                callback.onResult(true, dayMarks);
            }

            @Override
            public void onHttpError(String tag, int code, HttpError error) {
                callback.onResult(false, null);
            }
        });
    }
}
