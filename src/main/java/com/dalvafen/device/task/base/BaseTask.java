package com.dalvafen.device.task.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvafen.device.dev.DeviceSetupTag;

/**
 * One step of adding a device. The caller sets a listener, calls init with the step's arguments
 * and, when init accepts them, start. The step reports progress states and ends with one result:
 * complete, error or timeout, after which it is stopped and later reports are dropped. A step may
 * ask to be started again after a delay. With a time limit (the constructor's totalTime in ms, 0
 * for none) a step still running when it runs out gets onTaskTimeout. The listener hears
 * everything on the main thread.
 */
public abstract class BaseTask {

    public interface OnTaskListener {
        void onTaskStateChanged(BaseTask task, int state);

        void onTaskComplete(BaseTask task, Object result);

        void onTaskError(BaseTask task, Object error);

        void onTaskTimeout(BaseTask task, Object info);
    }

    protected Context mContext;
    protected volatile boolean mIsRunning;

    private final DeviceSetupTag mTag;
    private final int mTotalTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeLimit = () -> {
        if (mIsRunning) {
            onTaskTimeout();
        }
    };
    private final Runnable mRestart = () -> {
        if (mIsRunning) {
            onTaskStart();
        }
    };
    private OnTaskListener mListener;
    private boolean mInitialized;

    public BaseTask(Context context, DeviceSetupTag tag, int totalTime) {
        mContext = context;
        mTag = tag;
        mTotalTime = totalTime;
    }

    public DeviceSetupTag getTag() {
        return mTag;
    }

    public void setOnTaskListener(OnTaskListener listener) {
        mListener = listener;
    }

    /** Hands the step its arguments; false when they do not do. */
    public boolean init(Object... args) {
        mInitialized = onTaskInit(args);
        return mInitialized;
    }

    /** Starts the step; one that init did not accept reports an error at once. */
    public void start() {
        if (!mInitialized) {
            notifyListener(listener -> listener.onTaskError(this, null));
            return;
        }
        mIsRunning = true;
        armTimeLimit();
        onTaskStart();
    }

    /** Stops the step; nothing it reports afterwards reaches the listener. */
    public void stop() {
        mHandler.removeCallbacks(mTimeLimit);
        mHandler.removeCallbacks(mRestart);
        if (mIsRunning) {
            onTaskStop();
        }
        mIsRunning = false;
    }

    protected abstract boolean onTaskInit(Object... args);

    protected abstract void onTaskStart();

    protected abstract void onTaskStop();

    /** Whether a restart starts the time limit afresh instead of counting on from the first start. */
    protected boolean cancelDelay() {
        return false;
    }

    /** The time limit ran out: by default the step ends with a timeout. */
    protected void onTaskTimeout() {
        requestTimeout(null, false);
    }

    protected void updateState(int state) {
        if (mIsRunning) {
            notifyListener(listener -> listener.onTaskStateChanged(this, state));
        }
    }

    /** Starts the step again after the delay. */
    protected void requestRestart(long delayMs) {
        if (!mIsRunning) {
            return;
        }
        mHandler.removeCallbacks(mRestart);
        if (cancelDelay()) {
            armTimeLimit();
        }
        mHandler.postDelayed(mRestart, delayMs);
    }

    /** Reports the result; with finish the step ends. */
    protected void requestComplete(Object result, boolean finish) {
        if (!mIsRunning) {
            return;
        }
        if (finish) {
            stop();
        }
        notifyListener(listener -> listener.onTaskComplete(this, result));
    }

    /** Ends the step with an error. */
    protected void requestError(Object error) {
        if (!mIsRunning) {
            return;
        }
        stop();
        notifyListener(listener -> listener.onTaskError(this, error));
    }

    /** Reports a timeout; with restart the step starts again at once, otherwise it ends. */
    protected void requestTimeout(Object info, boolean restart) {
        if (!mIsRunning) {
            return;
        }
        if (restart) {
            requestRestart(0);
        } else {
            stop();
        }
        notifyListener(listener -> listener.onTaskTimeout(this, info));
    }

    /** Reports a timeout and starts the step again after the delay. */
    protected void requestTimeout(Object info, long delayMs) {
        if (!mIsRunning) {
            return;
        }
        requestRestart(delayMs);
        notifyListener(listener -> listener.onTaskTimeout(this, info));
    }

    private void armTimeLimit() {
        mHandler.removeCallbacks(mTimeLimit);
        if (mTotalTime > 0) {
            mHandler.postDelayed(mTimeLimit, mTotalTime);
        }
    }

    private void notifyListener(java.util.function.Consumer<OnTaskListener> call) {
        mHandler.post(() -> {
            if (mListener != null) {
                call.accept(mListener);
            }
        });
    }
}
