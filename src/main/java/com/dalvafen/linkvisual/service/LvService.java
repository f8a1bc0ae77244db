/*
 * Connects the ThirdService contract to the IoTSmart SDK. initService configures and starts the
 * SDK, and registers a listener that logs in again through IotAPIManager whenever the IoT token
 * becomes invalid. login trades an auth code through the SDK's login adapter. Every device
 * operation builds a parameter map and sends it with IotAPIManager.requestIotAPI, using a fixed
 * path and API version. Each answer arrives asynchronously and becomes exactly one
 * BindDeviceCallback call: onFailure for a request exception, onResponseSuccess for code 200, and
 * onResponseFail otherwise. The class holds no state between calls, so operations are independent
 * of one another.
 */
package com.dalvafen.linkvisual.service;

import android.app.Application;

import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.login.ILoginAdapter;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.nordatra.base.log.JALog;
import com.dalvafen.bussiness.thirdService.ThirdService;
import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.bussiness.thirdService.listener.LoginCallback;
import com.dalvafen.linkvisual.api.IotAPIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LvService implements ThirdService {

    private static final String TAG = "LvService";

    @Override
    public void initService(Application application) {
        try {
            GlobalConfig.getInstance().setApiEnv("release");
            GlobalConfig.getInstance().setBoneEnv("test");
            IoTSmart.setProductScope("product_scope_all");
            IoTSmart.init((AApplication) application);
            // getLanguage yields only the language part of the default locale, such as "tr" or
            // "de". Only a tr prefix triggers the override. Any other language, for example "de",
            // makes no setLanguage call here.
            String language = Locale.getDefault().getLanguage();
            if (language.startsWith("tr")) { // Turkish falls back to en-US
                IoTSmart.setLanguage("en-US");
            }
            AlcsCoAP.setLogLevelEx(4);
            // The listener calls lvLogin with a null callback, so a re-login started by an invalid
            // token reports to no caller. Callers see only the effect on later requests.
            IoTCredentialManageImpl.getInstance(application).setIotTokenInvalidListener(new IoTTokenInvalidListener() {
                @Override
                public void onIoTTokenInvalid() {
                    IotAPIManager.getInstance().lvLogin(null);
                }
            });
        } catch (Exception e) {
            JALog.i(TAG, "initService failed: " + e);
        }
    }

    @Override
    public void checkService() {

    }

    /**
     * The SDK's success or failure is passed on unchanged. loginCallback may be null, so every
     * path checks it. When no adapter is registered, the failure is reported at once on the
     * calling thread with code -999 and logged under TAG, and no request is made.
     */
    @Override
    public void login(String auth, LoginCallback loginCallback) {
        ILoginAdapter adapter = LoginBusiness.getLoginAdapter();
        if (null != adapter) {
            adapter.authCodeLogin(auth, new ILoginCallback() {
                @Override
                public void onLoginSuccess() {
                    if (null != loginCallback) {
                        loginCallback.onLoginSuccess();
                    }
                }

                @Override
                public void onLoginFailed(int code, String message) {
                    if (null != loginCallback) {
                        loginCallback.onLoginFailed(code, message);
                    }
                }
            });
        } else {
            if (null != loginCallback) {
                loginCallback.onLoginFailed(-999, "Login adapter is NULL.");
            }
            JALog.i(TAG, "Login adapter is NULL.");
        }
    }

    @Override
    public void bindDevice(String lvUUID, String productKey, String deviceName, final BindDeviceCallback bindDeviceCallback) {
        Map<String,Object> request = new HashMap<String, Object>();
        request.put("productKey", productKey);
        request.put("deviceName",deviceName);

        IotAPIManager.getInstance().requestIotAPI("/awss/time/window/user/bind", "1.0.3", request, new IotAPIManager.ResultCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                bindDeviceCallback.onFailure();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                if (code == 200) {
                    bindDeviceCallback.onResponseSuccess(code, ioTResponse.getData().toString());
                }
                else {
                    bindDeviceCallback.onResponseFail(code, ioTResponse.getMessage());
                }

            }
        });
    }

    @Override
    public void unbindDevice(String lvUUID, final BindDeviceCallback bindDeviceCallback) {
        Map<String,Object> request = new HashMap<String, Object>();
        request.put("iotId", lvUUID);

        IotAPIManager.getInstance().requestIotAPI("/uc/unbindAccountAndDev", "1.0.2", request, new IotAPIManager.ResultCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                bindDeviceCallback.onFailure();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                if (code == 200) {
                    Object data = ioTResponse.getData();
                    bindDeviceCallback.onResponseSuccess(code, data != null ? data.toString() : null);
                }
                else {
                    bindDeviceCallback.onResponseFail(code, ioTResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void genShareQRCode(String lvUUID, final BindDeviceCallback bindDeviceCallback) {

        List<String> ids = new ArrayList<String>(1);
        ids.add(lvUUID);
        Map<String,Object> request = new HashMap<String, Object>();
        request.put("iotIdList", ids);

        IotAPIManager.getInstance().requestIotAPI("/uc/generateShareQrCode", "1.0.2", request, new IotAPIManager.ResultCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                bindDeviceCallback.onFailure();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                Object object = ioTResponse.getData();
                String json = null;
                if (object != null) {
                    json = object.toString();
                }
                if (code == 200) {
                    bindDeviceCallback.onResponseSuccess(code, json);
                }
                else {
                    bindDeviceCallback.onResponseFail(code, ioTResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void addShareDev(String qrKey, final BindDeviceCallback bindDeviceCallback) {
        Map<String,Object> request = new HashMap<String, Object>();
        request.put("qrKey", qrKey);

        IotAPIManager.getInstance().requestIotAPI("/uc/scanBindByShareQrCode", "1.0.8", request, new IotAPIManager.ResultCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                bindDeviceCallback.onFailure();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                Object object = ioTResponse.getData();
                String json = null;
                if (object != null) {
                    json = object.toString();
                }
                if (code == 200) {
                    bindDeviceCallback.onResponseSuccess(code, json);
                }
                else {
                    bindDeviceCallback.onResponseFail(code, ioTResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void deleteDevOfShareOut(String lvUUID, String userLvId, final BindDeviceCallback bindDeviceCallback) {
        List<String> ids = new ArrayList<String>();
        ids.add(lvUUID);

        Map<String,Object> request = new HashMap<String, Object>();
        request.put("targetIdentityId", userLvId);
        request.put("iotIdList", ids);

        IotAPIManager.getInstance().requestIotAPI("/uc/unbindByManager", "1.0.2", request, new IotAPIManager.ResultCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                bindDeviceCallback.onFailure();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                if (code == 200) {
                    Object data = ioTResponse.getData();
                    bindDeviceCallback.onResponseSuccess(code, data != null ? data.toString() : null);
                }
                else {
                    bindDeviceCallback.onResponseFail(code, ioTResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void listBindingByDev(String lvUUID, final BindDeviceCallback bindDeviceCallback) {
        Map<String,Object> request = new HashMap<String, Object>();
        request.put("iotId", lvUUID);
        request.put("pageNo", 1);
        request.put("pageSize", 100);
        request.put("owned", 0);

        IotAPIManager.getInstance().requestIotAPI("/uc/listBindingByDev", "1.0.2", request, new IotAPIManager.ResultCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                bindDeviceCallback.onFailure();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                if (code == 200) {
                    bindDeviceCallback.onResponseSuccess(code, ioTResponse.getData().toString());
                }
                else {
                    bindDeviceCallback.onResponseFail(code, ioTResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void setNickName(String lvUUID, String nickName, final BindDeviceCallback bindDeviceCallback) {
        Map<String,Object> request = new HashMap<String, Object>();
        request.put("iotId", lvUUID);
        request.put("nickName", nickName);
        IotAPIManager.getInstance().requestIotAPI("/uc/setDeviceNickName", "1.0.2", request, new IotAPIManager.ResultCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                bindDeviceCallback.onFailure();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                if (code == 200) {
                    Object data = ioTResponse.getData();
                    bindDeviceCallback.onResponseSuccess(code, data != null ? data.toString() : null);
                }
                else {
                    bindDeviceCallback.onResponseFail(code, ioTResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void systemLanguageChange(String language) {
        if (language.startsWith("tr")) {
            IoTSmart.setLanguage("en-US");
        } else {
            IoTSmart.setLanguage(language);
        }
    }

    @Override
    public void listBindingByAccount(final BindDeviceCallback bindDeviceCallback) {
        Map<String,Object> request = new HashMap<String, Object>();
        request.put("thingType", "DEVICE");
        request.put("nodeType", "DEVICE");
        request.put("pageNo", 1);
        request.put("pageSize", 100);
        request.put("owned", 1);
        IotAPIManager.getInstance().requestIotAPI("/uc/listBindingByAccount", "1.0.8", request, new IotAPIManager.ResultCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                bindDeviceCallback.onFailure();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                if (200 == code) {
                    bindDeviceCallback.onResponseSuccess(code, ioTResponse.getData().toString());
                } else {
                    bindDeviceCallback.onResponseFail(code, ioTResponse.getMessage());
                }
            }
        });
    }
}
