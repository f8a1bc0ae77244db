package com.dalvafen.bussiness.player;

import com.app.jagles.video.GLRenderHelper;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;

/**
 * The display page's render surface as the fragments and presenters see it: split, scroll,
 * aspect and full-screen settings, the loading mask, and the player that draws into it.
 */
public class RenderPipe {

    private final GLRenderHelper mRenderHelper;
    private boolean mFullScreen;

    public RenderPipe(GLRenderHelper renderHelper) {
        mRenderHelper = renderHelper;
    }

    /** The player drawing into this surface. */
    public GLRenderHelper getRenderHelper() {
        return mRenderHelper;
    }

    public int getDisplayMode() {
        return mRenderHelper.getDisplayMode();
    }

    public void setSplit(int split) {
        mRenderHelper.setSplit(split);
    }

    public void enableScroll(boolean enable) {
        mRenderHelper.enableScroll(enable);
    }

    public void enableDoubleClick(boolean enable) {
        mRenderHelper.enableDoubleClick(enable);
    }

    public void enableKeepAspect(boolean keep, int channel) {
        mRenderHelper.enableKeepAspect(keep);
    }

    public boolean isKeepAspect(int channel) {
        return mRenderHelper.isKeepAspect();
    }

    /** Full screen (landscape) keeps the video's aspect or fills the surface. */
    public void switchFullScreenEnableKeepAspect(boolean keep) {
        mRenderHelper.enableKeepAspect(keep);
    }

    public void showLoading(int channel) {
        mRenderHelper.showLoading(channel);
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Full screen fills the surface, giving up the video's aspect. */
    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        mRenderHelper.enableKeepAspect(!fullScreen);
    }

    public void setDisplayMode(int mode) {
        mRenderHelper.setDisplayMode(mode);
    }

    public void enableScale(boolean enable) {
        mRenderHelper.enableScale(enable);
    }

    public void enableTripleCameraZoom(boolean enable) {
        mRenderHelper.enableTripleCameraZoom(enable);
    }

    /** Called once the surface has its size (at once when it has one already). */
    public void setSurfaceCallback(GLRenderHelper.SurfaceCallback callback) {
        mRenderHelper.setSurfaceCallback(callback);
    }

    public void setOnRenderChangedListener(OnRenderChangedListener listener) {
        mRenderHelper.setOnRenderChangedListener(listener);
    }

    public void resetScaleScreen(int screen) {
        mRenderHelper.resetScaleScreen(screen);
    }

    public void selectScreen(int screen) {
        mRenderHelper.selectScreen(screen);
    }

    public void dismissLoading(int channel) {
        mRenderHelper.hideLoading(channel);
    }
}
