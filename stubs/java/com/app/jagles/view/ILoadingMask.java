/*
 * Stand-in for the JAGLES SDK's loading mask callback of its render views.
 */
package com.app.jagles.view;

public interface ILoadingMask {

    void showLoading(int channel);

    void setSplit(int splitMode, int channelCount);

    boolean isLoadingShow(int channel);

    void setPage(int pageIndex);

    void hideLoading(int channel);
}
