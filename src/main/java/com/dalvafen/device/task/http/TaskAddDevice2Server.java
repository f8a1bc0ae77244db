/*
 * Registers the device under the user's account through the OpenAPI device controller, using the
 * access token and setup info passed to onTaskInit. The tag of the pending HTTP call is kept so
 * onTaskStop can remove it. The callback clears the tag and ignores results once the task has
 * stopped. Result code 1 means a reply arrived and its ack decides success, -1 is reported as a
 * timeout, and anything else as an error. Some error replies also write their description into the
 * add-device log collector.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordatra.base.log.JALog;
import com.dalvafen.bussiness.thirdService.ThirdServiceManager;
import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.AddDeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;

import java.io.IOException;

public class TaskAddDevice2Server extends BaseTask {

    private static final String TAG = "MyTaskAddDevice2Server";
    private DeviceSetupInfo mSetupInfo;
    private long mHttpTag;
    private String mAccessToken;

    public TaskAddDevice2Server(Context applicationContext, DeviceSetupTag tag, int totalTime) {
        super(applicationContext, tag, totalTime);
    }

    @Override
    protected boolean onTaskInit(Object... objects) {
        // Argument 0 is the access token and argument 1 the setup info. A cast or index failure is
        // caught and leaves mSetupInfo null, so init returns false.
        if (null != objects) {
            try {
                mAccessToken = (String) objects[0];
                mSetupInfo = (DeviceSetupInfo) objects[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null != mSetupInfo;
    }

    @Override
    protected void onTaskStart() {
        addDevice2Server();
    }

    @Override
    protected void onTaskStop() {
        // The tag is positive only while a request is pending, because the callback resets it to
        // 0.
        if (mHttpTag > 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
    }

    private void addDevice2Server() {
        String eseeId = mSetupInfo.getEseeId();
        int deviceType = mSetupInfo.getDeviceType();
        int channelCount = mSetupInfo.getChannelCount();

        //TUTKId 与 eseeId 不一致时不上报设备类型和通道数
        if (!DeviceSetupInfo.isLocalAPI) {
            if(mSetupInfo.getTutkId() == null || !mSetupInfo.getTutkId().equals(eseeId)) {
                deviceType = 0;
                channelCount = 0;
            }
        }

        String password = mSetupInfo.getDevicePassword();
        boolean shareMode = mSetupInfo.shouldAddWithShareMode();
        if (shareMode && mSetupInfo.getAddMode() == 3) {
            // 该添加方式不使用共享模式
            shareMode = false;
        }
        String thirdNum = mSetupInfo.getSerialId();
        JALog.i(TAG, "添加设备至服务器：" + mSetupInfo.getEseeId()
                + " / " + mSetupInfo.getType() + " / " + shareMode);
        //添加设备
        mHttpTag = OpenAPIManager.getInstance().getDeviceController()
                .addDevice(mAccessToken, mSetupInfo.getEseeId(), mSetupInfo.getTutkId(),
                        mSetupInfo.getDeviceUser(), password, mSetupInfo.getDeviceNick(), deviceType,
                        channelCount, mSetupInfo.getDetail(), thirdNum, shareMode,
                        AddDeviceInfo.class, new JAResultListener<Integer, AddDeviceInfo>() {
                    @Override
                    public void onResultBack(Integer code, AddDeviceInfo addDeviceInfo, IOException e) {
                        // The tag is cleared before the running check, so a finished call is never
                        // removed later even when the result is ignored.
                        mHttpTag = 0L;
                        if (!mIsRunning)
                            return;
                        if (code == 1) {
                            // In local API mode the ack is not inspected, and the task completes
                            // with a null result.
                            if (DeviceSetupInfo.isLocalAPI) {
                                JALog.i(TAG, "添加设备成功[体验模式]");
                                requestComplete(null, true);
                            } else if ("200".equals(addDeviceInfo.getAck())
                                    && null != addDeviceInfo.getData()) {
                                // 记录添加设备结果
                                JALog.i(TAG, "添加设备成功：" + addDeviceInfo.getData().getDeviceId()
                                        + " / " + addDeviceInfo.getData().getAddMode());
                                // Completes with the server-assigned device id. The nickname
                                // update below runs afterwards and cannot change this result.
                                requestComplete(addDeviceInfo.getData().getDeviceId(), true);

                                //修改设备备注信息
                                ThirdDeviceInfo thirdDeviceInfo = mSetupInfo.getThirdDeviceInfo();
                                // Only third channel "2" gets the nickname pushed. The callbacks
                                // are empty, so a failure there is not reported.
                                if (thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel())) {
                                    ThirdServiceManager.getInstance().setNickName(thirdDeviceInfo.getThirdDeviceId(), mSetupInfo.getDeviceNick(), new BindDeviceCallback() {
                                        @Override
                                        public void onFailure() {

                                        }

                                        @Override
                                        public void onResponseFail(int errorCode, String errorMessage) {

                                        }

                                        @Override
                                        public void onResponseSuccess(int errorCode, String errorMessage) {
                                        }
                                    });
                                }
                            } else if ("521".equals(addDeviceInfo.getAck())) {
                                // Ack "521" is reported as the code -5 instead of the response
                                // object.
                                requestError(-5);
                            } else {
                                // For ack "604" the server's desc text is logged before the
                                // generic error is raised.
                                if ("604".equals(addDeviceInfo.getAck())) {
                                    //记录添加设备结果
                                    recordAddDesc(addDeviceInfo);
                                }
                                JALog.i(TAG, "添加设备失败：" + addDeviceInfo.getAck()
                                        + " --> " + addDeviceInfo.getMsg());
                                requestError(addDeviceInfo);
                            }
                        } else if (code == -1) {
                            // The exception is passed when there is one; otherwise the response is
                            // passed.
                            if (null != e) {
                                requestTimeout(e, false);
                            } else {
                                requestTimeout(addDeviceInfo, false);
                            }
                        } else {
                            // The error is reported first. When a response exists, its
                            // error_description is added to the restored log collector, or to a
                            // new AddDeviceLog if none is restored.
                            requestError(addDeviceInfo);
                            if (null != addDeviceInfo){
                                AddDeviceLogCollector logCollector;
                                logCollector = AddDeviceLogCollector.restore();
                                if (logCollector == null){
                                    logCollector = new AddDeviceLog();
                                }
                                logCollector.msg(addDeviceInfo.getError_description());
                            }
                        }
                    }
                });
    }
     /**
      * Re-parses the response's string form as JSON and reads "desc". Any failure, such as a
      * non-JSON string or a missing field, is swallowed so logging cannot affect the task. Earlier
      * messages are cleaned before this one is written, and the fallback collector here is
      * AddDeviceLogV3.
      */
     private void recordAddDesc(AddDeviceInfo addDeviceInfo) {
        try {
            String obj = addDeviceInfo.toString();
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(obj).getAsJsonObject();
            String msg = jsonObj.get("desc").getAsString();
            if (!TextUtils.isEmpty(msg)) {
                AddDeviceLogCollector logCollector;
                logCollector = AddDeviceLogCollector.restore();
                if (logCollector == null){
                    logCollector = new AddDeviceLogV3();
                }
                logCollector.cleanMsg();
                logCollector.msg(msg);
            }
        } catch (Exception e) {
        }
    }
}
