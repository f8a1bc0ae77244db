package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.pojo.Size;

/**
 * The display page that hosts the live and playback fragments of one device: its screen, title
 * bar, orientation and the switch between live view and playback.
 */
public interface IDisplayView {

    Size getScreenSize();

    /** Applies an ActivityInfo screen orientation to the page. */
    void requestOrientation(int orientation);

    void change2Live();

    void change2LandLive();

    /** Whether the playback page was created already (and, with inLand, whether it is the landscape one). */
    boolean isPlaybackCreated(boolean inLand, boolean created);

    void updateSoundStatus(boolean enable);

    boolean getSoundStatus();

    void updateTitleBarRightBtnIcon(boolean showCloudMenu, boolean hasBought);

    void refreshDeviceSignalStatus(boolean hide);

    void showPlayBackCardServicePopWindow(boolean cardSide, boolean showGuide);

    /** Re-syncs the portrait source switch (1 = memory card) after a refused change. */
    void updatePlayModeSwitch(int mode);

    /** The card/cloud switch: shown or not, the mode to select (1 = cloud, 2 = card) and the card label. */
    default void updatePlayModeSwitch(boolean showSwitch, int mode, int channel, String cardTitle) {
    }

    /** The landscape controls were shown or hidden. */
    default void updateSmallScreenTopMargin(boolean controlsVisible) {
    }

    default void changeDisplayLayoutStyle() {
    }

    default void changeDisplayMode() {
    }

    default void hideEventSwitchGuideTip() {
    }

    default void updateSmallScreenTopMargin() {
    }

    default void checkShowZoomBar() {
    }
}
