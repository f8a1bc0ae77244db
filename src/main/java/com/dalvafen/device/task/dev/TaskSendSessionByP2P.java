/*
 * Sends the pairing session id, time zone and language to a device over its P2P connection. It
 * builds a DeviceInfo from the setup info, registers a temporary device through DeviceListManager,
 * and commits a SetOptionSession on channel 0 that carries the QR session stored earlier by
 * TaskGeneratePairQrCode. The device's reply code chosen in the listener leads to completion, a
 * timed restart or an error. Any missing input ends with error -33 before anything is sent.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.util.JsonUtils;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.TimeZoneTool;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.pojo.LanguageComparison;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.LanguageUtil;

import java.util.List;

public class TaskSendSessionByP2P extends BaseTask {

    private static final String TAG = "TaskSendSessionByP2P";

    private DeviceSetupInfo    mSetupInfo;
    /**
     * This delay is passed to requestTimeout when the device replies with code 4.
     */
    private long    mDelayTime = 5000;

    public TaskSendSessionByP2P(Context context, DeviceSetupTag deviceSetupTag, int failAction) {
        super(context, deviceSetupTag, failAction);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        boolean success = false;
        // A wrongly typed parameter is caught here. For example, an Integer in params[1] throws
        // ClassCastException, mDelayTime stays 5000, and init still succeeds if params[0] was set.
        try {
            if (params.length > 0) {
                mSetupInfo = (DeviceSetupInfo) params[0];
            }
            if (params.length > 1) {
                mDelayTime = (long) params[1];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mSetupInfo) {
            success = true;
        }
        return success;
    }

    @Override
    protected void onTaskStart() {
        sendSession();
    }

    @Override
    protected void onTaskStop() {

    }

    protected void sendSession() {
        DeviceInfo info = new DeviceInfo();
        info.setEseeid(mSetupInfo.getEseeId());
        info.setTutkid(mSetupInfo.getTutkId());
        // The system is "TUTK" only when a TutkId is present, and an empty string otherwise.
        info.setSystem(!TextUtils.isEmpty(mSetupInfo.getTutkId()) ? "TUTK" : "");
        info.setDevice_user(mSetupInfo.getDeviceUser());
        info.setDevice_password(mSetupInfo.getDevicePassword());
        // The verify value is derived from the current time, the device user and the password.
        info.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(),
                info.getDevice_user(),
                mSetupInfo.getDevicePassword()));
        info.setChannel_count(mSetupInfo.getChannelCount());
        info.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());

        DeviceWrapper wrapper = DeviceListManager.getDefault().createTemporaryDevice(info);
        if (wrapper == null) {
            updateState(TaskStateHelper.COMMON.ERROR);
            requestError(-33);
            return;
        }
        // Without the session stored by the QR step there is nothing to send, so the task fails.
        if (TextUtils.isEmpty(mSetupInfo.getQrSession())) {
            updateState(TaskStateHelper.COMMON.ERROR);
            requestError(-33);
            return;
        }
        JALog.d(TAG, () -> "sendSession! QrSession:" + mSetupInfo.getQrSession());

        // The same asset language table as in QR generation supplies the language code sent to the
        // device.
        String json = FileUtil.getAssetFileToString(mContext, "language_comparison_table.json");
        List<LanguageComparison> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = JsonUtils.fromJsonToList(json, LanguageComparison.class);
        }

        if (list == null || list.isEmpty()) {
            updateState(TaskStateHelper.COMMON.ERROR);
            requestError(-33);
            return;
        }

        MonitorDevice device = wrapper.getDevice();
        if (device == null) {
            updateState(TaskStateHelper.COMMON.ERROR);
            requestError(-33);
            return;
        }

        // Uses the options of channel 0 only.
        SetOptionSession session = device.getOptions(0).newSetSession();
        session.setDeviceAddSession(mSetupInfo.getQrSession())
                .setDeviceAddTimeZone(TimeZoneTool.getTimezoneStr())
                .setDeviceAddLanguage(LanguageUtil.getLanguageCountry(list));
        int error = session.usePassword()
                .closeAfterFinish()
                .addListener((device1, resultType, groups, other) -> {
                    // DEFAULT is set first, then replaced by the state for the specific outcome.
                    updateState(TaskStateHelper.COMMON.DEFAULT);
                    JALog.d(TAG, () -> "sendSession! resultCode:"
                            + resultType + ", errorCode:" + groups);
                    // The result code decides: 0 completes, 4 restarts after mDelayTime, 2
                    // reports 3803, and every other code reports a failure with the setup info.
                    switch (resultType) {
                        case 0:
                            updateState(TaskStateHelper.VCON.GOT);
                            requestComplete(mSetupInfo, true);
                            break;
                        case 4:
                            updateState(TaskStateHelper.VCON.FAILED);
                            requestTimeout(mSetupInfo, mDelayTime);
                            break;
                        case 2:
                            updateState(TaskStateHelper.VCON.AUTH_FAILED);
                            requestError(3803);
                            // no break: an auth failure is reported as a failure as well
                        default:
                            updateState(TaskStateHelper.VCON.FAILED);
                            requestError(mSetupInfo);
                            break;
                    }
                })
                .commit();
        // A session that cannot be sent fails the task at once; the state below is then ignored.
        if (error != 0) {
            updateState(TaskStateHelper.VCON.FAILED);
            requestError(mSetupInfo);
        }
        // This state is set as soon as commit returns.
        updateState(TaskStateHelper.VCON.NO_RESPONSE);
    }

}
