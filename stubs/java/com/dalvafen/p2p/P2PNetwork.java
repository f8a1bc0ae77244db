/*
 * Stand-in for the cameras reached through the P2P device SDK (the SDK and real cameras are not
 * available here). It holds the cameras of a seed file (stubs/data/camera-seed.json, or the file in
 * the system property camera.seed): each keeps its credentials, firmware version, capability set,
 * option groups per channel and SD-card records per day (searchRecords). A request reads or writes option groups
 * and is answered later on a worker thread: result 0 with the groups, 2 when the password does not
 * match, and no answer at all from a camera that the seed marks offline or that does not exist.
 */
package com.dalvafen.p2p;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class P2PNetwork {

    public static final String SEED_SETTING = "camera.seed";
    public static final String DEFAULT_SEED = "stubs/data/camera-seed.json";

    public static final int RESULT_OK = 0;
    public static final int RESULT_AUTH_FAILED = 2;

    /** How long a camera takes to answer. */
    private static final long ANSWER_DELAY_MS = 30;

    public interface Answer {
        /** result is RESULT_OK or RESULT_AUTH_FAILED; groups holds the option groups on OK. */
        void onAnswer(int result, JsonObject groups);
    }

    private static final ScheduledExecutorService sWorker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "p2p-network");
        thread.setDaemon(true);
        return thread;
    });
    private static Map<String, JsonObject> sCameras;

    /** Reloads the cameras from the seed file, forgetting every change made to them. */
    public static synchronized void reset() {
        sCameras = new HashMap<>();
        try {
            String file = System.getProperty(SEED_SETTING, DEFAULT_SEED);
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            for (JsonElement element : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("cameras")) {
                JsonObject camera = element.getAsJsonObject();
                sCameras.put(camera.get("eseeid").getAsString(), camera);
            }
        } catch (IOException e) {
            throw new IllegalStateException("no camera seed", e);
        }
    }

    private static synchronized JsonObject camera(String eseeId) {
        if (sCameras == null) {
            reset();
        }
        return eseeId == null ? null : sCameras.get(eseeId);
    }

    /** The state of a camera as it is now (a copy), or null; for tests and inspection. */
    public static synchronized JsonObject getCamera(String eseeId) {
        JsonObject camera = camera(eseeId);
        return camera == null ? null : camera.deepCopy();
    }

    /**
     * Sends a request to the camera: reads the named groups of the channel and writes the given
     * fields into its groups. A camera answers only when it is online; the caller's own timeout
     * covers the silence.
     */
    public static void request(String eseeId, String user, String password, boolean withPassword,
                               int channel, String[] readGroups, JsonObject writeGroups, Answer answer) {
        sWorker.schedule(() -> {
            int result;
            JsonObject groups = new JsonObject();
            synchronized (P2PNetwork.class) {
                JsonObject camera = camera(eseeId);
                if (camera == null || !camera.get("online").getAsBoolean()) {
                    return;
                }
                if (withPassword && !(text(camera, "user").equals(user == null ? "" : user)
                        && text(camera, "password").equals(password == null ? "" : password))) {
                    result = RESULT_AUTH_FAILED;
                } else {
                    result = RESULT_OK;
                    JsonObject options = channelOptions(camera, channel);
                    for (Map.Entry<String, JsonElement> group : writeGroups.entrySet()) {
                        JsonObject target = options.has(group.getKey()) ? options.getAsJsonObject(group.getKey()) : new JsonObject();
                        for (Map.Entry<String, JsonElement> field : group.getValue().getAsJsonObject().entrySet()) {
                            target.add(field.getKey(), field.getValue().deepCopy());
                        }
                        if ("TFcard".equals(group.getKey()) && target.has("Format")) {
                            // Formatting empties the channel's card and leaves it usable.
                            target.remove("Format");
                            target.addProperty("Status", "ok");
                            if (target.has("TotalSpace")) {
                                target.add("LeaveSpace", target.get("TotalSpace"));
                            }
                            if (camera.has("records")) {
                                camera.getAsJsonArray("records").asList().removeIf(r -> r.getAsJsonObject().get("channel").getAsInt() == channel);
                            }
                        }
                        options.add(group.getKey(), target);
                        groups.add(group.getKey(), target.deepCopy());
                    }
                    for (String name : readGroups) {
                        groups.add(name, readGroup(camera, options, name));
                    }
                }
            }
            answer.onAnswer(result, groups);
        }, ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private static JsonElement readGroup(JsonObject camera, JsonObject options, String name) {
        // The device info and the capability set are the camera's own; the rest are its options.
        if ("deviceInfo".equals(name)) {
            JsonObject info = new JsonObject();
            info.addProperty("FWVersion", text(camera, "version"));
            info.addProperty("Model", text(camera, "model"));
            return info;
        }
        if ("capabilitySet".equals(name)) {
            return camera.has("capabilities") ? camera.get("capabilities").deepCopy() : new JsonArray();
        }
        return options.has(name) ? options.get(name).deepCopy() : new JsonObject();
    }

    private static JsonObject channelOptions(JsonObject camera, int channel) {
        JsonArray channels = camera.getAsJsonArray("channels");
        if (channels == null) {
            channels = new JsonArray();
            camera.add("channels", channels);
        }
        while (channels.size() <= channel) {
            channels.add(new JsonObject());
        }
        return channels.get(channel).getAsJsonObject();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public interface RecordAnswer {
        /** result is RESULT_OK or RESULT_AUTH_FAILED; records holds the day's records on OK. */
        void onRecords(int result, JsonArray records);
    }

    /** Whole seconds of a day. */
    private static final int DAY_SEC = 24 * 60 * 60;

    /**
     * Lists the SD-card records of a channel on the day starting at dayStartSec (local wall-clock
     * time written as GMT seconds, like the app's playback times). The seed gives each record as
     * {"channel", "day" (0 today, 1 yesterday, ...), "start" and "end" ("HH:mm:ss"), "type"}; the
     * answer has {"start", "end", "type"} in those seconds. Answered like request: later, on the
     * worker, and never from a camera that is offline or absent.
     */
    public static void searchRecords(String eseeId, String user, String password, int channel, int dayStartSec,
                                     RecordAnswer answer) {
        sWorker.schedule(() -> {
            int result;
            JsonArray records = new JsonArray();
            synchronized (P2PNetwork.class) {
                JsonObject camera = camera(eseeId);
                if (camera == null || !camera.get("online").getAsBoolean()) {
                    return;
                }
                if (!(text(camera, "user").equals(user == null ? "" : user)
                        && text(camera, "password").equals(password == null ? "" : password))) {
                    result = RESULT_AUTH_FAILED;
                } else {
                    result = RESULT_OK;
                    long now = System.currentTimeMillis() + java.util.TimeZone.getDefault().getRawOffset();
                    int todaySec = (int) (Math.floorDiv(now, DAY_SEC * 1000L) * DAY_SEC);
                    JsonArray seeded = camera.has("records") ? camera.getAsJsonArray("records") : new JsonArray();
                    for (JsonElement element : seeded) {
                        JsonObject record = element.getAsJsonObject();
                        int day = todaySec - record.get("day").getAsInt() * DAY_SEC;
                        if (record.get("channel").getAsInt() != channel || day != dayStartSec) {
                            continue;
                        }
                        JsonObject found = new JsonObject();
                        found.addProperty("start", day + seconds(text(record, "start")));
                        found.addProperty("end", day + seconds(text(record, "end")));
                        found.addProperty("type", record.get("type").getAsInt());
                        records.add(found);
                    }
                }
            }
            answer.onRecords(result, records);
        }, ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private static int seconds(String clock) {
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }
}
