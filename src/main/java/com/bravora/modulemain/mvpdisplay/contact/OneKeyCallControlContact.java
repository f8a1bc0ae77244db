package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.dalvafen.bussiness.player.RenderPipe;

/**
 * A device's call or alarm page over its live video: the video of the channel, the play mode the
 * page uses while it shows, and dismissing the device's fire-detection alarm.
 */
public interface OneKeyCallControlContact {

    interface Presenter extends IBasePresenter {

        /** The render pipe the player draws into; handed on by the page once its surface exists. */
        void setRenderPipe(RenderPipe renderPipe);

        void setEnabled(boolean isMain, boolean enable);

        void selectChannel(int channel);

        /** Which screens the page shows now; null arrays leave that kind as it was. */
        void changeScreenVisibility(int[] optionals, int[] mainScreens, int[] extendScreens);

        void startPlay();

        void stopPlay();

        void reconnectAndPlay();

        /** Puts back the render pipe's mode as it was before this page played. */
        void restorePlayMode();

        /** Turns the device's fire-detection alarm off; the view hears onCloseResult once it is off. */
        void disableFireDetectAlarm();
    }

    interface IView extends IBaseView {

        void onCloseResult();

        void showCallResult(boolean success, boolean resultWithVoice);

        void showHangupResult(boolean hadSpeak);

        void showRecordingResult(boolean start, long startTime);

        void showPlayError(int error, int screenIndex);

        void show4FirstFrame(int screenIndex);
    }
}
