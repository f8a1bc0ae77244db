/*
 * Binds a device to the LinkVisual third-party service during device setup, then reports the
 * binding to the backend in two further calls. onTaskInit checks the arguments and sets the retry
 * budget, and onTaskStart calls bindDevice. A successful bind chains into uploadDeviceThirdId and
 * then updateBindStatus, which writes the third-party id and bind flag into the shared
 * DeviceSetupInfo and completes the task with it. Bind failures retry through requestRestart until
 * the budget runs out, while upload and status failures end the task at once. Every callback first
 * checks mIsRunning, so responses that arrive after onTaskStop are ignored.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;
import com.nordatra.base.log.JALog;
import com.dalvafen.bussiness.thirdService.ThirdServiceManager;
import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.business.EseeDeviceApi;
import com.dalvafen.http.pojo.device.DeviceThirdParamInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.device.ThirdParamLinkVisual;

public class TaskBindLinkVisual extends BaseTask {

    private static final String TAG = "MyTaskBindLinkVisual";
    /**
     * Delay in milliseconds passed to requestRestart before the next bind attempt.
     */
    private static final long RETRY_DELAY = 5000;//重试间隔5秒钟
    private static final int RETRY_MAX_COUNT = 20;//最大重试次数
    private static final int RETRY_MAX_COUNT_FOR_ID = 3;//最大重试次数

    private DeviceSetupInfo mSetupInfo;
    /**
     * Volatile because it is read in the bind callbacks and written in onTaskInit.
     */
    private volatile int mMaxRetryCount;//最大重试次数
    /**
     * Reset to 0 only in onTaskInit and incremented by both bind failure paths, so a transport
     * failure and a failure response draw on the same budget.
     */
    private int mBindRetryCount;
    private boolean mFromId;//是否从id进入

    public TaskBindLinkVisual(Context context, DeviceSetupTag taskTag, int handleCode) {
        super(context, taskTag, handleCode);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // Arguments are read by position: [0] the setup info, [1] whether setup started from an
        // id, [2] an optional retry limit. A missing or null [1] or a wrong type throws.
        if (args.length >= 1) {
            mSetupInfo = (DeviceSetupInfo) args[0];
        }
        if (args.length >= 2) {
            mFromId = (boolean) args[1];
        }
        // mFromId must be set before this point because it picks the default. A negative or absent
        // limit gives 3 when starting from an id and 20 otherwise.
        if (args.length >= 3) {
            int max = (int) args[2];
            if (max >= 0) {
                mMaxRetryCount = max;
            } else {
                mMaxRetryCount = mFromId ? RETRY_MAX_COUNT_FOR_ID : RETRY_MAX_COUNT;
            }
        } else {
            mMaxRetryCount = mFromId ? RETRY_MAX_COUNT_FOR_ID : RETRY_MAX_COUNT;
        }
        ThirdDeviceInfo thirdDeviceInfo = mSetupInfo != null ? mSetupInfo.getThirdDeviceInfo() : null;
        ThirdParamLinkVisual thirdParam = null;
        if (thirdDeviceInfo != null) {
            thirdParam = thirdDeviceInfo.getThirdParam();
        }

        mBindRetryCount = 0;
        // Initialisation fails if the setup info is missing, its eseeId is empty, or it has no
        // LinkVisual parameters. onTaskStart relies on all three being present.
        return mSetupInfo != null
                && !TextUtils.isEmpty(mSetupInfo.getEseeId())
                && thirdParam != null;
    }

    @Override
    protected void onTaskStart() {
        JALog.i(TAG, "bindDevice max retry count: " + mMaxRetryCount);
        // These chained calls need no null checks only because onTaskInit already rejected missing
        // setup info and parameters.
        ThirdParamLinkVisual thirdParam = mSetupInfo.getThirdDeviceInfo().getThirdParam();
        bindDevice(mSetupInfo.getEseeId(), thirdParam.getProductKey(), thirdParam.getDeviceName());
    }

    @Override
    protected boolean cancelDelay() {
        return true;
    }

    @Override
    protected void onTaskStop() {
        mIsRunning = false;
    }

    /**
     * 绑定设备
     */
    private void bindDevice(String eseeId, String productKey, String deviceName) {
        ThirdServiceManager.getInstance().bindDevice(
                eseeId,
                productKey,
                deviceName,
                new BindDeviceCallback() {
                    @Override
                    public void onFailure() {
                        JALog.i(TAG, "bindDevice: request failure!");
                        if (!mIsRunning) {
                            return;
                        }
                        // With a limit of 3, failures one to three each restart after the delay.
                        // The fourth failure raises the count to 4, which is over the limit, so
                        // the task completes with -33. The limit therefore allows limit + 1
                        // attempts in total.
                        TaskBindLinkVisual.this.updateState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_FAILED);
                        mBindRetryCount++;
                        if (mBindRetryCount <= mMaxRetryCount) {
                            JALog.i(TAG, "bindDevice: bind retry [" + mBindRetryCount + "]");
                            TaskBindLinkVisual.this.requestRestart(RETRY_DELAY);
                        } else {
                            TaskBindLinkVisual.this.requestComplete(-33, true);
                        }
                    }

                    @Override
                    public void onResponseSuccess(int code, String data) {
                        JALog.i(TAG, "bindDevice: success! code: " + code + ", data: " + data);
                        if (!mIsRunning) {
                            return;
                        }
                        updateState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_SUCCESS);
                        // The bind response body is used as the third-party device id for the
                        // upload and status steps.
                        uploadDeviceThirdId(eseeId, data);
                    }

                    @Override
                    public void onResponseFail(int code, String msg) {
                        JALog.i(TAG, "bindDevice: response failure! code: " + code + ", msg: " + msg);
                        if (!mIsRunning) {
                            return;
                        }
                        // The failure message is recorded in the restored log collector, or in a
                        // new AddDeviceLog when none can be restored.
                        AddDeviceLogCollector addDeviceLogCollector = AddDeviceLogCollector.restore();
                        if (null == addDeviceLogCollector) {
                            addDeviceLogCollector = new AddDeviceLog();
                        }
                        addDeviceLogCollector.msg(msg);
                        updateState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_FAILED);
                        // Response codes 2064 and 6618 end the task with -39 and -38 without
                        // retrying and without touching the retry count. Any other code retries
                        // under the same budget as onFailure and finishes with -34 once the budget
                        // is spent.
                        if (code == 2064) {
                            requestComplete(-39, true);
                        } else if (code == 6618) {
                            requestComplete(-38, true);
                        } else {
                            mBindRetryCount++;
                            if (mBindRetryCount <= mMaxRetryCount) {
                                JALog.i(TAG, "bindDevice: bind retry2 [" + mBindRetryCount + "]");
                                TaskBindLinkVisual.this.requestRestart(RETRY_DELAY);
                            } else {
                                TaskBindLinkVisual.this.requestComplete(-34, true);
                            }
                        }
                    }
                });
    }

    /**
     * Last step of the chain, with no retry: it marks the device as bound on the backend. Only
     * after that succeeds are thirdId and bind = 1 written into the setup info, which then becomes
     * the task's result. An error completes the task with -36.
     */
    private void updateBindStatus(String eseeId, String thirdId) {
        EseeDeviceApi.updateThirdBindStatus(
                eseeId,
                true,
                new IHttpObserver<DeviceThirdParamInfo>() {
                    @Override
                    public void onHttpSuccess(String s, DeviceThirdParamInfo obj) {
                        if (!mIsRunning) {
                            return;
                        }
                        updateState(TaskStateHelper.LINKVISUAL.UPDATE_STATUS_SUCCESS);
                        mSetupInfo.getThirdDeviceInfo().setThirdDeviceId(thirdId);
                        mSetupInfo.getThirdDeviceInfo().setBind(1);
                        requestComplete(mSetupInfo, true);
                    }

                    @Override
                    public void onHttpError(String s, int i, HttpError httpError) {
                        if (!mIsRunning) {
                            return;
                        }
                        updateState(TaskStateHelper.LINKVISUAL.UPDATE_STATUS_FAILED);
                        requestComplete(-36, true);
                    }
                });
    }

    /**
     * Middle step, reached only after a successful bind: it sends the third-party id to the
     * backend. Success moves on to updateBindStatus with the same ids. An error completes the task
     * with -35 and does not retry.
     */
    private void uploadDeviceThirdId(String eseeId, String thirdId) {
        EseeDeviceApi.uploadDeviceThirdId(
                eseeId,
                thirdId,
                new IHttpObserver<DeviceThirdParamInfo>() {
                    @Override
                    public void onHttpSuccess(String s, DeviceThirdParamInfo obj) {
                        if (!mIsRunning) {
                            return;
                        }
                        updateBindStatus(eseeId, thirdId);
                    }

                    @Override
                    public void onHttpError(String s, int i, HttpError httpError) {
                        if (!mIsRunning) {
                            return;
                        }
                        updateState(TaskStateHelper.LINKVISUAL.UPLOAD_THIRD_ID_FAILED);
                        requestComplete(-35, true);
                    }
                });
    }
}
