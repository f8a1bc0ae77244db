/*
 * Connects to the device being set up through a temporary device wrapper and reads its device info
 * and capability set. From the reported firmware version it then either marks the device as bound,
 * adding time zone and UTC time for 4G devices, or sends only time zone and time to older 4G
 * devices, or skips. onTaskInit must build the wrapper before onTaskStart runs. Every session
 * listener first checks mIsRunning, so callbacks that arrive after onTaskStop are dropped. Each
 * outcome reports through requestComplete, requestTimeout or requestError with the setup info.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.nordatra.base.log.JALog;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.VersionComparator;

import java.util.TimeZone;

public class TaskSynchronizeBindingStatus extends BaseTask {

    private static final String TAG = "MyTaskSynchronizeBindingStatus";

    private DeviceSetupInfo mSetupInfo;
    private DeviceWrapper mWrapper;

    public TaskSynchronizeBindingStatus(Context context, DeviceSetupTag tag, int flag) {
        super(context, tag, flag);
    }

    @Override
    protected boolean onTaskInit(Object... objects) {
        // Only the first argument is read, and it is cast to DeviceSetupInfo.
        if (objects.length > 0) {
            mSetupInfo = (DeviceSetupInfo) objects[0];
        }
        if (null != mSetupInfo) {
            createDeviceWrapper();
        }

        // The wrapper is built from the setup info, so init fails whenever either one is missing.
        return null != mSetupInfo && null != mWrapper;
    }

    @Override
    protected void onTaskStart() {
        getDeviceInfo();
    }

    @Override
    protected void onTaskStop() {
        // Clearing the flag only silences pending listeners; the sessions already committed are
        // not cancelled here.
        mIsRunning = false;
    }

    private void getDeviceInfo() {
        JALog.i(TAG, "getDeviceInfo");
        // A non-zero return from commit means the session could not be started, which is reported
        // below as CONNECT.CLOSED. In the listener, type 0 is treated as connected, 4 as timeout,
        // 2 as authentication failure and any other value as a general failure.
        int error = mWrapper.getDevice().getOptions().newGetSession()
                .appendDeviceInfo()
                .appendCapabilitySet()
                .usePassword()
                .closeAfterFinish()
                .autoConnect(true)
                .addListener((device, type, results, object) -> {
            if (!mIsRunning)
                return;
            JALog.i(TAG, "[getDeviceInfo]: " + type);
            if (type == 0) {
                // 连接成功，版本支持时同步绑定状态
                String version = device.getOptions().getVersion();
                // A compare result of zero or less is taken to mean the device reports 2.0.0 or
                // later. An empty version always counts as unsupported.
                boolean isSupport = !TextUtils.isEmpty(version) && VersionComparator.compareVersions("2.0.0", version) <= 0;
                if (isSupport) {
                    // The 4G ability decides whether time zone and time are sent in the same
                    // binding session.
                    synchronizeBinding(mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbility4G());
                } else {
                    // 版本不支持绑定同步
                    // 4G设备同步时区和时间
                    if (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbility4G()) {
                        // 同步时区
                        synchronizeTimezone();
                    } else {
                        // Older non-4G devices have nothing to sync, so the state is SKIP but the
                        // task still completes successfully.
                        updateState(TaskStateHelper.COMMON.SKIP);
                        requestComplete(mSetupInfo, true);
                    }
                }
            } else if (type == 4) {
                updateState(TaskStateHelper.CONNECT.TIMEOUT);
                requestTimeout(mSetupInfo, false);
            } else {
                if (type == 2) {
                    updateState(TaskStateHelper.CONNECT.AUTH_FAILED);
                } else {
                    updateState(TaskStateHelper.CONNECT.FAILED);
                }
                requestError(mSetupInfo);
            }
        })
                .commit();
        if (error != 0) {
            updateState(TaskStateHelper.CONNECT.CLOSED);
            requestError(mSetupInfo);
        }
    }

    /**
     * Creates the wrapper at most once; a wrapper that already exists is kept.
     */
    private void createDeviceWrapper() {
        if (null == mWrapper) {
            mWrapper = DeviceListManager.getDefault().createTemporaryDevice(genDeviceInfo());
        }
    }

    private DeviceInfo genDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.setEseeid(mSetupInfo.getEseeId());
        info.setTutkid(mSetupInfo.getTutkId());
        // The system is "TUTK" only when a TUTK id is present; otherwise it is left empty.
        info.setSystem(!TextUtils.isEmpty(mSetupInfo.getTutkId()) ? "TUTK" : "");
        info.setDevice_user(mSetupInfo.getDeviceUser());
        info.setDevice_password(mSetupInfo.getDevicePassword());
        // The verify value is derived from the current time, the user and the password.
        info.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(),
                info.getDevice_user(), mSetupInfo.getDevicePassword()));
        info.setChannel_count(mSetupInfo.getChannelCount());
        info.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());

        return info;
    }

    /**
     * Marks the device as bound (systemBound true). The listener and the optional time fields are
     * added to the session before commit, and the result codes map to states as in getDeviceInfo.
     */
    private void synchronizeBinding(boolean synchronizeTimezone) {
        JALog.i(TAG, "synchronizeBinding: withTimeZone - " + synchronizeTimezone);
        SetOptionSession session = mWrapper.getDevice().getOptions().newSetSession()
                .usePassword()
                .closeAfterFinish()
                .systemBound(true)
                .autoConnect(true);
        session.addListener((device, type, results, object) -> {
            if (!mIsRunning)
                return;
            JALog.i(TAG, "[synchronizeBinding]: " + type);
            if (type == 0) {
                // 设置成功
                updateState(TaskStateHelper.COMMON.DEFAULT);
                requestComplete(mSetupInfo, true);
            } else if (type == 4) {
                updateState(TaskStateHelper.CONNECT.TIMEOUT);
                requestTimeout(mSetupInfo, false);
            } else {
                if (type == 2) {
                    updateState(TaskStateHelper.CONNECT.AUTH_FAILED);
                } else {
                    updateState(TaskStateHelper.CONNECT.FAILED);
                }
                requestError(mSetupInfo);
            }
        });
        if (synchronizeTimezone) {
            addTimeZoneAndUTCTime(session);
        }
        int error = session.commit();
        if (error != 0) {
            updateState(TaskStateHelper.CONNECT.CLOSED);
            requestError(mSetupInfo);
        }
    }

    private void synchronizeTimezone() {
        JALog.i(TAG, "synchronizeTimezone");
        // Same session and result handling as synchronizeBinding but without the bound flag. It is
        // used for devices older than 2.0.0 that have the 4G ability.
        SetOptionSession session = mWrapper.getDevice().getOptions().newSetSession()
                .usePassword()
                .autoConnect(true)
                .closeAfterFinish();
        addTimeZoneAndUTCTime(session);
        session.addListener((device, type, results, object) -> {
            if (!mIsRunning)
                return;
            JALog.i(TAG, "[synchronizeTimezone]: " + type);
            if (type == 0) {
                // 设置成功
                updateState(TaskStateHelper.COMMON.DEFAULT);
                requestComplete(mSetupInfo, true);
            } else if (type == 4) {
                updateState(TaskStateHelper.CONNECT.TIMEOUT);
                requestTimeout(mSetupInfo, false);
            } else {
                if (type == 2) {
                    updateState(TaskStateHelper.CONNECT.AUTH_FAILED);
                } else {
                    updateState(TaskStateHelper.CONNECT.FAILED);
                }
                requestError(mSetupInfo);
            }
        });

        int error = session.commit();
        if (error != 0) {
            updateState(TaskStateHelper.CONNECT.CLOSED);
            requestError(mSetupInfo);
        }
    }

    private void addTimeZoneAndUTCTime(SetOptionSession session) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        // 时区偏移（小时），精确到百分之一小时
        float raw = defaultTimeZone.getRawOffset() / 36000 * 1.0F / 100.0F;
        int intRaw = (int) raw;
        // Encodes the offset as hours*100 plus minutes. For 5.5 this is 5*100 + 30 = 530. For
        // UTC-3:30 it is -300 + (int)(-0.5*60) = -330, so the sign carries into the minutes.
        int timezone = intRaw * 100 + (int) ((raw - intRaw) * 60);
        // Seconds since the epoch, narrowed to int.
        int utcTime = (int) (System.currentTimeMillis() / 1000L);
        session.setTimezone(timezone).synchronisedTime(utcTime);
    }

    private boolean isConfigMultiNetBatteryDev() {
        return mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().getDeviceType() == 57
                && mSetupInfo.getCodeExtra().hasAbility4G() && mSetupInfo.getCodeExtra().hasAbilityMultiNet();
    }
}
