package com.dalvafen.http.http;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.http.http.response.JAResultListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the cloud API's requests. Each request is a JSON POST to its own path on the server set by
 * setServerUrl; the reply is {"ack": code, "msg": text, "data": value}, where ack 200 means success
 * and data is parsed into the type the caller names. Results reach the observer on the main thread.
 * Each request gets an id; removeCall(id) cancels it, and a cancelled request reports nothing.
 */
public class JAHttpManager {

    /** The system property that holds the server address, such as http://host:port. */
    public static final String SERVER_SETTING = "api.server";
    public static final int ACK_OK = 200;
    /** The data type of a request whose observer gets the whole reply text. */
    public static final Type WHOLE_REPLY = new Type() {
    };

    private static final JAHttpManager INSTANCE = new JAHttpManager();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Gson mGson = new Gson();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Call> mCalls = new ConcurrentHashMap<>();
    private final AtomicLong mNextId = new AtomicLong(1);
    private volatile String mServerUrl;

    public static JAHttpManager getInstance() {
        return INSTANCE;
    }

    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }

    /**
     * Posts the parameters, given as name, value, name, value..., to the path and returns the
     * request id.
     */
    public <T> String post(String path, Type dataType, IHttpObserver<T> observer, Object... params) {
        String id = String.valueOf(mNextId.getAndIncrement());
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.put((String) params[i], params[i + 1]);
        }
        Request request;
        try {
            request = new Request.Builder()
                    .url(mServerUrl + path)
                    .post(RequestBody.create(JSON, mGson.toJson(body)))
                    .build();
        } catch (IllegalArgumentException e) {
            // No usable server address: reported like a request that could not connect.
            mMainHandler.post(() -> observer.onHttpError(id, HttpError.NO_ACK,
                    new HttpError(HttpError.NO_ACK, "bad server address: " + mServerUrl)));
            return id;
        }
        Call call = mClient.newCall(request);
        mCalls.put(id, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(id, observer, HttpError.NO_ACK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response reply = response) {
                    if (!reply.isSuccessful()) {
                        deliverError(id, observer, HttpError.NO_ACK, "HTTP " + reply.code());
                        return;
                    }
                    String text = reply.body().string();
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    int ack = json.get("ack").getAsInt();
                    JsonElement msg = json.get("msg");
                    if (ack != ACK_OK) {
                        deliverError(id, observer, ack, msg == null || msg.isJsonNull() ? null : msg.getAsString());
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    T data = dataType == WHOLE_REPLY ? (T) text : mGson.fromJson(json.get("data"), dataType);
                    deliver(id, () -> observer.onHttpSuccess(id, data));
                } catch (IOException | RuntimeException e) {
                    deliverError(id, observer, HttpError.NO_ACK, "unreadable reply: " + e);
                }
            }
        });
        return id;
    }

    /**
     * Posts the parameters to an OpenAPI path; the whole reply is parsed into the type and handed
     * to the listener with code 1 whatever its ack, or the failure with code -1 (timeout) or -2.
     * Returns the request id.
     */
    public <T> long postForResult(String path, Class<T> type, JAResultListener<Integer, T> listener, Object... params) {
        long id = mNextId.getAndIncrement();
        String key = String.valueOf(id);
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.put((String) params[i], params[i + 1]);
        }
        Call call;
        try {
            call = mClient.newCall(new Request.Builder().url(mServerUrl + path)
                    .post(RequestBody.create(JSON, mGson.toJson(body))).build());
        } catch (IllegalArgumentException e) {
            mMainHandler.post(() -> listener.onResultBack(-2, null, new IOException("bad server address: " + mServerUrl)));
            return id;
        }
        mCalls.put(key, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(key, () -> listener.onResultBack(e instanceof InterruptedIOException ? -1 : -2, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response reply = response) {
                    T data = mGson.fromJson(reply.body().string(), type);
                    deliver(key, () -> listener.onResultBack(1, data, null));
                } catch (IOException | RuntimeException e) {
                    IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
                    deliver(key, () -> listener.onResultBack(-2, null, error));
                }
            }
        });
        return id;
    }

    public void removeCall(long id) {
        removeCall(String.valueOf(id));
    }

    public void removeCall(String id) {
        Call call = mCalls.remove(id);
        if (call != null) {
            call.cancel();
        }
    }

    private void deliverError(String id, IHttpObserver<?> observer, int ackCode, String message) {
        deliver(id, () -> observer.onHttpError(id, ackCode, new HttpError(ackCode, message)));
    }

    private void deliver(String id, Runnable result) {
        mMainHandler.post(() -> {
            // A request removed in the meantime reports nothing.
            if (mCalls.remove(id) != null) {
                result.run();
            }
        });
    }
}
