/*
 * Stand-in for the Aliyun IoT SDK's API client and the device cloud behind it (neither is served
 * here). It is a plain in-memory device cloud, not the real service: it keeps which accounts are
 * bound to which devices (owner or shared), nicknames and share keys, and answers each API path that
 * the app calls from that state. The caller is the account signed in through LoginBusiness; with no
 * session the request answers 401 and the credential manager's token-invalid listener is told.
 * An unknown path or version answers 404, a missing parameter 460, an operation the account may not
 * do 403. Answers come on the SDK's own thread, as the real client's do.
 */
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers each request by reading and changing static maps kept in this process, so every client
 * instance sees the same bindings, nicknames and share keys, and they last only as long as the
 * process. With the real SDK, that state is held by the cloud service the client calls. Requests
 * are answered one at a time on a single executor thread, each while holding the BINDINGS lock.
 */
public class IoTAPIClient {

    private static final ExecutorService SDK_THREAD = Executors.newSingleThreadExecutor();

    /** Each path the cloud answers, with its API version and required parameters. */
    private static final Map<String, String[]> APIS = new HashMap<>();

    static {
        APIS.put("/awss/time/window/user/bind", new String[]{"1.0.3", "productKey", "deviceName"});
        APIS.put("/uc/unbindAccountAndDev", new String[]{"1.0.2", "iotId"});
        APIS.put("/uc/generateShareQrCode", new String[]{"1.0.2", "iotIdList"});
        APIS.put("/uc/scanBindByShareQrCode", new String[]{"1.0.8", "qrKey"});
        APIS.put("/uc/unbindByManager", new String[]{"1.0.2", "targetIdentityId", "iotIdList"});
        APIS.put("/uc/listBindingByDev", new String[]{"1.0.2", "iotId", "pageNo", "pageSize", "owned"});
        APIS.put("/uc/setDeviceNickName", new String[]{"1.0.2", "iotId", "nickName"});
        APIS.put("/uc/listBindingByAccount", new String[]{"1.0.8", "pageNo", "pageSize", "owned"});
    }

    private static final Map<String, String[]> DEVICES = new HashMap<>(); // iotId -> productKey, deviceName, nickName
    private static final Map<String, Map<String, Boolean>> BINDINGS = new HashMap<>(); // iotId -> identity -> owned
    private static final Map<String, List<String>> SHARE_KEYS = new HashMap<>(); // qrKey -> owner, iotIds...

    public static void runOnSdkThread(Runnable runnable) {
        SDK_THREAD.execute(runnable);
    }

    public void send(IoTRequest request, IoTCallback callback) {
        runOnSdkThread(() -> {
            if (!IoTSmart.isInitialized()) {
                callback.onFailure(request, new IllegalStateException("IoTSmart is not initialized"));
                return;
            }
            IoTResponse response;
            try {
                synchronized (BINDINGS) {
                    response = answer(request);
                }
            } catch (JSONException e) {
                callback.onFailure(request, e);
                return;
            }
            callback.onResponse(request, response);
        });
    }

    private static IoTResponse answer(IoTRequest request) throws JSONException {
        String[] api = APIS.get(request.getPath());
        if (api == null || !api[0].equals(request.getAPIVersion())) {
            return new IoTResponse(404, null, "API not found: " + request.getPath());
        }
        Map<String, Object> params = request.getParams();
        for (String name : Arrays.asList(api).subList(1, api.length)) {
            if (params == null || params.get(name) == null) {
                return new IoTResponse(460, null, "request parameter error: " + name);
            }
        }
        String me = LoginBusiness.getIdentityId();
        if (me == null) {
            IoTTokenInvalidListener listener = IoTCredentialManageImpl.getInstance(null).getIotTokenInvalidListener();
            if (listener != null) {
                listener.onIoTTokenInvalid();
            }
            return new IoTResponse(401, null, "identityId is blank");
        }
        switch (request.getPath()) {
            case "/awss/time/window/user/bind":
                return bind(me, (String) params.get("productKey"), (String) params.get("deviceName"));
            case "/uc/unbindAccountAndDev":
                return unbind(me, (String) params.get("iotId"));
            case "/uc/generateShareQrCode":
                return generateShareQrCode(me, ids(params.get("iotIdList")));
            case "/uc/scanBindByShareQrCode":
                return scanBindByShareQrCode(me, (String) params.get("qrKey"));
            case "/uc/unbindByManager":
                return unbindByManager(me, (String) params.get("targetIdentityId"), ids(params.get("iotIdList")));
            case "/uc/listBindingByDev":
                return listBindingByDev(me, (String) params.get("iotId"), params);
            case "/uc/setDeviceNickName":
                return setNickName(me, (String) params.get("iotId"), (String) params.get("nickName"));
            default:
                return listBindingByAccount(me, params);
        }
    }

    private static IoTResponse bind(String me, String productKey, String deviceName) {
        String iotId = UUID.nameUUIDFromBytes((productKey + "/" + deviceName).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        Map<String, Boolean> bindings = BINDINGS.get(iotId);
        if (bindings != null && !bindings.isEmpty() && !Boolean.TRUE.equals(bindings.get(me))) {
            return forbidden("device is bound by another account");
        }
        DEVICES.putIfAbsent(iotId, new String[]{productKey, deviceName, deviceName});
        BINDINGS.computeIfAbsent(iotId, k -> new LinkedHashMap<>()).put(me, true);
        return ok(iotId);
    }

    private static IoTResponse unbind(String me, String iotId) throws JSONException {
        Map<String, Boolean> bindings = BINDINGS.get(iotId);
        if (bindings == null || !bindings.containsKey(me)) {
            return forbidden("device is not bound to this account");
        }
        if (bindings.get(me)) {
            bindings.clear();
        } else {
            bindings.remove(me);
        }
        return ok(new JSONObject().put("iotId", iotId));
    }

    private static IoTResponse generateShareQrCode(String me, List<String> iotIds) throws JSONException {
        if (!ownsAll(me, iotIds)) {
            return forbidden("only the owner can share a device");
        }
        String qrKey = UUID.randomUUID().toString().replace("-", "");
        List<String> share = new ArrayList<>();
        share.add(me);
        share.addAll(iotIds);
        SHARE_KEYS.put(qrKey, share);
        return ok(new JSONObject().put("qrKey", qrKey));
    }

    private static IoTResponse scanBindByShareQrCode(String me, String qrKey) throws JSONException {
        List<String> share = SHARE_KEYS.get(qrKey);
        if (share == null || share.get(0).equals(me)) {
            return forbidden("invalid share key");
        }
        List<String> iotIds = share.subList(1, share.size());
        for (String iotId : iotIds) {
            BINDINGS.get(iotId).putIfAbsent(me, false);
        }
        return ok(new JSONObject().put("iotIdList", new JSONArray(iotIds)));
    }

    private static IoTResponse unbindByManager(String me, String target, List<String> iotIds) throws JSONException {
        if (!ownsAll(me, iotIds)) {
            return forbidden("only the owner can remove a share");
        }
        for (String iotId : iotIds) {
            BINDINGS.get(iotId).remove(target, false);
        }
        return ok(new JSONObject().put("iotIdList", new JSONArray(iotIds)));
    }

    private static IoTResponse listBindingByDev(String me, String iotId, Map<String, Object> params) throws JSONException {
        if (!ownsAll(me, ids(iotId))) {
            return forbidden("only the owner can list a device's bindings");
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Boolean> binding : BINDINGS.get(iotId).entrySet()) {
            list.put(new JSONObject().put("identityId", binding.getKey()).put("owned", binding.getValue() ? 1 : 0));
        }
        return ok(page(list, params));
    }

    private static IoTResponse setNickName(String me, String iotId, String nickName) {
        Map<String, Boolean> bindings = BINDINGS.get(iotId);
        if (bindings == null || !bindings.containsKey(me)) {
            return forbidden("device is not bound to this account");
        }
        DEVICES.get(iotId)[2] = nickName;
        return ok(null);
    }

    private static IoTResponse listBindingByAccount(String me, Map<String, Object> params) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Map<String, Boolean>> device : BINDINGS.entrySet()) {
            Boolean owned = device.getValue().get(me);
            if (owned != null) {
                String[] info = DEVICES.get(device.getKey());
                list.put(new JSONObject().put("iotId", device.getKey()).put("productKey", info[0])
                        .put("deviceName", info[1]).put("nickName", info[2]).put("owned", owned ? 1 : 0));
            }
        }
        return ok(page(list, params));
    }

    /** Keeps the rows whose "owned" matches the request's, then cuts out the requested page. */
    private static JSONObject page(JSONArray rows, Map<String, Object> params) throws JSONException {
        int owned = (Integer) params.get("owned");
        int pageNo = (Integer) params.get("pageNo");
        int pageSize = (Integer) params.get("pageSize");
        JSONArray matching = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("owned") == owned) {
                matching.put(rows.getJSONObject(i));
            }
        }
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(matching.length(), pageNo * pageSize); i++) {
            page.put(matching.get(i));
        }
        return new JSONObject().put("total", matching.length()).put("pageNo", pageNo)
                .put("pageSize", pageSize).put("data", page);
    }

    private static boolean ownsAll(String me, List<String> iotIds) {
        for (String iotId : iotIds) {
            Map<String, Boolean> bindings = BINDINGS.get(iotId);
            if (bindings == null || !Boolean.TRUE.equals(bindings.get(me))) {
                return false;
            }
        }
        return !iotIds.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(Object value) {
        return value instanceof List ? (List<String>) value : Collections.singletonList((String) value);
    }

    private static IoTResponse ok(Object data) {
        return new IoTResponse(200, data, "success");
    }

    private static IoTResponse forbidden(String message) {
        return new IoTResponse(403, null, message);
    }
}
