/*
 * Stand-in for the JAGLES SDK's renderer and record player. No video is decoded or drawn: once a
 * record (or a live stream) is opened it reports the first frame and then the play time as it advances on the main
 * looper (one tick a second; fast replay moves several seconds a tick), until the record's end.
 * Snapshots write a small blank PNG and recordings a file, at the paths given.
 */
package com.app.jagles.video;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GLRenderHelper {

    public interface PlayCallback {
        void onFirstFrame(int channel);

        /** The second now shown. */
        void onPlayTime(int channel, int timeInSec);

        /** The record ended. */
        void onCompleted(int channel);
    }

    public interface LoadingCallback {
        void showLoading(int channel);

        default void hideLoading(int channel) {
        }
    }

    /** The surface got its size (it is ready to draw). */
    public interface SurfaceCallback {
        void onSurfaceChanged(int width, int height);
    }

    /** Seconds a tick advances in fast replay. */
    public static final int FAST_SPEED = 8;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LoadingCallback mLoadingCallback;
    private PlayCallback mCallback;
    private int mChannel;
    private int mEndSec;
    private int mTimeSec;
    private boolean mPlaying;
    private boolean mFast;
    private boolean mAudio;
    private boolean mFirstFrameShown;
    private int mDisplayMode;
    private int mSplit;
    private boolean mScroll;
    private boolean mDoubleClick = true;
    private boolean mKeepAspect = true;
    private boolean mScale;
    private File mRecordFile;
    private OnRenderChangedListener mRenderChangedListener;
    private SurfaceCallback mSurfaceCallback;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int mSelectedScreen;
    private boolean mTripleCameraZoom;
    private long mRecordStart;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying || mCallback == null) {
                return;
            }
            if (!mFirstFrameShown) {
                mFirstFrameShown = true;
                hideLoading(mChannel);
                mCallback.onFirstFrame(mChannel);
            } else {
                mTimeSec += mFast ? FAST_SPEED : 1;
            }
            if (mTimeSec >= mEndSec) {
                mTimeSec = mEndSec;
                mPlaying = false;
                mCallback.onPlayTime(mChannel, mTimeSec);
                if (mCallback != null) { // not when the play time made the page stop the player
                    mCallback.onCompleted(mChannel);
                }
                return;
            }
            mCallback.onPlayTime(mChannel, mTimeSec);
            mHandler.postDelayed(this, 1000L);
        }
    };

    public void setLoadingMask(LoadingCallback callback) {
        mLoadingCallback = callback;
    }

    /** Opens the record [startSec, endSec] of a channel at fromSec and plays it. */
    public void playRecord(int channel, int fromSec, int endSec, PlayCallback callback) {
        stop();
        mChannel = channel;
        mTimeSec = fromSec;
        mEndSec = endSec;
        mCallback = callback;
        mPlaying = true;
        mFirstFrameShown = false;
        showLoading(channel);
        mHandler.postDelayed(mTick, 300L);
    }

    /** Opens a channel's live stream: like a record without an end, timed by this machine's clock. */
    public void playLive(int channel, PlayCallback callback) {
        playRecord(channel, (int) (System.currentTimeMillis() / 1000), Integer.MAX_VALUE, callback);
    }

    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (mCallback != null && !mPlaying && mTimeSec < mEndSec) {
            mPlaying = true;
            mHandler.postDelayed(mTick, 1000L);
        }
    }

    public void stop() {
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
        mCallback = null;
    }

    /** Moves within the open record; false when the second is outside it. */
    public boolean seek(int timeInSec) {
        if (mCallback == null || timeInSec > mEndSec) {
            return false;
        }
        mTimeSec = timeInSec;
        mCallback.onPlayTime(mChannel, mTimeSec);
        return true;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public int getPlayTime() {
        return mTimeSec;
    }

    public void setFastPlay(boolean fast) {
        mFast = fast;
    }

    public boolean isFastPlay() {
        return mFast;
    }

    public void enableAudio(boolean enable) {
        mAudio = enable;
    }

    public boolean isAudioEnabled() {
        return mAudio;
    }

    /** Writes the current picture (a blank frame here) as PNG; false when it cannot be written. */
    public boolean capture(String path) {
        if (mCallback == null) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts writing what is played to a file; false when nothing plays. */
    public boolean startRecord(String path) {
        if (!mPlaying) {
            return false;
        }
        mRecordFile = new File(path);
        File dir = mRecordFile.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        mRecordStart = System.currentTimeMillis();
        return true;
    }

    public boolean isRecording() {
        return mRecordFile != null;
    }

    /** Ends the recording; returns its length in ms, or -1 when none ran or it cannot be written. */
    public long stopRecord() {
        if (mRecordFile == null) {
            return -1;
        }
        File file = mRecordFile;
        mRecordFile = null;
        long duration = System.currentTimeMillis() - mRecordStart;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
        } catch (IOException e) {
            return -1;
        }
        return duration;
    }

    public void showLoading(int channel) {
        if (mLoadingCallback != null) {
            mLoadingCallback.showLoading(channel);
        }
    }

    public int getDisplayMode() {
        return mDisplayMode;
    }

    public void setDisplayMode(int mode) {
        mDisplayMode = mode;
    }

    public void setSplit(int split) {
        mSplit = split;
    }

    public int getSplit() {
        return mSplit;
    }

    public void enableScroll(boolean enable) {
        mScroll = enable;
    }

    public void enableDoubleClick(boolean enable) {
        mDoubleClick = enable;
    }

    public void enableKeepAspect(boolean keep) {
        mKeepAspect = keep;
    }

    public boolean isKeepAspect() {
        return mKeepAspect;
    }

    public void enableScale(boolean enable) {
        mScale = enable;
    }

    public void loadImageTexture(Bitmap bitmap) {
    }

    public void enableTripleCameraZoom(boolean enable) {
        mTripleCameraZoom = enable;
    }

    public void updateScreenCutMode(boolean cut) {
    }

    public void hideLoading(int channel) {
        if (mLoadingCallback != null) {
            mLoadingCallback.hideLoading(channel);
        }
    }

    public boolean isScaleEnabled() {
        return mScale;
    }

    public void setOnRenderChangedListener(OnRenderChangedListener listener) {
        mRenderChangedListener = listener;
    }

    /** A tap on the surface. */
    public void performSingleClick() {
        if (mRenderChangedListener != null) {
            mRenderChangedListener.onSingleClicked(mDisplayMode, 0, mSplit, 0);
        }
    }

    /** A double tap on the surface; heard only while double clicks are enabled. */
    public void performDoubleClick() {
        if (mDoubleClick && mRenderChangedListener != null) {
            mRenderChangedListener.onDoubleClicked(mDisplayMode, 0, mSplit, 0);
        }
    }

    /** Told the surface's size; the surface callback hears it (now, or once set). */
    public void onSurfaceChanged(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (mSurfaceCallback != null) {
            mSurfaceCallback.onSurfaceChanged(width, height);
        }
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        mSurfaceCallback = callback;
        if (callback != null && mSurfaceWidth > 0 && mSurfaceHeight > 0) {
            callback.onSurfaceChanged(mSurfaceWidth, mSurfaceHeight);
        }
    }

    /** Selects the screen (channel) shown; the listener hears the change as made by the user. */
    public void selectScreen(int screen) {
        int last = mSelectedScreen;
        mSelectedScreen = screen;
        if (mRenderChangedListener != null) {
            mRenderChangedListener.onSelectScreenChanged(true, last, screen);
        }
    }

    public int getSelectedScreen() {
        return mSelectedScreen;
    }

    /** Undoes any zoom on the screen. */
    public void resetScaleScreen(int screen) {
    }
}
