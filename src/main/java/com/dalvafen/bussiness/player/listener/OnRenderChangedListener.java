/*
 * Callbacks of a render surface. RenderPipe.setOnRenderChangedListener hands the listener straight
 * to its GLRenderHelper. Every method but one is a void notification that carries page, split,
 * screen, scale or visibility values.
 */
package com.dalvafen.bussiness.player.listener;

/**
 * What a render surface reports: page, split and screen selection changes, taps and zoom.
 */
public interface OnRenderChangedListener {

    /**
     * This is the one query: the implementation returns an int instead of reacting to an event.
     */
    int getScene4PanoramaDoubleTap();

    void onPageChanged(int lastPage, int currentPage, int splitMode, int splitPage);

    void onFrameSizeChange(int scalingMode);

    void onSelectScreenChanged(boolean byUser, int lastSelectScreen, int currentSelectScreen);

    void onScroll(int channel);

    void onDoubleClicked(int lastMode, int lastPage, int splitMode, int splitPage);

    void onSingleClicked(int lastMode, int lastPage, int splitMode, int splitPage);

    void onCruiseStop();

    void onCustomScaleChange(float scale, boolean stop);

    void onScreenVisibilityChanged(int mode, int[] channels, int[] regions, int[] directions);

    void onScaleZoomBack(float preZoom, float preDeltaX, float preDeltaY);
}
