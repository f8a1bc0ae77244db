/*
 * Stand-in for the camera cloud's HTTP API server (the real one is not reachable here). One small
 * HTTP server on 127.0.0.1 that keeps its state in memory, seeded from a JSON file (see
 * stubs/data/api-seed.json), and answers each path the app calls by computing from that state:
 * a login checks the account's password and opens a session, a delete removes the account. Every
 * request is a JSON POST; every reply is {"ack": code, "msg": text, "data": value}, ack 200 on
 * success. The app's server setting (JAHttpManager.SERVER_SETTING) is pointed at getUrl().
 */
package com.dalvafen.apiserver;

import com.dalvafen.http.http.JAHttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class ApiServer {

    public static final String DEFAULT_SEED = "stubs/data/api-seed.json";

    public static final int ACK_NO_ACCOUNT = 3011;
    public static final int ACK_WRONG_PASSWORD = 3208;
    public static final int ACK_BAD_TOKEN = 3001;
    public static final int ACK_PHONE_MISMATCH = 3012;
    public static final int ACK_BAD_REQUEST = 400;
    public static final int ACK_NO_PATH = 404;
    public static final int ACK_NO_CONTRACT = 3301;

    /** One answer: the ack code, a message and the data. */
    private static class Reply {
        final int ack;
        final String msg;
        final Object data;
        /** Fields that go beside ack and msg at the top of the answer (the OpenAPI form). */
        final Map<String, Object> fields = new LinkedHashMap<>();

        Reply(int ack, String msg, Object data) {
            this.ack = ack;
            this.msg = msg;
            this.data = data;
        }

        Reply with(String name, Object value) {
            fields.put(name, value);
            return this;
        }
    }

    private final Gson mGson = new Gson();
    private final SecureRandom mRandom = new SecureRandom();
    private final HttpServer mServer;
    private final Map<String, Function<JsonObject, Reply>> mPaths = new HashMap<>();

    // The state: accounts by name, sessions (access token -> account), the last SMS code per
    // phone, and the uploaded cancellation logs.
    private final Map<String, JsonObject> mAccounts = new LinkedHashMap<>();
    private final Map<String, String> mSessions = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final List<JsonObject> mCancellationLogs = new ArrayList<>();
    // The auto-renew contracts, each {"account", "contract_id", "contract_num", "app_id",
    // "pay_type", "eseeid", "channel", "iccid", "service", "state": "active" or "stopped"}.
    private final List<JsonObject> mContracts = new ArrayList<>();

    // The devices of all accounts (each names its "account"), and the push mappings as
    // "account/eseeid".
    private final List<JsonObject> mDevices = new ArrayList<>();
    private final java.util.Set<String> mPushMappings = new java.util.HashSet<>();
    // The stored global info of devices by connect key ({"connectKey", "deviceType", "fwVersion",
    // "channelCount"}), and the accounts' cloud services, each {"account", "service_id",
    // "service_name", "type" (1 cloud storage), "eseeid" (the device using it, "" for none),
    // "network_type" (1 LTE, 0 other), "models" (the models it may move to; absent for any)}.
    private final Map<String, JsonObject> mGlobalInfo = new HashMap<>();
    private final List<JsonObject> mCloudServices = new ArrayList<>();

    private ApiServer(JsonObject seed) throws IOException {
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            mAccounts.put(account.get("account").getAsString(), account);
            if (account.has("access_token")) {
                mSessions.put(account.get("access_token").getAsString(), account.get("account").getAsString());
            }
        }
        if (seed.has("contracts")) {
            for (JsonElement element : seed.getAsJsonArray("contracts")) {
                mContracts.add(element.getAsJsonObject());
            }
        }
        if (seed.has("devices")) {
            for (JsonElement element : seed.getAsJsonArray("devices")) {
                mDevices.add(element.getAsJsonObject());
            }
        }
        if (seed.has("push_mappings")) {
            for (JsonElement element : seed.getAsJsonArray("push_mappings")) {
                JsonObject mapping = element.getAsJsonObject();
                mPushMappings.add(mapping.get("account").getAsString() + "/" + mapping.get("eseeid").getAsString());
            }
        }
        if (seed.has("global_device_info")) {
            for (JsonElement element : seed.getAsJsonArray("global_device_info")) {
                mGlobalInfo.put(element.getAsJsonObject().get("connectKey").getAsString(), element.getAsJsonObject());
            }
        }
        if (seed.has("cloud_services")) {
            for (JsonElement element : seed.getAsJsonArray("cloud_services")) {
                mCloudServices.add(element.getAsJsonObject());
            }
        }
        mPaths.put("/openapi/device/list-v3", this::deviceListV3);
        mPaths.put("/openapi/device/global-info/read", this::readGlobalInfo);
        mPaths.put("/openapi/device/global-info/save", this::saveGlobalInfo);
        mPaths.put("/v1/device/version", this::deviceVersion);
        mPaths.put("/v1/cloud/transferable-services", this::transferableServices);
        mPaths.put("/v1/push/mapping/status", params -> pushMapping(params, null));
        mPaths.put("/v1/push/mapping/map", params -> pushMapping(params, true));
        mPaths.put("/v1/push/mapping/unmap", params -> pushMapping(params, false));
        mPaths.put("/v1/user/login", this::login);
        mPaths.put("/v1/user/delete", this::delete);
        mPaths.put("/v1/user/sms-code", this::smsCode);
        mPaths.put("/v1/log/cancellation", this::cancellationLog);
        mPaths.put("/v1/contract/stop", this::stopContract);

        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
    }

    /** Starts a server on a free port, seeded from the file. */
    public static ApiServer start(String seedFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        ApiServer server = new ApiServer(JsonParser.parseString(text).getAsJsonObject());
        server.mServer.start();
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The cancellation logs uploaded so far, as {"account": name, "log": [entries]}. */
    public synchronized List<JsonObject> getCancellationLogs() {
        return new ArrayList<>(mCancellationLogs);
    }

    /** The state of the contract with this id ("active" or "stopped"), or null if there is none. */
    public synchronized String getContractState(String contractId) {
        for (JsonObject contract : mContracts) {
            if (contract.get("contract_id").getAsString().equals(contractId)) {
                return contract.get("state").getAsString();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        Function<JsonObject, Reply> path = mPaths.get(exchange.getRequestURI().getPath());
        if (path == null || !"POST".equals(exchange.getRequestMethod())) {
            reply = new Reply(ACK_NO_PATH, "no such path", null);
        } else {
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject params = JsonParser.parseString(body).getAsJsonObject();
                synchronized (this) {
                    reply = path.apply(params);
                }
            } catch (RuntimeException e) {
                reply = new Reply(ACK_BAD_REQUEST, "bad request: " + e.getMessage(), null);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ack", reply.ack);
        answer.put("msg", reply.msg);
        answer.put("data", reply.data);
        answer.putAll(reply.fields);
        byte[] bytes = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(JsonObject params, String name) {
        JsonElement value = params.get(name);
        if (value == null || value.isJsonNull()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value.getAsString();
    }

    private Reply login(JsonObject params) {
        JsonObject account = mAccounts.get(text(params, "account"));
        if (account == null) {
            return new Reply(ACK_NO_ACCOUNT, "no such account", null);
        }
        if (!account.get("password").getAsString().equals(text(params, "password"))) {
            return new Reply(ACK_WRONG_PASSWORD, "wrong password", null);
        }
        String token = UUID.randomUUID().toString();
        mSessions.put(token, account.get("account").getAsString());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", token);
        data.put("expires_in", 7 * 24 * 3600);
        return new Reply(JAHttpManager.ACK_OK, "ok", data);
    }

    private Reply delete(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        mAccounts.remove(name);
        mSessions.values().removeIf(name::equals);
        return new Reply(JAHttpManager.ACK_OK, "ok", name);
    }

    private Reply smsCode(JsonObject params) {
        JsonObject account = mAccounts.get(text(params, "account"));
        if (account == null) {
            return new Reply(ACK_NO_ACCOUNT, "no such account", null);
        }
        String phone = text(params, "phone");
        if (!account.has("mobile") || !account.get("mobile").getAsString().equals(phone)) {
            return new Reply(ACK_PHONE_MISMATCH, "phone is not the account's", null);
        }
        mSmsCodes.put(phone, String.format("%06d", mRandom.nextInt(1000000)));
        return new Reply(JAHttpManager.ACK_OK, "sent", phone);
    }

    private Reply cancellationLog(JsonObject params) {
        JsonArray log = params.getAsJsonArray("log");
        if (log == null) {
            throw new IllegalArgumentException("missing log");
        }
        mCancellationLogs.add(params);
        return new Reply(JAHttpManager.ACK_OK, "ok", String.valueOf(mCancellationLogs.size()));
    }

    /**
     * Stops one of the signed-in account's contracts. A contract that is not active, or whose
     * number, app or pay type differ from the request, is refused with success false.
     */
    private Reply stopContract(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        String id = text(params, "contract_id");
        for (JsonObject contract : mContracts) {
            if (!contract.get("account").getAsString().equals(name) || !contract.get("contract_id").getAsString().equals(id)) {
                continue;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            boolean matches = contract.get("contract_num").getAsString().equals(text(params, "contract_num"))
                    && contract.get("app_id").getAsString().equals(text(params, "app_id"))
                    && contract.get("pay_type").getAsInt() == params.get("pay_type").getAsInt();
            boolean stop = matches && "active".equals(contract.get("state").getAsString());
            if (stop) {
                contract.addProperty("state", "stopped");
            }
            data.put("success", stop);
            return new Reply(JAHttpManager.ACK_OK, stop ? "ok" : matches ? "contract not active" : "contract does not match", data);
        }
        return new Reply(ACK_NO_CONTRACT, "no such contract", null);
    }

    /** The devices of the token's account, without the account field. */
    private Reply deviceListV3(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject device : mDevices) {
            if (name.equals(device.get("account").getAsString())) {
                JsonObject copy = device.deepCopy();
                copy.remove("account");
                list.add(copy);
            }
        }
        return new Reply(JAHttpManager.ACK_OK, "ok", null).with("list", list);
    }

    /** Reads (map null) or sets whether the device's alarms are pushed to the token's account. */
    private Reply pushMapping(JsonObject params, Boolean map) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        String key = name + "/" + text(params, "eseeid");
        if (Boolean.TRUE.equals(map)) {
            mPushMappings.add(key);
        } else if (Boolean.FALSE.equals(map)) {
            mPushMappings.remove(key);
        }
        return new Reply(JAHttpManager.ACK_OK, "ok", mPushMappings.contains(key));
    }

    /** Whether the device's alarms are pushed to the account. */
    public synchronized boolean isPushMapped(String account, String eseeId) {
        return mPushMappings.contains(account + "/" + eseeId);
    }

    /** The stored global info of the device, or null. */
    public synchronized JsonObject getGlobalDeviceInfo(String connectKey) {
        return mGlobalInfo.get(connectKey);
    }

    /** The stored info with the connect key; only the key when none is stored. */
    private Reply readGlobalInfo(JsonObject params) {
        String key = text(params, "connect_key");
        Reply reply = new Reply(JAHttpManager.ACK_OK, "ok", null).with("connectKey", key);
        JsonObject info = mGlobalInfo.get(key);
        if (info != null) {
            for (Map.Entry<String, JsonElement> entry : info.entrySet()) {
                reply.with(entry.getKey(), entry.getValue());
            }
        }
        return reply;
    }

    private Reply saveGlobalInfo(JsonObject params) {
        JsonObject info = new JsonObject();
        info.addProperty("connectKey", text(params, "connect_key"));
        info.add("deviceType", params.get("device_type"));
        info.add("fwVersion", params.get("fw_version"));
        info.add("channelCount", params.get("channel_count"));
        mGlobalInfo.put(info.get("connectKey").getAsString(), info);
        Reply reply = new Reply(JAHttpManager.ACK_OK, "ok", null);
        for (Map.Entry<String, JsonElement> entry : info.entrySet()) {
            reply.with(entry.getKey(), entry.getValue());
        }
        return reply;
    }

    /** Model ("module"), firmware and channel count of each known device among the ids. */
    private Reply deviceVersion(JsonObject params) {
        JsonArray list = new JsonArray();
        for (JsonElement id : params.getAsJsonArray("eseeids")) {
            for (JsonObject device : mDevices) {
                if (device.get("eseeid").getAsString().equals(id.getAsString())) {
                    JsonObject info = new JsonObject();
                    info.add("eseeid", device.get("eseeid"));
                    info.addProperty("module", device.has("module") ? device.get("module").getAsString() : "");
                    info.addProperty("fwversion", device.has("fwversion") ? device.get("fwversion").getAsString() : "");
                    info.add("ch_count", device.get("channel_count"));
                    list.add(info);
                }
            }
        }
        return new Reply(JAHttpManager.ACK_OK, "ok", list);
    }

    /**
     * The account's services of the type that no device uses, each with the queried devices of the
     * account that it may move to: same network type, and a model it lists (when it lists any).
     */
    private Reply transferableServices(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        int type = params.get("type").getAsInt();
        JsonArray services = new JsonArray();
        for (JsonObject service : mCloudServices) {
            if (!service.get("account").getAsString().equals(name) || service.get("type").getAsInt() != type
                    || !service.get("eseeid").getAsString().isEmpty()) {
                continue;
            }
            JsonArray approved = new JsonArray();
            for (JsonElement element : params.getAsJsonArray("devices")) {
                JsonObject query = element.getAsJsonObject();
                String id = query.get("deviceId").getAsString();
                boolean own = false;
                for (JsonObject device : mDevices) {
                    own |= device.get("eseeid").getAsString().equals(id) && device.get("account").getAsString().equals(name);
                }
                if (own && query.get("networkType").getAsInt() == service.get("network_type").getAsInt()
                        && (!service.has("models") || service.getAsJsonArray("models").contains(query.get("deviceModel")))) {
                    approved.add(id);
                }
            }
            JsonObject bean = new JsonObject();
            bean.add("serviceId", service.get("service_id"));
            bean.add("serviceName", service.get("service_name"));
            bean.add("serviceApprovedDevices", approved);
            services.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("services", services);
        return new Reply(JAHttpManager.ACK_OK, "ok", data);
    }
}
