package com.dalvafen.bussiness.device.option;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.p2p.P2PNetwork;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One exchange of option groups with a device: the groups to read and the fields to write are
 * collected first, commit sends them, and the listeners hear the result once, on the main thread.
 * A device that does not answer within the timeout gives RESULT_TIMEOUT. Answered groups go into
 * the channel's option cache before the listeners run.
 */
public abstract class OptionSession<T extends OptionSession<T>> {

    public static final int RESULT_OK = 0;
    public static final int RESULT_AUTH_FAILED = 2;
    public static final int RESULT_TIMEOUT = 4;
    /** commit's answer when the session could not be sent. */
    public static final int COMMIT_CLOSED = -1;

    private static final AtomicInteger sNextSession = new AtomicInteger(1);

    protected final MonitorDevice mDevice;
    protected Options mOptions;
    protected final List<String> mReads = new ArrayList<>();
    protected final JsonObject mWrites = new JsonObject();
    private final List<OptionSessionListener> mListeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean mFinished = new AtomicBoolean();
    private boolean mUsePassword;
    private boolean mCloseAfterFinish;
    private boolean mAutoConnect = true;
    private boolean mCombine;
    private int mTimeout = 5000;
    private int mSession;

    OptionSession(MonitorDevice device, Options options) {
        mDevice = device;
        mOptions = options;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** Sends the session to that channel of the device instead. */
    public T enableChannelSetting(int channel) {
        mOptions = mDevice.getOptions(channel);
        return self();
    }

    /** Sends the device's user and password, which the device checks. */
    public T usePassword() {
        mUsePassword = true;
        return self();
    }

    /** Closes the connection once the session has its result. */
    public T closeAfterFinish() {
        mCloseAfterFinish = true;
        return self();
    }

    /** Connects first when the device is not connected; without it such a session is not sent. */
    public T autoConnect(boolean autoConnect) {
        mAutoConnect = autoConnect;
        return self();
    }

    /** Lets the device take the groups as one combined command. */
    public T enableCombine(boolean combine) {
        mCombine = combine;
        return self();
    }

    public T setTimeout(int timeoutMs) {
        mTimeout = timeoutMs;
        return self();
    }

    public T addListener(OptionSessionListener listener) {
        mListeners.add(listener);
        return self();
    }

    protected T read(String group) {
        if (!mReads.contains(group)) {
            mReads.add(group);
        }
        return self();
    }

    protected T write(String group, String field, Object value) {
        if (!mWrites.has(group)) {
            mWrites.add(group, new JsonObject());
        }
        JsonPrimitive primitive = value instanceof Boolean ? new JsonPrimitive((Boolean) value)
                : value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(String.valueOf(value));
        mWrites.getAsJsonObject(group).add(field, primitive);
        return self();
    }

    /** Sends the session; 0 when it is under way, COMMIT_CLOSED when it cannot be sent. */
    public int commit() {
        if (mSession != 0 || (!mAutoConnect && !mDevice.isConnected())) {
            return COMMIT_CLOSED;
        }
        mSession = sNextSession.getAndIncrement();
        mDevice.setConnected(true);
        Handler main = new Handler(Looper.getMainLooper());
        Runnable timeout = () -> finish(RESULT_TIMEOUT, null);
        main.postDelayed(timeout, mTimeout);
        DeviceInfo info = mDevice.getInfo();
        P2PNetwork.request(info.getEseeid(), info.getDevice_user(), info.getDevice_password(), mUsePassword,
                mOptions.getChannel(), mReads.toArray(new String[0]), mWrites,
                (result, groups) -> main.post(() -> {
                    main.removeCallbacks(timeout);
                    finish(result, groups);
                }));
        return 0;
    }

    private void finish(int result, JsonObject groups) {
        if (!mFinished.compareAndSet(false, true)) {
            return;
        }
        int count = 0;
        if (result == RESULT_OK) {
            count = groups.size();
            mOptions.apply(groups);
        }
        if (result != RESULT_OK || mCloseAfterFinish) {
            mDevice.setConnected(false);
        }
        for (OptionSessionListener listener : mListeners) {
            listener.onSessionResult(mDevice, result, count, mSession);
        }
    }
}
