/*
 * Fetches a device's third-party channel parameters by EseeId and, for channel 2, stores them as
 * ThirdDeviceInfo on the setup info. onTaskInit takes the setup info plus an optional retry count,
 * retry delay and request-type bit mask, and onTaskStart issues the HTTP request. The callbacks
 * then either complete with the setup info, complete with an error code, or call requestRestart
 * after RETRY_DELAY, which runs the request again. mTaskTag holds the tag of the pending request
 * and is cleared by the first callback that handles it. mRetryCount counts restarts from every
 * retry path against RETRY_MAX_COUNT.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;
import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.util.JsonUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.business.EseeDeviceApi;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.device.ThirdParamLinkVisual;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskGetThirdParams extends BaseTask {

    private static final String TAG = "MyTaskGetThirdParams";

    /**
     * These fields are static, so values set through onTaskInit carry over to every later instance
     * of this task.
     */
    private static long RETRY_DELAY = 5000L;
    private static int RETRY_MAX_COUNT = 3;

    /**
     * JUAN and LINKVISUAL are bit flags, and ALL combines them into 3.
     */
    public static final int JUAN = 1;
    public static final int LINKVISUAL = 2;
    public static final int ALL = 1 | 2;

    private int mRequestType = 1 | 2;
    private int mRetryCount;
    private DeviceSetupInfo mSetupInfo;

    private String mTaskTag;

    public TaskGetThirdParams(Context context, DeviceSetupTag deviceSetupTag, int failAction) {
        super(context, deviceSetupTag, failAction);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        if (params.length > 0) {
            mSetupInfo = (DeviceSetupInfo) params[0];
            if (params.length > 1) {
                // The casts require boxed types: params[1] must be an Integer and params[2] a
                // Long, so passing an int as the delay throws ClassCastException.
                RETRY_MAX_COUNT = (int) params[1];
                if (params.length > 2) {
                    RETRY_DELAY = (long) params[2];
                    if (params.length > 3) {
                        mRequestType = (int) params[3];
                    }
                }
            }
            // The retry counter is reset only when parameters are supplied.
            mRetryCount = 0;
        }
        // Init fails on a null setup info or an empty EseeId, because the request cannot be built
        // without the id.
        return !(null == mSetupInfo || TextUtils.isEmpty(mSetupInfo.getEseeId()));
    }

    @Override
    protected void onTaskStart() {
        getDeviceThirdParam(mSetupInfo.getEseeId());
    }

    @Override
    protected void onTaskStop() {
        mIsRunning = false;
    }

    private void getDeviceThirdParam(String eseeId) {
        mTaskTag = EseeDeviceApi.getDeviceThirdParam(eseeId, new IHttpObserver<String>() {

            @Override
            public void onHttpSuccess(String s, String data) {
                // An empty tag means this request was already handled, so a repeated callback is
                // ignored.
                if (TextUtils.isEmpty(mTaskTag)) {
                    return;
                }
                mTaskTag = "";
                if (!mIsRunning) {
                    return;
                }
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mRequestType == LINKVISUAL) {
                        reTry();
                        return;
                    }
                    requestComplete(-32, true);
                    return;
                }
                if (jObj != null) {
                    JSONObject json = jObj.optJSONObject("data");
                    if (json != null) {
                        // optInt yields 0 when thirdChannel is absent, so a response without it
                        // falls through the switch.
                        int thirdChannel = json.optInt("thirdChannel");
                        String thirdParam = json.optString("thirdParam");

                        TaskGetThirdParams.this.updateState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_SUCCESS);

                        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
                        if (collector == null) {
                            collector = new AddDeviceLogV3();
                        }

                        // Channel 1 is logged as thirdType 0 and channel 2 as thirdType 1. Only
                        // channel 2 can complete successfully.
                        switch (thirdChannel) {
                            case 1:
                                collector.thirdType(0);
                                break;
                            case 2:
                                collector.thirdType(1);

                                // Parsing happens only when the LINKVISUAL bit is set, which is
                                // the case for both ALL and LINKVISUAL. A thirdParam that fails to
                                // parse falls through to the checks below.
                                if (mRequestType == ALL || (mRequestType & LINKVISUAL) > 0) {
                                    ThirdParamLinkVisual param = JsonUtils.fromJson(thirdParam, ThirdParamLinkVisual.class);
                                    if (param != null) {
                                        ThirdDeviceInfo deviceInfo = mSetupInfo.getThirdDeviceInfo();
                                        if (deviceInfo == null) {
                                            deviceInfo = new ThirdDeviceInfo();
                                        }
                                        // The third device id is blanked and the channel is stored
                                        // as text, for example "2".
                                        deviceInfo.setThirdDeviceId("");
                                        deviceInfo.setThirdParam(param);
                                        deviceInfo.setThirdChannel(thirdChannel + "");
                                        mSetupInfo.setThirdDeviceInfo(deviceInfo);

                                        requestComplete(mSetupInfo, true);
                                        return;
                                    }
                                }

                                break;
                        }

                        // A LINKVISUAL-only request keeps retrying until usable parameters arrive.
                        // Any other request completes at once with -37.
                        if (mRequestType == LINKVISUAL) {
                            reTry();
                            return;
                        }

                        requestComplete(-37, true);
                        return;
                    }
                    // A response without a data object counts as empty: it is retried for
                    // LINKVISUAL-only requests and otherwise completes with -32.
                    updateState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_SUCCESS_EMPTY);
                    if (mRequestType == LINKVISUAL) {
                        reTry();
                        return;
                    }
                    requestComplete(-32, true);
                }
            }

            @Override
            public void onHttpError(String s, int errorCode, HttpError httpError) {
                if (TextUtils.isEmpty(mTaskTag)) {
                    return;
                }
                mTaskTag = "";
                if (!mIsRunning) {
                    return;
                }

                AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
                if (collector == null) {
                    collector = new AddDeviceLog();
                }

                collector.msg(httpError.getMessage());

                TaskGetThirdParams.this.updateState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_FAILED);
                if (mRequestType == LINKVISUAL) {
                    reTry();
                    return;
                }

                // Only negative HTTP codes are retried, and non-negative codes complete with -32
                // straight away. With RETRY_MAX_COUNT 3, failures one to three each restart after
                // RETRY_DELAY, and the fourth completes with -32.
                if (errorCode < 0) {
                    if (++mRetryCount <= RETRY_MAX_COUNT) {
                        JALog.i(TAG, "getDeviceThirdParam failed: retry [" + mRetryCount + "]");
                        requestRestart(RETRY_DELAY);
                        return;
                    }
                }
                requestComplete(-32, true);
            }
        });
    }

    /**
     * Shares mRetryCount with the error path, so one request can use up the retry budget across
     * different kinds of failure.
     */
    private void reTry() {
        if (++mRetryCount <= RETRY_MAX_COUNT) {
            JALog.i(TAG, "getDeviceThirdParam retry [" + mRetryCount + "]");
            requestRestart(RETRY_DELAY);
            return;
        }
        requestComplete(-32, true);
    }

    @Override
    protected boolean cancelDelay() {
        return true;
    }

}
