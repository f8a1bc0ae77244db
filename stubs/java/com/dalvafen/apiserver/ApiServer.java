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
    public static final int ACK_NO_DEVICE = 3101;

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
    // The 4G SIM cards of the IoT card platform by device uid, each with its traffic packages
    // ("packages": [{"package_id", "package_name", "kind": 1 in use or 2 waiting, "flow" and "used"
    // in MB, "start_time", "stop_time" in seconds, "package_length" in days}]), and the path of
    // the picture shown for cards of other platforms, which this server serves.
    private final Map<String, JsonObject> mCards = new LinkedHashMap<>();
    private String mOtherCardImg;
    // The alarm messages, each {"eseeid", "time" (epoch seconds), "service": true for a message of
    // the cloud or AI service}.
    private final List<JsonObject> mAlarmMessages = new ArrayList<>();
    // The AI service packages of the devices, each {"eseeid", "service_id", "goods_name",
    // "start_day", "end_day"}: start and end in days from the server's start.
    private final List<JsonObject> mAIPackages = new ArrayList<>();
    // The app's ad settings, {"quickAppJump", "configuration4": {platform: [values]}}; the ad
    // positions an account is shown are its "ad_show_detail".
    private JsonObject mAdSetting = new JsonObject();
    private final long mStartMillis = System.currentTimeMillis();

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

    // The devices the maker registered (eseeid -> capabilities, trial status, third-party platform),
    // the pairing sessions (session -> account), the third-party ids and bindings (eseeid ->
    // {"third_id", "bound"}), the cloud status per channel, and the ads.
    private final Map<String, JsonObject> mFactoryDevices = new HashMap<>();
    private final Map<String, String> mPairSessions = new HashMap<>();
    private final Map<String, JsonObject> mThirdBindings = new HashMap<>();
    private final Map<String, JsonArray> mCloudStatus = new HashMap<>();
    private final List<JsonObject> mAds = new ArrayList<>();
    // The cloud events, each {"eseeid", "channel", "day" (0 today, 1 yesterday, ...), "start" and
    // "end" ("HH:mm:ss"), "type"}.
    private final List<JsonObject> mCloudEvents = new ArrayList<>();
    // The cloud orders, each {"account", "order_id", "eseeid", "channel", "goods_id", "state":
    // "unpaid" or "paid"}.
    private final List<JsonObject> mOrders = new ArrayList<>();
    private int mNextDeviceId = 1;

    private ApiServer(JsonObject seed) throws IOException {
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            mAccounts.put(account.get("account").getAsString(), account);
            if (account.has("access_token")) {
                mSessions.put(account.get("access_token").getAsString(), account.get("account").getAsString());
            }
        }
        if (seed.has("ad_setting")) {
            mAdSetting = seed.getAsJsonObject("ad_setting");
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
        if (seed.has("factory_devices")) {
            for (JsonElement element : seed.getAsJsonArray("factory_devices")) {
                mFactoryDevices.put(element.getAsJsonObject().get("eseeid").getAsString(), element.getAsJsonObject());
            }
        }
        if (seed.has("cloud_status")) {
            for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("cloud_status").entrySet()) {
                mCloudStatus.put(entry.getKey(), entry.getValue().getAsJsonArray());
            }
        }
        if (seed.has("advertisements")) {
            for (JsonElement element : seed.getAsJsonArray("advertisements")) {
                mAds.add(element.getAsJsonObject());
            }
        }
        if (seed.has("global_device_info")) {
            for (JsonElement element : seed.getAsJsonArray("global_device_info")) {
                mGlobalInfo.put(element.getAsJsonObject().get("connectKey").getAsString(), element.getAsJsonObject());
            }
        }
        if (seed.has("account_services")) {
            for (JsonElement element : seed.getAsJsonArray("account_services")) {
                mCloudServices.add(element.getAsJsonObject());
            }
        }
        mPaths.put("/openapi/device/list-v3", this::deviceListV3);
        mPaths.put("/openapi/device/global-info/read", this::readGlobalInfo);
        mPaths.put("/openapi/device/global-info/save", this::saveGlobalInfo);
        mPaths.put("/v1/device/version", this::deviceVersion);
        mPaths.put("/v1/cloud/transferable-services", this::transferableServices);
        mPaths.put("/openapi/device/add", this::addDevice);
        mPaths.put("/v1/device/session", this::pairSession);
        mPaths.put("/v1/device/third-param", this::thirdParam);
        mPaths.put("/v1/device/third-id", this::thirdId);
        mPaths.put("/v1/device/third-bind", this::thirdBind);
        mPaths.put("/v1/cloud/status", this::cloudStatus);
        mPaths.put("/v1/cloud/events", this::cloudEvents);
        if (seed.has("cloud_events")) {
            for (JsonElement element : seed.getAsJsonArray("cloud_events")) {
                mCloudEvents.add(element.getAsJsonObject());
            }
        }
        mPaths.put("/v1/ad/list", this::adList);
        mPaths.put("/v1/iot/card/trial-use", this::useCardTrial);
        mPaths.put("/v1/push/mapping/status", params -> pushMapping(params, null));
        mPaths.put("/v1/push/mapping/map", params -> pushMapping(params, true));
        mPaths.put("/v1/push/mapping/unmap", params -> pushMapping(params, false));
        mPaths.put("/v1/user/login", this::login);
        mPaths.put("/v1/user/delete", this::delete);
        mPaths.put("/v1/user/sms-code", this::smsCode);
        mPaths.put("/v1/log/cancellation", this::cancellationLog);
        mPaths.put("/v1/ad/setting", params -> new Reply(JAHttpManager.ACK_OK, "ok", mAdSetting));
        mPaths.put("/v1/ad/show-detail", this::adShowDetail);
        mPaths.put("/v1/contract/stop", this::stopContract);
        if (seed.has("alarm_messages")) {
            for (JsonElement element : seed.getAsJsonArray("alarm_messages")) {
                mAlarmMessages.add(element.getAsJsonObject());
            }
        }
        mPaths.put("/v1/alarm/exist", this::alarmExist);
        mPaths.put("/v1/contract/list", this::contractList);
        if (seed.has("lte_cards")) {
            for (JsonElement element : seed.getAsJsonArray("lte_cards")) {
                mCards.put(element.getAsJsonObject().get("uid").getAsString(), element.getAsJsonObject());
            }
            mOtherCardImg = seed.get("other_card_img").getAsString();
        }
        mPaths.put("/v1/iot/card/info", this::cardInfo);
        mPaths.put("/v1/iot/card/packages", this::cardPackages);
        mPaths.put("/v1/iot/card/other-img", this::otherCardImg);
        if (seed.has("ai_packages")) {
            for (JsonElement element : seed.getAsJsonArray("ai_packages")) {
                mAIPackages.add(element.getAsJsonObject());
            }
        }
        mPaths.put("/v1/ai/packages", this::aiPackages);

        if (seed.has("orders")) {
            for (JsonElement element : seed.getAsJsonArray("orders")) {
                mOrders.add(element.getAsJsonObject());
            }
        }
        mPaths.put("/v1/cloud/services", this::cloudServices);
        mPaths.put("/v1/order/unpaid", this::unpaidOrders);

        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.createContext("/img/", this::picture);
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

    /** The SIM card of the device, as the platform keeps it; changes to it are what the platform answers next. */
    public synchronized JsonObject getCard(String uid) {
        return mCards.get(uid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals(mOtherCardImg)) {
            // the other platforms' card picture, from stubs/data
            byte[] image = Files.readAllBytes(Paths.get("stubs/data/other-card.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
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

    private Reply adShowDetail(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        JsonObject account = mAccounts.get(name);
        return new Reply(JAHttpManager.ACK_OK, "ok", account.has("ad_show_detail") ? account.get("ad_show_detail") : new JsonObject());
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

    private boolean ownsDevice(String account, String eseeid) {
        for (JsonObject device : mDevices) {
            if (account.equals(device.get("account").getAsString()) && eseeid.equals(device.get("eseeid").getAsString())) {
                return true;
            }
        }
        return false;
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

    /**
     * Counts, per day (each 24 hours from one of day_starts), the messages of the listed devices that
     * belong to the token's account; service messages count only for the devices in service_uids.
     */
    private Reply alarmExist(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        JsonArray uids = JsonParser.parseString(text(params, "uids")).getAsJsonArray();
        JsonElement service = params.get("service_uids");
        JsonArray serviceUids = service == null || service.isJsonNull() ? new JsonArray()
                : JsonParser.parseString(service.getAsString()).getAsJsonArray();
        JsonArray starts = params.getAsJsonArray("day_starts");
        int[] counts = new int[starts.size()];
        for (JsonObject message : mAlarmMessages) {
            JsonElement id = message.get("eseeid");
            if (!uids.contains(id) || !ownsDevice(name, id.getAsString())
                    || message.has("service") && message.get("service").getAsBoolean() && !serviceUids.contains(id)) {
                continue;
            }
            long time = message.get("time").getAsLong();
            for (int i = 0; i < counts.length; i++) {
                long start = starts.get(i).getAsLong();
                if (time >= start && time < start + 24 * 3600) {
                    counts[i]++;
                }
            }
        }
        return new Reply(JAHttpManager.ACK_OK, "ok", counts);
    }

    /** The signed-in account's active contracts. */
    private Reply contractList(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject contract : mContracts) {
            if (contract.get("account").getAsString().equals(name) && "active".equals(contract.get("state").getAsString())) {
                list.add(contract);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return new Reply(JAHttpManager.ACK_OK, "ok", data);
    }

    /** The AI packages of a device, with their start and end times in milliseconds. */
    private Reply aiPackages(JsonObject params) {
        if (mSessions.get(text(params, "access_token")) == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        String eseeId = text(params, "eseeid");
        long day = 24L * 3600 * 1000;
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject pack : mAIPackages) {
            if (pack.get("eseeid").getAsString().equals(eseeId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("service_id", pack.get("service_id").getAsInt());
                item.put("goods_name", pack.get("goods_name").getAsString());
                item.put("start_time", mStartMillis + pack.get("start_day").getAsLong() * day);
                item.put("end_time", mStartMillis + pack.get("end_day").getAsLong() * day);
                list.add(item);
            }
        }
        return new Reply(JAHttpManager.ACK_OK, "ok", list);
    }

    /**
     * The device's card without its packages, with the traffic summed from them: the packages in
     * use give the whole and the used traffic and the latest stop time, the waiting ones the unused
     * traffic. A device without a card gets no data.
     */
    private Reply cardInfo(JsonObject params) {
        JsonObject card = mCards.get(text(params, "uid"));
        if (card == null) {
            return new Reply(JAHttpManager.ACK_OK, "no card", null);
        }
        JsonObject info = card.deepCopy();
        info.remove("packages");
        float all = 0, used = 0, unused = 0;
        long stop = 0;
        for (JsonElement element : card.getAsJsonArray("packages")) {
            JsonObject pack = element.getAsJsonObject();
            if (pack.get("kind").getAsInt() == 1) {
                all += pack.get("flow").getAsFloat();
                used += pack.get("used").getAsFloat();
                stop = Math.max(stop, pack.get("stop_time").getAsLong());
            } else {
                unused += pack.get("flow").getAsFloat();
            }
        }
        info.addProperty("all_flow", all);
        info.addProperty("used_flow", used);
        info.addProperty("unused_flow", unused);
        info.addProperty("flow_stop_time", stop);
        return new Reply(JAHttpManager.ACK_OK, "ok", info);
    }

    private Reply cardPackages(JsonObject params) {
        String iccid = text(params, "iccid");
        for (JsonObject card : mCards.values()) {
            if (card.has("iccid") && card.get("iccid").getAsString().equals(iccid)) {
                return new Reply(JAHttpManager.ACK_OK, "ok", card.getAsJsonArray("packages"));
            }
        }
        return new Reply(JAHttpManager.ACK_OK, "no card", new JsonArray());
    }

    private Reply otherCardImg(JsonObject params) {
        if (!"get".equals(text(params, "method"))) {
            return new Reply(ACK_BAD_REQUEST, "unknown method", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("img_url", getUrl() + mOtherCardImg);
        return new Reply(JAHttpManager.ACK_OK, "ok", data);
    }
    private JsonObject listedDevice(String account, String eseeId) {
        for (JsonObject device : mDevices) {
            if (device.get("account").getAsString().equals(account) && device.get("eseeid").getAsString().equals(eseeId)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Adds a device the maker registered to the token's account: ack 521 when another account has
     * it (unless added in share mode, which adds it as shared), 604 with a desc when the maker
     * does not know it. Devices are answered in the OpenAPI form, with the new record in data.
     */
    private Reply addDevice(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        String eseeId = text(params, "eseeid");
        JsonObject factory = mFactoryDevices.get(eseeId);
        if (factory == null) {
            return new Reply(604, "unknown device", null).with("desc", "device " + eseeId + " is not registered")
                    .with("error_description", "unknown device");
        }
        JsonObject device = listedDevice(name, eseeId);
        if (device == null) {
            boolean ownedElsewhere = false;
            for (JsonObject other : mDevices) {
                ownedElsewhere |= other.get("eseeid").getAsString().equals(eseeId) && other.get("add_mode").getAsInt() == 1;
            }
            boolean share = params.get("share_mode").getAsBoolean();
            if (ownedElsewhere && !share) {
                return new Reply(521, "the device belongs to another account", null)
                        .with("error_description", "device already added");
            }
            device = new JsonObject();
            device.addProperty("account", name);
            device.addProperty("device_id", "D" + mNextDeviceId++);
            device.addProperty("add_mode", ownedElsewhere ? 2 : 1);
            device.addProperty("from_share", ownedElsewhere);
            for (String field : new String[]{"eseeid", "tutkid", "nickname", "device_user", "device_password",
                    "channel_count", "serial_id"}) {
                device.add(field, params.get(field));
            }
            device.add("capabilities", factory.get("capabilities"));
            device.add("trial_status", factory.get("trial_status"));
            device.addProperty("enableCloudRecord", false);
            device.addProperty("enableCloudCard", false);
            mDevices.add(device);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("device_id", device.get("device_id").getAsString());
        data.put("add_mode", device.get("add_mode").getAsInt());
        return new Reply(JAHttpManager.ACK_OK, "ok", data);
    }

    private Reply pairSession(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        String session = Long.toHexString(mRandom.nextLong() & Long.MAX_VALUE);
        mPairSessions.put(session, name);
        return new Reply(JAHttpManager.ACK_OK, "ok", java.util.Collections.singletonMap("session_id", session));
    }

    /** The maker's third-party platform of the device and its parameters as JSON text, or null data. */
    private Reply thirdParam(JsonObject params) {
        if (mSessions.get(text(params, "access_token")) == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        JsonObject factory = mFactoryDevices.get(text(params, "eseeid"));
        if (factory == null || !factory.has("third_channel")) {
            return new Reply(JAHttpManager.ACK_OK, "ok", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("thirdChannel", factory.get("third_channel").getAsInt());
        data.put("thirdParam", factory.has("third_param") ? factory.get("third_param").toString() : "");
        return new Reply(JAHttpManager.ACK_OK, "ok", data);
    }

    private Reply thirdId(JsonObject params) {
        if (mSessions.get(text(params, "access_token")) == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        String eseeId = text(params, "eseeid");
        JsonObject binding = new JsonObject();
        binding.addProperty("eseeid", eseeId);
        binding.addProperty("third_id", text(params, "third_id"));
        binding.addProperty("bound", false);
        mThirdBindings.put(eseeId, binding);
        return new Reply(JAHttpManager.ACK_OK, "ok", binding);
    }

    /** Marks the device bound or not on its platform; it needs the third-party id first. */
    private Reply thirdBind(JsonObject params) {
        if (mSessions.get(text(params, "access_token")) == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        JsonObject binding = mThirdBindings.get(text(params, "eseeid"));
        if (binding == null) {
            return new Reply(ACK_NO_PATH, "no third-party id for the device", null);
        }
        binding.addProperty("bound", params.get("bound").getAsBoolean());
        return new Reply(JAHttpManager.ACK_OK, "ok", binding);
    }

    /** The binding of a device on its third-party platform as uploaded, or null. */
    public synchronized JsonObject getThirdBinding(String eseeId) {
        JsonObject binding = mThirdBindings.get(eseeId);
        return binding == null ? null : binding.deepCopy();
    }

    /** The cloud status of each channel of the account's device (1 unless the seed says otherwise). */
    private Reply cloudStatus(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        String eseeId = text(params, "eseeid");
        JsonObject device = listedDevice(name, eseeId);
        if (device == null) {
            return new Reply(ACK_NO_PATH, "no such device", null);
        }
        JsonArray seeded = mCloudStatus.get(eseeId);
        JsonArray list = new JsonArray();
        for (int channel = 0; channel < Math.max(1, device.get("channel_count").getAsInt()); channel++) {
            JsonObject status = new JsonObject();
            status.addProperty("channel", channel);
            status.addProperty("status", seeded != null && channel < seeded.size() ? seeded.get(channel).getAsInt() : 1);
            list.add(status);
        }
        return new Reply(JAHttpManager.ACK_OK, "ok", java.util.Collections.singletonMap("list", list));
    }

    /** The ads of the placement, those about a device only for that device. */
    private Reply adList(JsonObject params) {
        String placement = text(params, "placement");
        JsonElement eseeId = params.get("eseeid");
        JsonArray list = new JsonArray();
        for (JsonObject ad : mAds) {
            if (ad.get("placement").getAsString().equals(placement)
                    && (!ad.has("eseeid") || (eseeId != null && !eseeId.isJsonNull() && ad.get("eseeid").equals(eseeId)))) {
                JsonObject copy = ad.deepCopy();
                // A picture given as a path is one this server draws (see picture()).
                if (copy.get("img_loadurl").getAsString().startsWith("/")) {
                    copy.addProperty("img_loadurl", getUrl() + copy.get("img_loadurl").getAsString());
                }
                list.add(copy);
            }
        }
        return new Reply(JAHttpManager.ACK_OK, "ok", java.util.Collections.singletonMap("list", list));
    }

    /** Uses one play of a 4G card's free trial: of the card's own count, or of its trial package's. */
    private Reply useCardTrial(JsonObject params) {
        JsonObject card = mCards.get(text(params, "uid"));
        if (card == null || !card.has("on_trial")) {
            return new Reply(ACK_BAD_REQUEST, "no trial", null);
        }
        JsonObject trial = card.getAsJsonObject("on_trial");
        String prefix = params.get("iot_card").getAsBoolean() ? "iot_card_" : "package_";
        int left = trial.has(prefix + "can_use_cnt") ? trial.get(prefix + "can_use_cnt").getAsInt() : 0;
        int used = trial.has(prefix + "use_times") ? trial.get(prefix + "use_times").getAsInt() : 0;
        if (left > 0) {
            trial.addProperty(prefix + "can_use_cnt", left - 1);
            trial.addProperty(prefix + "use_times", used + 1);
        }
        return new Reply(JAHttpManager.ACK_OK, "ok", trial.deepCopy());
    }

    /** GET /img/NAME-RRGGBB.png: a 120 x 40 PNG of that colour (grey when the name has none). */
    private void picture(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([0-9a-fA-F]{6})\\.png$").matcher(name);
        int rgb = m.find() ? Integer.parseInt(m.group(1), 16) : 0x999999;
        int w = 120;
        int h = 40;
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        pngChunk(png, "IHDR", header.array());
        java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(zipped)) {
            z.write(raw.toByteArray());
        }
        pngChunk(png, "IDAT", zipped.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        byte[] bytes = png.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void pngChunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * The cloud events of a device channel on the day starting at day_start (the app's local time
     * written as GMT seconds; zone_offset tells the app's zone so that "today" is its today), for the
     * token's own devices: none without a service in force (cloud recording on and, where the device
     * lists services, the channel's with days left), none that start later than now.
     */
    private Reply cloudEvents(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        String eseeId = text(params, "eseeid");
        if (name == null || !ownsDevice(name, eseeId)) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        int channel = params.get("channel").getAsInt();
        long dayStart = params.get("day_start").getAsLong();
        long day = 24L * 3600;
        long now = System.currentTimeMillis() / 1000 + params.get("zone_offset").getAsLong();
        long today = Math.floorDiv(now, day) * day;
        JsonObject device = listedDevice(name, eseeId);
        boolean inForce = device.has("enableCloudRecord") && device.get("enableCloudRecord").getAsBoolean();
        if (inForce && device.has("cloud_services")) {
            inForce = false;
            for (JsonElement element : device.getAsJsonArray("cloud_services")) {
                JsonObject service = element.getAsJsonObject();
                inForce |= service.get("channel").getAsInt() == channel && service.has("total_left_day")
                        && service.get("total_left_day").getAsInt() > 0;
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject event : mCloudEvents) {
            if (!inForce || !event.get("eseeid").getAsString().equals(eseeId) || event.get("channel").getAsInt() != channel
                    || today - event.get("day").getAsLong() * day != dayStart
                    || dayStart + clockSeconds(event.get("start").getAsString()) > now) {
                continue;
            }
            JsonObject found = new JsonObject();
            found.addProperty("start", dayStart + clockSeconds(event.get("start").getAsString()));
            found.addProperty("end", dayStart + clockSeconds(event.get("end").getAsString()));
            found.addProperty("type", event.get("type").getAsInt());
            list.add(found);
        }
        return new Reply(JAHttpManager.ACK_OK, "ok", list);
    }

    private static long clockSeconds(String clock) {
        String[] parts = clock.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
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
     * account that it may move to: same network type (for 4G with the SIM's ICCID), and a model it
     * lists (when it lists any).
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
                // a 4G service goes with the device's SIM card, so it needs the card's ICCID
                int network = query.get("networkType").getAsInt();
                if (own && network == service.get("network_type").getAsInt()
                        && (network != 1 || !query.get("iccid").getAsString().isEmpty())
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

    /**
     * The cloud services of one of the account's devices: each channel's service, and the services
     * that could be moved to it (transferable) or are bound to its hardware but idle.
     */
    private Reply cloudServices(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        JsonObject device = listedDevice(name, text(params, "eseeid"));
        if (device == null) {
            return new Reply(ACK_NO_DEVICE, "no such device", null);
        }
        JsonObject data = new JsonObject();
        for (String field : new String[]{"cloud_services", "transferable_services", "idle_services"}) {
            if (device.has(field)) {
                data.add(field, device.get(field).deepCopy());
            }
        }
        return new Reply(JAHttpManager.ACK_OK, "ok", data);
    }

    /** The signed-in account's cloud orders that are not paid yet. */
    private Reply unpaidOrders(JsonObject params) {
        String name = mSessions.get(text(params, "access_token"));
        if (name == null) {
            return new Reply(ACK_BAD_TOKEN, "not signed in", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject order : mOrders) {
            if (name.equals(order.get("account").getAsString()) && "unpaid".equals(order.get("state").getAsString())) {
                JsonObject copy = order.deepCopy();
                copy.remove("account");
                list.add(copy);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return new Reply(JAHttpManager.ACK_OK, "ok", data);
    }
}
